/*
 * Implemented by screens; LoadingAsyncTask calls start before its work and end after it.
 */
package com.dornemex.eas.eclite.ui.async;

/**
 * Shows and hides a loading indicator around an asynchronous call.
 */
public interface LoadingCallback {

    void onLoadingStart();

    void onLoadingEnd();
}
