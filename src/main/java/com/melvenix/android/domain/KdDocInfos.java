/*
 * Public Serializable fields with no checks. No serialVersionUID is declared, so Java computes one
 * from the class's shape.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A document to download: by its id through the server's file action, or from its own address.
 */
public class KdDocInfos implements Serializable {

    public String fileID;
    public String fileName;
    /** The extension (without the dot), which decides whether the stored copy is encrypted. */
    public String fileExt;
    public String fileDownloadUrl;
}
