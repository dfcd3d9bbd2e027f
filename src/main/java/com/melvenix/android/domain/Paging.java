/*
 * Immutable bounds of one timeline request, set once in the constructor and read back through
 * getters. Nothing here checks or normalises them, so the unset markers pass through exactly as
 * given.
 */
package com.melvenix.android.domain;

/** A page of a timeline: max_id/since_id bounds (null or empty: unset), page and count (-1: unset). */
public class Paging {
    private final String maxId;
    private final String sinceId;
    private final int page;
    private final int count;

    public Paging(String maxId, String sinceId, int page, int count) {
        this.maxId = maxId;
        this.sinceId = sinceId;
        this.page = page;
        this.count = count;
    }

    public String getMaxId() {
        return maxId;
    }

    public String getSinceId() {
        return sinceId;
    }

    public int getPage() {
        return page;
    }

    public int getCount() {
        return count;
    }
}
