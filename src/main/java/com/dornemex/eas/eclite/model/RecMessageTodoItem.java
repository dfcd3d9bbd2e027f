package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/** The read and done state of a to-do message. */
public class RecMessageTodoItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String msgId;
    /** "pubacc" for a public-account message, else "other". */
    public String msgFrom;
    /** 0 unread, 1 read. */
    public int readStatus;
    /** "done", "undo", "cancel", "delete", or blank when unknown. */
    public String todoStatus;
}
