/*
 * Has the same fields and constructors as EB_NotifyDownload but is a separate type. The
 * five-argument form leaves operationStatus at 0; the four-argument form sets it but leaves
 * imageUrl and videoName null.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

public class EB_NotifyDownloadForMain implements Serializable {

    public long vid;
    public String imageUrl;
    public String videoName;
    public String play;
    public String episodesName;
    public int operationStatus = 0;

    public EB_NotifyDownloadForMain(long vid, String imageUrl, String videoName, String play, String episodesName) {
        this.vid = vid;
        this.imageUrl = imageUrl;
        this.videoName = videoName;
        this.play = play;
        this.episodesName = episodesName;
    }

    public EB_NotifyDownloadForMain(long vid, String play, String episodesName, int operationStatus) {
        this.vid = vid;
        this.play = play;
        this.episodesName = episodesName;
        this.operationStatus = operationStatus;
    }
}
