/*
 * Keeps one process-wide record of the current voice meeting. join and leave update the ids and
 * the flag under the instance lock, then post a JoinEvent on the main thread through BusProvider.
 * Subscribers are therefore told of every change. The getters read the fields directly.
 */
package com.melvenix.android.ui.agvoice;

import com.melvenix.android.util.BusProvider;

/**
 * The voice meeting this device is in (group and channel), if any. Joining or leaving is told on
 * the bus as a JoinEvent, which the message list shows as its meeting bar.
 */
public class Agora {
    private static final Agora INSTANCE = new Agora();

    private String groupId = "";
    private String channelId = "";
    private boolean join;

    public static Agora getInstance() {
        return INSTANCE;
    }

    public synchronized void join(String groupId, String channelId) {
        // Null ids are stored as "".
        this.groupId = groupId == null ? "" : groupId;
        this.channelId = channelId == null ? "" : channelId;
        join = true;
        BusProvider.postOnMain(new JoinEvent(true));
    }

    public synchronized void leave() {
        groupId = "";
        channelId = "";
        join = false;
        BusProvider.postOnMain(new JoinEvent(false));
    }

    /** The meeting's group id, "" when in none. */
    public String getGroupId() {
        return groupId;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isJoin() {
        return join;
    }
}
