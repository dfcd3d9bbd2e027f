package com.melvenix.android.push;

/**
 * The long connection to the push server, which PushStatus asks for its state and sends its query
 * frames through. This build has no such connection (push reaches the app through its push
 * receiver, and the answers a query would bring are asked of the server by GetCommonMsgService's
 * commands), so it reports closed and sends nothing.
 */
public class PushProxy {
    private static final PushProxy INSTANCE = new PushProxy();

    public static PushProxy getInstance() {
        return INSTANCE;
    }

    public boolean isOpen() {
        return false;
    }

    public boolean isConnecting() {
        return false;
    }

    /** Sends a frame when the connection is open; false (not sent) when it is not. */
    public boolean trySendMsg(String msg) {
        return isOpen() && msg != null;
    }
}
