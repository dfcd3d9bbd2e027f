package com.melvenix.android.network.base;

import com.melvenix.android.network.exception.AbsException;

import java.nio.ByteBuffer;

/** The response side of a packet: takes the answer's body (empty when it went to the cache file). */
public interface GJInpacket {
    void httpResponse(ByteBuffer responseBytes, String contentEncoding,
            GJHttpBaseConnection gjurlConnection, Object outHanlderKey) throws AbsException;
}
