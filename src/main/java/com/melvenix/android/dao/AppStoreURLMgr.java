/*
 * Keeps the app store endpoint URLs and request credentials in static fields shared by the whole
 * process. initUrls derives most URLs from one host and must run before their getters are used.
 * Until then, and for any URL initUrls does not set, the getters return "". The user name,
 * password and MCM ad URL are set separately through their setters, and nothing here synchronizes
 * access to the fields.
 */
package com.melvenix.android.dao;

import android.content.Context;

import com.melvenix.android.config.AppStoreConstant;

/**
 * 应用商店的URL管理类
 */
public class AppStoreURLMgr implements AppStoreConstant{

    private static String URL_GREAT_APP_LIST = "";
    private static String URL_MCM_AD = "";
    private static String USERNAME = "";
    private static String PASSWORD = "";
    private static String URL_RANKING_LIST = "";
    private static String URL_CATEGORY_LIST = "";
    private static String URL_SEARCH_LIST = "";

    private static String URL_SUBMIT_APP_EVALUTE = "";
    private static String URL_GET_APP_EVALUTE = "";

    private static String URL_REPORT_APP_VERSION = "";
    private static String URL_REPORT_APP_DEL = "";
    private static String URL_INSTALL_APP_LIST = "";
    private static String CHECKUPDATE_URL = "";
    private static String URL_APPDETAIL = "";

    private static String URL_UPDATE_STRATEGY = "";

    /**
     * Public and mutable, so callers may read or overwrite it directly instead of going through
     * getUrlGetTiles.
     */
    public static  String URL_GET_TILES = "";

    /**
     * Not assigned by initUrls, so it stays "" unless set directly.
     */
    public static String URL_GET_APP_VERSION_INFO = "";

    /**
     * Appends a fixed path to host for each URL, so a host of X/storeIn gives
     * X/storeIn/store/greatAppList; calling it again replaces all of them.
     */
    public static  void  initUrls(final String host,Context mContext,String appId){
        URL_CATEGORY_LIST = host + "/store/appTypeList";
        URL_GREAT_APP_LIST = host + "/store/greatAppList";
        URL_RANKING_LIST = host + "/store/rankAppList";
        URL_SEARCH_LIST = host + "/store/searchAppList";
        URL_SUBMIT_APP_EVALUTE = host + "/store/submitAppEvalute";
        URL_GET_APP_EVALUTE = host + "/store/getAppEvalute";
        URL_REPORT_APP_VERSION = host + "/store/reportAppVersion";
        URL_GET_TILES = host + "/store/getTiles";
        CHECKUPDATE_URL = host + "/store/checkUpdate";
        URL_APPDETAIL = host + "/store/appDetail";
        // Swaps every "storeIn" in host for "appIn"; a host without it is used unchanged, so
        // X/storeIn yields X/appIn/updateStrategy/{strategyId}.
        String tempHost = host.replace("storeIn","appIn");
        // {strategyId} stays in the URL as literal text for the caller to replace.
        URL_UPDATE_STRATEGY = tempHost +"/updateStrategy/{strategyId}";
    }

    /**
     * @param UserName 请求接口使用的用户名
     */
    public static void setUserName(String UserName) {
        USERNAME = UserName;
    }

    public static String getUserName() {
        return USERNAME;
    }


    public static void setPassWord(String PassWord) {
        // Held in a static field and returned as given by getPassWord.
        PASSWORD = PassWord;
    }

    public static String getPassWord() {
        return PASSWORD;
    }

    public static void setUrlMcmAd(String UrlMcmAd) {
        URL_MCM_AD = UrlMcmAd;
    }

    public static String getUrlMcmAd() {
        return URL_MCM_AD;
    }


    public static String getUrlSearchList() {
        return URL_SEARCH_LIST;
    }

    public static String getUrlGetAppEvalute() {
        return URL_GET_APP_EVALUTE;
    }

    public static String getUrlCategoryList() {
        return URL_CATEGORY_LIST;
    }

    public static String getUrlInstallAppList() {
        return URL_INSTALL_APP_LIST;
    }

    public static String getUrlGreatAppList() {
        return URL_GREAT_APP_LIST;
    }

    public static  String getUrlRankingList() {
        return URL_RANKING_LIST;
    }

    public static String getUrlSubmitAppEvalute() {
        return URL_SUBMIT_APP_EVALUTE;
    }

    public static String getUrlAppDetial() {
        return URL_APPDETAIL;
    }

    public static String getUrlReportAppVersion() {
        return URL_REPORT_APP_VERSION;
    }

    public static String getUrlReportAppDel() {
        return URL_REPORT_APP_DEL;
    }

    public static String getUrlUpgradeStrategy() {
        return URL_UPDATE_STRATEGY;
    }

    public static   String getUrlGetTiles() {
        return URL_GET_TILES;
    }

    public static String getUrlGetAppVersionInfo() {
        return URL_GET_APP_VERSION_INFO;
    }

    public static  String getUrlCheckUpdate(){return CHECKUPDATE_URL;}


}
