package com.melvenix.android.domain;

import java.io.Serializable;

/** A document to download: its file id on the document server, or a plain download URL. */
public class KdDocInfos implements Serializable {
    private static final long serialVersionUID = 1L;

    public String fileID;
    public String fileDownloadUrl;
    public String fileName;
}
