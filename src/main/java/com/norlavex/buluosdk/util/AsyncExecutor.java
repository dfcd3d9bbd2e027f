/*
 * Starts AsyncTasks on the shared thread pool so they run in parallel rather than one after
 * another.
 */
package com.norlavex.buluosdk.util;

import android.os.AsyncTask;

/** Runs the community's background tasks side by side on the shared pool. */
public class AsyncExecutor {
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
