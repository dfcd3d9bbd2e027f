package com.github.lzyzsd.jsbridge;

/**
 * Stands in for JsBridge's DefaultHandler (library not served): takes a page message that names no
 * registered handler and answers it with an empty result.
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            // Answers with an empty string, where the library's DefaultHandler answers with a
            // fixed placeholder text.
            function.onCallBack("");
        }
    }
}
