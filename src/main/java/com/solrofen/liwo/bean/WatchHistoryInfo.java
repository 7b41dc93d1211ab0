/*
 * Records one watch-history entry: a long time point, a part string and a player string, each
 * reached through a plain getter and setter.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

public class WatchHistoryInfo implements Serializable {
    public long getTime_point() {
        return time_point;
    }

    public void setTime_point(long time_point) {
        this.time_point = time_point;
    }

    private long time_point;
    private String part;

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    private String player;
}
