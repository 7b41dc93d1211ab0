/*
 * Shows a popup on the right of the window with four seek bars (alpha, text size, speed and
 * display scale) and reports changes through OnChooseListener. The constructor stores the starting
 * progress values and label tables, then init inflates and binds the layout and wires each bar's
 * callback to write its progress field and call the matching change method. It then shows the
 * popup and pushes the starting values into the bars. Text size, speed and scale snap to fixed
 * stops by calling setProgress, which re-enters the same callback, so the listener only hears stop
 * values. The listener can only be set after the constructor returns, so the initial sync never
 * reaches it.
 */
package com.solrofen.liwo.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrofen.liwo.R;
import com.solrofen.liwo.adUtils.DensityUtil;

public class VideoBarragePop {

    Context context;

    View parentView;


    /**
     * Raw seek bar positions, which are also the values passed to the listener. These defaults are
     * overwritten by the constructor before init reads them.
     */
    int alphaProgress = 100;
    int textSizeProgress = 25;
    int speedProgress = 20;
    int showScaleProgress = 60;

    /**
     * Null until ButterKnife.bind in init fills these through VideoBarragePop_ViewBinding, so no
     * change method may run before that.
     */
    @BindView(R.id.sb_alpha)
    SeekBar sb_alpha;
    @BindView(R.id.sb_textSize)
    SeekBar sb_textSize;
    @BindView(R.id.sb_speed)
    SeekBar sb_speed;
    @BindView(R.id.sb_showScale)
    SeekBar sb_showScale;

    @BindView(R.id.tv_alpha)
    TextView tv_alpha;
    @BindView(R.id.tv_textSize)
    TextView tv_textSize;
    @BindView(R.id.tv_speed)
    TextView tv_speed;
    @BindView(R.id.tv_showScale)
    TextView tv_showScale;


    /**
     * Labels indexed by stop order: textSizeTexts for stops 0, 33, 66 and 100, speedTexts for
     * stops 0, 25, 50, 75 and 100. They are filled in the constructor before init, so the first
     * label updates can read them.
     */
    String[] textSizeTexts;
    String[] speedTexts;

    OnChooseListener chooseListener;

    PopupWindow popupWindow;


    /**
     * Every callback receives the seek bar progress, not the shown label. For example, alpha at
     * progress 50 reports 50 while the label reads 55%.
     */
    public interface OnChooseListener {
        void onAlphaListener(int alpha);
        void onTextSizeListener(int textSize);
        void onSpeedListener(int speed);
        void onShowScaleListener(int showScale);
    }

