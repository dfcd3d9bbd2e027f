/*
 * Base for receivers of a result of type T: subclasses must implement callback and may override
 * onFinish.
 */
package com.dornemex.eas.eclite.ui.async;

/**
 * The result of an asynchronous call, delivered on the main thread.
 */
public abstract class AsynCallback<T> {

    public abstract void callback(T result);

    /** Called after callback, whatever it did. */
    public void onFinish(T result) {
    }
}
