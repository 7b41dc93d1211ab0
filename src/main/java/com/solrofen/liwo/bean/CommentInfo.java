/*
 * Holds one comment: its author, like state, VIP flag, role groups, a hit counter and a set of
 * last_ fields, plus a list of child comments of the same type, so a comment can carry nested
 * replies as a tree. The class is Serializable, which requires RoleGroupInfo to be serializable
 * too. The accessors pass values through unchanged, except getCreated_at, which returns a
 * formatted time rather than the stored string.
 */
package com.solrofen.liwo.bean;

import com.solrofen.liwo.net.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentInfo implements Serializable {

    /**
     * A local flag that stays false unless setTop is called.
     */
    private boolean isTop = false;
    private long id;
    private long uid;
    private long vid;
    private String uname;
    private String comments;
    private String last_name;
    private int state;
    private String created_at;
    private boolean islike;
    private boolean isvip = false;
    /**
     * VIP flags default to false; last_isvip, last_roles, last_id, last_uid and last_name run
     * parallel to isvip, roles, id, uid and uname.
     */
    private boolean last_isvip = false;
    private long hits;
    private ArrayList<RoleGroupInfo> roles;
    private ArrayList<RoleGroupInfo> last_roles;
    private long last_id;
    private long last_uid;
    /**
     * Nested replies, null until set; each child may hold its own children.
     */
    private ArrayList<CommentInfo> children;

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isLast_isvip() {
        return last_isvip;
    }

    public void setLast_isvip(boolean last_isvip) {
        this.last_isvip = last_isvip;
    }

    public ArrayList<RoleGroupInfo> getLast_roles() {
        return last_roles;
    }

    public void setLast_roles(ArrayList<RoleGroupInfo> last_roles) {
        this.last_roles = last_roles;
    }

    public long getLast_id() {
        return last_id;
    }

    public void setLast_id(long last_id) {
        this.last_id = last_id;
    }

    public long getLast_uid() {
        return last_uid;
    }

    public void setLast_uid(long last_uid) {
        this.last_uid = last_uid;
    }

    public String getCreated_at() {
        // Passes the raw timestamp through StringUtils.getCommentTime on every call, so the value
        // returned is not the one given to setCreated_at.
        return StringUtils.getCommentTime(created_at);
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isIslike() {
        return islike;
    }

    public void setIslike(boolean islike) {
        this.islike = islike;
    }

    public boolean isIsvip() {
        return isvip;
    }

    public void setIsvip(boolean isvip) {
        this.isvip = isvip;
    }

    public long getHits() {
        return hits;
    }

    public void setHits(long hits) {
        this.hits = hits;
    }

    public ArrayList<RoleGroupInfo> getRoles() {
        return roles;
    }

    public void setRoles(ArrayList<RoleGroupInfo> roles) {
        this.roles = roles;
    }

    public ArrayList<CommentInfo> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<CommentInfo> children) {
        this.children = children;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
