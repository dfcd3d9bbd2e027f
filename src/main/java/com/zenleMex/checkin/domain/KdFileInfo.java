/*
 * Serializable file record with read-only accessors.
 */
package com.zenleMex.checkin.domain;

import android.text.TextUtils;

import java.io.Serializable;

/** 一个文件: 文件 id, 第三方(tp)文件 id, 文件名 */
public class KdFileInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String fileId;
    private String tpFileId;
    private String fileName;

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    /** 有第三方文件 id 时用它, 否则用文件 id */
    public String getTpOrFileId() {
        // A null or empty tpFileId falls back to fileId, so a tpFileId of "" returns fileId.
        return TextUtils.isEmpty(tpFileId) ? fileId : tpFileId;
    }
}
