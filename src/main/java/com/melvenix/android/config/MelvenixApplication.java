/*
 * Stores the Application in a static field when onCreate runs, so static code can get a Context
 * without one being passed in.
 */
package com.melvenix.android.config;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: the manifest names it, and the code reaches the application context
 * through {@link #getContext()} and the instance through {@link #getInstance()}.
 */
public class MelvenixApplication extends Application {
    private static MelvenixApplication instance;

    /** Whether the user is in the default network (workspace); push routing reads and sets it. */
    public static boolean isDefaultNetwork = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance and getContext both return null.
        instance = this;
    }

    public static MelvenixApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