    public void setChooseListener(OnChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    /**
     * Maps progress 0..100 onto a 10..100 percent label with integer math. For example, progress
     * 50 gives 10 + 50*90/100 = 55, and progress 0 gives 10.
     */
    private void changeAlphaProgress() {
        int alpha = 10 + alphaProgress * (100 - 10) / 100;
        tv_alpha.setText(alpha + "%");
        if (chooseListener != null) chooseListener.onAlphaListener(alphaProgress);
    }

    private void changeTextSizeProgress() {
        // setProgress below re-enters through the seek bar listener and may change the field
        int textSizeProgress = this.textSizeProgress;
        // Snaps to the nearest stop. For example, 20 becomes 33, and the nested callback labels
        // and reports 33, while this outer call, still holding 20, matches no case below. 0 and
        // 100 fall outside every range and go straight to the switch.
        if (textSizeProgress > 0 && textSizeProgress < 15) {
            sb_textSize.setProgress(0);
        } else if (textSizeProgress >= 15 && textSizeProgress < 45) {
            sb_textSize.setProgress(33);
        } else if (textSizeProgress >= 45 && textSizeProgress < 75) {
            sb_textSize.setProgress(66);
        } else if (textSizeProgress >= 75 && textSizeProgress < 100) {
            sb_textSize.setProgress(100);
        }
        // Only exact stop values set a label and notify, so a position between stops is never
        // reported.
        switch (textSizeProgress) {
            case 0:
                tv_textSize.setText(textSizeTexts[0]);
                if (chooseListener != null) chooseListener.onTextSizeListener(this.textSizeProgress);
                break;
            case 33:
                tv_textSize.setText(textSizeTexts[1]);
                if (chooseListener != null) chooseListener.onTextSizeListener(this.textSizeProgress);
                break;
            case 66:
                tv_textSize.setText(textSizeTexts[2]);
                if (chooseListener != null) chooseListener.onTextSizeListener(this.textSizeProgress);
                break;
            case 100:
                tv_textSize.setText(textSizeTexts[3]);
                if (chooseListener != null) chooseListener.onTextSizeListener(this.textSizeProgress);
                break;

        }
    }

    private void changeSpeedProgress() {
        // Same snapping as text size, with five stops 0, 25, 50, 75 and 100. The local copy keeps
        // the value from before setProgress re-enters the callback and overwrites the field. For
        // example, 40 becomes 50, and the nested call shows speedTexts[2] and reports 50.
        int speedProgress = this.speedProgress;
        if (speedProgress > 0 && speedProgress < 15) {
            sb_speed.setProgress(0);
        } else if (speedProgress >= 15 && speedProgress < 35) {
            sb_speed.setProgress(25);
        } else if (speedProgress >= 35 && speedProgress < 65) {
            sb_speed.setProgress(50);
        } else if (speedProgress >= 65 && speedProgress < 85) {
            sb_speed.setProgress(75);
        } else if (speedProgress >= 85) {
            sb_speed.setProgress(100);
        }
        switch (speedProgress) {
            case 0:
                tv_speed.setText(speedTexts[0]);
                if (chooseListener != null) chooseListener.onSpeedListener(this.speedProgress);
                break;
            case 25:
                tv_speed.setText(speedTexts[1]);
                if (chooseListener != null) chooseListener.onSpeedListener(this.speedProgress);
                break;
            case 50:
                tv_speed.setText(speedTexts[2]);
                if (chooseListener != null) chooseListener.onSpeedListener(this.speedProgress);
                break;
            case 75:
                tv_speed.setText(speedTexts[3]);
                if (chooseListener != null) chooseListener.onSpeedListener(this.speedProgress);
                break;
            case 100:
                tv_speed.setText(speedTexts[4]);
                if (chooseListener != null) chooseListener.onSpeedListener(this.speedProgress);
                break;
        }
    }

    /**
     * Snaps to six stops 0, 10, 20, 40, 60 and 100, shown as 10%, 20%, 30%, 50%, 70% and 100%.
     * Unlike the other bars, both the outer and the nested call set the label. For example, 35
     * snaps to 40: the nested call labels 50% and reports 40, then the outer call sets 50% again
     * but does not report, because 35 is not a stop.
     */
    private void changeShowScaleProgress() {
          System.out.println("showScaleProgress====" + this.showScaleProgress);
        int showScaleProgress = this.showScaleProgress;
        boolean needNotice = false;
        if (showScaleProgress >= 0 && showScaleProgress < 5) {
            sb_showScale.setProgress(0);
            tv_showScale.setText("10%");
        } else if (showScaleProgress >= 5 && showScaleProgress < 15) {
            sb_showScale.setProgress(10);
            tv_showScale.setText("20%");
        } else if (showScaleProgress >= 15 && showScaleProgress < 30) {
            sb_showScale.setProgress(20);
            tv_showScale.setText("30%");
        } else if (showScaleProgress >= 30 && showScaleProgress < 50) {
            sb_showScale.setProgress(40);
            tv_showScale.setText("50%");
        } else if (showScaleProgress >= 50 && showScaleProgress < 65) {
            sb_showScale.setProgress(60);
            tv_showScale.setText("70%");
        } else if (showScaleProgress >= 65 && showScaleProgress <= 100) {
            sb_showScale.setProgress(100);
            tv_showScale.setText("100%");
        }
        switch (showScaleProgress) {
            case 0:
            case 10:
            case 20:
            case 40:
            case 60:
            case 100:
                needNotice = true;
                break;
        }
        System.out.println("progress====" + showScaleProgress);
        if (needNotice && chooseListener != null) chooseListener.onShowScaleListener(this.showScaleProgress);
    }

    /**
     * The popup is already showing when the constructor returns, so setChooseListener only affects
     * later moves of the bars.
     */
    public VideoBarragePop(Context context, View parentView, int alphaProgress, int textSizeProgress, int speedProgress, int showScaleProgress) {
        this.context = context;
        this.parentView = parentView;
        this.alphaProgress = alphaProgress;
        this.textSizeProgress = textSizeProgress;
        this.speedProgress = speedProgress;
        this.showScaleProgress = showScaleProgress;
        textSizeTexts = new String[]{
                context.getResources().getString(R.string.text_size_small),
                context.getResources().getString(R.string.text_size_normal),
                context.getResources().getString(R.string.text_size_big),
                context.getResources().getString(R.string.text_size_large)};
        speedTexts = new String[]{
                context.getResources().getString(R.string.speed_quickly),
                context.getResources().getString(R.string.speed_normal),
                context.getResources().getString(R.string.speed_slow),
                context.getResources().getString(R.string.speed_too_slow),
                context.getResources().getString(R.string.speed_super_slow)

        };

        init();
    }

    private void init() {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_barrage_control_view, null);
        ButterKnife.bind(this, popView);

        // Each callback writes its field first because the change methods read the field, not the
        // callback argument.
        sb_alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                alphaProgress = progress;
                changeAlphaProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sb_showScale.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showScaleProgress = progress;
                changeShowScaleProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sb_textSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textSizeProgress = progress;
                changeTextSizeProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                speedProgress = progress;
                changeSpeedProgress();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Width is the DensityUtil.dip2px result for 268 and height wraps the content. The popup
        // is placed at the right of parentView's window with outside touches enabled.
        popupWindow = new PopupWindow(popView, DensityUtil.dip2px(context, 268), ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setAnimationStyle(R.style.video_operation_pop_style);

        popupWindow.setOutsideTouchable(true);

        popupWindow.showAtLocation(parentView, Gravity.RIGHT, 0, 0);
        popupWindow.setBackgroundDrawable(null);


        // The listeners are already attached, so setProgress may run the change methods when a
        // value differs from the layout's initial position. The explicit calls after it fill every
        // label even when setProgress changed nothing, and chooseListener is still null here, so
        // nothing is reported.
        sb_alpha.setProgress(alphaProgress);
        sb_textSize.setProgress(textSizeProgress);
        sb_speed.setProgress(speedProgress);
        sb_showScale.setProgress(showScaleProgress);
        changeAlphaProgress();
        changeTextSizeProgress();
        changeSpeedProgress();
        changeShowScaleProgress();
    }

}
