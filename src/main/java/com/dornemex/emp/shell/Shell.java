/*
 * Holds fixed path and action strings; the storage paths are computed once, from Android's
 * Environment, when the class is first loaded.
 */
package com.dornemex.emp.shell;

import android.os.Environment;

public final class Shell {
    public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * 应用数据基准路径
     */
    public static final String SHELL_APP_DATA_BASE_DIR = Environment.getExternalStorageDirectory() + "/crland";
    
    /**
     * This path ends with a separator, unlike the external-storage paths.
     */
    public static final String SHELL_APP_DATA_BASE_DIR_NOT_SD = Environment.getDataDirectory() + "/data/";
   
    /**
     * Built from the base dir, so it lies under the external storage root.
     */
    public static final String SHELL_SHARE_IMG_PATH = SHELL_APP_DATA_BASE_DIR + "/shareImage";
    
    
  /**
	 * 掉线标志
	 */
	public static final String KICK_OFF_FLAG = "kick_off";

	public static final String ACTION_XT_LOGIN = "com.dornemex.xt.xtlogin.embeded";
	
	/*logout登出*/
	public static final String EMPServer_LOGOUT_URL = "/logout.action";
	
	
	
}
