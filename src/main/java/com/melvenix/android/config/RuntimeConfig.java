/*
 * Static state for this run, shared by every caller in the process without locking: the current
 * network id and name, unread and to-do counts, a background flag and one Count object. init
 * clears the fields but keeps the Count and isJustCreateEnterprise. setUser and setNw change the
 * network, and isNetworkAvailable asks ConnectivityManager each time.
 */
package com.melvenix.android.config;

import com.melvenix.android.domain.Count;
import com.melvenix.android.domain.Network;
import com.melvenix.android.domain.User;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvenix.android.domain.User;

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

    /** The signed-in user of this run: the network is the user's domain, named by its company. */
    public static void setUser(User u) {
        // Network.setUserNetwork receives the user even when it is null. The local network and
        // name change only for a user with a domain, so a null user keeps the previous values.
        Network.setUserNetwork(u);
        if (u != null && u.userDomain != null) {
            network = u.userDomain;
            // A missing company name is stored as an empty string, so getCurrentNetworkName never
            // returns null.
            currentNetworkName = u.companyName == null ? "" : u.companyName;
        }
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
        // Needs MelvenixApplication.onCreate to have run for the context. True only when an active
        // network is reported as connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * One Count serves the whole process; init leaves it in place.
     */
    private static final Count count = new Count();
    /** The unread counts of this run (the home window's badges). */
    public static Count getCount() {
        return count;
    }

    /** Sets the current network (workspace); null or empty means none chosen. */
    public static void setNw(String nw) {
        // null is stored as an empty string, so getNetwork never returns null.
        network = nw == null ? "" : nw;
    }
}
