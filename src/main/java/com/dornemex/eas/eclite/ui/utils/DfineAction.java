/*
 * Central holder of string constants used as keys and action names, plus a few mutable static
 * fields that act as process-wide state shared by whatever code reads or writes them. The string
 * constants are compile-time constants, so Java copies their values into each class that uses
 * them, and every user must be recompiled after a value changes. The mutable fields keep their
 * values for as long as the class stays loaded, or until something reassigns them.
 */
package com.dornemex.eas.eclite.ui.utils;

import java.util.HashSet;
import java.util.Set;

public class DfineAction
{
    /**
     * Keys from here through LIGHT_APP_SHARE_CHAT are plain literal strings. Renaming a constant
     * leaves the key unchanged, while editing its value changes the key itself.
     */
    public static final String FIRST_LOCAL = "installed_app_first_local";

    public static final String DEFINE_FINISH_YOURSELF = "please_finish_yourself";

    public static final String AUTHENTICATION = "authentication";

    public static final String IS_SETTED_LOCATIONS_AND_TIME_KEY ="is_setted_locations_and_time_key";

    public static final String APP_CAN_ADDED_KEY ="app_can_added_key";
    public static final String APP_CONFIG_IS_UPDATE_VALUE ="app_config_is_update_value";

    /**
     * These values are camelCase, unlike the snake_case keys above, so they must be matched
     * exactly as written.
     */
    public static final String APP_CONFIG_NOVICEMODE = "noviceMode";
    public static final String APP_CONFIG_MYSIGN_ENABLE = "mySignEnable";
    public static final String APP_CONFIG_MYSIGN_APPID = "mySignAppID";
    public static final String APP_CONFIG_ASSISTANT_PUBACCID = "assistantPubAccID";
    public static final String APP_CONFIG_GROUPMANAGE_APPID = "groupManageAppID";
    
    /**
     * This value is dotted in the style of an action name, while the push keys that follow are
     * plain words.
     */
    public static final String MELVENIX_PUSH_SWITCH = "com.melvenix.android.ui.push.action";
    public static final String MELVENIX_PUSH_TYPE = "melvenix_push_type";
    public static final String MELVENIX_PUSH_NUMBER = "melvenix_push_number";
    public static final String MELVENIX_PUSH_PORT = "melvenix_push_port";
    public static final String MELVENIX_PUSH_DEVICETOKEN = "deviceToken";
    public static final String MELVENIX_PUSH_USE_DEVICETOKEN = "use_deviceToken";
    public static final String MELVENIX_PUSH_TEAM_INFO = "team_push_info";

    public static final String SWITCH_COMPANY_LIST_UNCOUNT = "switch_company_list_uncount";
    public static final String SWITCH_COMPANY_LIST = "switch_company_list";
    public static final String SWITCH_COMPANY_CURRENT = "switch_company_current";

    public static final String SWITCH_TEAM_ACCOUNT = "switch_team_account";
    public static final String LOGIN_EID_3GNO = "login_eid_3gno";
    public static final String LOGIN_EID_DATA = "login_eid_data";
    /**
     * The value is login_eid_da, which does not follow the constant's name, and lookups go by the
     * value, not the name.
     */
    public static final String LOGIN_EID_NAME = "login_eid_da";
    public static final String LOGIN_USER_NAME = "login_user_name";
    public static final String LOGIN_MODE = "login_mode";
    public static final String LOGIN_PERSONID_LIST = "Login_Personid_list";
    
    public static final String DFINE_TODOMSG_STATUS_CHANGE = "dfine_todomsg_status_changed";
    public static final String TODOMSG_UNREAD_STATUAS = "todomsg_unread_status_note";
    public static final String TODOMSG_LOCAL_STATUAS = "todomsg_local_status_change";  
    public static final String TODOMSG_NEEDUNDODELETE = "need_todo_delete";
    
    /**
     * Most values in this group share one dotted prefix, but ACTION_NETWORK_CONNECTED and
     * melvenix_status_mode_reply use other prefixes.
     */
    public static final String eclite_login_succeed = "com.dornemex.xt.login_succeed";
    public static final String eclite_bind_reg_succeed = "com.dornemex.xt.bind_succeed";
    public static final String eclite_quick_login_failed = "com.dornemex.xt.quick_login_failed";
    public static final String eclite_tab_count = "com.dornemex.xt.tab_count_falg";
    public static final String eclite_home_load_message_succeed = "com.dornemex.xt.load_message_suc";
    public static final String eclite_tab_contact_ref = "com.dornemex.xt.recent_contacts";
    public static final String eclite_tab_app_ref = "com.dornemex.xt.local_app";
    public static final String eclite_tab_group_list_ref = "com.dornemex.xt.tab_group_list_ref";
    public static final String eclite_tab_group_list_clrean = "com.dornemex.xt.group_list_clrean";
    public static final String ACTION_NETWORK_CONNECTED = "com.dornemex.network.connect.success";
    public static final String eclite_chatactivity_close = "com.dornemex.xt.chatactivity_close";
    public static final String eclite_tab_home_finish = "com.dornemex.xt.home_finish";
    public static final String eclite_net_state = "com.dornemex.xt.net_state";
    public static final String melvenix_status_mode_reply = "melvenix.status.mode.reply";
    public static final String eclite_user_logout_inweb = "com.dornemex.xt.user.logout";
    
    /**
     * The value's spelling differs from the constant name, and only the value matters at runtime.
     */
    public static final String force_quite_apk = "forse_quite_apk";

    public static final String LIGHT_APP_SHARE="light_app_share";
    public static final String LIGHT_APP_SHARE_CHAT="light_app_share_chat";
    
    // 当前正在发送的消息ID列表，用于在回调中进行这些消息的刷新
    public static Set<String> sendingMsgIds = new HashSet<String>();
    
    /**联系人分享时打开人数*/
    public static int one_contacts_activity = 0;
    /**app分享时选中应用人数*/
    public static int one_app_activity = 0;
    
    /**某个聊天框是否关闭**/
    public static String currentOpenId ="";
    /**
     * This field is not final, so any code may overwrite it; it starts as an empty string.
     */
    public static String currentPersonId="";
    /**是否正常的在做删除啊，inserting啊，在做的话就返回**/
    public static boolean insertEnable =true;

    /**
     * This field is not final despite its upper-case name, so it can be changed at runtime; it
     * starts at 50.
     */
    public static int SELECTMAX_COUNT = 50;
}
