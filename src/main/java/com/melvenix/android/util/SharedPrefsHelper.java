/*
 * Wraps one named, private preferences file of the application. Reads fall back to "", false, 0 or
 * 0L, or to a given default, and writes commit at once on the calling thread. Only putStringValue
 * reports whether its write succeeded; getEditor leaves committing to the caller.
 */
package com.melvenix.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenix.android.config.MelvenixApplication;

import java.util.Set;

/** Typed access to one private SharedPreferences file of the app. */
public class SharedPrefsHelper {
    /**
     * The file name; helpers built with the same name read and write the same file.
     */
    private final String name;

    public SharedPrefsHelper(String name) {
        this.name = name;
    }

    /** Looked up on each use: the platform keeps one instance per name for the application. */
    private SharedPreferences prefs() {
        return MelvenixApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each call gives a fresh editor, and its changes stay pending until the caller calls commit
     * or apply.
     */
    public SharedPreferences.Editor getEditor() {
        return prefs().edit();
    }

    public String getStringValue(String key) {
        return prefs().getString(key, "");
    }

    public String getStringValue(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /** Whether the value was written. */
    public boolean putStringValue(String key, String value) {
        // commit writes to disk synchronously, so it blocks the calling thread; false means the
        // write failed.
        return prefs().edit().putString(key, value).commit();
    }

    public boolean getBooleanValue(String key) {
        return prefs().getBoolean(key, false);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBooleanValue(String key, boolean value) {
        // Unlike putStringValue, the result of commit is not returned.
        prefs().edit().putBoolean(key, value).commit();
    }

    public int getIntValue(String key) {
        return prefs().getInt(key, 0);
    }

    public int getIntValue(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putIntValue(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public long getLongValue(String key) {
        return prefs().getLong(key, 0L);
    }

    public long getLongValue(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLongValue(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    /** A value stored under the key as a plain string reads as the default. */
    public Set<String> getStringSet(String key, Set<String> defValues) {
        // getStringSet throws ClassCastException when the key holds another type, and that case
        // returns defValues; the returned set must not be modified.
        try {
            return prefs().getStringSet(key, defValues);
        } catch (ClassCastException e) {
            return defValues;
        }
    }
}
