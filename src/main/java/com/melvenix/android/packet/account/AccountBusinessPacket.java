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

    /** Where a downloaded document is kept on the device: the cache's kdfile folder, by file id (or name) with its extension. */
    public static String getKdFileTmpPath(com.melvenix.android.domain.KdDocInfos docInfos) {
        String name = docInfos.fileID != null && docInfos.fileID.length() > 0 ? docInfos.fileID : String.valueOf(docInfos.fileDownloadUrl.hashCode());
        String ext = docInfos.fileExt != null && docInfos.fileExt.length() > 0 ? "." + docInfos.fileExt : "";
        return new java.io.File(new java.io.File(com.dornemex.eas.eclite.ui.utils.AndroidUtils.appCtx().getCacheDir(), "kdfile"), name + ext).getPath();
    }
}
