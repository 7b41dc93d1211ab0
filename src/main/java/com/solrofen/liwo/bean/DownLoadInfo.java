/*
 * Serializable download record for one film: its vid, image url, name and a list of per-part
 * DownLoadTaskInfo tasks.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** 一部影片的下载信息 */
public class DownLoadInfo implements Serializable {
    private long vid;
    private String imageUrl;
    private String videoName;
    /**
     * Java serialization of this record writes the list too, so DownLoadTaskInfo must be
     * Serializable for a write to succeed; the list stays null until set.
     */
    private ArrayList<DownLoadTaskInfo> partTask;

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public ArrayList<DownLoadTaskInfo> getPartTask() {
        return partTask;
    }

    public void setPartTask(ArrayList<DownLoadTaskInfo> partTask) {
        this.partTask = partTask;
    }
}
