// Stand-in for the customised RxRetrofit library's download.DownInfo: what one download is (the members MainActivity uses).
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.download;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.download.DownLoadListener.MyFileTypeListener;

/**
 * One download: the URL, the file it goes to, the bytes read so far (a download with readLength > 0 goes on
 * from there), the listener, and the video, source and episode it belongs to.
 */
public class DownInfo {
    private long id;
    private boolean updateProgress;
    private String play;
    private String part;
    private String savePath;
    private long readLength;
    private String url;
    private MyFileTypeListener<DownInfo> listener;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isUpdateProgress() {
        return updateProgress;
    }

    public void setUpdateProgress(boolean updateProgress) {
        this.updateProgress = updateProgress;
    }

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    /**
     * The count is dropped, while the library's DownInfo keeps countLength with a getter, so here
     * no caller can read back the total HttpDownManager sets.
     */
    public void setCountLength(long countLength) {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MyFileTypeListener<DownInfo> getListener() {
        return listener;
    }

    public void setListener(MyFileTypeListener<DownInfo> listener) {
        this.listener = listener;
    }
}
