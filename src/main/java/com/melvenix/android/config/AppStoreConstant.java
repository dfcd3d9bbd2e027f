/*
 * Holds the fixed names and codes shared across an Android app-store component: database, table
 * and column names, preference-file and key names, HTTP header and content-type text, JSON keys,
 * broadcast actions, numeric state and callback codes, and tile-layout ratios. Every member is an
 * interface field, so each is implicitly public, static and final, and any class can read it
 * through the interface name without an instance. All of them are compile-time constants, so the
 * compiler copies their values into each class that uses them, and a changed value needs those
 * classes recompiled. Several names share one value, so code comparing by value cannot tell them
 * apart.
 */
package com.melvenix.android.config;

public interface AppStoreConstant {
    /**
     * Key and value are meant as a pair; joined with CONNECTOR_EQUAL they give "platform=android".
     */
    public static final String APP_PLATFORM = "platform";
    public static final String APP_PLATFORM_ANDROID = "android";
    /**
     * These five preference-file names are distinct strings, so each cache keeps its own file. If
     * one is renamed, data saved under the old name stays on disk but is no longer read.
     */
    public static final String SP_APP_LIST_CACHE_PREFS = "appList_prefs";
    public static final String SP_CATEGORY_APP_CACHE_PREFS = "category_prefs";
    public static final String SP_NEW_APP_CACHE_PREFS = "new_prefs";
    public static final String SP_NICE_APP_CACHE_PREFS = "great_prefs";
    public static final String SP_RANK_APP_CACHE_PREFS = "rank_prefs";
    /**
     * The two database file names differ, so download records and app data live in separate files
     * with separate version numbers.
     */
    public static final String DB_NAME = "gdydappmarket.db";
    public static final String APP_DOWNLOAD_DB_NAME = "plugin_appstoremgr_downloader.db";
    /**
     * If these versions are handed to SQLiteOpenHelper, a number above the stored one runs
     * onUpgrade and a lower one runs onDowngrade, which throws by default. They should only go up,
     * and in step with any change to the table or column names below.
     */
    public static final int APP_DOWNLOAD_DB_VERSION = 2;
    public static final int APP_DATA_DB_VERSION = 4;
    public static final String APP_DOWNLOAD_DB_TABLE = "Downloader";
    /**
     * "_id" is the column name Android's CursorAdapter requires, so tables read through one need
     * this column.
     */
    public static final String FILED_ID = "_id";
    public static final String FILED_APP_ID = "appId";
    public static final String FILED_APP_NAME = "app_name";
    public static final String FILED_APP_KEY = "app_key";
    public static final String FILED_APP_TYPE = "type";
    public static final String FILED_APP_VER = "app_ver";
    public static final String FILED_APP_SIZE = "app_size";
    public static final String FILED_DOWNLOAD_URL = "download_url";
    public static final String FILED_ICON_LOC = "icon_url";
    public static final String FILED_PACKAGENAME = "package_name";
    public static final String FILED_MAX_VER = "max_ver";
    public static final String FILED_FILE_PATH = "file_path";
    public static final String FILED_STORE_ID = "store_id";
    public static final String FILED_INSTALL_PATH = "install_path";
    /**
     * Same text as FILED_APP_VER, so both name one column in any table that uses both, and a row
     * cannot hold separate values under them.
     */
    public static final String FILED_INSTALL_VER = "app_ver";
    public static final String FILED_DEFAULT_APP = "default_app";
    public static final String FILED_NEW_APP = "new_app";
    public static final String FILED_REMAIN_APP = "remain_app";
    public static final String FILED_STATE = "state";
    /**
     * FILED_TENANT_ACCOUNT, FILED_USER_NAME, FILED_DOMAIN_NAME and FILED_IS_OMM_APP hold the same
     * text as JK_TENANT_ACCOUNT, JK_LOGIN_NAME, JK_DOMAIN_NAME and JK_IS_OMM_APP. A JSON key read
     * from a reply can therefore double as the column name.
     */
    public static final String FILED_TENANT_ACCOUNT = "tenantAccount";
    public static final String FILED_WGT_APPID = "wgtAppId";
    public static final String FILED_USER_NAME = "loginName";
    public static final String FILED_DOMAIN_NAME = "domainName";
    public static final String FILED_MAIN_APP = "mainApp";
    public static final String FILED_TILE_ID = "tile_id";
    public static final String FILED_TILE_APP_NAME = "tile_app_name";
    public static final String FILED_TILE_NAME = "tile_name";
    public static final String FILED_TILE_APP_ID = "tile_app_id";
    public static final String FILED_TILE_ICON = "tile_icon";
    public static final String FILED_TILE_VERSION = "tile_version";
    public static final String FILED_TILE_LINK_URL = "tile_link_url";
    public static final String FILED_TILE_START_PAGE = "tile_start_page";
    public static final String FILED_TILE_DEFAULT_TAB = "defaultTab";
    public static final String FILED_CERTIFICATES_PWD = "certificates_pwd";
    public static final String FILED_CERTIFICATES_URL = "certificates_url";
    public static final String FILED_CERTIFICATES_PATH = "certificates_path";
    public static final String FILED_TILE_ADD_HOME_APGE = "tile_add_home_page";
    public static final String FILED_TILE_JSON_STR = "tile_json_str";
    public static final String FILED_IS_OMM_APP = "isOmmApp";
    public static final String HTTP_SCHEME = "http://";
    public static final String HTTPS_SCHEME = "https://";
    /**
     * Charset names are matched case-insensitively by Charset.forName and URLEncoder, so lowercase
     * "utf-8" still resolves to UTF-8.
     */
    public static final String CHARSET_UTF8 = "utf-8";
    public static final String HTTP_HEARD_ACCEPT = "Accept";
    public static final String HTTP_HEARD_ACCEPT_VALUE = "*/*";
    public static final String HTTP_HEARD_ACCEPT_LANGUAGE = "Accept-Language";
    /**
     * String concatenation prints the float through Float.toString, so "q=" + 1.0f yields "q=1.0",
     * not "q=1".
     */
    public static final String HTTP_HEARD_ACCEPT_LANGUAGE_WEIGHT = "q=";
    public static final float HTTP_HEARD_ACCEPT_LANGUAGE_WEIGHT_VALUE = 1.0f;
    public static final String HTTP_CONTENT_TYPE = "Content-Type";
    public static final String HTTP_CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
    /**
     * FORM expects a body of key=value pairs joined by "&", which CONNECTOR_EQUAL and
     * CONNECTOR_AND below supply. JSON already carries its charset, so no separate charset header
     * is needed with it.
     */
    public static final String HTTP_CONTENT_TYPE_JSON = "application/json;charset=utf-8";
    public static final String HTTP_CONTENT_TYPE_OCTET_STREAM = "application/octet-stream";
    /**
     * This is an asset URI of the kind WebView loads, not a filesystem path. AssetManager.open
     * needs only the part after the asset prefix.
     */
    public static final String CERT_PATH = "file:///android_asset/widget/wgtRes/clientCertificate.p12";
    /**
     * These nine keys must match the sender's field names exactly, because JSON and Bundle lookups
     * are case-sensitive.
     */
    public static final String EMM_START_UP_STRATEGY_ID = "strategyId";
    public static final String EMM_START_UP_WIDGET_STATUS = "widgetStatus";
    public static final String EMM_START_UP_NEW_VER = "version";
    public static final String EMM_START_UP_PKG_TYPE = "pkgType";
    public static final String EMM_START_UP_NEED_CONFIRM = "needConfirm";
    public static final String EMM_START_UP_CLOSE_HINTS = "closeHints";
    public static final String EMM_START_UP_UPDATE_HINTS = "updateHints";
    public static final String EMM_START_UP_FORCE_UPDATE = "forceUpdate";
    public static final String EMM_START_UP_NEW_APP_URL = "newAppUrl";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    /**
     * These are the two values for a "pkgType" key, the text held by both EMM_START_UP_PKG_TYPE
     * and APP_DOWNLOAD_PKG_TYPE.
     */
    public static final String UPGRADE_PKG_TYPE_FULL = "upgrade";
    public static final String UPGRADE_PKG_TYPE_PATCH = "patch";
    /**
     * This is a literal placeholder for String.replace. For example,
     * "a/{strategyId}/b".replace(URL_STRATEGY_ID_REPLESE, "42") gives "a/42/b".
     */
    public static final String URL_STRATEGY_ID_REPLESE = "{strategyId}";
    public static final String URL_EMM_STOREIN = "storeIn";
    public static final String URL_EMM_APPIN = "appIn";
    /**
     * If these are dispatched as Message.what in one Handler, the three values must stay distinct.
     */
    public static final int WHAT_PACKAGE_REMOVED = 0;
    public static final int WHAT_NOTIFY_DOWNLOAD_STATUS = 1;
    public static final int WHAT_INSTALL_APP_REPORT = 2;
    /**
     * The states run from 0 to 5, and STATE_CANCEL_DOWNLOAD is 0x1002, which is 4098. A range
     * check on 0..5 therefore never matches a cancelled download.
     */
    public static final int STATE_UNLOAD = 0;// 未下载
    public static final int STATE_DOWNLOADED = 1;// 已下载
    public static final int STATE_DOWNLOADING = 2;// 下载进度
    public static final int STATE_DOWNLOAD_FAIL = 3;
    public static final int STATE_INSTALLED = 4; // 已安装
    public static final int STATE_INSTALLED_FAIL = 5;
    public static final int STATE_CANCEL_DOWNLOAD = 0x1002;// 取消下载
    // 下载器记录文件
    public static final String DOWNLOAD_PROCESS_FILE = "down_prefs";
    public static final String PAUSE_PROCESS_FILE = "pause_prefs";
    /**
     * Result text is compared as strings, so the match is exact and case-sensitive; "OK" does not
     * equal ERROR_MSG_OK.
     */
    public static final String ERROR_MSG_ERROR = "fail";
    public static final String ERROR_MSG_OK = "ok";
    public static final String ERROR_MSG_PARM_ERROR = "parm_error";
    public static final String INVALID_MAC = "020000000000";
    /**
     * HTTP header field names are case-insensitive, so response headers should be matched against
     * these with equalsIgnoreCase.
     */
    public static final String SET_COOKIE = "Set-Cookie";
    public static final String SET_COOKIE2 = "Set-Cookie2";
    public static final String COOKIE = "Cookie";
    public static final String COOKIE2 = "Cookie2";
    /**
     * A query is built as "?" + "a" + "=" + "1" + "&" + "b" + "=" + "2", giving "?a=1&b=2". A
     * value containing & or = must first be percent-encoded, for example with
     * URLEncoder.encode(value, CHARSET_UTF8), or the pairs split wrongly.
     */
    public static final String CONNECTOR_AND = "&";
    public static final String CONNECTOR_EQUAL = "=";
    public static final String HTTP_BODAY_FLAG = "?";
    /**
     * The event action and its ACK action are different strings. An IntentFilter matches action
     * text exactly, so sender and receiver must use the same constant.
     */
    public static final String BROADCAST_ACTION_WIDGETUPDATE_EVENT = "org.zywx.emm.widgetupdate.event.action";
    public static final String BROADCAST_ACTION_WIDGETUPDATE_EVENT_ACK = "org.zywx.emm.widgetupdate.event.ack.action";
    /**
     * Under this "type" key, BROADCAST_TYPE_UPDATE_EVENT_DO_WITH_CONFIRM is the one value defined
     * here.
     */
    public static final String BROADCAST_INTENT_KEY_TYPE = "type";
    public static final String BROADCAST_TYPE_UPDATE_EVENT_DO_WITH_CONFIRM = "doUpdateWithConfirm";
    public static final String BROADCAST_INTENT_UPDATE_INFOR = "updateInfo";
    public static final String BROADCAST_INTENT_UPDATE_APPID = "updateAppId";
    public static final String BROADCAST_INTENT_UPDATE_IS_CHECK_APP_STATUS = "isCheckAppStatus";
    /**
     * Declared long, so it can be passed directly to delay parameters such as Handler.postDelayed
     * without a cast.
     */
    public static final long DEALY_PACKAGE_REMOVED = 3000;
    // /////////////////widget below
    public static final String TABLE_UPDATE_INFO = "update_info";
    public static final String TABLE_APP_TILE_LIST = "app_tile_list";
    public static final String TABLE_APP_LIST = "app_list";
    public static final String TABLE_MY_APPS = "t_apps";
    /**
     * The compiler folds 30 * 1000 into 30000.
     */
    public static final int HTTP_REQUEST_TIME_OUT = 30 * 1000;
    public static final String WIDGET_DATA_PARENT_PATH = "apps";
    public static final String WIDGET_DATA_SAVE_PATH_DEAL = "wgt://";
    public static final String WIDGET_SAVE_PATH_DEAL = "wgts://";
    public static final String KEY_X_MAS_APP_ID = "x-mas-app-id";
    public static final String JV_PACKAGE_NAME = "packageName";
    public static final String JV_CUR_VERSION = "curVersion";
    /**
     * The four JV_TYPE strings line up by name only with TYPE_WEB through TYPE_APPCAN_NATIVE (1 to
     * 4). Nothing here links them, so any mapping between them must be kept in step by hand.
     */
    public static final String JV_TYPE_WEB = "Web";
    public static final String JV_TYPE_NATIVE = "Native";
    public static final String JV_TYPE_APPCAN_WIDGET = "AppCanWgt";
    public static final String JV_TYPE_APPCAN_NATIVE = "AppCanNative";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_VERIFYAPP = "appverify";
    public static final String KEY_USER = "appcan_param";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    /**
     * These are strings, so compare them with equals. Parsed as integers they would become 0 and
     * 1, losing the leading zeros.
     */
    public static final String WIDGET_CLOSE_STATUS = "000";
    public static final String WIDGET_OPEN_STATUS = "001";
    public static final String KEY_VERIFYAPP_V3 = "varifyApp";
    /**
     * TRUE_STR, FALSE_STR and NOT_SET_STR form a three-state flag stored as text. NULL_STR is the
     * four-letter word "null", the same text String.valueOf gives for a null object, and is not a
     * Java null.
     */
    public static final String FALSE_STR = "false";
    public static final String NOT_SET_STR = "not_set";
    public static final String TRUE_STR = "true";
    public static final String NULL_STR = "null";

