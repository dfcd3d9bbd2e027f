package com.melvenix.android.data.entity;

/** The modes and row kinds of the sorted app list. */
public class AppSortedEntity {
    public enum Mode {
        NORMAL_MODE, SORTED_MODE
    }

    public enum ViewType {
        LINK_SECTION
    }
}
