package com.melvenix.android.data.entity;

import com.dornemex.eas.eclite.model.PortalModel;

import java.util.List;

/** A row of the apps tab: a section of apps under one tag, or a link row. */
public class AppSortedEntity {
    /** NORMAL_MODE: all apps in one grid; SORTED_MODE: grouped by tag. */
    public enum Mode {
        NORMAL_MODE, SORTED_MODE
    }

    public enum ViewType {
        APP_SECTION, LINK_SECTION
    }

    public Mode mMode;
    public ViewType mViewType = ViewType.APP_SECTION;
    public String mTag;
    public List<PortalModel> mAppList;
    public int mIndex;
    public String mLinkDetail;
}
