/*
 * Holds one episode of a video: its play address, episode label, title and coin amount, plus three
 * client-side flags for download status, M3U8 format and list selection. Every field is private
 * with a plain getter and setter, and nothing here checks the values.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

/***
 * 电影集数
 */
public class EpisodesInfo implements Serializable {
    public boolean isSelected() {
        return isSelected;
    }

    public boolean isM3U8() {
        return isM3U8;
    }

    public void setM3U8(boolean m3U8) {
        isM3U8 = m3U8;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getDownLoadStatus() {
        return downLoadStatus;
    }

    public void setDownLoadStatus(int downLoadStatus) {
        this.downLoadStatus = downLoadStatus;
    }

    /**
     * Starts at -1 until a caller sets a status; the setter accepts any int.
     */
    private int downLoadStatus=-1;//下载集数时当前集数的状态标记
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean isM3U8=false;
    private boolean isSelected=false;
    private String play;//视频地址
    private String play_zh;//集
    private String name;//电影名称
    private long coin;//金币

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }
}
