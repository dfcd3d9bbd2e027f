/*
 * Starts a task on AsyncTask's shared thread pool instead of the default serial executor, so
 * several tasks run in parallel.
 */
package com.melvenix.android.util;

import android.os.AsyncTask;

/** Runs AsyncTasks on the thread pool, so that they run side by side. */
public class AsyncTaskUtils {

    @SafeVarargs
    public static <P, G, R> AsyncTask<P, G, R> executeAsyncTask(AsyncTask<P, G, R> task, P... params) {
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
