package com.melvenix.android.network.exception;

/**
 * A failed network or background task: its message and the HTTP/response code.
 */
public class AbsException extends Exception {

    public String msg;
    public int code;

    public AbsException(String msg, int code) {
        super(msg);
        this.msg = msg;
        this.code = code;
    }
}
