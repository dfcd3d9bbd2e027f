/*
 * A generic base that holds one data value fixed at construction and returns it from getData.
 * Subclasses supply the work and the two outcome callbacks, which both receive that same value.
 */
package com.melvenix.android.localTask;

import android.content.Context;

import com.melvenix.android.network.exception.AbsException;

/**
 * Local work run by TaskManager's putHttpEngine: doTask on a worker thread, then onSuccess or
 * onFail with the same data on the main thread.
 */
public abstract class GJBaseTaskPacket<T> {
    private final T data;

    public GJBaseTaskPacket(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public abstract void doTask(T data, Context context) throws AbsException;

    public abstract void onSuccess(int Id, T data);

    public abstract void onFail(int Id, T data, AbsException exception);
}