    // 应用首页上线推广模块配置
    public static final String IS_SHOW_DISCUSS = "IS_SHOW_DISCUSS";
    public static final String IS_SHOW_AD_VIEW = "IS_SHOW_AD_VIEW";
    public static final String IS_SHOW_MCM_DOCUMENT = "IS_SHOW_MCM_DOCUMENT";
    public static final String IS_SHOW_ALL_APPS_IN_MAIN = "IS_SHOW_ALL_APPS_IN_MAIN";
    public static final String IS_SHOW_ALL_VIEWS_IN_WEB = "IS_SHOW_ALL_VIEWS_IN_WEB";
    public static final String IS_SHOW_CLASSIFICATION_APP_LIST = "IS_SHOW_CLASSIFICATION_APP_LIST";
    public static final String IS_HOME_PAGE = "IS_HOME_PAGE";

    /**
     * TYPE_ERROR is -1, outside 0..4, so it cannot be confused with a valid type.
     */
    public static final int TYPE_AD = 0;
    public static final int TYPE_WEB = 1;
    public static final int TYPE_NATIVE = 2;
    public static final int TYPE_APPCAN_WIDGET = 3;
    public static final int TYPE_APPCAN_NATIVE = 4;
    public static final int TYPE_ERROR = -1;
    /**
     * Page sizes are strings ready to drop into request parameters. Arithmetic needs
     * Integer.parseInt, which gives 10 and 20.
     */
    public static final String PAGE_SIZE = "10";
    public static final String RANKINGPAGE_SIZE = "20";
    /**
     * Success is 0 and failure is -1.
     */
    public static final int RET_OK = 0;
    public static final int RET_ERROR = -1;
    /**
     * Expand is 1 and collapse is 0, so a flag can be toggled with 1 - status.
     */
    public static final int GROUP_CLICK_STATUS_EXPAND = 1;
    public static final int GROUP_CLICK_STATUS_COLLAPSE = 0;
    /**
     * The four new-app statuses run from 0 to 3 with no gaps.
     */
    public static final int NEW_APP_STATUS_NOT_ON_HOME = 0;
    public static final int NEW_APP_STATUS_ON_HOME_NEW = 1;
    public static final int NEW_APP_STATUS_HAS_UPGRAD = 2;
    public static final int NEW_APP_STATUS_INSATALLED = 3;
    /**
     * GET_APP_LIST and GET_CATEGORY_LIST are request kinds 0 and 1. GET_APP_LIST_KEY and
     * GET_APP_LIST_TYPE are parameter names, not values.
     */
    public static final int GET_APP_LIST = 0;
    public static final int GET_CATEGORY_LIST = 1;
    public static final String GET_APP_LIST_KEY = "key";
    public static final String GET_APP_LIST_TYPE = "type";
    /**
     * These three keys sit inside the preference file named by SP_FINE_NAME_TILE_VIEW_CONFIG.
     */
    public static final String SP_KEY_TILE_WIDTH = "pluginAppStoreTileWidth";
    public static final String SP_KEY_TILE_HEIGHT = "pluginAppStoreTileHeight";
    public static final String SP_KEY_TILE_HEIGHT_SCROLL = "pluginAppStoreTileHeightScroll";
    // 应用id
    public static final String SP_KEY_APP_ID = "appid";
    public static final String SP_FINE_NAME_TILE_VIEW_CONFIG = "pluginAppStoreTileViewConfig";
    /**
     * These are float multipliers, and a float times an int pixel size stays a float, so it must
     * be cast or rounded for view sizes. For example, 0.7f * 200 = 140.0 and 0.56f * 200 = 112.0.
     */
    public static final float TILE_ITEM_ICON_SCALE_WIDTH = 0.7f;
    public static final float TILE_ITEM_ICON_SCALE_HEIGHT = 0.56f;
    public static final float TILE_ITEM_BOTTOM_PADDING_SCALE = 0.04f;
    public static final float TILE_ITEM_TOP_PADDING_SCALE = 0.12f;
    public static final float TILE_ITEM_TOP_PADDING_SCALE_SCROLL = 0.16f;
    public static final float TILE_ITEM_NAME_SCALE = 0.2f;
    public static final float TILE_PAGE_INDICAROR_SCALE = 0.15f;
    public static final float TILE_ADD_TOP_PADDING_SCALE = 0.1f;
    public static final float TILE_ADD_TOP_PADDING_SCALE_SCROLL = 0.06f;
    /**
     * A grid of 3 columns by 4 lines holds 3 × 4 = 12 tiles.
     */
    public static final int TILE_COL_NUM = 3;
    public static final int TILE_LINE_NUM = 4;
    public static final float TILE_ICON_NAME_TOP_PADDING_SCALE = 0.08f;
    public static final int NETWORK_TYPE_UNKNOWN = 0;
    /**
     * Values 1 to 15 follow the numbering of Android's TelephonyManager NETWORK_TYPE constants, so
     * a value read from it can be compared directly with these. Unknown is 0.
     */
    public static final int NETWORK_TYPE_GPRS = 0X0001;      /**  2G Network  */
    public static final int NETWORK_TYPE_EDGE = 0X0002;      /**  2G Network  */
    public static final int NETWORK_TYPE_UMTS = 0X0003;      /**  3G Network  */
    public static final int NETWORK_TYPE_CDMA = 0X0004;      /**  2G Network  */
    public static final int NETWORK_TYPE_EVDO_0 = 0X0005;    /**  3G Network  */
    public static final int NETWORK_TYPE_EVDO_A = 0X0006;    /**  3G Network  */
    public static final int NETWORK_TYPE_1xRTT = 0X0007;     /**  2G Network  */
    public static final int NETWORK_TYPE_HSDPA = 0X0008;     /**  3G Network  */
    public static final int NETWORK_TYPE_HSUPA = 0X0009;     /**  3G Network  */
    public static final int NETWORK_TYPE_HSPA = 0X000A;      /**  3G Network  */
    /**
     * These network names are display-style text, separate from the numeric NETWORK_TYPE codes.
     */
    public static final String NETWORK_NAME_WIFI = "WIFI";
    public static final String NETWORK_NAME_4G = "4G";
    public static final String NETWORK_NAME_3G = "3G";
    public static final String NETWORK_NAME_GPRS = "GPRS";
    public static final int NETWORK_TYPE_IDEN = 0X000B;      /**  2.5G Network  */
    public static final int NETWORK_TYPE_EVDO_B = 0X000C;    /**  3G Network  */
    public static final int NETWORK_TYPE_LTE = 0X000D;       /**  4G Network  */
    public static final int NETWORK_TYPE_EHRPD = 0X000E;     /**  3G Network  */
    public static final int NETWORK_TYPE_HSPAP = 0X000F;     /**  3G Network  */
    /**
     * APP_BEAN_INTENT and MAIN_PREFS are an extra key and a preference-file name; intent and
     * preference lookups match them exactly.
     */
    public static final String APP_BEAN_INTENT = "appBean";
    public static final String MAIN_PREFS = "main_prefs";
    // /////////////////widget above

