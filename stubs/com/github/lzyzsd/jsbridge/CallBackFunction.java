package com.github.lzyzsd.jsbridge;

/** Stands in for JsBridge's CallBackFunction (library not served): the answer to a page's message. */
public interface CallBackFunction {
    void onCallBack(String data);
}
