/*
 * One page of TempVideoInfo entries. total is stored on its own and is not derived from items.
 */
package com.solrofen.liwo.bean;

import java.util.ArrayList;

public class TempVideoListData {
    private int total;
    private ArrayList<TempVideoInfo> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<TempVideoInfo> getItems() {
        return items;
    }

    public void setItems(ArrayList<TempVideoInfo> items) {
        this.items = items;
    }
}
