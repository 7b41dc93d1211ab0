/*
 * A Serializable wrapper around a list of ADPositionInfo; the list is null until setList and is
 * handed out by reference, not copied.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ADPositionListData implements Serializable {


    private ArrayList<ADPositionInfo> list;

    public ArrayList<ADPositionInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ADPositionInfo> list) {
        this.list = list;
    }


}
