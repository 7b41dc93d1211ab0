/*
 * Holds an id and a last_id, both longs that default to 0, with plain getters and setters.
 */
package com.solrofen.liwo.bean;

public class CommitCommentSuccess {
    private long id;
    private long last_id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLast_id() {
        return last_id;
    }

    public void setLast_id(long last_id) {
        this.last_id = last_id;
    }
}