    // 未设置时的默认值
    public static final String DEF_DOMAIN_NAME = "undefined_null";
    public static final String DEF_MAIN_APP_ID = "undefined";
    public static final String DEF_TENANT_ACCOUNT = "undefined_null";
    public static final String DEF_USER_NAME = "undefined_null";
    // json key text
    public static final String JK_INFO = "info";
    public static final String JK_ERROE_MSG = "msg";
    public static final String JK_RET = "ret";
    public static final String JK_DATA = "data";
    public static final String JK_OK_DATA = "data";
    public static final String JK_MCM_DATA = "data";
    public static final String JK_MCM_STATUS = "status";
    public static final String JK_MCM_INFO = "info";
    public static final String JK_MCM_PROGRAMA_NAME = "programaName";
    public static final String JK_MCM_TITLE = "title";
    public static final String JK_SOFT_TOKEN = "softToken";
    public static final String JK_ACCESSTOKEN = "accessToken";
    public static final String JK_ADV_IMG1 = "image1Url";
    public static final String JK_ADV_IMG2 = "image2Url";
    public static final String JK_ADV_IMG3 = "image3Url";
    public static final String JK_ADV_IMG_URL = "imageUrl";
    public static final String JK_ADV_IMG_LINK = "imageAdsLink";
    public static final String JK_DEFAULT_LIST = "defaultList";
    public static final String JK_APP_LIST = "appList";
    public static final String JK_APP_LIST_VIEW_FRAME = "appListViewFrame";
    /**
     * These five keys hold a frame's geometry; their values must be read with the JSON getter for
     * the stored number type.
     */
    public static final String JK_APP_LIST_VIEW_X = "x";
    public static final String JK_APP_LIST_VIEW_Y = "y";
    public static final String JK_APP_LIST_VIEW_WIDTH = "width";
    public static final String JK_APP_LIST_VIEW_HEGHT = "height";
    public static final String JK_APP_LIST_VIEW_SCALE = "scale";
    public static final String JK_REMAIN_LIST = "remainList";
    public static final String JK_CATEGORY_LIST = "appTypeList";
    public static final String JK_TYPE = "appCategory";
    public static final String JK_INDEX_ID = "indexId";
    public static final String JK_PAGE_SIZE = "pageSize";
    public static final String JK_ID = "id";
    public static final String JK_ICON_LOC = "iconLoc";
    public static final String JK_STAR_LEVEL = "starLevel";
    public static final String JK_DISCRIPTION = "description";
    public static final String JK_DOWNLOADNUM = "downloadCnt";
    public static final String JK_COME_FROM = "comeFrom";
    public static final String JK_COME_FROM_CLIENT = "client";
    public static final String JK_APP_DETAIL = "appDetail";
    public static final String JK_APP_ID = "appId";
    public static final String JK_USER_NAME = "userName";
    public static final String JK_NAME = "name";
    public static final String JK_MAIN_APP = "mainApp";
    public static final String JK_VERSION = "version";
    public static final String JK_INSTALL_VERSION = "installVersion";
    public static final String JK_MAX_VERSION = "maxVersion";
    public static final String JK_DOWNLOAD_URL = "pkgUrl";
    public static final String JK_UPDATETIME = "updateTime";
    public static final String JK_APP_TYPE_NAME = "appCategoryName";
    public static final String JK_EVALUTA_LIST = "evaluteList";
    public static final String JK_CREATOR = "creator";
    public static final String JK_APP_EVALUTE_INFO = "evaluteInfo";
    public static final String JK_APP_EVALUTE_CREATOR = "username";
    public static final String JK_APP_EVALUTE_CREATED_TIME = "createdTime";
    public static final String JK_ACTION = "action";
    public static final String JK_STATUS = "status";
    public static final String JK_ACTION_DOWN = "down";
    public static final String JK_ACTION_UP = "up";
    /**
     * Appending an index from 1 to SHORT_IMG_TOTAL_COUNT to "shortImg" gives "shortImg1" through
     * "shortImg4", the same texts as JK_SHORT_IMG1 through JK_SHORT_IMG4.
     */
    public static final String JK_SHORT_IMG_HEAD = "shortImg";
    public static final String JK_SHORT_IMG1 = "shortImg1";
    public static final String JK_SHORT_IMG2 = "shortImg2";
    public static final String JK_SHORT_IMG3 = "shortImg3";
    public static final String JK_SHORT_IMG4 = "shortImg4";
    public static final int SHORT_IMG_TOTAL_COUNT = 4;
    public static final String JK_TENANT_ACCOUNT = "tenantAccount";
    public static final String JK_DOMAIN_NAME = "domainName";
    public static final String JK_LOGIN_NAME = "loginName";
    public static final String JK_ANDROID_PKG_NAME = "pkgName";
    public static final String JK_APP_SIZE = "pkgSize";
    public static final String JK_APP_KEY = "appKey";
    public static final String JK_APP_CATEGORY = "appType";
    public static final String JK_KEY_WORDS = "keyWords";
    public static final String JK_IS_OMM_APP = "isOmmApp";
    /**
     * Gap between loading two apps, as the existing comment says; the value is 300.
     */
    public static final int LOAD_WIDGET_INTERVAL = 300; // 两个应用加载widget的间隔时间
    /**
     * Callback codes run from 0 to 4. A handler that switches on them needs a branch for each of
     * the five.
     */
    public static final int CB_LOAD_WIDGET_DOWN_FAIL = 0;
    public static final int CB_LOAD_WIDGET_DOWN_SUCCESS = 1;
    public static final int CB_LOAD_WIDGET_UPGRADE_SUCCESS = 2;
    public static final int CB_LOAD_WIDGET_USE_FREQUENTLY = 3;// $.toast("操作太过频繁，请再试")
    public static final int CB_LOAD_WIDGET_NOT_INSTALL_APP = 4;// $.toast("应用未安装")

