/*
 * Shows a popup on the right of the window with six rate options, 2.0 down to 0.5, and tracks the
 * chosen one as a float. textViews and values are matched by index: tapping the i-th view sets
 * value to values[i], restyles every option through changeUi and reports the rate to
 * OnChooseListener. The constructor shows the popup and highlights the starting value before it
 * returns.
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

public class VideoSpeedPop {
    Context context;

    View parentView;


    @BindViews({R.id.tv_2_0, R.id.tv_1_5, R.id.tv_1_25, R.id.tv_1_0, R.id.tv_0_75, R.id.tv_0_5})
    List<TextView> textViews;

    /**
     * Rates in the same order as the bound views, from 2.0 down to 0.5. This array must be at
     * least as long as textViews.
     */
    float[] values = new float[]{2.0f, 1.5f, 1.25f, 1.0f, 0.75f, 0.5f};


    /**
     * Overwritten by the constructor, so the 1f default is never shown.
     */
    float value = 1f;

    OnChooseListener chooseListener;


    PopupWindow popupWindow;


    public interface OnChooseListener {
        void onChoose(float value);
    }

    public VideoSpeedPop(Context context, View parentView, float value) {
        this.context = context;
        this.parentView = parentView;
        this.value = value;

        init();
    }

    public void setChooseListener(OnChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }


    private void init() {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_video_speed_view, null);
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

    private void changeUi() {
        for (int i = 0; i < textViews.size(); i++) {
            // Matches by the float's string form. A starting value of 1f prints as 1.0 and selects
            // index 3, and 1.25f selects index 2, while a value such as 1.3f matches nothing and
            // leaves every option unselected.
            if (("" + values[i]).equals(value + "")) {
                textViews.get(i).setTextSize(20);
                textViews.get(i).setSelected(true);
            } else {
                textViews.get(i).setTextSize(16);
                textViews.get(i).setSelected(false);
            }
        }

    }

    private class MyClickListener implements View.OnClickListener {
        int index = 0;


        public MyClickListener(int index) {
            this.index = index;
        }


        /**
         * Stores the rate first so changeUi highlights the tapped option, then reports that same
         * rate.
         */
        @Override
        public void onClick(View v) {
            value = values[index];
            changeUi();

            if (chooseListener != null) chooseListener.onChoose(values[index]);
        }
    }

}
