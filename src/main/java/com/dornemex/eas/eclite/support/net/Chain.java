/*
 * Holds the callback and the loading callback of a chain of calls. prepare stores both and returns
 * this so it can be used inline.
 */
package com.dornemex.eas.eclite.support.net;

import com.dornemex.eas.eclite.ui.async.LoadingCallback;

/**
 * An asynchronous chain of calls where a later call takes data from an earlier one
 * (NetInterface.makeChain).
 */
public class Chain {

    /**
     * Package-private, so classes in this package read these fields directly.
     */
    ChainAsynCallbak<Response> callback;
    LoadingCallback loadingCallback;

    public Chain prepare(ChainAsynCallbak<Response> callback, LoadingCallback loadingCallback) {
        this.callback = callback;
        this.loadingCallback = loadingCallback;
        return this;
    }
}