    /**
     * "1" and "0" are strings for installed and not installed, separate from the int
     * STATE_INSTALLED (4) above.
     */
    public static final String APP_STATE_TO_WEB = "state";// 应用安装状态
    public static final String APP_STATE_TO_WEB_INSTALL = "1";// 应用已安装
    public static final String APP_STATE_TO_WEB_UNINSTALL = "0";// 应用未安装
    public static final String APP_INFOR_BUNDEL = "appInforBundel";// 应用信息参数
    public static final String IS_SHOW_ADD_APP_ICON = "IS_SHOW_ADD_APP_ICON";
    public static final String IS_ADD_APP_ICON_FIRST = "IS_ADD_APP_ICON_FIRST";
    public static final String CURRENT_WIGFET_DATA = "currentWidgetData";// 当前前台运行的wigetData
    public static final String ON_APP_CLICK_CB_TO_WEB = "ON_APP_CLICK_CB_TO_WEB";
    /**
     * The status timeout is 2000, and the progress interval further down is 800.
     */
    public static final int NOTIFY_DOWNLOAD_STATUS_TIME_OUT = 2000;
    public static final String NOTIFY_DOWNLOAD_STATUS_ACTION = "plugin_appstore_notify_download_status";
    public static final String NOTIFY_DOWNLOAD_STATUS_APPID = "plugin_appstore_notify_download_status_appId";
    /**
     * A text whose first character is "[" can be tested with startsWith(ARRAY_STR_HEADER) before
     * choosing to parse it as a JSON array.
     */
    public static final String ARRAY_STR_HEADER = "[";
    public static final int CB_LOAD_PROGRESS_INTERVAL = 800;
    // start up from emailk bundle key
    public static final String EMAIL_APP_PACKAGE = "com.fsck.zywxMailk9";
    /**
     * Unlike the keys at the IS_SHOW group above, these values drop the "IS_" prefix or change
     * wording, such as "SHOW_ALL_TILES_IN_HOME". Stored keys use the value text, not the field
     * name.
     */
    public static final String IS_SHOW_ALL_TILES_IN_ONE_PAGE = "SHOW_ALL_TILES_IN_ONE_PAGE";
    public static final String IS_SHOW_ALL_TILES_IN_MAIN = "SHOW_ALL_TILES_IN_HOME";
    public static final String CAN_DEL_TILE = "CAN_DEL_TILE";
    public static final String IS_SHOW_ADD_TILE_ICON = "IS_SHOW_ADD_TILE_ICON";
    public static final String IS_ADD_TILE_ICON_FIRST = "IS_ADD_TILE_ICON_FIRST";
    public static final String CAN_DEL_SUB_WIDGET = "CAN_DEL_SUB_WIDGET";
    public static final String APP_DOWNLOAD_URL = "url";
    public static final String APP_DOWNLOAD_SIZE = "downSize";
    public static final String APP_DOWNLOAD_FILE_SIZE = "fileSize";
    public static final String APP_DOWNLOAD_TIME = "time";
    public static final String APP_DOWNLOAD_FILE_PATH = "filePath";
    public static final String APP_DOWNLOAD_PKG_TYPE = "pkgType";

