/*
 * Immutable holder of one announcement's four strings. It is Parcelable so it can travel in an
 * Intent. writeToParcel and CREATOR must use the same order (title, content, publisher,
 * publishTime). All four are strings, so swapping two would mix fields without any error.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.os.Parcel;
import android.os.Parcelable;

/** One group announcement as the detail screen shows it. */
public class AnnouncementEntity implements Parcelable {

    private final String title;
    private final String content;
    private final String publisher;
    private final String publishTime;

    public AnnouncementEntity(String title, String content, String publisher, String publishTime) {
        this.title = title;
        this.content = content;
        this.publisher = publisher;
        this.publishTime = publishTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPublishTime() {
        return publishTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(publisher);
        dest.writeString(publishTime);
    }

    public static final Creator<AnnouncementEntity> CREATOR = new Creator<AnnouncementEntity>() {
        @Override
        public AnnouncementEntity createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four reads map to the constructor's
            // order, which is the order they were written.
            return new AnnouncementEntity(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public AnnouncementEntity[] newArray(int size) {
            return new AnnouncementEntity[size];
        }
    };
}
