/*
 * Notification summary for one type: the most recent text in recently and an unread count. type is
 * a bare int with no checked range.
 */
package com.solrofen.liwo.bean;

public class SystemNotifyMessageInfo {
    private int type;
    private String recently;
    private int unread;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRecently() {
        return recently;
    }

    public void setRecently(String recently) {
        this.recently = recently;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
