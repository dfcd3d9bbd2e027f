package com.melvenix.android.push;

import android.content.Context;
import android.content.Intent;

import com.dornemex.eas.eclite.service.EcLite;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.LogUtil;

import org.json.JSONObject;

/** Hands pushed messages to the app's receive service; asks the server for them in polling mode. */
public class PushUtils {

    /** Starts the service that acts on a pushed message (its command). */
    public static void startOnReceiveMsgService(Context context, String message) {
        Intent intent = new Intent(context, GetCommonMsgService.class);
        intent.putExtra(PushStatus.MESSAGE, message);
        context.startService(intent);
    }

    public static void stopGetCommonMsgService(Context context) {
        context.stopService(new Intent(context, GetCommonMsgService.class));
    }

    /** Stops asking for the conversation list (EcLite's poll). */
    public static void stopGetGroupListService(Context context) {
        EcLite.stop();
    }

    /**
     * One round of the polling mode (PushStatus.WEBSOCKET_MODE_ONLY_ROUND), on a worker thread: the
     * connection is a sender that posts each query frame to the XT server and hands its answer (a
     * command frame, or none) on as a pushed message; then the queries go out.
     */
    public static void queryRound() {
        if (!PushStatus.isConneteUnable()) {
            PushProxy.getInstance().open(QUERY_SENDER);
            PushStatus.setConneted();
            PushStatus.execQueryCmdAfterConneted();
        }
    }

    private static final PushProxy.Sender QUERY_SENDER = new PushProxy.Sender() {
        public void send(final String msg) {
            HttpRemoter.doRemote(new Request() {
                public Pair[] getParams() {
                    return null;
                }

                public void genMetaData() {
                    setMode(MODE_JSON);
                    setTypeAndAction(TYPE_XT, "ecLite/convers/pushQuery.action");
                }

                public JSONObject getPureJSON() throws Exception {
                    return new JSONObject(msg);
                }
            }, new Response() {
                protected void decodeBody(JSONObject bodyJSON) {
                    PushStatus.receiveMessage(getString(bodyJSON, "data"));
                }
            });
        }
    };

    public static void logcat(String msg) {
        LogUtil.i("PushUtils", msg);
    }
}
