/*
 * Adds no behaviour of its own: the constructor passes the category straight to
 * HomepageShortcutAppHelper, which does everything.
 */
package com.melvenix.android.dao;

/**
 * The apps chosen by the user (apps tab, edit screen): the same store and API as
 * HomepageShortcutAppHelper, whose table MelvenixDbBuilder names through this class too.
 */
public class XTAppChooseDaoHelper extends HomepageShortcutAppHelper {
    public XTAppChooseDaoHelper(String category) {
        super(category);
    }
}
