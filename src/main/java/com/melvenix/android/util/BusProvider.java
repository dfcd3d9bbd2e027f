/*
 * Holds one otto bus that accepts calls from any thread, a main-thread handler and a weak set of
 * registered subscribers. register and unregister share a lock and keep the set in step with the
 * bus; postOnMain routes events so that subscribers run on the main thread.
 */
package com.melvenix.android.util;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** The app's one event bus (otto). */
public class BusProvider {
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Weak keys mean this set does not keep a subscriber alive once nothing else holds it.
     */
    private static final Set<Object> REGISTERED = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    /** Takes a subscriber that is already registered: the tabs register in every onResume. */
    public static synchronized void register(Object subscriber) {
        // Set.add returns false for a subscriber already present, so repeated onResume calls
        // register it with the bus only once.
        if (REGISTERED.add(subscriber)) {
            BUS.register(subscriber);
        }
    }

    public static synchronized void unregister(Object subscriber) {
        REGISTERED.remove(subscriber);
        BUS.unregister(subscriber);
    }

    public static void post(Object event) {
        BUS.post(event);
    }

    /** Posts on the main thread: at once when called there, else through its looper. */
    public static void postOnMain(final Object event) {
        // Otto delivers on the posting thread, so a post from a worker thread is handed to the
        // main looper first.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BUS.post(event);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    BUS.post(event);
                }
            });
        }
    }
}
