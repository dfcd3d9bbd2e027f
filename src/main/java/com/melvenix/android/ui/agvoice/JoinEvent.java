/*
 * Carries one immutable flag: true after join and false after leave.
 */
package com.melvenix.android.ui.agvoice;

/** Bus event: this device joined or left a voice meeting (see Agora). */
public class JoinEvent {
    public final boolean joined;

    public JoinEvent(boolean joined) {
        this.joined = joined;
    }
}
