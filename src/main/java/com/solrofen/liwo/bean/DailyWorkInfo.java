/*
 * Daily task record with status, action, title, the fulfill and num counters, and a long coin
 * reward. All are independent plain fields with no logic linking them.
 */
package com.solrofen.liwo.bean;

/** 每日任务 */
public class DailyWorkInfo {
    private int status;
    private String action;
    private String title;
    /**
     * fulfill and num are stored separately; nothing here checks that one stays within the other.
     */
    private int fulfill;
    private int num;
    private long coin;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFulfill() {
        return fulfill;
    }

    public void setFulfill(int fulfill) {
        this.fulfill = fulfill;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }
}
