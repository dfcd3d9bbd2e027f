/*
 * Mutable set of share content in public fields that the caller fills; only getContentWithUrl
 * holds logic.
 */
package com.zenleMex.checkin.domain;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * 一次分享的内容。shareType: 1 文本, 2 图片, 3 网页; shareTarget: 1 QQ, 2 微信, 3 微博, 4 短信,
 * 5 同事, 6 消息, 7 朋友圈, 8 动态。
 */
public class MediaMessage {
    public int shareType;
    public int shareTarget;
    public int shareStatisticsType;
    public boolean isShareToFriendCircle;
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String shareIconUrl;
    public String sharePhotoUrl;
    public String shareMsgTitle;
    public String shareAppName;
    public byte[] thumbData;
    public Bitmap bitmap;
    public RecMessageItem shareMsg;
    // 签到分享: 时间(毫秒)、位置
    public long datetime;
    public double latitude;
    public double longitude;
    public String featureName;

    /** 内容后接链接(有链接时以空格分隔) */
    public static String getContentWithUrl(MediaMessage media) {
        // A null content is treated as empty.
        String content = media.shareContent == null ? "" : media.shareContent;
        if (TextUtils.isEmpty(media.shareUrl)) return content;
        // Joins the two with one space only when both exist: content "Hi" and url "u" give "Hi u",
        // no content gives just "u", and no url gives the content alone.
        return content.length() == 0 ? media.shareUrl : content + " " + media.shareUrl;
    }
}
