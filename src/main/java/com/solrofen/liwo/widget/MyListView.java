/*
 * ListView subclass with only the code and XML-inflation constructors; it adds no behaviour of its
 * own.
 */
package com.solrofen.liwo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 投屏设备列表
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
