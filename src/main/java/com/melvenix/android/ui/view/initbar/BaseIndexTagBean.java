/*
 * Holds the index letter set on an entry, which IndexBar fills in and then sorts and scrolls by.
 */
package com.melvenix.android.ui.view.initbar;

/** A list entry that carries the index letter (A-Z or #) it is filed under. */
public abstract class BaseIndexTagBean {

    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
