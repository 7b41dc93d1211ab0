/*
 * Shows a popup on the right of the window with four text options and tracks the chosen one as an
 * int from 0 to 3. textViews and values are matched by index: tapping the i-th view sets value to
 * values[i], restyles every option through changeUi and reports the value to OnChooseListener. The
 * constructor shows the popup and highlights the starting value before it returns.
 */
package com.solrofen.liwo.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.solrofen.liwo.R;
import com.solrofen.liwo.adUtils.DensityUtil;

import java.util.List;

public class VideoResizePop {
    Context context;

    View parentView;


    @BindViews({R.id.tv_auto, R.id.tv_fill, R.id.tv_16_9, R.id.tv_4_3})
    List<TextView> textViews;

    /**
     * Position i must line up with textViews position i. values needs at least as many entries as
     * textViews, or changeUi and the click handler index past its end.
     */
    int[] values = new int[]{0, 1, 2, 3};


    /**
     * A starting value outside 0 to 3 leaves every option unselected until a tap.
     */
    int value = 0;

    OnChooseListener chooseListener;


    PopupWindow popupWindow;


    public interface OnChooseListener {
        void onChoose(int value);
    }

    public VideoResizePop(Context context, View parentView, int value) {
        this.context = context;
        this.parentView = parentView;
        this.value = value;

        init();
    }

    public void setChooseListener(OnChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }


    private void init() {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_video_resize_view, null);
        ButterKnife.bind(this, popView);
        popupWindow = new PopupWindow(popView, DensityUtil.dip2px(context, 120), ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setAnimationStyle(R.style.video_operation_pop_style);

        popupWindow.setOutsideTouchable(true);

        popupWindow.showAtLocation(parentView, Gravity.RIGHT, 0, 0);
        popupWindow.setBackgroundDrawable(null);


        setListener();

        changeUi();


    }

    private void setListener() {

        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setOnClickListener(new MyClickListener(i));
        }
    }

    /**
     * Comparing the string forms of two ints gives the same result as comparing the ints. The
     * match gets 20 sp and the selected state, every other option gets 16 sp and is unselected, so
     * at most one option is highlighted.
     */
    private void changeUi() {
        for (int i = 0; i < textViews.size(); i++) {
            if (("" + values[i]).equals(value + "")) {
                textViews.get(i).setTextSize(20);
                textViews.get(i).setSelected(true);
            } else {
                textViews.get(i).setTextSize(16);
                textViews.get(i).setSelected(false);
            }
        }

    }

    /**
     * Each instance holds the fixed position it was given when setListener ran.
     */
    private class MyClickListener implements View.OnClickListener {
        int index = 0;


        public MyClickListener(int index) {
            this.index = index;
        }


        /**
         * Stores value before changeUi so the tapped option is highlighted, then reports the same
         * value. The popup is not dismissed here.
         */
        @Override
        public void onClick(View v) {
            value = values[index];
            changeUi();

            if (chooseListener != null) chooseListener.onChoose(values[index]);
        }
    }

}
