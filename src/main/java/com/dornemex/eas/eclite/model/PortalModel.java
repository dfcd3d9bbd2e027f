/*
 * Holds one application entry and converts it between three forms: a server JSON object through
 * parse, a Gson string through toJson and fromJson, and a database row through fromCursor. In that
 * row the "json" column carries the Gson form and the "id" column overrides appId. equals and
 * hashCode rest on appId when it is set, so the id chosen while parsing decides which entries
 * count as the same app in sets and maps. As a Comparator it orders entries by homeAppOrderNum.
 * Download progress, install paths and list-display fields sit as mutable state beside the parsed
 * data.
 */
package com.dornemex.eas.eclite.model;

import android.database.Cursor;

import com.google.gson.Gson;
import com.melvenix.android.data.entity.AppSortedEntity;
import com.melvenix.android.util.StringUtils;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.emp.net.message.mcloud.DefaultLightAppResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * 前端 的应用
 *
 */
public class PortalModel extends ImageUitls.AsynImageSupport implements Comparator<PortalModel> {
    //应用类型：0 应用或插件，1轻应用
    public final static int APP_TYPE_APPCAN_WIDGET = 0;
    public final static int APP_TYPE_LIGHT = 1;
    //应用是首页应用还是普通应用
    public final static int HOME_APP_TYPE = 1;
    public final static int NORMAL_APP_TYPE = 0;

    private static final long serialVersionUID = 1L;

    //标记应用的类型
    private int appType;

    /**
     * 更新时间
     */
    private String versionUpdateTime;

    /**
     * 请求类型 1:短链 2:长链
     */
    private int appActionMode;

    /**
     * 安卓启动参数
     */
    private String FAndroidLaunchParams;

    /**
     * Boxed, so it stays null until setAppStatus is called; parse does not set it.
     */
    private Integer appStatus;

    /**
     * 标张应用在首页上的顺序
     */
    private int homeApp;


    /**
     * 应用appid
     */
    private String appId;

    /**
     * 版本id
     */
    private int appClientId;

    /**
     * 名称
     */
    private String appName;

    private String packageName;

    /**
     * 图标
     */
    private String appLogo;

    /**
     * 是否付费
     */
    private boolean appGoumai;

    /**
     * 是否授权
     */
    private boolean appAuth;


    /**
     * 安卓跳转schema
     */
    private String appClientSchema;

    /**
     * 短链下载地址
     */
    private String appDldURL;

    /**
     * 长链web地址
     */
    private String webURL;

    /**
     * 应用说明
     */
    private String appNote;

    private String appClientVersion;


    /**
     * Boxed like appStatus. parse always sets it to APP_TYPE_APPCAN_WIDGET, so entries built by
     * parse carry 0 here, while fromJson and fromCursor keep whatever the stored JSON held.
     */
    private Integer portalType;


    /**
     * 标张应用在首页上的顺序
     */
    private int homeAppOrder;

    /**
     * 排序时使用
     */
    private int homeAppOrderNum;

    /**
     * 应用实体主键
     */
    private String pid;

    /**
     * 删除用的
     */
    private boolean deleted;

    /**
     * Gson writes the instance's non-static fields, including the public list-display fields, so
     * the string can go back through fromJson or be stored in the "json" column that fromCursor
     * reads.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * A new Gson is built per call. Fields missing from the string keep their Java defaults, and a
     * null string gives null from Gson.
     */
    public static PortalModel fromJson(String json) {
        Gson gson = new Gson();
        PortalModel portalModel = gson.fromJson(json, PortalModel.class);
        return portalModel;
    }

    /**
     * Expects a cursor already positioned on a row with "json" and "id" columns. The JSON supplies
     * every field, then a non-null "id" replaces appId, so the row key wins over the id stored
     * inside the JSON. Example: json holding appId "a1" in a row whose id is "b2" yields appId
     * "b2".
     */
    public static PortalModel fromCursor(Cursor cursor) {
        PortalModel portalModel = null;
        Gson gson = new Gson();
        portalModel = gson.fromJson(cursor.getString(cursor.getColumnIndex("json")), PortalModel.class);
        if (cursor.getString(cursor.getColumnIndex("id")) != null) {
            portalModel.setAppId(cursor.getString(cursor.getColumnIndex("id")));
        }
        return portalModel;
    }

