/*
 * Wraps a list of BarrageInfo items; the getter returns the stored list itself, so changes to it
 * change this object.
 */
package com.solrofen.liwo.bean;

import java.util.ArrayList;

public class BarrageListData {
    private ArrayList<BarrageInfo> barrageInfos;

    public ArrayList<BarrageInfo> getBarrageInfos() {
        return barrageInfos;
    }

    public void setBarrageInfos(ArrayList<BarrageInfo> barrageInfos) {
        this.barrageInfos = barrageInfos;
    }
}
