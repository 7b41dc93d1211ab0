/*
 * One page of MovieInfo items with a separate total count that is not derived from items.size().
 */
package com.solrofen.liwo.bean;

import java.util.ArrayList;

public class VideoListData {
    private int total;
    private ArrayList<MovieInfo> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<MovieInfo> getItems() {
        return items;
    }

    public void setItems(ArrayList<MovieInfo> items) {
        this.items = items;
    }
}
