/*
 * A listener registered with EcLite. getType picks which dispatched answers reach callback, and
 * callback always runs on the main thread.
 */
package com.dornemex.eas.eclite.service;

import com.dornemex.eas.eclite.support.net.Response;

/** Told of the message engine's answers of one type (2 group list, 7 public-account groups, 10 deleted groups). */
public interface EcLiteMessageCallback {
    void callback(Response r);

    int getType();
}