    /**
     * PLATFORM_VERSION equals PLATFORM_V4, so comparisons against the version constants choose the
     * version-4 case as set.
     */
    public static final int PLATFORM_VERSION = 4;
    public static final int PLATFORM_V3 = 3;
    public static final int PLATFORM_V4 = 4;

    // application market
    public static final String INSTALL_APP_LIST = "installAppList";
    public static final String SEARCH_APP_LIST = "searchAppList";
    public static final String NEW_APP_LIST = "appList";
    public static final String RANKING_APP_LIST = "rankAppList";
    public static final String GREAT_APP_LIST = "greatAppList";
    public static final String INSTALL_APP_FROM_ALL_LIST = "installAppFromAllList";
    public static final String CATEGORY_APP_LIST = "appTypeList";
    public static final String CATEGORY_LIST = "appType";
    public static final String CATEGORY_NAME = "categoryName";
    public static final String SP_APP = "app";
    public static final String SP_ACCESS_TOKEN = "accessToken";
    /**
     * This is a key prefix. For example, "accessToken_" + "abc" gives the key "accessToken_abc".
     */
    public static final String SP_ACCESS_TOKEN_KEY_HEADER = "accessToken_";
    public static final String SP_FILE_IS_INSTALL_GRAY_RELEASE_APP = "isInstallGrayReleaseApp";
    public static final String SP_FILE_UPGRADE_STRATEGY_ID = "upgradeStrategyId";


