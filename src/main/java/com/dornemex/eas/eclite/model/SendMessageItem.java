/*
 * Carries one outgoing or forwarded message as a serializable value. Every field is public and set
 * directly, and msgType is 2 unless the caller changes it.
 */
package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/** A message to send or forward: its type and text as RecMessageItem has them, and who wrote it. */
public class SendMessageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int msgType = 2;
    public String content;
    public String paramJson;
    /** The sender's name (blank for the current user). */
    public String name;
    /** The sender's name in a public account's merged messages. */
    public String mergeName;
    /** "yyyy-MM-dd HH:mm:ss", so that the text orders by time. */
    public String sendTime;
}
