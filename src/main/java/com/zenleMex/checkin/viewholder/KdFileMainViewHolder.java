/*
 * Declares only FileType, the four kinds of file list.
 */
package com.zenleMex.checkin.viewholder;

/** 文件列表的行 */
public class KdFileMainViewHolder {
    /** 行所在列表的文件种类 */
    public enum FileType {
        RECENT, ALL, IMAGE, DOCUMENT
    }
}
