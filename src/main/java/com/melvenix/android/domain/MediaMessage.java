package com.melvenix.android.domain;

import android.graphics.Bitmap;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;

/** What is shared (text, picture, web page, check-in) and where to (shareTarget). */
public class MediaMessage {
    /** 1 text, 2 picture, 3 web page. */
    public int shareType = 3;
    /** 1 QQ, 2 WeChat chat, 3 Weibo, 4 SMS, 5 colleague, 6 message, 7 moments, 8 status. */
    public int shareTarget;
    public int shareStatisticsType;
    public boolean isShareToFriendCircle;
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String shareIconUrl;
    public String sharePhotoUrl;
    public String shareAppName;
    public String shareMsg;
    public String shareMsgTitle;
    public Bitmap bitmap;
    public byte[] thumbData;
    public long datetime;
    public String featureName;
    public double latitude;
    public double longitude;

    /** The text of a share: its content followed by its link. */
    public static String getContentWithUrl(MediaMessage media) {
        String content = media.shareContent == null ? "" : media.shareContent;
        if (media.shareUrl == null || media.shareUrl.length() == 0 || content.contains(media.shareUrl)) {
            return content;
        }
        return content.length() == 0 ? media.shareUrl : content + " " + media.shareUrl;
    }

    /** A share of a message of a group: the group's name and portrait, the message's text. */
    public static MediaMessage getMediaMsgFromRecMsg(RecMessageItem recMsg, Group group) {
        MediaMessage media = new MediaMessage();
        media.shareType = 1;
        media.shareContent = recMsg.content;
        media.shareMsg = recMsg.content;
        if (group != null) {
            media.shareTitle = group.groupName;
            media.shareMsgTitle = group.groupName;
            media.shareIconUrl = group.headerUrl;
        }
        return media;
    }
}
