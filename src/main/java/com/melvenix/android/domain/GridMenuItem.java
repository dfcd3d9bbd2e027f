/*
 * Public mutable fields, no logic: the *Rid fields hold Android resource ids, itemStr a label
 * text, and itemSelected and itemHided the tab's state.
 */
package com.melvenix.android.domain;

/** One tab of the home window's bottom bar: its place, icons, text, and shown/selected state. */
public class GridMenuItem {
    /** The tab's index in the home window's fixed tab list. */
    public int orgPosition;
    public boolean itemSelected;
    public boolean itemHided;
    public int iconNormalRid;
    public int iconDownRid;
    public int itemStrRid;
    public String itemStr;
    /** Unread count shown on the tab's badge. */
    public int unreadCount;
}
