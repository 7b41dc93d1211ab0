/*
 * Film record holding catalog text fields, a parts list, watch history and a charges JSON object.
 * setCharges is the only method with logic. It stores the charges and replaces parts with the
 * result of DataUtils.dealVideoPartInfos, which receives the current id and parts. For that reason
 * id and parts must already be set before setCharges runs, and calling it a second time feeds the
 * earlier result back in as input.
 */
package com.solrofen.liwo.bean;

import com.solrofen.liwo.utils.DataUtils;

import java.util.ArrayList;
import org.json.JSONObject;

/** 影片 */
public class MovieInfo {
    private long id;
    private long cid;
    private String name;
    private String pic;
    private String continu;
    private String year;
    private String type;
    private String area;
    private String director;
    private String actor;
    private String content;
    private String gold;
    private long comment_total;
    private int iscollect;
    private ArrayList<VideoPartInfo> parts;
    private WatchHistoryInfo history;
    /**
     * Transient, so Java serialization skips it, and Gson does too under its default rules; after
     * parsing it must be supplied through setCharges.
     */
    private transient JSONObject charges;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContinu() {
        return continu;
    }

    public void setContinu(String continu) {
        this.continu = continu;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public long getComment_total() {
        return comment_total;
    }

    public void setComment_total(long comment_total) {
        this.comment_total = comment_total;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public ArrayList<VideoPartInfo> getParts() {
        return parts;
    }

    public void setParts(ArrayList<VideoPartInfo> parts) {
        this.parts = parts;
    }

    public WatchHistoryInfo getHistory() {
        return history;
    }

    public void setHistory(WatchHistoryInfo history) {
        this.history = history;
    }

    public JSONObject getCharges() {
        return charges;
    }

    /**
     * Also builds each part's episode list (sorted by oid, with coin prices and download status)
     * from the parsed parts, as the details screens read them.
     */
    public void setCharges(JSONObject charges) {
        this.charges = charges;
        // Order matters here: id and the parts held so far are read before parts is overwritten.
        // Whatever dealVideoPartInfos returns, null included, becomes the new parts list.
        this.parts = DataUtils.dealVideoPartInfos(id, parts, charges);
    }
}
