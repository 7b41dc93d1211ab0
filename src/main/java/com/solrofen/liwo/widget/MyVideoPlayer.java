/*
 * JzvdStd subclass with only the code and XML-inflation constructors; all playback behaviour is
 * inherited unchanged.
 */
package com.solrofen.liwo.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * 竖屏分页视频的播放器（VideoDetailsActivityOld 的每一页一个）
 */
public class MyVideoPlayer extends JzvdStd {

    public MyVideoPlayer(Context context) {
        super(context);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
