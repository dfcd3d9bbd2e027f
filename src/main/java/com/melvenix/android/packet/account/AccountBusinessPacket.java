package com.melvenix.android.packet.account;

import com.melvenix.android.network.HttpClientKDCommonPostPacket;

/** Packets of the signed-in account. */
public class AccountBusinessPacket {
    private AccountBusinessPacket() {
    }

    /** Tells the server that this user is signed in on this device. */
    public static HttpClientKDCommonPostPacket noteHasLogin() {
        HttpClientKDCommonPostPacket packet = new HttpClientKDCommonPostPacket(false);
        packet.mInterfaceUrl = "/account/note-has-login.json";
        return packet;
    }

    /** The user opened the public account pubId. */
    public static HttpClientKDCommonPostPacket pubOpen(String pubId) {
        HttpClientKDCommonPostPacket packet = new HttpClientKDCommonPostPacket(false);
        packet.mHttpParameters.put("pubId", pubId);
        packet.mInterfaceUrl = "/pubacc/open.json";
        return packet;
    }

    /** The user read message msgId (null: all) of the public account pubId. */
    public static HttpClientKDCommonPostPacket pubMsgRead(String pubId, String msgId) {
        HttpClientKDCommonPostPacket packet = new HttpClientKDCommonPostPacket(false);
        packet.mHttpParameters.put("pubId", pubId);
        if (msgId != null) {
            packet.mHttpParameters.put("msgId", msgId);
        }
        packet.mInterfaceUrl = "/pubacc/msg-read.json";
        return packet;
    }
}
