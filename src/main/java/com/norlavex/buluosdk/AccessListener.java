/*
 * Receives an exception when the user id or the server address is missing.
 */
package com.norlavex.buluosdk;

import com.norlavex.buluosdk.exception.AbsException;

/** Told when BuLuo.openCommunity can't open the community. */
public interface AccessListener {
    void onFailed(AbsException exception);
}
