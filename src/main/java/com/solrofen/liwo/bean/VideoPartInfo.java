/*
 * Describes a group of video parts: an EpisodesInfo list, a play address, a label, an oid and a
 * list of part strings, all private with plain accessors.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoPartInfo implements Serializable {
    public ArrayList<EpisodesInfo> getEpisodesInfos() {
        return episodesInfos;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here; setPart behaves
     * the same way.
     */
    public void setEpisodesInfos(ArrayList<EpisodesInfo> episodesInfos) {
        this.episodesInfos = episodesInfos;
    }

    private ArrayList<EpisodesInfo> episodesInfos;
    private String play;//视频地址
    private String play_zh;//集

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }

    public String getPlay_zh() {
        return play_zh;
    }

    public void setPlay_zh(String play_zh) {
        this.play_zh = play_zh;
    }


    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public ArrayList<String> getPart() {
        return part;
    }

    public void setPart(ArrayList<String> part) {
        this.part = part;
    }

    private int oid;
    private ArrayList<String> part;

}
