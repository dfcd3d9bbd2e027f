/*
 * Serializable holder for one image's metadata, with public fields plus accessors for the private
 * ones. Identity rests on mUrl alone: getImagePath and setImagePath read and write that same
 * field, and equals and hashCode compare and hash only it. Every other field, such as imageId or
 * rotateDegree, has no effect on equality.
 */
package ru.truba.touchgallery.bean;

import java.io.Serializable;

public class ImageInfo implements Serializable
{
    /**
     * Java serialization checks this id when reading an instance back, so it should change when a
     * field change breaks compatibility with stored data.
     */
    private static final long serialVersionUID = 1L;
    public String mUrl;
    public String orignalUrl;
    public String mContentType;
    public String mName;
    private long imageId;
    private int rotateDegree;
    private String dateModify;
    public long mSize;
    public boolean isOriginal; //是否存在原图
    public int fromServer;
    public int isGifType;    //1：gif
    public String idOnServer;
    public String idOnXtServer;
    public String msgId;
    public boolean isSecFile = false;   //是否是私密文件

    @Override
    public String toString() {
        return "ImageInfo{" +
                "mUrl='" + mUrl + '\'' +
                ", orignalUrl='" + orignalUrl + '\'' +
                ", mContentType='" + mContentType + '\'' +
                ", mName='" + mName + '\'' +
                ", imageId=" + imageId +
                ", rotateDegree=" + rotateDegree +
                ", dateModify='" + dateModify + '\'' +
                ", mSize=" + mSize +
                ", isOriginal=" + isOriginal +
                ", fromServer=" + fromServer +
                ", isGifType=" + isGifType +
                ", idOnServer='" + idOnServer + '\'' +
                ", idOnXtServer='" + idOnXtServer + '\'' +
                ", msgId='" + msgId + '\'' +
                ", isSecFile=" + isSecFile +
                '}';
    }

    public long getImageId()
    {
        return imageId;
    }

    public void setImageId(long imageId)
    {
        this.imageId = imageId;
    }

    /**
     * Returns mUrl itself, so writing mUrl directly and calling setImagePath change one value, and
     * either one changes equality and hashing.
     */
    public String getImagePath()
    {
        return mUrl;
    }

    public void setImagePath(String imagePath)
    {
        this.mUrl = imagePath;
    }

    public int getRotateDegree()
    {
        return rotateDegree;
    }

    public void setRotateDegree(int rotateDegree)
    {
        this.rotateDegree = rotateDegree;
    }

    public String getDateModify() {
        return dateModify;
    }

    public void setDateModify(String dataModify) {
        this.dateModify = dataModify;
    }

    @Override
    public boolean equals(Object o)
    {
        // instanceof is false for null, so equals(null) returns false.
        if(o instanceof ImageInfo)
        {
            String oUrl = ((ImageInfo) o).getImagePath();
            // hashCode is derived from mUrl as well, so equal instances hash alike in
            // hash-based collections.
            if(oUrl != null && mUrl != null && oUrl.equals(mUrl)){
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // A null URL hashes to 0. Do not change mUrl while the object sits in a hash-based set or
        // map, because lookups would then use the new hash.
        return mUrl == null ? 0 : mUrl.hashCode();
    }
}
