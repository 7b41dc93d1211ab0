/*
 * Process-wide holder for one BarrageData. A caller stores the current video's list with
 * setSource, and the danmaku side reads it back as an IDataSource through getDataSource.
 */
package com.solrofen.liwo.utils;

import com.solrofen.liwo.bean.BarrageData;

import master.flame.danmaku.danmaku.parser.IDataSource;

/**
 * Shared loader that hands the barrage list of the current video to the danmaku parser.
 */
public class ZalsaRioBarrageLoader {
    private static ZalsaRioBarrageLoader instance;

    /**
     * Null until setSource is called, and each call replaces the previous list.
     */
    private BarrageData dataSource;

    public static ZalsaRioBarrageLoader instance() {
        if (instance == null) {
            instance = new ZalsaRioBarrageLoader();
        }
        return instance;
    }

    public void setSource(BarrageData dataSource) {
        this.dataSource = dataSource;
    }

    public IDataSource getDataSource() {
        return dataSource;
    }
}
