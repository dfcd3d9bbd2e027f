/*
 * Holds the single signed-in Me, loaded once from UserPrefs and then reused, and adds the ids and
 * checks used to compare other ids with this person.
 */
package com.dornemex.eas.eclite.model;

import com.melvenix.android.config.MelvenixConfiguration;

/** The signed-in person, with the ids the servers know them by. */
public class Me extends PersonDetail {
    private static Me me;

    public String userId;
    public String openId;
    public String oId;
    public String open_eid;
    public String open_companyName;

    /**
     * Synchronized so that concurrent first calls load only once; when UserPrefs has nothing, an
     * empty Me is created and kept, so get never returns null and never reloads afterwards.
     */
    public static synchronized Me get() {
        if (me == null) {
            me = com.melvenix.android.data.prefs.UserPrefs.getMe();
        }
        if (me == null) {
            me = new Me();
        }
        return me;
    }

    /** The id by which external groups know this person. */
    public String getExtId() {
        // Made by appending MelvenixConfiguration.OUTER_ENDING to id; with no id the result is
        // null.
        return id == null ? null : id + MelvenixConfiguration.OUTER_ENDING;
    }

    public boolean isCurrentMe(String personId) {
        // True for either the plain id or the external one, so both forms of this person's id
        // match.
        return personId != null && (personId.equals(id) || personId.equals(getExtId()));
    }

    public boolean isAdmin() {
        return manager == 1;
    }
}
