/*
 * Two callbacks, each given the request id and the packet itself; a failure also carries the
 * exception.
 */
package com.melvenix.android.network;

import com.melvenix.android.network.exception.AbsException;

/** The outcome of a packet sent with HttpManager, on the main thread. */
public interface GJHttpCallBack<T> {
    void onSuccess(int Id, T packet);

    void onFail(int Id, T packet, AbsException exception);
}
