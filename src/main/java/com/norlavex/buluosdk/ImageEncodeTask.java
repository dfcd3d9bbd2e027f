/*
 * Encodes a picked image to Base64 through CommunityManager.compressImageToBase64 off the main
 * thread, then on the main thread posts PostImageRunnable to the manager's web view, skipping it
 * when encoding failed or no web view is set.
 */
package com.norlavex.buluosdk;

import android.os.AsyncTask;

class ImageEncodeTask extends AsyncTask<Void, Void, Void> {
    final CommunityManager manager;
    final String path;
    String encodedImage;

    ImageEncodeTask(CommunityManager manager, String path) {
        this.manager = manager;
        this.path = path;
    }

    @Override
    protected Void doInBackground(Void... params) {
        this.encodedImage = manager.compressImageToBase64(path);
        return null;
    }

    @Override
    protected void onPostExecute(Void bitmap) {
        super.onPostExecute(bitmap);
        if (encodedImage != null && manager.webView != null)
            manager.webView.post(new PostImageRunnable(this));
    }
}
