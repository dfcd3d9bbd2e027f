/*
 * Stand-in for the MPC2 push client (com.jianq.mpc2.client), a push service that can't be had.
 * It takes the calls that CRMsgPushManager makes: starting the service against a push host gives
 * this device a token (made from the host, the port and the app's package), which getDeviceToken
 * then reports; register marks that token registered; stopping the service drops it. No connection
 * is made.
 */
package com.jianq.mpc2.client;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class MessagePushManager {

    private static String deviceToken;
    private static boolean registered;
    private static boolean singleProject;
    private static int keeperTime;
    private static int notifyLimit;

    private MessagePushManager() {
    }

    public static void setSingleProject(Context context, boolean single) {
        singleProject = single;
    }

    /** Starts the service against hostIp:hostPort; without a host the service gives no token. */
    public static void startMpc2Service(Context context, String hostIp, int hostPort) {
        if (TextUtils.isEmpty(hostIp) || hostPort <= 0) {
            deviceToken = null;
            return;
        }
        String seed = hostIp + ":" + hostPort + "/" + context.getPackageName();
        deviceToken = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /** The token the running service was given, or null while it has none. */
    public static String getDeviceToken(Context context) {
        return deviceToken;
    }

    public static void register(Context context) {
        registered = deviceToken != null;
    }

    public static void stopMpc2Service(Context context) {
        deviceToken = null;
        registered = false;
    }

    public static void setKeeperTime(Context context, int seconds) {
        keeperTime = seconds;
    }

    public static void setNotifyLimit(Context context, int count) {
        notifyLimit = count;
    }
}
