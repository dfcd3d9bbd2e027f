/*
 * Sends read reports to the server without waiting for or using the answer.
 */
package com.melvenix.android.util;

import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.account.AccountBusinessPacket;

/** Tells the server what the user opened. */
public class LightStatisticsUtil {

    /** The message msgId of the public account pubId was read (opened in the light-app page). */
    public static void uploadstatisticsForPubacc(String pubId, String msgId) {
        HttpClientKDCommonPostPacket pa = AccountBusinessPacket.pubMsgRead(pubId, msgId);
        // The packet goes to the concurrent engine queue, so the call returns at once; both
        // callbacks are empty, so a failed report is dropped without retry or notice.
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(pa, null,
                new GJHttpCallBack<HttpClientKDCommonPostPacket>() {
                    @Override
                    public void onSuccess(int id, HttpClientKDCommonPostPacket packet) {
                    }

                    @Override
                    public void onFail(int id, HttpClientKDCommonPostPacket packet, AbsException exception) {
                    }
                });
    }
}
