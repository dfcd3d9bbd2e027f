/*
 * Three public fields, no logic; any may be null.
 */
package com.melvenix.android.domain;

/** A user who signed in on this device, remembered for the sign-in screen. */
public class LoginPersonTemp {
    public String id;
    public String name;
    public String profile;
}
