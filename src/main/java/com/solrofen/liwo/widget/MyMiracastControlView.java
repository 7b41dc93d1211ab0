/*
 * Control panel for playback on a cast target: it shows the title, elapsed and total time and a
 * seek bar, and turns button and seek gestures into OnMiracastControlListener calls. Times are
 * whole seconds. init sets the total and the seek bar's range, setProgress pushes the current
 * position, and the bar's value is itself in seconds because its maximum is the total. A
 * CountDownTimer, when present, is started by play and cancelled by pause, exit, init and destory;
 * isStartCount stops a second start.
 */
package com.solrofen.liwo.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrofen.liwo.R;

import org.fourthline.cling.model.ModelUtil;

public class MyMiracastControlView extends RelativeLayout implements View.OnClickListener {

    ImageView back;
    TextView title;
    TextView tv_exitMiracast;
    TextView tv_exchangeMiracast;
    TextView current;
    SeekBar bottom_seek_progress;
    TextView total;
    ImageView img_play;

    public long getMaxSeconds() {
        return maxSeconds;
    }

    CountDownTimer downTimer;
    long currentSeconds = 0;
    long maxSeconds = 0;
    /**
     * True while downTimer is running, so play does not start it again.
     */
    boolean isStartCount = false;

    public void setControlListener(OnMiracastControlListener controlListener) {
        this.controlListener = controlListener;
    }

    OnMiracastControlListener controlListener;

    /**
     * Percentage of the total elapsed, 0 if either time is 0: 30 of 120 seconds gives 30 / 1.2 =
     * 25.
     */
    public int getProgress() {
        if (currentSeconds == 0 || maxSeconds == 0) {
            return 0;
        }
        return new Double((currentSeconds) / (maxSeconds / 100.0)).intValue();
    }

    /**
     * Turns the percentage cached by the last setProgress back into seconds: 120 * 25 / 100 = 30;
     * integer math drops any fraction.
     */
    public long getTimeOfSeek() {
        return maxSeconds * progress / 100;
    }

    public MyMiracastControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMiracastControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyMiracastControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        tv_exitMiracast = (TextView) findViewById(R.id.tv_exitMiracast);
        tv_exchangeMiracast = (TextView) findViewById(R.id.tv_exchangeMiracast);
        current = (TextView) findViewById(R.id.current);
        bottom_seek_progress = (SeekBar) findViewById(R.id.bottom_seek_progress);
        total = (TextView) findViewById(R.id.total);
        img_play = (ImageView) findViewById(R.id.img_play);
        img_play.setOnClickListener(this);
        back.setOnClickListener(this);
        tv_exitMiracast.setOnClickListener(this);
        tv_exchangeMiracast.setOnClickListener(this);
        bottom_seek_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is in seconds because init sets the bar's maximum to maxSeconds, so
                // the listener gets a target time rather than a percentage.
                int seek = seekBar.getProgress();
                if (controlListener != null) {
                    controlListener.onSeekTo(seek);
                }
            }
        });
    }

    public void destory() {
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
    }

    public void init(long maxSeconds, long currentSeconds, String videoTitle) {
        title.setText(videoTitle);
        init(maxSeconds, currentSeconds);
    }

    /**
     * Resets for new media: shows both times, drops any timer, clears isStartCount so a later play
     * can start a new one, and sets the bar's range to the total seconds cast to int.
     */
    public void init(long maxSeconds, long currentSeconds) {
        this.maxSeconds = maxSeconds;
        this.currentSeconds = currentSeconds;

        total.setText(ModelUtil.toTimeString(maxSeconds));
        current.setText(ModelUtil.toTimeString(this.currentSeconds));
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }

        isStartCount = false;
        bottom_seek_progress.setMax((int) this.maxSeconds);
        bottom_seek_progress.setProgress((int) currentSeconds);
        System.out.println("计时器初始化:maxTime:" + maxSeconds * 1000);
    }

    /**
     * Takes the current position in seconds and updates the label, bar and cached percentage; if
     * the button shows playing and a timer exists, it makes sure the timer runs.
     */
    public void setProgress(long current) {
        currentSeconds = current;
        this.current.setText(ModelUtil.toTimeString(currentSeconds));
        progress = getProgress();
        System.out.println("设置进度:" + progress);
        bottom_seek_progress.setProgress((int) currentSeconds);
        if (img_play.isSelected() && downTimer != null) {
            play();
        }
    }

    /**
     * The button state changes even without a timer, so the display follows playback either way.
     */
    public void play() {
        if (downTimer != null) {
            if (!isStartCount) {
                isStartCount = true;
                downTimer.start();
            }
        }
        img_play.setSelected(true);
    }

    public void pause() {
        if (downTimer != null) {
            isStartCount = false;
            downTimer.cancel();
        }
        img_play.setSelected(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back and exit share one path; the timer is cancelled before onExit, and nothing
            // happens when no listener is set.
            case R.id.back:
            case R.id.tv_exitMiracast:
                if (controlListener != null) {
                    if (downTimer != null) {
                        downTimer.cancel();
                        downTimer = null;
                    }
                    controlListener.onExit();
                }
                break;
            case R.id.img_play:
                // Flips the button first; play or pause then sets the same state, and the listener
                // learns which one.
                img_play.setSelected(!img_play.isSelected());
                if (img_play.isSelected()) {
                    play();
                    if (controlListener != null) {
                        controlListener.onPlay();
                    }
                } else {
                    pause();
                    if (controlListener != null) {
                        controlListener.onPause();
                    }
                }
                break;
            case R.id.tv_exchangeMiracast:
                if (controlListener != null) {
                    controlListener.onClickToGoMiracast();
                }
                break;
        }
    }

    /**
     * Last percentage computed by setProgress, read by getTimeOfSeek.
     */
    int progress = 0;

    public interface OnMiracastControlListener {
        void onExit();

        /**
         * Receives the seek bar value, which is seconds whatever the parameter name says.
         */
        void onSeekTo(long progress);

        void onPlay();

        void onPause();

        void onClickToGoMiracast();
    }
}
