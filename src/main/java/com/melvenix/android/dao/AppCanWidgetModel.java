/*
 * Mutable record for one widget app, carrying the values AppCanWidgetDaoHelper maps to and from
 * its table, plus in-memory-only fields such as transSize and the image URLs. Two models compare
 * equal when their app ids are equal.
 */
package com.melvenix.android.dao;

public class AppCanWidgetModel {

    // 任务ID字段的非法值
    public static final int NON_TASK_ID = -1;

    /**
     * Defaults to 0; AppCanWidgetDaoHelper's status filter selects only rows whose status is 4 or
     * 2.
     */
    private int appStatus = 0;
    private String appId = "";
    private String appName = "";
    private String appClientVersion = "";
    private String downloadUrl = "";
    private String appClassification;

    /**
     * Starts at NON_TASK_ID, so a model reads as having no task until setTaskId is called.
     */
    private int taskId = NON_TASK_ID;
    /**
     * Unlike most string fields, which default to "", this stays null until set.
     */
    private String widgetInstallPath = null;
    private String localZipPath = "";
    private String iconUrl;
    private String packageName;
    private String appDiscription;

    private int appType;

    //大图
    private String greatAppImg;

    /**
     * Neither the image fields nor transSize are among AppCanWidgetDaoHelper's columns, so they
     * are lost when a model is saved and read back.
     */
    private String shortImg1;
    private String shortImg2;

    private String shortImg3;
    private String shortImg4;

    private long transSize = 0;
    /**
     * Stored by the DAO in the INTEGER pkg_size column and read back with getLong.
     */
    private long pkgSize = 0;

    public String getShortImg1() {
        return shortImg1;
    }

    public void setShortImg1(String shortImg1) {
        this.shortImg1 = shortImg1;
    }

    public String getShortImg2() {
        return shortImg2;
    }

    public void setShortImg2(String shortImg2) {
        this.shortImg2 = shortImg2;
    }

    public String getShortImg3() {
        return shortImg3;
    }

    public void setShortImg3(String shortImg3) {
        this.shortImg3 = shortImg3;
    }

    public String getShortImg4() {
        return shortImg4;
    }

    public void setShortImg4(String shortImg4) {
        this.shortImg4 = shortImg4;
    }

    public String getGreatAppImg() {
        return greatAppImg;
    }

    public void setGreatAppImg(String greatAppImg) {
        this.greatAppImg = greatAppImg;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        // Maps null to the four-letter string "null", so together with the "" default appId is
        // never null.
        this.appId = appId == null? "null":appId;
    }

    public String getAppClientVersion() {
        return appClientVersion;
    }

    public void setAppClientVersion(String appClientVersion) {
        this.appClientVersion = appClientVersion;
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * taskId is written to the task_id column on every insert or update, including the NON_TASK_ID
     * default.
     */
    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by app id; since appId can never be null, the fallback to Object.equals is
        // reached only when o is not an AppCanWidgetModel, including when o is null.
        if (o instanceof AppCanWidgetModel) {
            AppCanWidgetModel model = (AppCanWidgetModel) o;
            if (appId != null && model.getAppId() != null) {
                return appId.equals(model.getAppId());
            }
        }
        return super.equals(o);
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadPath) {
        this.downloadUrl = downloadPath;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String name) {
        this.appName = name;
    }

    public String getWidgetInstallPath() {
        return widgetInstallPath;
    }

    public void setWidgetInstallPath(String widgetInstallPath) {
        this.widgetInstallPath = widgetInstallPath;
    }

    public void setLocalZipPath(String localZipPath) {
        this.localZipPath = localZipPath;
    }

    public String getLocalZipPath() {
        return localZipPath;
    }

    public String getAppClassification() {
        return appClassification;
    }

    public void setAppClassification(String appClassification) {
        this.appClassification = appClassification;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppDiscription() {
        return appDiscription;
    }

    public void setAppDiscription(String appDiscription) {
        this.appDiscription = appDiscription;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public long getTransSize() {
        return transSize;
    }

    public void setTransSize(long transSize) {
        this.transSize = transSize;
    }

    public void setPkgSize(long pkgSize) {
        this.pkgSize = pkgSize;
    }

    public long getPkgSize() {
        return pkgSize;
    }
}
