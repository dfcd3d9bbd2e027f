package com.melvenix.android.network.base;

/** The HTTP method a packet is sent with. */
public enum Method {
    GET, POST
}
