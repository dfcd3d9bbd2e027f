/*
 * A plain serializable bean with public fields and no behaviour, so it can be passed as a whole
 * wherever Java serialization is used.
 */
package ru.truba.touchgallery.bean;

import java.io.Serializable;

/** A picture handed to the gallery: its original and thumbnail addresses, type, name and size. */
public class Picture implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    public String original_pic;
    public String thumbnail_pic;
    public String contentType;
    public String fileName;
    public long size_pic;
}
