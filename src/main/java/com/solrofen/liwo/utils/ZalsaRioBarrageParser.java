/*
 * Danmaku parser that reads the BarrageInfo list out of its data source. It builds one
 * right-to-left scrolling danmaku per entry and collects them into a Danmakus set for the view to
 * play.
 */
package com.solrofen.liwo.utils;

import android.content.res.Resources;
import android.graphics.Color;

import com.solrofen.liwo.bean.BarrageInfo;

import java.util.ArrayList;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Turns the server's barrage list (BarrageData) into scrolling danmakus: each appears at its
 * time_point (ms), with the text and colour that BarrageInfo reads from its content.
 */
public class ZalsaRioBarrageParser extends BaseDanmakuParser {

    @Override
    protected Danmakus parse() {
        Danmakus danmakus = new Danmakus();
        // The data source's data() must be an ArrayList of BarrageInfo. An empty list yields an
        // empty Danmakus.
        ArrayList<BarrageInfo> barrageInfos = (ArrayList<BarrageInfo>) mDataSource.data();
        for (BarrageInfo info : barrageInfos) {
            BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mContext);
            danmaku.setTime(info.getTime_point());
            danmaku.text = info.getContent();
            // Converts 12 dp to pixels using the system display density, so density 3 gives 36 px.
            danmaku.textSize = 12 * Resources.getSystem().getDisplayMetrics().density;
            danmaku.padding = 5;
            // Color.parseColor accepts forms such as #RRGGBB. A string it cannot read makes it
            // throw IllegalArgumentException out of parse.
            danmaku.textColor = Color.parseColor(info.getColor());
            danmakus.addItem(danmaku);
        }
        return danmakus;
    }
}
