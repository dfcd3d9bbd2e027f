/*
 * Immutable pair of an announcement id and a manager flag, Parcelable so it can go into an Intent.
 * It is written and read in the same order: the id, then the flag.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.os.Parcel;
import android.os.Parcelable;

/** What the announcement screens are opened with: which announcement, and whether the viewer manages the group. */
public class AnnouncementParam implements Parcelable {

    private final String noticeId;
    private final boolean groupManager;

    public AnnouncementParam(String noticeId, boolean groupManager) {
        this.noticeId = noticeId;
        this.groupManager = groupManager;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public boolean isGroupManager() {
        return groupManager;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(noticeId);
        // The flag travels as 1 or 0, and reading treats only 1 as true.
        dest.writeInt(groupManager ? 1 : 0);
    }

    public static final Creator<AnnouncementParam> CREATOR = new Creator<AnnouncementParam>() {
        @Override
        public AnnouncementParam createFromParcel(Parcel in) {
            // readString comes before readInt, matching writeToParcel.
            return new AnnouncementParam(in.readString(), in.readInt() == 1);
        }

        @Override
        public AnnouncementParam[] newArray(int size) {
            return new AnnouncementParam[size];
        }
    };
}
