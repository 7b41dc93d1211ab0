/*
 * Plain holder for a play address: play, url, the ps flag, the parse script and part. Nothing here
 * acts on ps, so the choice between url and parse is left to the code that reads it.
 */
package com.solrofen.liwo.bean;

/** 播放地址（ps 为 0 时 url 可直接播放，否则用 parse 脚本解析） */
public class VideoPlayInfo {
    private String play;
    private String url;
    /**
     * Defaults to 0 when it is never set, which by the class rule means url is used directly.
     */
    private int ps;
    private String parse;
    private String part;

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPs() {
        return ps;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public String getParse() {
        return parse;
    }

    public void setParse(String parse) {
        this.parse = parse;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }
}
