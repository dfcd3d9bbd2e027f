/*
 * Runs on the web view's thread and hands the Base64 JPEG that an ImageEncodeTask produced to the
 * page.
 */
package com.norlavex.buluosdk;

/** Gives the page the picture picked through pickImage: the page function onCommunityImagePicked(base64 JPEG). */
class PostImageRunnable implements Runnable {
    private final ImageEncodeTask task;

    PostImageRunnable(ImageEncodeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The && guard skips the call when the page defines no such function; the Base64 text is
        // placed inside single quotes.
        task.manager.webView.loadUrl("javascript:window.onCommunityImagePicked&&onCommunityImagePicked('"
                + task.encodedImage + "')");
    }
}
