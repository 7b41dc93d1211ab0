/*
 * A Serializable record with public fields for one download list row: media flags, the task,
 * names, size, image, status and progress. isSelected starts as false.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

public class DownLoadListItemData implements Serializable {
    public boolean isM3U8;
    public DownLoadTaskInfo downLoadTaskInfo;
    public String partName;
    public String content;
    public String play;
    public String fileSize;
    public String imgUrl;
    public String title;
    public int childTask;
    public int status;
    public int percent;
    public String videoName;
    public boolean isSelected = false;
}
