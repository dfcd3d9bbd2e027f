package com.melvenix.android.network.base;

import java.net.MalformedURLException;

/** The request side of a packet: where it goes. */
public interface GJOutPacket {
    String getRequestUrl() throws MalformedURLException;
}
