/*
 * Defines hooks around a remote call, each given the Activity it belongs to. EMPTRY returns true
 * from both hooks, so using it changes nothing: the call is made and the callback runs.
 */
package com.dornemex.eas.eclite.support.net;

import android.app.Activity;

/**
 * Runs before and after each remote message: before returns false to skip the call, after returns
 * false to hold back the caller's callback.
 */
public interface MessageInterceptor {

    MessageInterceptor EMPTRY = new MessageInterceptor() {
        @Override
        public boolean before(Activity activity, Request request, Response response) {
            return true;
        }

        @Override
        public boolean after(Activity activity, Request request, Response response) {
            return true;
        }
    };

    boolean before(Activity activity, Request request, Response response);

    boolean after(Activity activity, Request request, Response response);
}
