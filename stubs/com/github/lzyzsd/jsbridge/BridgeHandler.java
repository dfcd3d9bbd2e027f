package com.github.lzyzsd.jsbridge;

/** Stands in for JsBridge's BridgeHandler (library not served): the app's handler of one named page message. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
