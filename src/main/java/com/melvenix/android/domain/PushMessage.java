/*
 * A plain serializable holder of a push's fields, all public and filled in by callers. Its only
 * logic compares mode with the voice-meeting constant.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

/** A pushed message: what it is about (type, group, business id, network) and where it leads. */
public class PushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The push mode of a voice-meeting invitation. */
    public static final String MODE_MULTI_TALK = "multiTalk";

    public String type;
    public String groupId;
    public String msgId;
    public String bizId;
    public String eid;
    public String networkId;
    public String content;
    public String uri;
    public String appid;
    public String todoPriStatus;
    public String mode;

    /**
     * True only when mode equals the constant exactly. A null mode gives false because equals is
     * called on the constant.
     */
    public boolean isMultiTalkMode() {
        return MODE_MULTI_TALK.equals(mode);
    }
}
