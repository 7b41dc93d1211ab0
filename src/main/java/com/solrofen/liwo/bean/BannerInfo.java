/*
 * Banner entry holding an image string and a long vid, both plain fields with accessors and no
 * checks.
 */
package com.solrofen.liwo.bean;

public class BannerInfo {
    private String img;
    private long vid;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }
}
