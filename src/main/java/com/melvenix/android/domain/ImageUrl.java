/*
 * url is fixed by the constructor; thumbUrl and rotateDegree are set afterwards, and only url has
 * a getter here.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

/** A picture for the photo filter screen: the image, its thumbnail and how far it is turned. */
public class ImageUrl implements Serializable {

    /**
     * Fixed so serialized forms stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String url;
    private String thumbUrl;
    private int rotateDegree;

    public ImageUrl(String url) {
        this.url = url;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setRotateDegree(int rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    public String getUrl() {
        return url;
    }
}
