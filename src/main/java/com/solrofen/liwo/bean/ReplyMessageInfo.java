/*
 * Reply message record holding the replier's name, comment text and creation time, the quoted name
 * and text it answers, an id and a vid.
 */
package com.solrofen.liwo.bean;

public class ReplyMessageInfo {
    private long id;
    private long vid;
    private String name;
    /**
     * Kept as the raw string; no date parsing happens here.
     */
    private String created_at;
    /**
     * quote_name and quote_comments pair with name and comments, and either pair stays null when
     * unset.
     */
    private String quote_name;
    private String comments;
    private String quote_comments;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getQuote_name() {
        return quote_name;
    }

    public void setQuote_name(String quote_name) {
        this.quote_name = quote_name;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getQuote_comments() {
        return quote_comments;
    }

    public void setQuote_comments(String quote_comments) {
        this.quote_comments = quote_comments;
    }
}
