/*
 * A serializable attachment with a type, a local path and a byte size. A new one starts as UNKNOW,
 * so it counts as the add-picture tile until setType marks it IMAGE.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

/** An attachment of a status or check-in: a picture, or the "add picture" tile (UNKNOW). */
public class StatusAttachment implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum AttachmentType {
        UNKNOW, IMAGE
    }

    private AttachmentType type = AttachmentType.UNKNOW;

    public AttachmentType getType() {
        return type;
    }

    public void setType(AttachmentType type) {
        this.type = type;
    }

    private String originalUrl;
    /**
     * Zero until setSize is called.
     */
    private long size;

    /** The picture's local file. */
    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    /** The picture's size in bytes. */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
