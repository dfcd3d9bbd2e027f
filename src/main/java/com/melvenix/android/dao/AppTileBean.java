/*
 * Holds one app tile's attributes, every one as a string, filled only through setters; the class
 * exposes no getters.
 */
package com.melvenix.android.dao;

public class AppTileBean {

    private String id;

    private String appId;

    private String appName;

    private String tileName;

    private String icon;

    private String linkUrl;

    private String startPage;

    /**
     * The version is a plain string; no comparison or parsing is done here.
     */
    private String version;

    private String defaultTab;

    private String addHomePage;

    /**
     * Set independently of the other fields; no setter here updates it when they change.
     */
    private String jsonStr;


    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTileName(String tileName) {
        this.tileName = tileName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDefaultTab(String defaultTab) {
        this.defaultTab = defaultTab;
    }

    public void setAddHomePage(String addHomePage) {
        this.addHomePage = addHomePage;
    }

}
