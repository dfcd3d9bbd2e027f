package com.melvenix.android.data.entity;

import com.dornemex.eas.eclite.model.PortalModel;

import java.util.List;

/** One section of the sorted app list: a tag and its apps, shown normally or in sorting mode. */
public class AppSortedEntity {
    public enum Mode {
        NORMAL_MODE, SORTED_MODE
    }

    public enum ViewType {
        LINK_SECTION
    }

    public Mode mMode;
    public ViewType mViewType;
    public String mTag;
    public int mIndex;
    public String mLinkDetail;
    public List<PortalModel> mAppList;
}
