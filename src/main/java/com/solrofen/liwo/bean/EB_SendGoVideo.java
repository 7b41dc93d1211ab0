/*
 * Carries one boolean, sendGoVideo, set at construction; it has no other behavior.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

public class EB_SendGoVideo implements Serializable {
    public EB_SendGoVideo(boolean sendGoVideo) {
        this.sendGoVideo = sendGoVideo;
    }
    public boolean sendGoVideo=false;
}
