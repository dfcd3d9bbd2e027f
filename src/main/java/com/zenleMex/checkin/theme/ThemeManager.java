/*
 * Holds only the ThemeMode enum, listing the default and night colour themes.
 */
package com.zenleMex.checkin.theme;

/** The app's colour themes. */
public class ThemeManager {
    public enum ThemeMode {
        DEFAULT, NIGHT
    }
}
