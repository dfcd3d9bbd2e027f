package ru.truba.touchgallery.bean;

import java.io.Serializable;

/**
 * 一张待浏览的图片: 缩略图和原图地址, 类型, 文件名, 原图大小(字节)
 */
public class Picture implements Serializable {
    private static final long serialVersionUID = 1L;
    public String thumbnail_pic;
    public String original_pic;
    public String contentType;
    public String fileName;
    public long size_pic;
}
