/*
 * Serializable daily local watch-time task. time is kept as a string, and the finish flag defaults
 * to false until set.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

/** 本地当天观看时长任务 */
public class LocalWatchTimeInfo implements Serializable {
    private String time;
    private boolean finish;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
