/*
 * One page of reply messages. total is stored separately from items and is not recomputed from the
 * list size.
 */
package com.solrofen.liwo.bean;

import java.util.ArrayList;

public class ReplyMessageListData {
    private int total;
    private ArrayList<ReplyMessageInfo> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<ReplyMessageInfo> getItems() {
        return items;
    }

    public void setItems(ArrayList<ReplyMessageInfo> items) {
        this.items = items;
    }
}
