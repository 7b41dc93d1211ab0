/*
 * Entry holding vid, name, pic, continu and a long time_point, plus a selected flag used alongside
 * them.
 */
package com.solrofen.liwo.bean;

/** 收藏、观看历史中的影片 */
public class TempVideoInfo {
    private long vid;
    private String name;
    private String pic;
    private String continu;
    private long time_point;
    /**
     * Defaults to false, and nothing here resets it, so a reused object keeps its last value.
     */
    private boolean selected;

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContinu() {
        return continu;
    }

    public void setContinu(String continu) {
        this.continu = continu;
    }

    public long getTime_point() {
        return time_point;
    }

    public void setTime_point(long time_point) {
        this.time_point = time_point;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
