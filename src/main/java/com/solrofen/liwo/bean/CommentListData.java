/*
 * One page of CommentInfo items. total is its own field and is not computed from items, so it can
 * differ from items.size().
 */
package com.solrofen.liwo.bean;

import java.util.ArrayList;

public class CommentListData {
    private int total;
    private ArrayList<CommentInfo> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<CommentInfo> getItems() {
        return items;
    }

    public void setItems(ArrayList<CommentInfo> items) {
        this.items = items;
    }
}
