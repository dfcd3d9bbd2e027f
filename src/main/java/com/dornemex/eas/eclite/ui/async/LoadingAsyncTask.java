/*
 * AsyncTask base that brackets its work with an optional LoadingCallback: start in onPreExecute,
 * end in onPostExecute. Subclasses write doInBackground. When they override either hook, they must
 * call super, or the indicator is never started or never ended.
 */
package com.dornemex.eas.eclite.ui.async;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * An AsyncTask for a screen: the loading callback (if any) starts before the work and ends after it.
 */
public abstract class LoadingAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * The screen the task works for, kept for subclasses.
     */
    protected final Activity ctx;
    private final LoadingCallback loadingCallback;

    public LoadingAsyncTask(Activity ctx, LoadingCallback loadingCallback) {
        this.ctx = ctx;
        this.loadingCallback = loadingCallback;
    }

    @Override
    protected void onPreExecute() {
        if (loadingCallback != null) {
            loadingCallback.onLoadingStart();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (loadingCallback != null) {
            loadingCallback.onLoadingEnd();
        }
    }
}
