/*
 * One row of a file list: the file it shows, whether the list lets rows be picked, and the row's
 * checked flag, origin code and file type. Every constructor chains down to the two-argument one
 * and sets only the extra values it takes, so the others stay false, 0 or null.
 */
package com.zenleMex.checkin.itemsource;

import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.viewholder.KdFileMainViewHolder;

/** 文件列表的一行: 文件, 是否可选, 是否选中, 来源, 文件种类 */
public class ShareFileItemSource extends BaseRecyclerSource {
    private final KdFileInfo mInfo;
    /**
     * Fixed at construction; only mChecked can change later, through setChecked.
     */
    private final boolean mSelectMode;
    private boolean mChecked;
    private int mFrom;
    private KdFileMainViewHolder.FileType mFileType;

    public ShareFileItemSource(KdFileInfo info, boolean selectMode) {
        mInfo = info;
        mSelectMode = selectMode;
    }

    public ShareFileItemSource(KdFileInfo info, boolean selectMode, int from) {
        this(info, selectMode);
        mFrom = from;
    }

    public ShareFileItemSource(KdFileInfo info, boolean selectMode, KdFileMainViewHolder.FileType fileType) {
        this(info, selectMode);
        mFileType = fileType;
    }

    public ShareFileItemSource(KdFileInfo info, boolean selectMode, boolean checked) {
        this(info, selectMode);
        mChecked = checked;
    }

    public ShareFileItemSource(KdFileInfo info, boolean selectMode, boolean checked, int from) {
        this(info, selectMode, checked);
        mFrom = from;
    }

    public ShareFileItemSource(KdFileInfo info, boolean selectMode, boolean checked, KdFileMainViewHolder.FileType fileType) {
        this(info, selectMode, checked);
        mFileType = fileType;
    }

    public KdFileInfo getItemInfos() {
        return mInfo;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
