/*
 * One page of system messages. total is a separate field and need not match items.size().
 */
package com.solrofen.liwo.bean;

import java.util.ArrayList;

public class SystemMessageListData {
    private int total;
    private ArrayList<SystemMessage> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<SystemMessage> getItems() {
        return items;
    }

    public void setItems(ArrayList<SystemMessage> items) {
        this.items = items;
    }
}
