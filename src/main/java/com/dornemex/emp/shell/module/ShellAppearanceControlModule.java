/*
 * Gives the customer number this build starts with, read from the app's string resources; one
 * instance, built when the class loads, serves every caller.
 */
package com.dornemex.emp.shell.module;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.client.R;

/** How this build of the shell presents itself: its built-in customer (enterprise) number. */
public class ShellAppearanceControlModule {

    private static final ShellAppearanceControlModule INSTANCE = new ShellAppearanceControlModule();

    public static ShellAppearanceControlModule getInstance() {
        return INSTANCE;
    }

    /** The customer number the shell uses before a company is chosen (resource shell_default_customer_number). */
    public String getDefaultCustomerNumber() {
        // Read through the application context on each call, so the value follows the resource set
        // chosen for the device's current configuration.
        return MelvenixApplication.getContext().getString(R.string.shell_default_customer_number);
    }
}
