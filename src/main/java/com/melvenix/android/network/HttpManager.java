package com.melvenix.android.network;

import android.content.Context;

import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.base.GJHttpBasePacket;
import com.melvenix.android.network.exception.AbsException;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Sends GJHttp packets: the exchange on a worker thread (TaskManager), the packet's callback on the
 * main thread.
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    private final ConcurrentEngineManager concurrent = new ConcurrentEngineManager();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public ConcurrentEngineManager getConcurrentEngineManager() {
        return concurrent;
    }

    public static class ConcurrentEngineManager {
        /** Sends packet beside others; returns the id its callback gets. */
        public <T extends GJHttpBasePacket> int putHttpEngine(final T packet, Context context, final GJHttpCallBack<T> callBack) {
            final int[] id = new int[1];
            id[0] = TaskManager.runInConcurrentTaskManager(packet, new TaskManager.TaskRunnable<T>() {
                @Override
                public void run(T data) throws AbsException {
                    send(data);
                }

                @Override
                public void success(T data) {
                    callBack.onSuccess(id[0], data);
                }

                @Override
                public void fail(T data, AbsException exception) {
                    callBack.onFail(id[0], data, exception);
                }
            });
            return id[0];
        }
    }

    /**
     * One exchange: a success code gives the body (or, with a cache file, the file) to the packet's
     * httpResponse; any other code or an I/O error is the packet's exception.
     */
    static void send(GJHttpBasePacket packet) throws AbsException {
        GJHttpBaseConnection conn = null;
        try {
            conn = new GJHttpBaseConnection(packet);
            packet.setRequestProperty(conn);
            conn.send(packet.getMethod(), packet.getPostParams(), packet.getRequestEncoding());
            int code = conn.getResponseCode();
            packet.iRet = code;
            if (!packet.isSuccessRequestCode(code)) {
                String body = packet.isReadRequestBody(code) ? new String(conn.read().array(), "UTF-8") : "";
                throw packet.getException(body.isEmpty() ? "HTTP " + code : body, code);
            }
            ByteBuffer body;
            if (packet.getCacheFile() != null) {
                conn.saveTo(packet.getCacheFile());
                body = ByteBuffer.allocate(0);
            } else {
                body = conn.read();
            }
            packet.httpResponse(body, conn.getContentEncoding(), conn, null);
        } catch (IOException e) {
            throw packet.getException(String.valueOf(e.getMessage()), GJHttpBasePacket.HTTP_ERROR_REQUEST);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
