/*
 * Reuses the whole add-app screen, switching only its search box on.
 */
package com.dornemex.eas.eclite.ui.portal;

/** The add-app list with a search box: the typed text keeps the apps whose name holds it. */
public class ApplicationAllSearchActivity extends AddAppActivity {

    @Override
    protected boolean showsSearch() {
        return true;
    }
}
