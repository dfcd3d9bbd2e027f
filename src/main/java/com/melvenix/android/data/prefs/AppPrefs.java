/*
 * Persists the app's settings as typed key/value pairs in a single preferences file named by
 * APP_PREFS_NAME. The values cover one-shot tip and red-dot flags, server selection and
 * private-server endpoints, version-update info, tokens, and per-user or per-network sign-in
 * state. Every public static method goes through getInstance(), which creates the
 * SharedPrefsHelper on first use and then reuses it, so callers need no setup call. Most members
 * come in pairs: a setter writes a key and a getter reads the same key with a built-in default.
 * Many "new" or "tips" flags default to true, so an unset flag reads as "show it". Some keys are
 * built at call time from a network string, a user id or Me.get().id, giving one stored value per
 * account. The watermark getters decode a three-bit mask that setWaterMarkVisibal stores.
 */
package com.melvenix.android.data.prefs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenleMex.checkin.theme.ThemeManager;
import com.melvenix.android.util.SharedPrefsHelper;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public class AppPrefs {
    /**
     * Name of the one preferences file behind every key in this class. Changing it would leave all
     * previously saved values in a file that nothing here reads any more.
     */
    private static final String APP_PREFS_NAME = "melvenix_app";
    /**
     * Key for the location mode. It is written and read together with the cached locationMode
     * field further down.
     */
    private static final String LOCATION_MODE_SDK = "location_mode_sdk";
    /**
     * Keys for the new-message permission red point and dialog. Both getters default to true until
     * the matching setter stores false.
     */
    private static final String NEWMESSAGE_REDPOINT = "is_show_setting_newmessage_redpoint";
    private static final String NEWMESSAGE_PERMISSIONDLG = "is_show_setting_newmessage_permission_dlg";

    public final static String MARK_LIST_SHOW_GUIDE = "mark_list_show_guide";
    public final static String MARK_SHOW_GUIDE_MSG = "mark_show_guide_msgo";
    public final static String MARK_SHOW_GUIDE_TODO = "mark_show_guide_todo";

    public final static String MARK_SHOW_INDICATOR_MSG = "mark_show_indicator_msg";
    public final static String MARK_SHOW_INDICATOR_TODO = "mark_show_indicator_todo";
    public final static String ENABLE_ENCRYPT_DB= "enable_encrypt_db"; //数据库是否加密
	public final static String FIRST_GO_TO_TEAM_ASSOCIATED_ACTIVITY = "first_go_to_team_associated_activity";   //首次进入团队页面
    public final static String FIRST_MANAGER_GROUP_APP = "first_manager_group_app"; //首次管理群应用
    public final static String SPORT_UPLOAD_DATE="sport_upload_date"; //同步步行数据时间
    public final static String SPORT_AUTO_UPLOAD_DATA="sport_auto_upload_data"; //微动自动上传数据
    public final static String USER_NETWORK_CHANGE_TIME="user_network_change_time";	
    public final static String IS_APP_TASK_NEW="is_app_task_new";
    public final static String IS_APP_FILE_NEW="is_app_file_new";	
    public final static String IS_APP_SIGN_NEW="is_app_sign_new";
    public final static String IS_DISCOVER_SPORT_CHANNEL_NEW="is_discover_sport_channel_new";
    public final static String IS_DISCOVER_SMART_RADAR_NEW="is_discover_smart_radar_new";
	public final static String PERSONAL_SPACE_MY_PRIVILE="personal_space_my_privile";
	public final static String ADMIN_SHOW_OPEN_APP_DIALOG="admin_show_open_app_dialog"; //管理员显示收入应用弹框
    public final static String APP_FUNCTION_ADD="app_function_add"; //应用添加功能
    public final static String APP_SINGLE_LAYOUT_HEIGHT="app_single_layout_height";//应用添加进入管理群界面应用单个布局item高度
    /**
     * The constant name and the key text differ. Callers must use the constant, because the stored
     * key is "is_drawercontent_unlock_new".
     */
    public final static String IS_DRAWER_SETTING_NEW = "is_drawercontent_unlock_new";
    public final static String IS_FeatureFragmentSETTING_UNLOCK_NEW = "is_setting_unlock_new";
    public final static String CHAT_FUNCTION_APPROVAL = "chat_function_approval";
    public final static String CHAT_FUNCTION_LUCKY = "chat_function_lucky";
    public final static String CHAT_FUNCTION_VOICE = "chat_function_voice";
    public final static String CHAT_FUNCTION_WORK_REPORT= "chat_function_workreport";
    public final static String CHAT_WITHDRAW_TIPS = "chat_withdraw_tips";
    public final static String CHAT_POPUP_TRACELESS = "chat_popup_traceless";
    public final static String LIGHTING_LOG_USER_SELECT_TAG="lighting_log_user_select_tag";
    public final static String SPORT_DATA_AUTO_UPLOAD_RATE="sport_data_auto_upload_rate";
    /**
     * Lazily created store shared by all methods. It stays null until getInstance() first runs and
     * is never reset afterwards; clear() empties the file but keeps this object.
     */
    private static SharedPrefsHelper mAppPrefs;


    /**
     * Creates the helper on the first call and returns the same instance on every later call.
     * Every accessor calls this instead of reading mAppPrefs directly, so none of them can see the
     * null field.
     */
    private static SharedPrefsHelper getInstance() {
        if (mAppPrefs == null) {
            mAppPrefs = new SharedPrefsHelper(APP_PREFS_NAME);
        }
        return mAppPrefs;
    }

    /**
     * Removes every key in the file, including server type, tokens, private-server settings,
     * version info and all tip flags. Afterwards each getter returns its default; for example
     * getServerType() gives ServerType_Normal and isIs_login() gives false. commit() writes
     * synchronously before returning. Static fields such as locationMode keep their last in-memory
     * value until the next read.
     */
    public static void clear() {
        getInstance().getEditor().clear().commit();
    }

    /**
     * Updates the in-memory copy first and then persists it. After the call the field and the
     * stored key hold the same mode.
     */
    public static void setLocationMode(int mode) {
        locationMode = mode;
        getInstance().putIntValue(LOCATION_MODE_SDK, mode);
    }

    /**
     * In-memory copy of the location mode. Its initial value 1 matches the default used when the
     * key is absent, and every get and set overwrites it.
     */
    private static int locationMode = 1;

    public static int getLocationMode() {
        // Always re-reads storage and refreshes the cached field, so a value wiped by clear()
        // shows up here as 1 again. The field never serves a stale value to this getter.
        locationMode = getInstance().getIntValue(LOCATION_MODE_SDK, 1);
        return locationMode;
    }

    public static void setUploadedContacts(long isUploaded) {
        // Uses a literal key rather than a constant. getUploadedContacts reads the same key with 0
        // as the default, so 0 means nothing has been stored yet.
        getInstance().putLongValue("local_contact_uploaded", isUploaded);
    }

    public static long getUploadedContacts() {
        return getInstance().getLongValue("local_contact_uploaded", 0l);
    }

    public static void setAppSingleLayoutHeight(int height){
        getInstance().putIntValue(APP_SINGLE_LAYOUT_HEIGHT,height);
    }

    public static int getAppSingleLayoutHeight(){
        // Returns 0 until setAppSingleLayoutHeight has stored a height. A caller therefore sees 0,
        // not a measured size, on a fresh install or after clear().
        return getInstance().getIntValue(APP_SINGLE_LAYOUT_HEIGHT,0);
    }

    public static void setIsAppTaskNew(boolean isNew){
        getInstance().putBooleanValue(IS_APP_TASK_NEW,isNew);
    }
    public static boolean getIsAppTaskNew(){
       // Defaults to true, so the flag reads as new until setIsAppTaskNew(false) is stored. The
       // file, sign, sport-channel and smart-radar flags below follow the same true-by-default
       // pattern.
       return getInstance().getBooleanValue(IS_APP_TASK_NEW,true);
    }

    public static void setIsAppFileNew(boolean isNew){
        getInstance().putBooleanValue(IS_APP_FILE_NEW,isNew);
    }

    public static boolean getIsAppFileNew(){
        return getInstance().getBooleanValue(IS_APP_FILE_NEW,true);
    }
    public static void setIsSignNew(boolean isNew){
        getInstance().putBooleanValue(IS_APP_SIGN_NEW,isNew);
    }
    public static boolean getIsSignNew(){
        return  getInstance().getBooleanValue(IS_APP_SIGN_NEW,true);
    }


    public static void setIsDiscoverSportChannelNew(boolean isNew){
        getInstance().putBooleanValue(IS_DISCOVER_SPORT_CHANNEL_NEW,isNew);
    }

    public static boolean getIsDiscoverSportChannelNew(){
        return getInstance().getBooleanValue(IS_DISCOVER_SPORT_CHANNEL_NEW,true);
    }

    public static void setIsDiscoverSmartRadarNew(boolean isNew){
        getInstance().putBooleanValue(IS_DISCOVER_SMART_RADAR_NEW,isNew);
    }

    public static boolean getIsDiscoverSmartRadarNew(){
       return getInstance().getBooleanValue(IS_DISCOVER_SMART_RADAR_NEW,true);
    }

    /**
     * Empty set passed as the fallback when no "newfeature" set has been stored.
     */
    private static Set<String> newfeature = new LinkedHashSet<>();

    public static Set<String> getNewfeature() {
        // Reads the string set stored under "newfeature". When nothing is stored, it falls back to
        // the static empty set declared above.
        return getInstance().getStringSet("newfeature", newfeature);

    }

    /**
     * Stores the value as a one-element string set under "newfeature", the same value type that
     * getNewfeature reads.
     */
    public static void setNewfeature(String newfeature) {
        Set<String> set = new LinkedHashSet<>();
        set.add(newfeature);
        // Uses the raw editor with commit(), so the write finishes before returning. The whole set
        // is replaced each time, so two calls in a row keep only the second string.
        getInstance().getEditor().putStringSet("newfeature", set).commit();
    }


    /**
     * Default returned by hasShortCut() while the "hasShortCut" key has never been written.
     */
    private static boolean hasShortCut = false;

    public static boolean hasShortCut() {
        return getInstance().getBooleanValue("hasShortCut", hasShortCut);
    }

    public static void setHasShortCut(boolean flag) {
        getInstance().putBooleanValue("hasShortCut", flag);
    }

    /**
     * The key "update_to_30" is exactly what getUpdateToVer("30") builds. Both getters therefore
     * see the same flag, and updated30() is equivalent to updatedVer("30").
     */
    public static boolean getUpdateTo30() {
        return getInstance().getBooleanValue("update_to_30", false);
    }

    public static void updated30() {
        getInstance().putBooleanValue("update_to_30", true);
    }

    public static boolean getUpdateToVer(String ver) {
        // Builds the key by plain concatenation, so ver "5.2" reads "update_to_5.2". An absent key
        // yields false, meaning that version has not been marked.
        return getInstance().getBooleanValue("update_to_" + ver, false);
    }

    public static void updatedVer(String ver) {
        // Marks the version by writing true under the same concatenated key that getUpdateToVer
        // reads. clear() removes the mark again.
        getInstance().putBooleanValue("update_to_" + ver, true);
    }

    public static boolean getIfUpTo30Success() {
        // Reads the key named "IfUpTo30Failed", but true here means success. The stored value
        // stays true until setIfUpTo30Failed() writes false, and an absent key also counts as
        // success.
        return getInstance().getBooleanValue("IfUpTo30Failed", true);
    }

    /**
     * Always writes false, so getIfUpTo30Success reports the failure whatever was stored before.
     */
    public static void setIfUpTo30Failed() {
        getInstance().putBooleanValue("IfUpTo30Failed", false);
    }

    public static void setIfUpTo30Success() {
        // Writes true to the same "IfUpTo30Failed" key, reversing an earlier setIfUpTo30Failed().
        getInstance().putBooleanValue("IfUpTo30Failed", true);
    }

    /**
     * Default 0 returned by getIsFirstSign when the key is absent. The setter's parameter shadows
     * this field, so the setter changes only storage and never this field.
     */
    private static int isFirstSign = 0;
    public static int getIsFirstSign() {
        return getInstance().getIntValue("isFirstSign", isFirstSign);
    }
    public static void setIsFirstSign(int isFirstSign) {
        getInstance().putIntValue("isFirstSign", isFirstSign);
    }

    /**
     * Default 0 for getIsFirst. As with isFirstSign, setIsFirst's parameter shadows this field and
     * only the store is written.
     */
    private static int isFirst = 0;

    public static int getIsFirst() {
        return getInstance().getIntValue("isFirst", isFirst);
    }

    public static void setIsFirst(int isFirst) {
        getInstance().putIntValue("isFirst", isFirst);
    }

    private static int is_sign_show_dialog = 0;

    public static int getIs_sign_show_dialog(String network) {
        // The key joins prefix and network with an underscore: network "n1" gives
        // "is_sign_show_dialog_n1". The other per-network sign keys below append the network with
        // no separator.
        return getInstance().getIntValue("is_sign_show_dialog_" + network, is_sign_show_dialog);
    }

    /**
     * 签到弹窗
     */
    public static void setIs_sign_show_releavancedialog(String network, int Is_sign_show_releacancedialog) {
        // Writes "Is_sign_show_releacancedialog" + network. That is the key
        // getIs_sign_show_releacancedialog reads further down, so the two form a pair.
        getInstance().putIntValue("Is_sign_show_releacancedialog" + network, Is_sign_show_releacancedialog);
    }

    /**
     * 签到弹窗 记录 弹窗的状态
     */
    private static int Is_sign_setcheckpoint_dialog_new = 0;

    public static int getIs_sign_setcheckpoint_dialog_new(String network) {
        // No separator between prefix and network: network "n1" reads
        // "Is_sign_setcheckpoint_dialog_newn1". The value is 0 until the matching setter runs for
        // that network.
        return getInstance().getIntValue("Is_sign_setcheckpoint_dialog_new" + network, Is_sign_setcheckpoint_dialog_new);
    }

    /**
     * 签到弹窗 记录 弹窗的状态
     */
    public static void setIs_sign_setcheckpoint_dialog_new(String network, int Is_sign_setcheckpoint_dialog_new) {
        getInstance().putIntValue("Is_sign_setcheckpoint_dialog_new" + network, Is_sign_setcheckpoint_dialog_new);
    }


    /**
     * 签到弹窗
     */
    private static int Is_sign_setcheckpoint_dialog = 0;

    public static int getIs_sign_setcheckpoint_dialog(String network) {
        // Separate from the "_new" variant above. For network "n1" this reads
        // "Is_sign_setcheckpoint_dialogn1", defaulting to 0.
        return getInstance().getIntValue("Is_sign_setcheckpoint_dialog" + network, Is_sign_setcheckpoint_dialog);
    }

    /**
     * 签到弹窗
     */
    public static void setIs_sign_setcheckpoint_dialog(String network, int Is_sign_setcheckpoint_dialog) {
        getInstance().putIntValue("Is_sign_setcheckpoint_dialog" + network, Is_sign_setcheckpoint_dialog);
    }


    /**
     * 是否开启wifi分享
     */
    private static int Is_sign_wifi_share = 0;

    public static int getIs_sign_wifi_share(String network) {
        // One value per network: network "n1" reads "Is_sign_wifi_sharen1", and 0 is returned
        // until setIs_sign_wifi_share stores a value for it.
        return getInstance().getIntValue("Is_sign_wifi_share" + network, Is_sign_wifi_share);
    }

    /**
     * 是否开启wifi分享
     */
    public static void setIs_sign_wifi_share(String network, int Is_sign_wifi_share) {
        getInstance().putIntValue("Is_sign_wifi_share" + network, Is_sign_wifi_share);
    }

    /**
     * 是否开启图片分享
     */
    private static int Is_sign_pic_share = 0;

    public static int getIs_sign_pic_share(String network) {
        // Same per-network scheme as the wifi share flag, with the prefix "Is_sign_pic_share" and
        // default 0.
        return getInstance().getIntValue("Is_sign_pic_share" + network, Is_sign_pic_share);
    }

    /**
     * 是否开启图片分享
     */
    public static void setIs_sign_pic_share(String network, int Is_sign_pic_share) {
        getInstance().putIntValue("Is_sign_pic_share" + network, Is_sign_pic_share);
    }

    /**
     * The default "0.0.0" is shared by getVersion_name and getNewVersion_name. Both therefore
     * return "0.0.0" before anything is stored, even though they read different keys.
     */
    private static String version_name = "0.0.0";

    public static String getVersion_name() {
        return getInstance().getStringValue("version_name", version_name);
    }

    /**
     * 版本号的名字
     */
    public static void setVersion_name(String version_name) {
        getInstance().putStringValue("version_name", version_name);
    }

    public static void setIs_sign_show_dialog(String network, int is_sign_show_dialog) {
        // Writes the underscore-joined key that getIs_sign_show_dialog reads.
        getInstance().putIntValue("is_sign_show_dialog_" + network, is_sign_show_dialog);
    }

    /**
     * Empty-string default for getNew_version_url, so callers get "" rather than null before
     * setNew_version_url runs.
     */
    private static String new_version_url = "";

    public static String getNew_version_url() {
        return getInstance().getStringValue("new_version_url", new_version_url);
    }

    private static String new_version_code = "";

    public static void setNew_version_code(String new_version_code) {
        getInstance().putStringValue("new_version_code", new_version_code);
    }

    public static String getNew_version_code() {
        return getInstance().getStringValue("new_version_code", new_version_code);
    }

    public static String getNewVersion_name() {
        // Reads "new_version_name", a key separate from "version_name". Only the "0.0.0" default
        // is shared between the two getters.
        return getInstance().getStringValue("new_version_name", version_name);
    }

    public static void setNewVersion_name(String version_name) {
        // The parameter shadows the static field of the same name. Only the "new_version_name" key
        // is written, and the default used by both version getters is unchanged.
        getInstance().putStringValue("new_version_name", version_name);
    }

    private static String new_version_desc = "";

    public static void setNew_version_desc(String new_version_desc) {
        getInstance().putStringValue("new_version_desc", new_version_desc);
    }

    public static String getNew_version_desc() {
        return getInstance().getStringValue("new_version_desc", new_version_desc);
    }

    /**
     * Default for getHas_new_level. The setter's parameter of the same name shadows it, so the
     * setter writes only to storage.
     */
    private static boolean has_new_level = false;

    public static void setHas_new_level(boolean has_new_level) {
        getInstance().putBooleanValue("has_new_level", has_new_level);
    }

    public static boolean getHas_new_level() {
        return getInstance().getBooleanValue("has_new_level", has_new_level);
    }

    private static String comment_url = "";

    public static void setComment_url(String comment_url) {
        getInstance().putStringValue("comment_url", comment_url);
    }

    public static String getComment_url() {
        return getInstance().getStringValue("comment_url", comment_url);
    }

    public static void setNew_version_url(String new_version_url) {
        getInstance().putStringValue("new_version_url", new_version_url);
    }

    private static boolean check_shortCut = false;

    public static boolean isCheck_shortCut() {
        // The key "isCheck_shortCut" is distinct from the "hasShortCut" key used by hasShortCut().
        // The two shortcut flags are independent of each other.
        return getInstance().getBooleanValue("isCheck_shortCut", check_shortCut);
    }

    public static void setCheck_shortCut(boolean check_shortCut) {
        getInstance().putBooleanValue("isCheck_shortCut", check_shortCut);
    }

    private static boolean delete_oldShortCut = false;
    /**
     * 是否添加签到隐藏桌面快捷方式
     */
    public static boolean isAdded_sign_shortCut() {
        return getInstance().getBooleanValue("is_added_sign_shortCut", false);
    }

    public static void setAdded_sign_shortCut(boolean check_shortCut) {
        getInstance().putBooleanValue("is_added_sign_shortCut", check_shortCut);
    }

    public static void setDelete_oldShortCut(boolean delete_oldShortCut) {
        getInstance().putBooleanValue("isDelete_oldShortCut", delete_oldShortCut);
    }

    public static boolean isDelete_oldShortCut() {
        // Returns false until setDelete_oldShortCut(true) has been stored.
        return getInstance().getBooleanValue("isDelete_oldShortCut", delete_oldShortCut);
    }

    private static int Is_sign_show_releacancedialog = 0;

    public static int getIs_sign_show_releacancedialog(String network) {
        // Reads the per-network key written by setIs_sign_show_releavancedialog. For network "n1"
        // that is "Is_sign_show_releacancedialogn1", default 0.
        return getInstance().getIntValue("Is_sign_show_releacancedialog" + network, Is_sign_show_releacancedialog);
    }

    private static boolean is_login = false;

    public static boolean isIs_login() {
        // An absent key reads as false. After clear() this reports not logged in.
        return getInstance().getBooleanValue("is_login", is_login);
    }

    public static void setIs_login(boolean flag) {
        getInstance().putBooleanValue("is_login", flag);
    }

    private static boolean islock = false;

    public static boolean islock() {
        // Reads the global "islock" key. This is unrelated to the per-user "isLostlock" key used
        // by setIsLostlock and isLostlock.
        return getInstance().getBooleanValue("islock", islock);
    }

    public static void setIslock(boolean islock) {
        getInstance().putBooleanValue("islock", islock);
    }

    public static boolean isSwitchcompany() {
        return getInstance().getBooleanValue("isSwitchcompany", false);
    }

    public static void setisSwitchcompany(boolean isSwitchcompany) {
        getInstance().putBooleanValue("isSwitchcompany", isSwitchcompany);
    }

    /**
     * Unlike most flags here, the default is true. islockinduration() reports true until
     * setIslockinduration(false) has been stored.
     */
    private static boolean islockinduration = true;

    public static boolean islockinduration() {
        return getInstance().getBooleanValue("islockinduration", islockinduration);
    }

    public static void setIsLostlock(boolean isLostlock) {
        // The key is the current user's id followed by "isLostlock"; id "u1" gives "u1isLostlock".
        // A value written for one user is not seen after Me.get() returns another user. If
        // Me.get() returned null, reading .id would throw NullPointerException.
        getInstance().putBooleanValue(Me.get().id + "isLostlock", isLostlock);
    }

    private static boolean islockswitchcompany = false;

    public static void setIslockinduration(boolean islockinduration) {
        getInstance().putBooleanValue("islockinduration", islockinduration);
    }

    public static boolean isLostlock() {
        // Reads the same per-user key as setIsLostlock. It defaults to false for any user with
        // nothing stored.
        return getInstance().getBooleanValue(Me.get().id + "isLostlock", false);
    }


    // Scheme的参数Token和secret
    public static String getSchemeTokenAndSecret() {
        // Uses the one-argument read, so the value for an absent key is whatever default
        // SharedPrefsHelper supplies. The same applies to the scheme app id, lock duration, user
        // token and the other one-argument reads.
        return getInstance().getStringValue("scheme_token_secret");
    }

    public static void setSchemeTokenAndSecret(String user_token) {
        getInstance().putStringValue("scheme_token_secret", user_token);
    }

    // Scheme的参数AppId
    public static String getSchemeAppId() {
        return getInstance().getStringValue("scheme_param_appid");
    }

    public static void setSchemeAppId(String app) {
        getInstance().putStringValue("scheme_param_appid", app);
    }

    public static long getLockDuration() {
        return getInstance().getLongValue("lockduration");
    }

    public static void setLockDuration(long lockduration) {
        getInstance().putLongValue("lockduration", lockduration);
    }

    public static void setMsgUnreadCount(long unread_count) {
        // Stores the unread count as a long. getMsgUnreadCount reads it back with 0 as the
        // default.
        getInstance().putLongValue("msg_unreadcount", unread_count);
    }

    public static long getMsgUnreadCount() {
        return getInstance().getLongValue("msg_unreadcount", 0l);
    }

    public static String getUserToken() {
        return getInstance().getStringValue("user_token");
    }

    public static void setUserToken(String user_token) {
        getInstance().putStringValue("user_token", user_token);
    }

    public static boolean getIsDrawerSettingNew() {
        // Defaults to true, so the drawer entry reads as new until setIsDrawerSettingNew(false) is
        // stored.
        return getInstance().getBooleanValue(IS_DRAWER_SETTING_NEW,true);
    }
    public static void setIsDrawerSettingNew(boolean isNew) {
        getInstance().putBooleanValue(IS_DRAWER_SETTING_NEW,isNew);
    }

    public static boolean getIsFeatureFragmentSettingNew() {
        return getInstance().getBooleanValue(IS_FeatureFragmentSETTING_UNLOCK_NEW,true);
    }
    public static void setIsFeatureFragmentSettingNew(boolean isNew) {
        getInstance().putBooleanValue(IS_FeatureFragmentSETTING_UNLOCK_NEW,isNew);
    }

    public static boolean getIsNeedShowPublicShareTips() {
        // The tip flags from here to IsShowMyFielCollectionSuccessTips all default to true. A tip
        // counts as due until its setter stores false.
        return getInstance().getBooleanValue("IsNeedShowPublicShareTips", true);
    }

    public static void setIsNeedShowPublicShareTips(boolean isNeed) {
        getInstance().putBooleanValue("IsNeedShowPublicShareTips", isNeed);
    }

    public static boolean getIsNeedShowMyFileTips() {
        return getInstance().getBooleanValue("IsNeedShowMyFileTips", true);
    }

    public static void setIsNeedShowMyFileTips(boolean isNeed) {
        getInstance().putBooleanValue("IsNeedShowMyFileTips", isNeed);
    }

    public static boolean getIsNeedShowFilePreviewTips() {
        return getInstance().getBooleanValue("IsNeedShowFilePreviewTips", true);
    }

    public static void setIsNeedShowFilePreviewTips(boolean isNeed) {
        getInstance().putBooleanValue("IsNeedShowFilePreviewTips", isNeed);
    }

    public static boolean getIsNeedShowPersonShareTips() {
        return getInstance().getBooleanValue("IsNeedShowPersonShareTips", true);
    }

    public static void setIsNeedShowPersonShareTips(boolean isNeed) {
        getInstance().putBooleanValue("IsNeedShowPersonShareTips", isNeed);
    }

    public static boolean isNeedShowCollectUserTips() {
        return getInstance().getBooleanValue("IsNeedShowCollectUserTips", true);
    }

    public static void setisNeedShowCollectUserTips(boolean isNeed) {
        getInstance().putBooleanValue("IsNeedShowCollectUserTips", isNeed);
    }

    public static boolean getIsShowMyFielCollectionSuccessDiaolog() {
        // The getter and setter names are spelled differently from each other. Both use the key
        // "IsShowMyFielCollectionSuccessTips", so they still act on the same flag.
        return getInstance().getBooleanValue("IsShowMyFielCollectionSuccessTips", true);
    }

    public static void setIsShowMyFielCollectionSuccessDialog(boolean isNeed) {
        getInstance().putBooleanValue("IsShowMyFielCollectionSuccessTips", isNeed);
    }

    public static boolean getIsMyFileSaved() {
        // Defaults to false. The WX sharing flags that follow use the same default.
        return getInstance().getBooleanValue("IsMyFileSaved", false);
    }

    public static void setIsMyFileSaved(boolean isSaved) {
        getInstance().putBooleanValue("IsMyFileSaved", isSaved);
    }

    public static boolean getIsColleagesWX() {
        return getInstance().getBooleanValue("IsColleagesWX", false);
    }

    public static void setIsColleagesWX(boolean IsColleagesWX) {
        getInstance().putBooleanValue("IsColleagesWX", IsColleagesWX);
    }

    public static boolean getIsLinkInvitesWX() {
        return getInstance().getBooleanValue("IsLinkInvitesWX", false);
    }

    public static void setIsLinkInvitesWX(boolean IsLinkInvitesWX) {
        getInstance().putBooleanValue("IsLinkInvitesWX", IsLinkInvitesWX);
    }

    public static boolean getIsFaceInvitesWX() {
        // Its setter, setIsFaceInvitesWX, sits further down. Both use the key "IsFaceInvitesWX".
        return getInstance().getBooleanValue("IsFaceInvitesWX", false);
    }

    public static void setIsShareCheckinWX(boolean isShareCheckinWX) {
        getInstance().putBooleanValue("isShareCheckinWX", isShareCheckinWX);
    }

    public static boolean isShareCheckWX() {
        // Reads "isShareCheckinWX", the key setIsShareCheckinWX writes, using the one-argument
        // read.
        return getInstance().getBooleanValue("isShareCheckinWX");
    }

    public static void setIsPointManagmentNew(boolean IsNew) {
        getInstance().putBooleanValue("IsPointManagmentNew", IsNew);
    }

    public static boolean getIsPointManagmentNew() {
        // The point-management and sign right-button flags both default to true until their
        // setters store false.
        return getInstance().getBooleanValue("IsPointManagmentNew", true);
    }
    public static void setIsSignRightBtnNew(boolean IsNew) {
        getInstance().putBooleanValue("IsSignRightBtnNew", IsNew);
    }

    public static boolean getIsSignRightBtnNew() {
        return getInstance().getBooleanValue("IsSignRightBtnNew", true);
    }
    public static void setIsFaceInvitesWX(boolean IsFaceInvitesWX) {
        getInstance().putBooleanValue("IsFaceInvitesWX", IsFaceInvitesWX);
    }

    public static void setWXShareSucc(String text) {
        // Stores a text string under "wxShareSuccToast". getWXShareSucc reads it back with the
        // one-argument read.
        getInstance().putStringValue("wxShareSuccToast", text);
    }

    public static String getWXShareSucc() {
        return getInstance().getStringValue("wxShareSuccToast");
    }

    public static int getEmojiVersion() {
        // Returns 0 until an emoji version has been stored.
        return getInstance().getIntValue("Emoji_Version", 0);
    }

    public static void setEmojiVersion(int emojiVersion) {
        getInstance().putIntValue("Emoji_Version", emojiVersion);
    }

    /**
     * Fallback download address returned by getYzjDownloadUrl until setYzjDownloadUrl stores a
     * different value.
     */
    private static String yzjDownLoadUrl = "http://downloads.example/public/index.jsp";
    public static String getYzjDownloadUrl() {
        return getInstance().getStringValue("YzjDownloadUrl", yzjDownLoadUrl);
    }

    public static String getIgnoreFirVersionName() {
        // Empty string until a version name to ignore has been stored.
        return getInstance().getStringValue("IgnoreFirVersionName", "");
    }

    public static void setIgnoreFirVersionName(String IgnoreFirVersionName) {
        getInstance().putStringValue("IgnoreFirVersionName", IgnoreFirVersionName);
    }

    public static boolean getAdminRecordsTips() {
        // A global key, unlike the three dept-tip keys that follow, which are each prefixed with
        // Me.get().id.
        return getInstance().getBooleanValue("AdminRecordsTips", true);
    }

    public static boolean getAdminDeptAddPeople() {
        // Per-user key Me.get().id + "addPeopleTips", default true. The matching setter is
        // setDeptAddPeopleTips, which builds the same key.
        return getInstance().getBooleanValue(Me.get().id + "addPeopleTips", true);
    }
    public static boolean getAdminDeptManagerTips() {
        return getInstance().getBooleanValue(Me.get().id + "getAdminDeptManagerTips", true);
    }
    public static void setAdminRecordsTips(boolean AdminRecordsTips) {
        getInstance().putBooleanValue("AdminRecordsTips", AdminRecordsTips);
    }

    public static void setDeptAddPeopleTips(boolean addPeopleTips) {
        getInstance().putBooleanValue(Me.get().id + "addPeopleTips", addPeopleTips);
    }

    public static void setAdminDeptManagerTips(boolean AdminDeptManagerTips) {
        getInstance().putBooleanValue(Me.get().id + "getAdminDeptManagerTips", AdminDeptManagerTips);
    }
    public static void setAdminDeptManagerRootTips(boolean AdminDeptManagerTips) {
        // Adding "Root" makes this a separate flag from the plain manager tip. For user "u1" the
        // keys are "u1getAdminDeptManagerTipsRoot" and "u1getAdminDeptManagerTips".
        getInstance().putBooleanValue(Me.get().id + "getAdminDeptManagerTipsRoot", AdminDeptManagerTips);
    }
    public static boolean getAdminDeptManagerRootTips() {
        return getInstance().getBooleanValue(Me.get().id + "getAdminDeptManagerTipsRoot", true);
    }

    public static boolean getSignKonwDialog() {
        return getInstance().getBooleanValue("SignKonwDialog", true);
    }

    public static void setSignKonwDialog(boolean SignKonwDialog) {
        getInstance().putBooleanValue("SignKonwDialog", SignKonwDialog);
    }

    public static String getSignNotifyOpenMissionTime() {
        return getInstance().getStringValue("NotifyOpenMissionTime", "");
    }

    public static void setSignNotifyOpenMissionTime(String NotifyOpenMissionTime) {
        getInstance().putStringValue("NotifyOpenMissionTime", NotifyOpenMissionTime);
    }

    public static boolean getIsCreateSignReminder(String network) {
        // The key is the prefix with the network appended and no separator. The default is true,
        // so a network with nothing stored reports the reminder as needed.
        return getInstance().getBooleanValue("IsCreateSignReminder" + network, true);
    }

    public static void setIsCreateSignReminder(boolean IsCreateSignReminder, String network) {
        // Parameters come in the order flag, network, the reverse of the other per-network setters
        // in this class.
        getInstance().putBooleanValue("IsCreateSignReminder" + network, IsCreateSignReminder);
    }

    /**
     * Server type codes stored under "ServerType" and compared by getServerName and
     * isNormalServer. Code 0 is also the default, so an unset or cleared store counts as the
     * normal server.
     */
    public static final int ServerType_Normal = 0;
    public static final int ServerType_Dev = 1;
    public static final int ServerType_KdTest = 2;
    public static final int ServerType_Private = 3;
    public static final int ServerType_Test = 4;
    public static final int ServerType_KSTest = 5;
    public static final int ServerType_QQTest = 6;
    public static final int ServerType_KSCLOUDTest = 7;

    public static String getServerName() {
        // Maps the stored code to a label. Dev gives "Dev/", KdTest gives "KdTest/", Test (4)
        // gives "DevTest/", and KSCLOUDTest gives a string resource. ServerType_Normal and any
        // code outside 1 to 7 fall to default and return "".
        String result = "";
        switch (getServerType()) {
            case ServerType_Dev:
                result = "Dev/";
                break;
            case ServerType_KdTest:
                result = "KdTest/";
                break;
            case ServerType_Private:
                result = "Private/";
                break;
            case ServerType_Test:
                result = "DevTest/";
                break;
            case ServerType_QQTest:
                result = "QQTest/";
                break;
            case ServerType_KSTest:
                result = "KSTest/";
                break;
            case ServerType_KSCLOUDTest:
                // Only this case reads a localized string through AndroidUtils.s; every other case
                // returns a literal label.
                result = AndroidUtils.s(R.string.kingdon_cloud);
                break;
            default:
                break;
        }

        return result;
    }

    public static String getNormalUserName(String userName) {
        // Null in gives null out.
        if (userName == null)
            return null;

        // String.replace removes every occurrence anywhere in the name, not only a leading one.
        // The order matters: "kdtest/alice" loses "kdtest/" first and becomes "alice". If "test/"
        // were removed first, the result would be "kdalice".
        return userName.replace("kdtest/", "").replace("dev/", "").replace("test/", "");
    }

    public static final boolean isNormalServer(String userName) {
        // Normal only when the stored type is ServerType_Normal. For a non-null name, it must also
        // start with none of "dev/", "test/" or "kdtest/". So "dev/bob" with type 0 gives false,
        // "bob" with type 0 gives true, and any name with type 1 gives false.
        if (userName == null) {
            return getServerType() == ServerType_Normal;
        } else {
            return !((userName.startsWith("dev/")) || (userName.startsWith("test/")) || (userName.startsWith("kdtest/"))) && getServerType() == ServerType_Normal;
        }
    }

    public static int getServerType() {
        return getInstance().getIntValue("ServerType", ServerType_Normal);
    }

    public static void setServerType(int type) {
        getInstance().putIntValue("ServerType", type);
    }

    /**
     * Writes six keys through separate put calls. The four-argument overload below writes the same
     * IP, https and open-endpoint keys and adds a ws key, leaving the xmpp host, port and MCloud
     * endpoint unchanged.
     */
    public static void setPrivateServerInfos(String melvenixIP, String melvenixXmppHost, boolean isHttps, int melvenixPort, String MCloudEndPoint, String OpenEndPoint) {
        getInstance().putStringValue("PrivateServerInfos_melvenixIP", melvenixIP);
        getInstance().putStringValue("PrivateServerInfos_melvenixXmppHost", melvenixXmppHost);
        getInstance().putBooleanValue("PrivateServerInfos_melvenixIsHttps", isHttps);
        getInstance().putIntValue("PrivateServerInfos_melvenixPort", melvenixPort);

        getInstance().putStringValue("PrivateServerInfos_MCloudEndPoint", MCloudEndPoint);
        getInstance().putStringValue("PrivateServerInfos_OpenEndPoint", OpenEndPoint);
    }

    public static String getPrivateServerInfosMelvenixIP() {
        return getInstance().getStringValue("PrivateServerInfos_melvenixIP", "");
    }

    public static String getPrivateServerInfosMelvenixXmppHost() {
        return getInstance().getStringValue("PrivateServerInfos_melvenixXmppHost", "");
    }

    public static boolean getPrivateServerInfosMelvenixIsHttps() {
        return getInstance().getBooleanValue("PrivateServerInfos_melvenixIsHttps", false);
    }

    public static int getPrivateServerInfosMelvenixPort() {
        // Returns -1 when no port was stored, which no real port number can be.
        return getInstance().getIntValue("PrivateServerInfos_melvenixPort", -1);
    }

    public static String getPrivateServerInfosMCloudEndPoint() {
        return getInstance().getStringValue("PrivateServerInfos_MCloudEndPoint", "");
    }

    public static String getPrivateServerInfosOpenEndPoint() {
        return getInstance().getStringValue("PrivateServerInfos_OpenEndPoint", "");
    }


    public static boolean getIsShowMsgTodoTips() {
        // Defaults to true. The upload-contacts flag that follows defaults to false instead.
        return getInstance().getBooleanValue("IsShowMsgTodoTips", true);
    }

    public static void setIsShowMsgTodoTips(boolean isNeed) {
        getInstance().putBooleanValue("IsShowMsgTodoTips", isNeed);
    }

    public static boolean getIsUploadContactsed() {
        return getInstance().getBooleanValue("IsUploadContactsed", false);
    }

    public static void setIsUploadContactsed(boolean IsUploadContactsed) {
        getInstance().putBooleanValue("IsUploadContactsed", IsUploadContactsed);
    }

    public static void setHasClearUpdateUserInfos() {
        // Only ever writes true. getHasClearUpdateUserInfos further down reads this key with
        // default false.
        getInstance().putBooleanValue("HasClearUpdateUserInfos", true);
    }

    public static void setBosstalkshow(boolean bosstalkshow) {
        getInstance().putBooleanValue("bosstalkshow", bosstalkshow);
    }

    public static boolean getBosstalkshow() {
        return getInstance().getBooleanValue("bosstalkshow", false);
    }

    public static void setBosstalkname(String boostalkName) {
        getInstance().putStringValue("bosstalkName", boostalkName);
    }

    public static String getBosstalkname() {
        // Falls back to a fixed display name when no name has been stored.
        return getInstance().getStringValue(
                "bosstalkName", "老板开讲");
    }

    public static void setInputMethodTextOrVoice(int f) {
        getInstance().putIntValue("inputMethodTextOrVoice", f);
    }

    public static int getInputMethodTextOrVoice() {
        // Uses the one-argument read, so the value for an absent key comes from
        // SharedPrefsHelper's own default.
        return getInstance().getIntValue("inputMethodTextOrVoice");
    }

    public static void setYzjDownloadUrl(String YzjDownloadUrl) {
        getInstance().putStringValue("YzjDownloadUrl", YzjDownloadUrl);
    }

    public static boolean getIsFirstWorkRemind() {
        return getInstance().getBooleanValue("IsFirstWorkRemind", true);
    }

    public static void setIsFirstWorkRemind(boolean IsFirstWorkRemind) {
        getInstance().putBooleanValue("IsFirstWorkRemind", IsFirstWorkRemind);
    }

    public static void setIsPointWifiAutoNew(boolean IsNew) {
        getInstance().putBooleanValue("IsPointWifiAutoNew", IsNew);
    }

    public static boolean getIsPointWifiAutoNew() {
        // Defaults to true until setIsPointWifiAutoNew(false) is stored.
        return getInstance().getBooleanValue("IsPointWifiAutoNew", true);
    }

    public static void setIsNetworkOrgTreeInfo(boolean isNetworkOrgTreeInfo) {
        getInstance().putBooleanValue("isNetworkOrgTreeInfo", isNetworkOrgTreeInfo);
    }

    public static boolean getIsNetworkOrgTreeInfo() {
        // Returns true without reading the "isNetworkOrgTreeInfo" key written by
        // setIsNetworkOrgTreeInfo.
        return true;
    }

    public static void setIsopenGesturePassword(boolean isopenGesturePassword) {
        getInstance().putBooleanValue("isopenGesturePassword", isopenGesturePassword);
    }

    public static boolean getIsopenGesturePassword() {
        return getInstance().getBooleanValue("isopenGesturePassword", false);
    }

    public static void setTempWayToReturnData(boolean useTempWayToReturnData) {
        getInstance().putBooleanValue("useTempWayToReturnData", useTempWayToReturnData);
    }

    public static boolean getTempWayToReturnData() {
        // Defaults to true when the key has not been written.
        return getInstance().getBooleanValue("useTempWayToReturnData", true);
    }

    /**
     * Shares the IP, https and open-endpoint keys with the six-argument overload and adds
     * "PrivateServerInfos_ws". Calling one overload after the other overwrites the shared keys
     * with the later values.
     */
    public static void setPrivateServerInfos(String melvenixIP, boolean isHttps, String OpenEndPoint, String ws) {
        getInstance().putStringValue("PrivateServerInfos_melvenixIP", melvenixIP);
        getInstance().putBooleanValue("PrivateServerInfos_melvenixIsHttps", isHttps);
        getInstance().putStringValue("PrivateServerInfos_OpenEndPoint", OpenEndPoint);
        getInstance().putStringValue("PrivateServerInfos_ws", ws);
    }

    public static String getPrivateServerInfosWS() {
        // Returns "" when no ws address has been stored.
        return getInstance().getStringValue("PrivateServerInfos_ws", "");
    }

    public static boolean getHasClearUpdateUserInfos() {
        return getInstance().getBooleanValue("HasClearUpdateUserInfos", false);
    }

    public static long getContactLatestTimeByUser(String userId) {
        // Stores one long per user id; user "u1" uses "ContactLatestTime_u1". It is read with the
        // one-argument getter.
        return getInstance().getLongValue("ContactLatestTime_" + userId);
    }

    public static void setContactLatestTimeByUser(String userId, long lockduration) {
        getInstance().putLongValue("ContactLatestTime_" + userId, lockduration);
    }

    public static boolean isContactLatestUpdated(String userId) {
        // Per-user key "ContactLatestUpdated_" + userId, read with the one-argument getter.
        return getInstance().getBooleanValue("ContactLatestUpdated_" + userId);
    }

    public static void setContactLatestUpdated(String userId, boolean lockduration) {
        getInstance().putBooleanValue("ContactLatestUpdated_" + userId, lockduration);
    }

    public static boolean isNewFeature(String featureName) {
        // Uses featureName itself as the key, so it shares the namespace of every other key in
        // this file. An absent key reads true, meaning still new, until useNewFeature writes
        // false.
        return getInstance().getBooleanValue(featureName, true);
    }

    public static void useNewFeature(String featureName) {
        getInstance().putBooleanValue(featureName, false);
    }

    public static void setIfNeedShowAgreeBtn(boolean isNeed) {
        getInstance().putBooleanValue("IfNeedShowAgreeBtn", isNeed);
    }

    public static boolean getIfNeedShowAgreeBtn() {
        // The agree-button and the extension, secret, doc, sign and sign-group tip flags below all
        // default to true.
        return getInstance().getBooleanValue("IfNeedShowAgreeBtn", true);
    }

    public static void setNeedShowExtContactTips(boolean isNeed) {
        getInstance().putBooleanValue("NeedShowExtContactTips", isNeed);
    }

    public static boolean isNeedShowExtContactTips() {
        return getInstance().getBooleanValue("NeedShowExtContactTips", true);
    }

    public static void setNeedShowFileSecretTips(boolean isNeed) {
        getInstance().putBooleanValue("NeedShowFileSecretTips", isNeed);
    }

    public static boolean isNeedShowFileSecretTips() {
        return getInstance().getBooleanValue("NeedShowFileSecretTips", true);
    }

    public static void setNeedShowFileDocTips(boolean isNeed) {
        getInstance().putBooleanValue("NeedShowFileSecretDocTips", isNeed);
    }

    public static boolean isNeedShowFileDocTips() {
        return getInstance().getBooleanValue("NeedShowFileSecretDocTips", true);
    }

    public static void setNeedShowSignTips(boolean isNeed) {
        getInstance().putBooleanValue("NeedShowSignTips", isNeed);
    }

    public static Long getLastSignDate() {
        // Returns a boxed Long, which is 0 when no date has been stored.
        return getInstance().getLongValue("lastSignDate", 0);
    }

    public static void setLastSignDate(long date) {
        getInstance().putLongValue("lastSignDate", date);
    }


    public static boolean isNeedShowSignTips() {
        return getInstance().getBooleanValue("NeedShowSignTips", true);
    }

    public static void setNeedShowSignGroupTips(boolean isNeed) {
        getInstance().putBooleanValue("NeedShowSignGroupTips", isNeed);
    }

    public static boolean isNeedShowSignGroupTips() {
        return getInstance().getBooleanValue("NeedShowSignGroupTips", true);
    }


    public static String getCodeKeyUpdateTime() {
        // Both code-key values are strings read with the one-argument getter.
        return getInstance().getStringValue("code_keyupdate_time");
    }

    public static void setCodeKeyUpdateTime(String time) {
        getInstance().putStringValue("code_keyupdate_time", time);
    }


    public static String getCodeKeyValue() {
        return getInstance().getStringValue("code_keyupdate_key");
    }

    public static void setCodeKeyValue(String time) {
        getInstance().putStringValue("code_keyupdate_key", time);
    }


    public static void setWebSocketMode(int mode) {
        getInstance().putIntValue("WebSocketMode", mode);
    }

    public static int getWebSocketMode() {
        // Returns 0 when no WebSocket mode has been stored.
        return getInstance().getIntValue("WebSocketMode",0);
    }

    public static boolean isFreeCallGuided() {
        // Defaults to false, so the guide counts as not yet seen.
        return getInstance().getBooleanValue("kd_free_call_guide", false);
    }

    public static void setFreeCallGuided(boolean flag) {
        getInstance().putBooleanValue("kd_free_call_guide", flag);
    }

    public static final String LOGIN_SKIP_AUTH_DEVICE = "login_skip_auth_device";
    public static boolean isSkipAuthDevice() {
        // Defaults to false, so device authentication is not skipped unless true has been stored.
        return getInstance().getBooleanValue(LOGIN_SKIP_AUTH_DEVICE, false);
    }
    public static void setSkipAuthDevice(boolean skipAuthDevice) {
        getInstance().putBooleanValue(LOGIN_SKIP_AUTH_DEVICE, skipAuthDevice);
    }

    public static void setUserNetworkChangeTime(String time){
        getInstance().putStringValue(USER_NETWORK_CHANGE_TIME,time);
    }

    public static String getUserNetworkChangeTime(){
        // Returns "" when no change time has been stored.
        return  getInstance().getStringValue(USER_NETWORK_CHANGE_TIME,"");
    }


    public static void setEditColleagueChangeTip(boolean isShow){
        getInstance().putBooleanValue("EditColleagueChangeTipKey",isShow);
    }
    public static boolean getEditColleagueChangeTip(){
        // The team and birthday tip flags that follow also default to true.
        return getInstance().getBooleanValue("EditColleagueChangeTipKey",true);
    }

    public static void setShowAddTeamTip(boolean isShow){
        getInstance().putBooleanValue("AddTeamTip",isShow);
    }

    public static boolean getShowAddTeamTip(){
        return  getInstance().getBooleanValue("AddTeamTip",true);
    }
    public static void setShowChangeTeamNameTip(boolean isShow){
        getInstance().putBooleanValue("showChangeTeamName",isShow);

    }

    public static boolean getShowChangeTeamNameTip(){
        return  getInstance().getBooleanValue("showChangeTeamName",true);
    }

    public static void setShowSetBirthdayTip(boolean isShow){
        getInstance().putBooleanValue("ShowSetBirthdayTip",isShow);
    }
    public static boolean getIsShowSetBirthdayTip(){
        return getInstance().getBooleanValue("ShowSetBirthdayTip",true);
    }

    public static void isShowOpenAppDialogForAdmin(boolean isShow) {
        // Despite its "is" prefix, this is the setter for ADMIN_SHOW_OPEN_APP_DIALOG.
        // getShowOpenAppDialogForAdmin reads that key with default true.
        getInstance().putBooleanValue(ADMIN_SHOW_OPEN_APP_DIALOG, isShow);
    }

    public static boolean getShowOpenAppDialogForAdmin() {
        return getInstance().getBooleanValue(ADMIN_SHOW_OPEN_APP_DIALOG, true);
    }

    public static String getSystemCalendarPkgName() {
      // Returns "" until a calendar package name is stored. The class-name pair below works the
      // same way.
      return getInstance().getStringValue("SystemCalendarPkgName","");
    }
    public static void setSystemCalendarPkgName(String pkgName) {
        getInstance().putStringValue("SystemCalendarPkgName",pkgName);
    }

    public static String getSystemCalendarCreateClassName() {
        return getInstance().getStringValue("SystemCalendarCreateClassName","");
    }
    public static void setSystemCalendarCreateClassName(String pkgName) {
        getInstance().putStringValue("SystemCalendarCreateClassName",pkgName);
    }

    public static String getWeChatShareFromWhere(){
        return getInstance().getStringValue("weChatShareFromWhere","");
    }

    public static void setWeChatShareFromWhere(String fromWhere){
        getInstance().putStringValue("weChatShareFromWhere",fromWhere);
    }

	public static boolean  getFirstGotoTeamAssociated() {
		// Defaults to true, so the first visit reads as not yet made.
		return getInstance().getBooleanValue(FIRST_GO_TO_TEAM_ASSOCIATED_ACTIVITY,true);
	}

	public static void setFirstGotoTeamAssociated(boolean isFirst) {
		getInstance().putBooleanValue(FIRST_GO_TO_TEAM_ASSOCIATED_ACTIVITY, isFirst);
	}

	public static void setLoginAccountType(String accountType) {
		getInstance().putStringValue("login_account_type",accountType);
	}

	public static String getLoginAccountType() {
		// Returns "" when no account type has been stored.
		return getInstance().getStringValue("login_account_type","");
	}

	public static boolean getAppLongEditTips(){
    	// The long-press, sorted-mode and enterprise tip flags all default to true.
    	return getInstance().getBooleanValue("app_long_click_edit",true);
	}
	public static void setAppLongEditTips(boolean show){
    	getInstance().putBooleanValue("app_long_click_edit",show);
	}

    public static boolean getDisplayAppSortedModeTips(){
        return getInstance().getBooleanValue("display_app_sorted_mode",true);
    }
    public static void setDisplayAppSortedModeTips(boolean show){
        getInstance().putBooleanValue("display_app_sorted_mode",show);
    }
	public static boolean getDisplayEnterpriseTips(){
		return getInstance().getBooleanValue("display_enterprise_tip",true);
	}
	public static void setDisplayEnterpriseTips(boolean show){
		getInstance().putBooleanValue("display_enterprise_tip",show);
	}


    /**
     * 表情同步时间
     * @param userId
     * @return
     */
    public static String getEmotionSyncLastTime(String userId) {
        // The key is "emotion_sync_time" directly followed by the user id, giving one timestamp
        // string per user. It returns "" when that user has never synced.
        return getInstance().getStringValue("emotion_sync_time" + userId, "");
    }

    public static void setEmotionSyncLastTime(String userId, String lastTime) {
        getInstance().putStringValue("emotion_sync_time" + userId, lastTime);
    }

    public static void setAgoraHostTip(int value) {
        // Stores an int per tip rather than a boolean. Each getter returns 0 before its setter has
        // run.
        getInstance().putIntValue("agora_host_tip_num", value);
    }

    public static int getAgoraHostTip() {
        return getInstance().getIntValue("agora_host_tip_num",0);
    }
    public static void setAgoraHandUpTip(int value) {
        getInstance().putIntValue("agora_HandUp_tip_num", value);
    }

    public static int getAgoraHandUpTip() {
        return getInstance().getIntValue("agora_HandUp_tip_num",0);
    }
    public static void setAgoraMoreTip(int value) {
        getInstance().putIntValue("agora_more_tip_num", value);
    }

    public static int getAgoraMoreTip() {
        return getInstance().getIntValue("agora_more_tip_num",0);
    }

    public static void setLiveShareTip(int value) {
        getInstance().putIntValue("live_share_tip_num", value);
    }

    public static int getLiveShareTip() {
        return getInstance().getIntValue("live_share_tip_num",0);
    }

    public static boolean getQuickFunctionTips() {
        return getInstance().getBooleanValue("quick_function_tips", false);
    }

    public static void setQuickFunctionTips(boolean isShow) {
        getInstance().putBooleanValue("quick_function_tips",isShow);
    }

    public static boolean getColleaguesChatTips() {
        return getInstance().getBooleanValue("colleagues_chat_tips", false);
    }

    public static void setColleaguesChatTips(boolean isShow) {
        getInstance().putBooleanValue("colleagues_chat_tips",isShow);
    }

    public  static boolean getFindColleaguesByOriginTips(){
        return getInstance().getBooleanValue("get_colleagues_origin_tips", false);
    }

    public static boolean getTodoNoticeSignTips(){
        return getInstance().getBooleanValue("get_todonotice_sign_tips", false);
    }

    public static void setTodoNoticeSignTips(boolean isShow){
        getInstance().putBooleanValue("get_todonotice_sign_tips",isShow);
    }

    public static void setFindColleaguesByOriginTips(boolean isShow){
        getInstance().putBooleanValue("get_colleagues_origin_tips",isShow);
    }

    public static boolean getFindColleaguesByLetterTips(){
        return getInstance().getBooleanValue("get_colleagues_Letter_tips", false);
    }

    public static void setFindColleaguesByLetterTips(boolean isShow){
        getInstance().putBooleanValue("get_colleagues_Letter_tips",isShow);
    }

    public static boolean getAddAppTips(){
        return getInstance().getBooleanValue("add_app_tips",false);
    }

    public static void setAddAppTips(boolean isShow){
        getInstance().putBooleanValue("add_app_tips",isShow);
    }

    public static boolean getFinishInfoTips(){
        return getInstance().getBooleanValue("finish_info_tips",false);
    }

    public static void setFinishInfoTips(boolean isShow){
        getInstance().putBooleanValue("finish_info_tips",isShow);
    }
    public static boolean getIsClickSetName(){
        return getInstance().getBooleanValue("click_name_tips",false);
    }
    public static void setIsClickSetName(boolean isShow){
        getInstance().putBooleanValue("click_name_tips",isShow);
    }
    public static boolean isOutSideFriendMoveTipsShow() {
        // Defaults to true, so the move tip shows until false is stored.
        return getInstance().getBooleanValue("isOutSideFriendMoveTipsShow", true);
    }
    public static void setIsOutSideFriendMoveTipsShow(boolean isShow) {
        getInstance().putBooleanValue("isOutSideFriendMoveTipsShow",isShow);
    }


    public static void setThemeMode(ThemeManager.ThemeMode mode) {
        // Writes 0 for DEFAULT and 1 for NIGHT. Any other ThemeMode value leaves the stored theme
        // unchanged.
        if (mode == ThemeManager.ThemeMode.DEFAULT) {
            getInstance().putIntValue("AppTheme", 0);
        } else if (mode == ThemeManager.ThemeMode.NIGHT) {
            getInstance().putIntValue("AppTheme", 1);
        }
    }

    public static ThemeManager.ThemeMode getThemeMode() {
        // Only a stored 1 gives NIGHT; 0 or any other number gives DEFAULT.
        return (getInstance().getIntValue("AppTheme") == 1) ? ThemeManager.ThemeMode.NIGHT : ThemeManager.ThemeMode.DEFAULT;
    }
    public static boolean getEnableLeakCanary() {
        // The debug toggles for LeakCanary, the simple WebView, the sport option and the new send
        // mode all default to false.
        return getInstance().getBooleanValue("leakcanary_enable", false);
    }
    public static void setEnableLeakCanary(boolean isShow) {
        getInstance().putBooleanValue("leakcanary_enable",isShow);
    }

    public static boolean getEnableSimpleWebView() {
        return getInstance().getBooleanValue("SimpleWebView_enable", false);
    }
    public static void setEnableSimpleWebView(boolean isOpen) {
        getInstance().putBooleanValue("SimpleWebView_enable",isOpen);
    }

    public static boolean getEnableHiPalSport() {
        return getInstance().getBooleanValue("HiPalSport_enable", false);
    }
    public static void setEnableHiPalSport(boolean isOpen) {
        getInstance().putBooleanValue("HiPalSport_enable",isOpen);
    }
    public static void setEnableNewSendMsgMode(boolean isNewSendMsgMode) {
        getInstance().putBooleanValue("new_sendmsg_mode_enable", isNewSendMsgMode);
    }

    public static boolean getEnableNewSendMsgMode() {
        return getInstance().getBooleanValue("new_sendmsg_mode_enable", false);
    }

    public static boolean getEnabledEncryptDB() {
        // Unlike the toggles above, encryption defaults to true when the key is absent.
        return getInstance().getBooleanValue(ENABLE_ENCRYPT_DB,true);
    }
    public static void setEnableEncryptDb(boolean encrypt) {
        getInstance().putBooleanValue(ENABLE_ENCRYPT_DB,encrypt);
    }

    public static boolean getNewsMessagePermissionRedPoint(){
        return  getInstance().getBooleanValue(NEWMESSAGE_REDPOINT,true);
    }
    public static void setNewsMessagePermissionRedPoint(boolean isShow){
        getInstance().putBooleanValue(NEWMESSAGE_REDPOINT,isShow);
    }

    public static boolean getNewsMessagePermissionDlg(){
        return  getInstance().getBooleanValue(NEWMESSAGE_PERMISSIONDLG,true);
    }
    public static void setNewsMessagePermissionDlg(boolean isShow){
        getInstance().putBooleanValue(NEWMESSAGE_PERMISSIONDLG,isShow);
    }
    public static void setShortTimeUpdateEidApp(boolean b) {
        getInstance().putBooleanValue("ShortTimeUpdateEidApp",b);
    }

    public static boolean getShortTimeUpdateEidApp(){
        // Uses the one-argument read, so the value for an absent key comes from
        // SharedPrefsHelper's own default.
        return getInstance().getBooleanValue("ShortTimeUpdateEidApp");
    }

    public static void setRecommendShowContact(boolean b) {
        getInstance().putBooleanValue("RecommendShowContact",b);
    }

    public static boolean getRecommendShowContact(){
        return getInstance().getBooleanValue("RecommendShowContact",false);
    }

    public static void setWaterMarkVisibal(String waterMarkVisibal) {
        // Parses the string as base 2, so "101" is stored as 5 and "010" as 2. A string with
        // characters other than 0 and 1 makes Integer.parseInt throw NumberFormatException before
        // anything is written. The bits match the webview, nav-org and chat masks further down.
        getInstance().putIntValue("waterMarkVisibal",Integer.parseInt(waterMarkVisibal,2));
    }
    public static void setFileUploadMaxSize(int fileUploadMaxSize) {
        getInstance().putIntValue("fileUploadMaxSize",fileUploadMaxSize);
    }

    public static void setServerClockTime(long serverTime) {
        // Stores the raw server clock as a long. The time difference below is stored under its own
        // key.
        getInstance().putLongValue("time_server_clock",serverTime);
    }

    public static long getServerClockTime() {
        return getInstance().getLongValue("time_server_clock");
    }

    public static void setDiffTimeFromServer(long diffTime){
        getInstance().putLongValue("time_diff",diffTime);
    }

    public static long getDiffTimeFromServer(){
        long mDiffTime=getInstance().getLongValue("time_diff");
        return mDiffTime;
    }

    /**
     * These generic pass-throughs let callers read and write arbitrary keys in the same file. Such
     * keys share a namespace with every named key in this class.
     */
    public static void putIntValue(String key, int value) {
        getInstance().putIntValue(key,value);
    }
    public static int getIntValue(String key, int defautValue) {
       return getInstance().getIntValue(key,defautValue);
    }
    public static void putLongValue(String key, long value) {
        getInstance().putLongValue(key,value);
    }
    public static long getLongValue(String key,long defautValue){
        return getInstance().getLongValue(key,defautValue);
    }

    public static void putBooleanValue(String key, boolean value) {
        getInstance().putBooleanValue(key,value);
    }
    /**
     * Returns a boxed Boolean that wraps the helper's result.
     */
    public static Boolean getBooleanValue(String key,boolean defautValue){
        return getInstance().getBooleanValue(key,defautValue);
    }

    public static boolean setAppLocal(@NonNull String appLocal) {
        // Returns the result of the helper's put call.
        return getInstance().putStringValue("app_local", appLocal);
    }

    @Nullable
    public static String getAppLocal() {
        // Returns null, not an empty string, when no locale has been stored, as the annotation
        // indicates.
        return getInstance().getStringValue("app_local", null);
    }

    /**
     * 获取最后一天步行同步的数据
     * @return
     */
    public static Long getSportDataUploadDate() {
        // Returns a boxed Long, which is 0 when no upload date has been stored.
        return getInstance().getLongValue(SPORT_UPLOAD_DATE, 0);
    }
    /**
     * 设置最后一天步行同步的时间
     * @param date
     */
    public static void setSportDataUploadDate(long date) {
        getInstance().putLongValue(SPORT_UPLOAD_DATE, date);
    }

    public static boolean getSportAutoUpload() {
        // Defaults to false, so automatic upload is off until enabled.
        return getInstance().getBooleanValue(SPORT_AUTO_UPLOAD_DATA, false);
    }

    public static void setSportAutoUpload(boolean auto) {
        getInstance().putBooleanValue(SPORT_AUTO_UPLOAD_DATA, auto);
    }

    /**
     * 我的特权红点
     */
    public static boolean getMyPrivilegeRedCircle() {
        // Defaults to true, so the red circle shows until setMyPrivilegeRedCircle(false) is
        // stored.
        return getInstance().getBooleanValue(PERSONAL_SPACE_MY_PRIVILE,true);
    }
    /**
     * 我的特权红点
     *
     * @param isShow
     */
    public static void setMyPrivilegeRedCircle(boolean isShow) {
        getInstance().putBooleanValue(PERSONAL_SPACE_MY_PRIVILE,isShow);
    }

    /**
     * 设置自动上传数据的频率
     * @param second 以秒为单位
     */
    public static void setSportDataAutoUploadRate(int second){
        // Converts seconds to milliseconds before storing, so 300 becomes 300000. The
        // multiplication uses int arithmetic, so inputs above 2147483 overflow.
        getInstance().putIntValue(SPORT_DATA_AUTO_UPLOAD_RATE,second * 1000);
    }
    public static int getSportDataAutoUploadRate(){
        // Returns milliseconds. The default 60*60*1000 is 3600000, one hour.
        return getInstance().getIntValue(SPORT_DATA_AUTO_UPLOAD_RATE,60*60*1000);
    }

    public static void setLightningLogUserSelectTag(String tag){
        getInstance().putStringValue(LIGHTING_LOG_USER_SELECT_TAG, tag);
    }

    public static String getLightningLogUserSelectTag(){
        // Returns "" when no tag has been selected.
        return getInstance().getStringValue(LIGHTING_LOG_USER_SELECT_TAG,"");
    }
    /**
     * 获取用户的直播房间ID
     */
    public static String getLiveRoomId() {
        // Per-user key built from Me.get().id and "LiveRoomId", read with the one-argument getter.
        return getInstance().getStringValue(Me.get().id + "LiveRoomId");
    }
    public static void setLiveRoomId(String roomId) {
        getInstance().putStringValue(Me.get().id + "LiveRoomId", roomId);

    }

    /**
     * Bit masks for the watermark setting: webview is bit 0 (value 1), nav org is bit 1 (value 2)
     * and chat is bit 2 (value 4).
     */
    static int webViewWaterMarkVis = Integer.parseInt("001",2);
    static int chatWaterMarkVis = Integer.parseInt("100",2);
    static int navOrgWaterMarkVis = Integer.parseInt("010",2);

    public static boolean getWebViewWaterMarkVis() {
        int waterMarkVisibal;
        // Reads the stored mask as an int. If that read throws, the key is read as a boolean
        // instead: true becomes 101 (5) and false becomes 0.
        try {
            waterMarkVisibal = getInstance().getIntValue("waterMarkVisibal");
        }catch (Exception e){
            boolean flag = getInstance().getBooleanValue("waterMarkVisibal", false);
            if (flag) {
                waterMarkVisibal=Integer.parseInt("101",2);
            } else {
                waterMarkVisibal=Integer.parseInt("000",2);
            }
        }
        // True only when the webview bit is set. Stored 5 gives 1 & 5 = 1, true; stored 6 gives 1
        // & 6 = 0, false.
        return (webViewWaterMarkVis & waterMarkVisibal) == webViewWaterMarkVis;
    }

    public static boolean getChatWaterMarkVis() {
        int waterMarkVisibal;
        // Uses the same int-then-boolean decoding as the webview getter.
        try {
            waterMarkVisibal = getInstance().getIntValue("waterMarkVisibal");
        }catch (Exception e){
            boolean flag = getInstance().getBooleanValue("waterMarkVisibal", false);
            if (flag) {
                waterMarkVisibal=Integer.parseInt("101",2);
            } else {
                waterMarkVisibal=Integer.parseInt("000",2);
            }
        }
        // Uses mask 4. The boolean-true fallback 5 shows the chat watermark, and a stored 2 does
        // not.
        return (chatWaterMarkVis & waterMarkVisibal) == chatWaterMarkVis;
    }

    public static int getFileUploadMaxSize() {
        // Returns 20 when no maximum upload size has been stored.
        return getInstance().getIntValue("fileUploadMaxSize",20);
    }

    public static void setShowAgoraHost(boolean value) {
        getInstance().putBooleanValue("agora_host_tip_show", value);
    }

    public static boolean getShowAgoraHost() {
        // Defaults to false, unlike the int tip counters earlier that share the "agora_host_tip"
        // prefix.
        return getInstance().getBooleanValue("agora_host_tip_show", false);

    }

    public static boolean getNavOrgWaterMarkVis() {
        int waterMarkVisibal;
        // Same int-then-boolean decoding as the webview and chat getters.
        try {
            waterMarkVisibal = getInstance().getIntValue("waterMarkVisibal");
        }catch (Exception e){
            boolean flag = getInstance().getBooleanValue("waterMarkVisibal", false);
            if (flag) {
                waterMarkVisibal=Integer.parseInt("101",2);
            } else {
                waterMarkVisibal=Integer.parseInt("000",2);
            }
        }
        // Uses mask 2. The boolean-true fallback 5 has bit 1 clear, so the nav-org watermark stays
        // hidden in that case; a stored 2 or 6 shows it.
        return (navOrgWaterMarkVis & waterMarkVisibal) == navOrgWaterMarkVis;
    }
    public static void setTodoFilter(String todoFilter) {
        // Stores the filter string that getTodoFilterName returns, or "" if none has been stored.
        getInstance().putStringValue("todoFilter", todoFilter);
    }
    public static String getTodoFilterName() {
        return getInstance().getStringValue("todoFilter","");
    }
}
