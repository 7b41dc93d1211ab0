/*
 * Holds the Serializable state of one download task: source url and type, part name and path,
 * status, speed, byte counts, timestamps and a list of ts entries. The accessors store and return
 * values as given, with two exceptions: the ts list is kept non-null, and isMp4 is exposed as a
 * string.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DownLoadTaskInfo implements Serializable {
    private long vid;
    /**
     * Stays -1 until an index is set.
     */
    private int downloadIndex = -1;
    private int percent;
    private boolean downloaded;
    private Boolean isMp4;
    private String partName;
    private String partPath;
    private String sourceType;
    private String url;
    private int downStatus;
    private long downSpeed = 0;
    private long readLength;
    private long countLength;
    private long createTime = 0;
    private long updateTime = 0;
    private long downloadFileLength = 0;
    private long lastLoadFileLenght = 0;

    public long getDownloadFileLength() {
        return downloadFileLength;
    }

    public void setDownloadFileLength(long downloadFileLength) {
        this.downloadFileLength = downloadFileLength;
    }

    public long getLastLoadFileLenght() {
        return lastLoadFileLenght;
    }

    public void setLastLoadFileLenght(long lastLoadFileLenght) {
        this.lastLoadFileLenght = lastLoadFileLenght;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public ArrayList<String> getTsList() {
        // If the field is null, a fresh empty list is returned but not stored, so items added to
        // it are lost; otherwise the stored list itself is returned.
        return tsList == null ? new ArrayList<>() : tsList;
    }

    public void setTsList(ArrayList<String> tsList) {
        // Null is replaced by an empty list, so tsList stays non-null after any setter call.
        this.tsList = tsList == null ? new ArrayList<>() : tsList;
    }

    /**
     * Declared below the accessors, but still initialized during construction, before any method
     * can run.
     */
    private ArrayList<String> tsList = new ArrayList<>();


    public long getDownSpeed() {
        return downSpeed;
    }

    public void setDownSpeed(long downSpeed) {
        this.downSpeed = downSpeed;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public long getCountLength() {
        return countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public int getDownloadIndex() {
        return downloadIndex;
    }

    public void setDownloadIndex(int downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * Turns the three-state Boolean into "true", "false", or null when unset, while the setter
     * takes a Boolean.
     */
    public String getIsMp4() {
        return isMp4 == null ? null : isMp4 + "";
    }

    public void setIsMp4(Boolean mp4) {
        isMp4 = mp4;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPartPath() {
        return partPath;
    }

    public void setPartPath(String partPath) {
        this.partPath = partPath;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
