/*
 * Keeps one process-wide message engine in static state. init clears the listeners and starts a
 * poll that reposts itself on the main looper, and stop cancels that poll. dispatch is how an
 * answer reaches the screens: on the main thread it calls every listener whose getType equals the
 * answer type.
 */
package com.dornemex.eas.eclite.service;

import android.os.Handler;
import android.os.Looper;

import com.dornemex.eas.eclite.support.net.Response;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message engine: it polls the conversation list (GetMsgManager), the screens register for
 * the answer types they show, and dispatch hands each answer to the listeners of its type on the
 * main thread.
 */
public class EcLite {
    /**
     * These numbers are what dispatch compares with EcLiteMessageCallback.getType.
     */
    public static final int TYPE_GROUP_LIST = 2;
    public static final int TYPE_PUBLIC_GROUP_LIST = 7;
    public static final int TYPE_DELETE_GROUP = 10;

    /**
     * Copy-on-write, so a listener may add or remove listeners from inside callback. The loop in
     * dispatch keeps walking the list as it was when it began.
     */
    private static final List<EcLiteMessageCallback> LISTENERS = new CopyOnWriteArrayList<EcLiteMessageCallback>();
    private static Handler handler;

    /** The conversation list is asked for this often while the engine runs. */
    public static final long GROUP_LIST_PERIOD_MS = 30 * 1000;

    private static final Runnable POLL = new Runnable() {
        public void run() {
            com.melvenix.android.service.GetMsgManager.getInstance().remoteGetGroupList();
            // Each run schedules the next, so polling continues until stop or init removes the
            // pending run.
            mainHandler().postDelayed(this, GROUP_LIST_PERIOD_MS);
        }
    };

    /**
     * Called once the user is signed in: listeners of an earlier session are dropped and the
     * conversation list is asked for now and every GROUP_LIST_PERIOD_MS (answer type 2).
     */
    public static void init() {
        LISTENERS.clear();
        // Removing first keeps a repeated init from starting a second, parallel polling chain.
        mainHandler().removeCallbacks(POLL);
        mainHandler().post(POLL);
    }

    public static void addListener(EcLiteMessageCallback callback) {
        if (callback != null && !LISTENERS.contains(callback)) {
            LISTENERS.add(callback);
        }
    }

    public static void removeListener(EcLiteMessageCallback callback) {
        LISTENERS.remove(callback);
    }

    /** Hands an answer of this type to its listeners. */
    public static void dispatch(final Response r, final int type) {
        // Posting means listeners always run on the main thread and only after dispatch has
        // returned, even when dispatch is called from a network thread.
        mainHandler().post(new Runnable() {
            public void run() {
                for (EcLiteMessageCallback c : LISTENERS) {
                    if (c.getType() == type) {
                        c.callback(r);
                    }
                }
            }
        });
    }

    /** After delay ms, asks for the public account's groups changed since lastUpdateTime (answer type 7). */
    public static void delayGetPublicAccountGroupList(final String publicId, final String lastUpdateTime, long delay) {
        mainHandler().postDelayed(new Runnable() {
            public void run() {
                com.melvenix.android.service.GetMsgManager.getInstance().remoteGetPublicAccountGroupList(publicId, lastUpdateTime);
            }
        }, delay);
    }

    private static synchronized Handler mainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** Stops asking for the conversation list (after an auth failure of the push). */
    public static void stop() {
        mainHandler().removeCallbacks(POLL);
    }
}
