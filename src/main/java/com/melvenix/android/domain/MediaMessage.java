/*
 * The subclass adds one factory to the check-in MediaMessage and keeps all of its fields.
 */
package com.melvenix.android.domain;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * What is shared (text, picture, web page, check-in) and where to: the share message of the
 * sharing code (check-in MediaMessage), as the web page builds it.
 */
public class MediaMessage extends com.zenleMex.checkin.domain.MediaMessage {

    /** A share of a message of a group: the group's name and portrait, the message's text. */
    public static MediaMessage getMediaMsgFromRecMsg(RecMessageItem recMsg, Group group) {
        MediaMessage media = new MediaMessage();
        // Every message share gets shareType 1.
        media.shareType = 1;
        media.shareContent = recMsg.content;
        // The message itself goes along with its text.
        media.shareMsg = recMsg;
        // A null group still shares the content and message, but leaves title, message title and
        // icon unset.
        if (group != null) {
            // The group name serves as both the share title and the message title.
            media.shareTitle = group.groupName;
            media.shareMsgTitle = group.groupName;
            media.shareIconUrl = group.headerUrl;
        }
        return media;
    }
}
