/*
 * Keeps one shared instance with two slots that live for the whole process.
 */
package com.melvenix.android.util;

/**
 * Hands large values (lists of people) from one screen to the next outside the Intent: the
 * caller puts, the opened screen gets (and clears), and the result comes back the same way.
 */
public class IntentExtraData {

    private static final IntentExtraData INSTANCE = new IntentExtraData();
    private Object extra;
    private Object anotherExtra;

    public static IntentExtraData getInstance() {
        return INSTANCE;
    }

    public void putExtra(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }

    public Object getAnotherExtra() {
        return anotherExtra;
    }

    /**
     * Both slots are reset together, so a value is not left behind for the next screen.
     */
    public void clear() {
        extra = null;
        anotherExtra = null;
    }
}
