package com.dornemex.eas.eclite.ui;

import android.app.Application;

import com.melvenix.android.config.MelvenixApplication;

/** The contacts module's name for the app's one Application, MelvenixApplication. */
public class EContactApplication {

    public static Application getInstance() {
        return MelvenixApplication.getInstance();
    }
}
