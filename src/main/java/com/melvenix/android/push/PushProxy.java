package com.melvenix.android.push;

import java.util.ArrayList;
import java.util.List;

/**
 * The push connection's state: closed, connecting or open; commands sent while it is not open are
 * kept and go out when it opens (through the sender it is opened with).
 */
public class PushProxy {

    /** Sends one command on the open connection. */
    public interface Sender {
        void send(String msg);
    }

    private static final PushProxy INSTANCE = new PushProxy();
    private final List<String> pending = new ArrayList<String>();
    private Sender sender;
    private boolean connecting;

    public static PushProxy getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isOpen() {
        return sender != null;
    }

    public synchronized boolean isConnecting() {
        return connecting;
    }

    /** The connection is open: kept commands go out first. */
    public synchronized void open(Sender sender) {
        this.sender = sender;
        connecting = false;
        for (String msg : pending) {
            sender.send(msg);
        }
        pending.clear();
    }

    public synchronized void close() {
        sender = null;
        connecting = false;
    }

    /** Sends the command now when open, else keeps it for the opening. */
    public synchronized void trySendMsg(String msg) {
        if (sender != null) {
            sender.send(msg);
        } else {
            pending.add(msg);
        }
    }
}
