/*
 * Supplies a list of BarrageInfo to the danmaku parser through IDataSource; data() returns the
 * public list as it is, and release() does nothing.
 */
package com.solrofen.liwo.bean;

import java.util.ArrayList;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class BarrageData implements IDataSource {
    public ArrayList<BarrageInfo> barrageInfos;

    @Override
    public Object data() {
        return barrageInfos;
    }

    @Override
    public void release() {

    }
}