    /**
     * Reads only the "id" column of the current row, for callers that need the key without
     * building a model.
     */
    public static String fromIdCursor(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex("id"));
        return id;
    }


    /**
     * When both appIds are non-null, two models are equal exactly when the ids match, whatever
     * their other fields hold; if either id is null the superclass decides.
     */
    @Override
    public boolean equals(Object app) {
        if (app instanceof PortalModel) {
            PortalModel anotherApp = (PortalModel) app;
            if (this.appId != null && anotherApp.getAppId() != null) {
                return this.appId.equals(anotherApp.getAppId());
            }
        }

        return super.equals(app);
    }

    /**
     * Kept in step with equals: a non-null appId hashes by its string, so models equal by appId
     * share a hash.
     */
    @Override
    public int hashCode() {
        if (this.appId != null) {
            return this.appId.hashCode();
        }
        return super.hashCode();
    }

    /**
     * parse PortalModel
     *
     * @param eapp
     * @return PortalModel
     * @throws Exception
     */
    public static PortalModel parse(JSONObject eapp) throws Exception {
        // optString, optInt and optBoolean return "", 0 and false for absent keys, so a sparse
        // object still fills every String field with a non-null value. Several JSON keys differ
        // from the field names: "appDesc" fills appNote, "downloadURL" fills appDldURL and
        // "webUrl" fills webURL.
        PortalModel portalModel = new PortalModel();
        portalModel.setFAndroidLaunchParams(eapp.optString("androidLaunchParams"));
        portalModel.setAppType(eapp.optInt("appType"));
        portalModel.setAppName(eapp.optString("appName"));
        portalModel.setAppId(eapp.optString("appId"));
        portalModel.setAppClientId(eapp.optInt("appClientId"));
        portalModel.setAppNote(eapp.optString("appDesc"));
        portalModel.setAppLogo(eapp.optString("appLogo"));
        portalModel.setAppDldURL(eapp.optString("downloadURL"));
        portalModel.setAppClientSchema(eapp.optString("appClientSchema"));
        portalModel.setAppClientVersion(eapp.optString("appClientVersion"));
        portalModel.setVersionUpdateTime(eapp.optString("versionUpdateTime"));
        portalModel.setWebURL(eapp.optString("webUrl"));
        portalModel.setPid(eapp.optString("pid"));
        portalModel.setAppActionMode(eapp.optInt("appActionMode"));
        portalModel.setPackageName(eapp.optString("packageName"));
        portalModel.setDeleted(eapp.optBoolean("deleted"));
        //标记应用的顺序
        portalModel.setHomeApp(eapp.optInt("homeApp"));
        portalModel.setHomeAppOrderNum(eapp.optInt("homeAppOrderNum"));
        // The "tag" key has no setter and goes straight into the public field.
        portalModel.tagName = eapp.optString("tag");

        // Order matters here: appId is first read from "appId" and is then replaced by pid
        // whenever StringUtils.isStickBlank is false for pid. For such entries, equals and
        // hashCode therefore key on pid.
        if (!StringUtils.isStickBlank(portalModel.getPid())) {
            portalModel.setAppId(portalModel.getPid());
        }

        //标记应用的类型
        portalModel.setPortalType(APP_TYPE_APPCAN_WIDGET);
        // 初始化宿主应用和被下载的图片
        DefaultLightAppResponse.makeAsynImageSupport(portalModel);

        return portalModel;
    }


    public void setVersionUpdateTime(String versionUpdateTime) {
        this.versionUpdateTime = versionUpdateTime;
    }

    public String getVersionUpdateTime() {
        return versionUpdateTime;
    }

    public void setAppActionMode(int appActionMode) {
        this.appActionMode = appActionMode;
    }

    public int getAppActionMode() {
        return appActionMode;
    }


    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    private ArrayList<String> appClasses;

    /**
     * @return appClasses
     */
    public ArrayList<String> getAppClasses() {
        return appClasses;
    }

    /**
     * @param appClasses 要设置的 appClasses
     */
    public void setAppClasses(ArrayList<String> appClasses) {
        this.appClasses = appClasses;
    }


    /**
     * @return FAndroidLaunchParams
     */
    public String getFAndroidLaunchParams() {
        return FAndroidLaunchParams;
    }

    /**
     * @param FAndroidLaunchParams 要设置的 FAndroidLaunchParams
     */
    public void setFAndroidLaunchParams(String FAndroidLaunchParams) {
        this.FAndroidLaunchParams = FAndroidLaunchParams;
    }


    /*
    * 设置应用角标图片Url
    * @param recommendImg
    */
    public void setRecommendImg(String recommendImg) {
        this.recommendImg = recommendImg;
    }


    private String recommendImg;//应用角标展示
    private int intAppStatus;//应用状态

    public int getIntAppStatus() {
        return intAppStatus;
    }


    public String getRecommendImg() {
        return recommendImg;
    }

    private String widgetInstallPath;   //应用的安装目录

    public String getWidgetInstallPath() {
        return widgetInstallPath;
    }


    private float progress;     // 应用下载zip包的进度

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    private String localZipPath;    // 下载zip包在本地存放的位置

    public void setLocalZipPath(String localZipPath) {
        this.localZipPath = localZipPath;
    }


    public void setWidgetInstallPath(String widgetInstallPath) {
        this.widgetInstallPath = widgetInstallPath;
    }


    private String defaultDrawableId;
    private boolean isNewApp = false;


    public boolean isNewApp() {
        return isNewApp;
    }

    public void setIsNewApp(boolean isNewApp) {
        this.isNewApp = isNewApp;
    }

    public String getDefaultDrawableId() {
        return defaultDrawableId;
    }

    public void setDefaultDrawableId(String defaultDrawableId) {
        this.defaultDrawableId = defaultDrawableId;
    }


    public void setHomeAppOrder(int homeAppOrder) {
        this.homeAppOrder = homeAppOrder;
    }


    public void setHomeApp(int homeApp) {
        this.homeApp = homeApp;
    }

    public int getHomeApp() {
        return homeApp;
    }


    /**
     * Sorts ascending by homeAppOrderNum. For example, lhs 3 and rhs 5 give -2, so the entry
     * numbered 3 comes first, and equal numbers give 0. The instance's own fields play no part, so
     * any PortalModel can serve as the comparator.
     */
    @Override
    public int compare(PortalModel lhs, PortalModel rhs) {
        return lhs.getHomeAppOrderNum() - rhs.getHomeAppOrderNum();
    }


    public Integer getPortalType() {
        return portalType;
    }

    public void setPortalType(Integer portalType) {
        this.portalType = portalType;
    }

    public Integer getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(Integer appStatus) {
        this.appStatus = appStatus;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAppClientId() {
        return appClientId;
    }

    public void setAppClientId(int appClientId) {
        this.appClientId = appClientId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }


    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public boolean isAppGoumai() {
        return appGoumai;
    }

    public void setAppGoumai(boolean appGoumai) {
        this.appGoumai = appGoumai;
    }

    public boolean isAppAuth() {
        return appAuth;
    }

    public void setAppAuth(boolean appAuth) {
        this.appAuth = appAuth;
    }

    public String getAppClientSchema() {
        return appClientSchema;
    }

    public void setAppClientSchema(String appClientSchema) {
        this.appClientSchema = appClientSchema;
    }

    public String getAppDldURL() {
        return appDldURL;
    }

    public void setAppDldURL(String appDldURL) {
        this.appDldURL = appDldURL;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    public String getAppNote() {
        return appNote;
    }

    public void setAppNote(String appNote) {
        this.appNote = appNote;
    }

    public String getAppClientVersion() {
        return appClientVersion;
    }

    public void setAppClientVersion(String appClientVersion) {
        this.appClientVersion = appClientVersion;
    }


    public int getHomeAppOrderNum() {
        return homeAppOrderNum;
    }

    public void setHomeAppOrderNum(int homeAppOrderNum) {
        this.homeAppOrderNum = homeAppOrderNum;
    }


    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * These public fields have no accessors, and callers read and write them directly. Of them,
     * parse fills only tagName; the rest keep Java defaults until a caller assigns them.
     */
    public List<PortalModel> mAppList;

    public int mIndex;
    public String mTag;

    public AppSortedEntity.Mode mMode;

    public AppSortedEntity.ViewType mViewType;

    public int seq;

    public String tagName;

    public String mLinkDetail;
}