    /**
     * Download is 0 and open is 1.
     */
    public static final int TYPE_ACTION_APP_DOWNLOAD = 0;
    public static final int TYPE_ACTION_APP_OPEN = 1;
    // for auto update
    public static final String SP_FIRST_GET_INSTALL_APP_LIST = "firstGetInstallAppList";
    public static final String IS_AUTO_DOWNLOAD_APP = "isAutoDownloadApp";
    public static final String AUTO_DOWNLOAD_NETWORK = "autoDownloadNetwork";
    public static final String IS_WANT_TILE = "isWantTile";
    /**
     * The text "F" is the one value defined here for the IS_WANT_TILE key.
     */
    public static final String IS_WANT_TILE_VALUE = "F";
    /**
     * The install source is 0 for the install list and 1 for the full list.
     */
    public static final int INSTALL_APP_SRC_INSTALL = 0;
    public static final int INSTALL_APP_SRC_ALL = 1;
    /**
     * "iswantTiles" differs in case and ending from IS_WANT_TILE's "isWantTile". JSON keys are
     * case-sensitive, so the two are not interchangeable.
     */
    public static final String JK_IS_WANT_TILE = "iswantTiles";
    public static final String JK_AD_LIST = "advList";
    public static final String JK_TILE_LIST = "tileList";
    /**
     * JK_TILE_ID equals JK_ID ("id"), and JK_TILE_VERSION equals JK_VERSION ("version"), so tile
     * and app objects share those field names.
     */
    public static final String JK_TILE_ID = "id";
    public static final String JK_TILE_NAME = "tilesname";
    public static final String JK_TILE_APP_ID = "appId";
    public static final String JK_SUB_APP_IDS = "subAppIds";
    public static final String JK_SUB_APP_ID = "subAppId";
    public static final String JK_TILE_VERSION = "version";
    public static final String JK_TILE_ICON = "icon";
    public static final String JK_TILE_LINK_URL = "tabUrl";
    public static final String JK_TILE_START_PAGE = "startPage";
    public static final String JK_TILE_DEFAULT_TAB = "defaultTab";
    public static final String VIEW_FRAME_CONFIG = "viewFrameConfig";
    public static final String SP_OPEN_SUB_APP_INFO = "open_sub_app_info";
    public static final String HTTP_REQUEST_JSON_OBJ = "jsonObj";

}
