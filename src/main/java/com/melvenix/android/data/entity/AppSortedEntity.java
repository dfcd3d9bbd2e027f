/*
 * Public fields only, with no checks: any may be null, and mViewType tells an app section (apps in
 * mAppList) from a link section.
 */
package com.melvenix.android.data.entity;

import com.dornemex.eas.eclite.model.PortalModel;

import java.util.List;

/** One section of the sorted app list: a tag and its apps, shown normally or in sorting mode. */
public class AppSortedEntity {
    /** NORMAL_MODE: all apps in one grid; SORTED_MODE: grouped by tag. */
    public enum Mode {
        NORMAL_MODE, SORTED_MODE
    }

    public enum ViewType {
        APP_SECTION, LINK_SECTION
    }

    public Mode mMode;
    public ViewType mViewType;
    public String mTag;
    public int mIndex;
    public String mLinkDetail;
    public List<PortalModel> mAppList;
}
