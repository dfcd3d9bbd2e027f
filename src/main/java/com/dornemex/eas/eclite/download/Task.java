/*
 * A Runnable that carries one document and a tag. run hands the document to doInBackground.
 * Subclasses report through publishProgress and publishError, which store the last value for other
 * threads to read with getProgress and getError. cancel runs doCancleTask on the thread that calls
 * it.
 */
package com.dornemex.eas.eclite.download;

import com.melvenix.android.domain.KdDocInfos;
import com.melvenix.android.util.KLog;

/**
 * A download of one document: run() does the work in doInBackground; progress and errors are kept
 * for whoever watches the task; cancel() stops it through doCancleTask.
 */
public abstract class Task implements Runnable {

    protected final KdDocInfos docInfos;
    protected final String tag;
    /**
     * volatile because the worker thread writes progress and error while other threads read them.
     * Each holds only the latest value, and both are null until something is first published.
     */
    private volatile ProgressData progress;
    private volatile String error;

    public Task(KdDocInfos docInfos, String tag) {
        this.docInfos = docInfos;
        this.tag = tag;
    }

    protected abstract Object doInBackground(Object params);

    protected abstract void doCancleTask();

    @Override
    public void run() {
        // docInfos is passed in as the params, and the result of doInBackground is discarded.
        doInBackground(docInfos);
    }

    public void cancel() {
        // The subclass's doCancleTask must stop the work; Task itself keeps no cancelled flag.
        doCancleTask();
    }

    protected void publishProgress(ProgressData data) {
        progress = data;
    }

    protected void publishError(String message) {
        error = message;
        KLog.e("download", tag + ": " + message);
    }

    /** Lets a cancel from another thread be seen between two reads. */
    protected void judgeNeedPause() {
        Thread.yield();
    }

    public ProgressData getProgress() {
        return progress;
    }

    public String getError() {
        return error;
    }
}
