package com.melvenix.android.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** State of this run: current network (workspace), unread and to-do counts, foreground flag. */
public class RuntimeConfig {
    /** Set right after the user created an enterprise; the home window shows the invite step once. */
    public static boolean isJustCreateEnterprise = false;

    private static String network = "";
    private static String currentNetworkName = "";
    private static int unreadMessage;
    private static int undoSum;
    private static boolean onBackground;

    /** Forgets the counts and network of a previous sign-in. */
    public static void init() {
        network = "";
        currentNetworkName = "";
        unreadMessage = 0;
        undoSum = 0;
        onBackground = false;
    }

    public static String getNetwork() {
        return network;
    }

    public static String getCurrentNetworkName() {
        return currentNetworkName;
    }

    public static int getUnreadMessage() {
        return unreadMessage;
    }

    public static void setUnreadMessage(int count) {
        unreadMessage = count;
    }

    public static int getUndoSum() {
        return undoSum;
    }

    public static void setUndoSum(int count) {
        undoSum = count;
    }

    public static void setOnBackgroup(boolean background) {
        onBackground = background;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MelvenixApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
