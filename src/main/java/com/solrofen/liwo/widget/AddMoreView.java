/*
 * A LinearLayout that adds no behaviour beyond the plain and XML-inflation constructors of its
 * parent.
 */
package com.solrofen.liwo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AddMoreView extends LinearLayout {

    public AddMoreView(Context context) {
        super(context);
    }

    public AddMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
