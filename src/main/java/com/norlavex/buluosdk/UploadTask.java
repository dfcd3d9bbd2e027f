/*
 * Turns a picked file path into a Uri off the main thread, then on the main thread answers
 * whichever file-chooser callback the manager holds. It clears each callback afterwards so each
 * one is answered only once.
 */
package com.norlavex.buluosdk;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;

/** Hands a picked picture to the page's file input (uploadCallback / uploadCallbackAlt). */
class UploadTask extends AsyncTask<Void, Void, Uri> {
    private final CommunityManager manager;
    private final String path;

    UploadTask(CommunityManager manager, String path) {
        this.manager = manager;
        this.path = path;
    }

    @Override
    protected Uri doInBackground(Void... params) {
        File f = new File(path);
        // A missing path or a directory gives null, so the chooser receives null.
        return f.isFile() ? Uri.fromFile(f) : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Uri uri) {
        if (manager.uploadCallback != null) {
            manager.uploadCallback.onReceiveValue(uri);
            manager.uploadCallback = null;
        }
        if (manager.uploadCallbackAlt != null) {
            manager.uploadCallbackAlt.onReceiveValue(uri == null ? null : new Uri[]{uri});
            manager.uploadCallbackAlt = null;
        }
    }
}
