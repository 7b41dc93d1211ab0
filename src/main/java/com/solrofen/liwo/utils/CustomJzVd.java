/*
 * Extends the standard JZ video player with an episode list, a scrolling barrage (danmaku)
 * overlay, timed in-video tip ads, screen-lock and gesture controls, and screenshots. The host
 * calls setEpisodesInfos and then setSelectEpisodesIndex, which resets per-episode state and
 * requests the opening tip ad. A start or retry tap then asks the host through
 * MyCustomOperationListener.startPlay, and the host answers with setVideoUrl, which builds the
 * media engine in startVideo. onProgress requests middle and end tip ads at fixed points of the
 * running time. Each tip-ad path, whether it succeeds, fails or is skipped, ends in
 * loadTipAdFinish, which restarts playback. Shared flags such as videoUrl, clickStartButton,
 * isPlaying, isPlayingTipAD and adTipPositionId carry state between these steps, and the barrage
 * settings only work once initBarrage has created the DanmakuContext.
 */
package com.solrofen.liwo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.LoginActivity;
import com.solrofen.liwo.adUtils.ADPlayerListener;
import com.solrofen.liwo.adUtils.ADPlayerUtils;
import com.solrofen.liwo.adUtils.DensityUtil;
import com.solrofen.liwo.adUtils.GDTipVideoListener;
import com.solrofen.liwo.adUtils.TTAdManagerHolder;
import com.solrofen.liwo.bean.ADDetailsInfo;
import com.solrofen.liwo.bean.ADPositionInfo;
import com.solrofen.liwo.bean.BarrageData;
import com.solrofen.liwo.bean.BarrageInfo;
import com.solrofen.liwo.bean.EpisodesInfo;
import com.solrofen.liwo.bean.MovieInfo;
import com.solrofen.liwo.bean.NetSpeed;
import com.solrofen.liwo.bean.VideoPlayInfo;
import com.solrofen.liwo.dialog.SendBarragePop;
import com.solrofen.liwo.dialog.ShareScreenImagePop;
import com.solrofen.liwo.dialog.TipDialog;
import com.solrofen.liwo.dialog.VideoBarragePop;
import com.solrofen.liwo.dialog.VideoChooseEpisodesPop;
import com.solrofen.liwo.dialog.VideoResizePop;
import com.solrofen.liwo.dialog.VideoSpeedPop;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.widget.GDTipView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.util.IOUtils;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An empty videoUrl means no stream has been handed over yet. onClick, onClickUiToggle and
 * addBarrage all branch on it, so flushVideoUrl puts the view back into the "ask the host first"
 * mode.
 */
public class CustomJzVd extends JzvdStd {

    RelativeLayout rl_cutScreen;
    RelativeLayout rl_lock;
    RelativeLayout rl_fullOperation;
    RelativeLayout rl_history;
    TextView tv_chooseEpisodes;
    TextView tv_chooseSpeed;
    TextView tv_chooseScale;
    ImageView img_miracast;

    ImageView img_barrage_setting;
    TextView tv_barrage;
    ImageView img_skipNext;
    DanmakuView barrageView;

    ImageView img_cover;
    TextView tv_speed;
    ProgressBar loadingForNet;
    NetSpeedTimer netSpeedTimer;
    Bitmap screenBitmap;

    ImageView img_fullScreenBarrageSwitch;
    RelativeLayout rl_getVip;

    MyCustomOperationListener operationListener;

    TextView tv_historyTime;
    ImageView img_closeHistory;

    TextView tv_changeSource;

    ImageView img_lock;

    View tipADbg;
    RelativeLayout rl_tipAd;
    CountDownTimer tipTimer;
    private TextView tv_tipAdTime;
    FrameLayout tipLayout;
    FrameLayout bannerLayout;
    VideoChooseEpisodesPop videoChooseEpisodesPop;
    /**
     * When true, onTouch consumes every touch and only flashes the lock button, so gestures and
     * control toggling stop until the lock button is tapped again.
     */
    boolean isLock = false;
    /**
     * Only remembers the last choice, so the speed pop can preselect it; the rate itself is
     * applied by the host through setSpeed.
     */
    float speedValue = 1f;
    /**
     * Kept only as the preselected value for the resize pop; the host applies it through
     * setResize.
     */
    int resizeType = 0;
    /**
     * Tracks whether the overlay is shown; startVideo only reapplies the barrage settings while
     * this is true, and the send-barrage button refuses input while it is false.
     */
    boolean showBarrage = true;
    //弹幕相关设置
    int barrageAlphaProgress = 100;
    /**
     * Slider positions on a 0 to 100 scale, reloaded from preferences when the barrage view is
     * prepared; the change methods react only to specific stop values, such as 0, 33, 66 and 100
     * for text size.
     */
    int barrageTextSizeProgress = 25;
    int barrageSpeedProgress = 20;
    int barrageShowScaleProgress = 60;

    /**
     * Last playback position in milliseconds reported by onProgress; reset to 0 on error and on
     * flushVideoUrl, and sent to the host as the video time of a new barrage.
     */
    long currentTime = 0;

    MovieInfo movieInfo = null;
    VideoPlayInfo videoPlayInfo;

    String videoUrl = "";
    ArrayList<EpisodesInfo> episodesInfos = new ArrayList<>();
    int selectEpisodesIndex = 0;
    String episodesName, videoName;
    /**
     * Tip-ad phase marker: 0 after an episode switch or new URL, 1 early, 2 middle, 3 end.
     * onProgress compares against it, so each phase's ad is requested once per entry rather than
     * on every progress tick.
     */
    int playTipAD = 0;
    /**
     * Set by loadTipAD and cleared by loadTipAdFinish; while it is true, start and retry taps on a
     * view without a URL are ignored.
     */
    boolean isPlayingTipAD = false;
    /**
     * True when setSelectEpisodesIndex moved to an episode whose name differs from the previous
     * one; it suppresses the resume-time banner and lets an ad position with show_status off be
     * skipped.
     */
    boolean isChangeEpisode = false;
    /**
     * True when the selected episode is fully downloaded; it switches all tip ads to the offline
     * ad positions and makes changeMobileNet do nothing.
     */
    boolean isCacheVideo = false;
    /**
     * Resume position in milliseconds; showHistoryTime offers it after onPrepared, and it is
     * cleared when the banner is used, closed or times out.
     */
    long firstBarrageSeekTime = 0;

    // 网速计时器回传的网速文字
    private Handler netSpeedHandler = new Handler() {
        // A no-argument Handler binds to the Looper of the thread that builds the view, so
        // NetSpeedTimer's messages update tv_speed on that thread.
        @Override
        public void handleMessage(Message msg) {
            // Only messages tagged with NetSpeedTimer.NET_SPEED_WHAT are used, and their obj is
            // expected to be the already formatted speed text.
            if (msg.what == NetSpeedTimer.NET_SPEED_WHAT) {
                String speed = (String) msg.obj;
                tv_speed.setText(speed);
            }
        }
    };

    public String getEpisodesName() {
        return episodesName;
    }

    /**
     * The title is only replaced when the name is non-empty, so a null or empty name keeps the
     * previous title.
     */
    public void setVideoName(String videoName) {
        this.videoName = videoName;
        if (!TextUtils.isEmpty(videoName)) {
            titleTextView.setText(videoName);
        }
    }

    public void setCanChangeSource(boolean canChangeSource) {
        tv_changeSource.setVisibility(canChangeSource ? View.VISIBLE : View.GONE);
    }

    public boolean isChangeEpisode() {
        return isChangeEpisode;
    }

    /**
     * Only stored here; showHistoryTime reads it at the next onPrepared, and setVideoUrl logs it.
     */
    public void setFirstBarrageSeekTime(long firstBarrageSeekTime) {
        this.firstBarrageSeekTime = firstBarrageSeekTime;
        System.out.println("设置历史播放时间：" + firstBarrageSeekTime);
    }

    /**
     * The player never switches episodes, speed, scale or source by itself; it reports the user's
     * choice here, and the host performs it and usually calls back with setSelectEpisodesIndex or
     * setVideoUrl.
     */
    public interface MyCustomOperationListener {
        /**
         * isAutoPlayNext is true when goNextEpisodes advances after completion or from the skip
         * button, and false when the user picks from the episode pop.
         */
        void chooseEpisodes(int index, boolean isAutoPlayNext);

        void setSpeed(float speed);

        void setResize(int size);

        /**
         * Receives the raw JSON string the user entered and the video position in milliseconds,
         * not the barrage clock time used for local display.
         */
        void addBarrage(String info, long time);

        void watchAD();

        void goToMiracast();

        void onBarrageVisible(boolean isVisible);

        void changeSource();

        void clickGetVip();

        /**
         * Fired by start, retry and, for continuous play, by loadTipAdFinish; the host is expected
         * to fetch the stream and answer with setVideoUrl, or with setClickStartButton(false) on
         * failure.
         */
        void startPlay();
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * Copies the entries into the view's own list, so later changes to the caller's list do not
     * affect it, and null gives an empty list. Skip-next is enabled only when another episode
     * follows: with 3 episodes and index 1 it is enabled, with index 2 it is not.
     */
    public void setEpisodesInfos(ArrayList<EpisodesInfo> episodesInfos) {
        this.episodesInfos.clear();
        if (episodesInfos != null) {
            this.episodesInfos.addAll(episodesInfos);
        }
        img_skipNext.setEnabled(this.episodesInfos.size() > 1 && selectEpisodesIndex < this.episodesInfos.size() - 1);
    }

    int currentProgress = 0;
    boolean isContinuePlay = false;

    /**
     * The index must be valid for episodesInfos, because get throws otherwise, so setEpisodesInfos
     * has to come first. An episode change is detected by comparing names with the previous
     * episodesName. The first call, while that name is still empty, counts as no change, so the
     * resume banner can still show. Ending with loadTipAD means the opening tip ad is requested
     * before any stream exists.
     */
    public void setSelectEpisodesIndex(int selectEpisodesIndex, boolean isContinuePlay) {
        this.isContinuePlay = isContinuePlay;
        this.selectEpisodesIndex = selectEpisodesIndex;
        img_skipNext.setEnabled(this.selectEpisodesIndex < episodesInfos.size() - 1);
        // Only an episode whose download status equals DOWNLOAD_STATUS_FINISH counts as cached,
        // which selects the offline ad positions below.
        isCacheVideo = episodesInfos.get(selectEpisodesIndex).getDownLoadStatus() == ConstantsPool.DOWNLOAD_STATUS_FINISH;
        if (videoChooseEpisodesPop != null) {
            videoChooseEpisodesPop.setSelectIndex(selectEpisodesIndex);
        }
        if (!TextUtils.isEmpty(episodesName)
                && !episodesName.equals(episodesInfos.get(selectEpisodesIndex).getName())) {
            System.out.println("换集：YES");
            isChangeEpisode = true;
            // Hides a still-visible resume banner, because its time belongs to the episode being
            // left.
            if (rl_history.getVisibility() == VISIBLE) {
                rl_history.setVisibility(GONE);
            }
        } else {
            System.out.println("换集：NO");
            isChangeEpisode = false;
        }
        // Resetting the phase lets the middle and end ads fire again for the new episode.
        playTipAD = 0;
        episodesName = episodesInfos.get(selectEpisodesIndex).getName();
        if (!TextUtils.isEmpty(videoName) && !TextUtils.isEmpty(episodesName)) {
            titleTextView.setText(videoName + "\t" + episodesName);
        } else if (!TextUtils.isEmpty(videoName)) {
            titleTextView.setText(videoName);
        }
        if (netSpeedTimer != null) {
            netSpeedTimer.stopSpeedTimer();
        }
        tv_speed.setVisibility(GONE);
        loadingForNet.setVisibility(GONE);
        // Clearing isPlaying here stops onStatePause from treating the next pause as a user pause,
        // which would load a pause interstitial, and stops loadTipAdFinish from forcing the
        // playing state back.
        isPlaying = false;
        // With continuous play the start button stays hidden, because loadTipAdFinish starts the
        // next episode itself once the opening ad ends.
        startButton.setVisibility(isContinuePlay ? View.GONE : View.VISIBLE);
        // The VIP banner is tied to the full-screen pre-play ad position: it appears only when
        // DataUtils returns a configuration for that id.
        if (DataUtils.getADPositionInfo(ConstantsPool.AD_POSITION_ID_OF_BEFORE_PLAY_VIDEO_ONLINE_FULL_SCREEN) != null) {
            rl_getVip.setVisibility(isContinuePlay ? View.GONE : View.VISIBLE);
        }
        System.out.println("换集isContinuePlay:" + isContinuePlay);
        loadTipAD(isCacheVideo ? ConstantsPool.AD_POSITION_ID_OF_VIDEO_PLAY_OFFLINE_TIP_TOP : ConstantsPool.AD_POSITION_ID_OF_VIDEO_PLAY_ONLINE_TIP_TOP);
    }

    /**
     * Lets the base class set every control and then hides the bottom progress bar again, so it
     * stays hidden whatever state the base switches to.
     */
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        bottomProgressBar.setVisibility(GONE);
    }

    public void setMovieInfo(MovieInfo movieInfo) {
        this.movieInfo = movieInfo;
    }

    public void setOperationListener(MyCustomOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Duration and buffered percent are cached from the progress callbacks; isPreparedOk is set in
     * onStatePlaying and read by the 5-second watchdog in startVideo.
     */
    long videoDuration = 0;
    boolean isPreparedOk = false;
    int buffterdProgress = 0;

    public CustomJzVd(Context context) {
        super(context);
    }

    public CustomJzVd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * position and duration are in milliseconds. For a 3,600,000 ms video the middle ad fires once
     * the position passes 1,200,000 while below 2,400,000, and the end ad fires between 3,580,000
     * and 3,595,000. Phase 1 only records that the early part was reached and loads nothing,
     * because the opening ad comes from setSelectEpisodesIndex. With duration 0 every range is
     * empty, so no ad fires.
     */
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        currentTime = position;
        videoDuration = duration;
        if (position < (duration / 3) && position > 30 && playTipAD != 1) {
            playTipAD = 1;
        } else if (position > (duration / 3) && position < 2 * duration / 3 && playTipAD != 2) {
            playTipAD = 2;
            loadTipAD(isCacheVideo ? ConstantsPool.AD_POSITION_ID_OF_VIDEO_PLAY_OFFLINE_TIP_MIDDLE : ConstantsPool.AD_POSITION_ID_OF_VIDEO_PLAY_ONLINE_TIP_MIDDLE);
            System.out.println("加载中贴广告");
            isPlayingTipAD = true;
        } else if (position > duration - 20 * 1000 && position < duration - 5 * 1000 && playTipAD != 3) {
            playTipAD = 3;
            loadTipAD(isCacheVideo ? ConstantsPool.AD_POSITION_ID_OF_VIDEO_PLAY_OFFLINE_TIP_END : ConstantsPool.AD_POSITION_ID_OF_VIDEO_PLAY_ONLINE_TIP_END);
            System.out.println("加载后贴广告");
            isPlayingTipAD = true;
        }
    }

    /**
     * Clearing clickStartButton lets start or retry be tapped again, and stopping the speed timer
     * removes the network-speed readout once the stream is ready.
     */
    public void onPrepared() {
        super.onPrepared();
        System.out.println("onPrepared");
        clickStartButton = false;
        showHistoryTime();
        if (netSpeedTimer != null) {
            netSpeedTimer.stopSpeedTimer();
        }
        loadingForNet.setVisibility(GONE);
        tv_speed.setVisibility(GONE);
    }

    public void changeUiToPreparing() {
        super.changeUiToPreparing();
        System.out.println("changeUiToPreparing");
    }

    /**
     * Shows the banner only for a non-zero resume time on the same episode. After 5000 ms it hides
     * and clears the time, so a later tap on the stale text cannot seek.
     */
    private void showHistoryTime() {
        if (firstBarrageSeekTime != 0 && !isChangeEpisode) {
            rl_history.setVisibility(View.VISIBLE);
            tv_historyTime.setText(JZUtils.stringForTime(firstBarrageSeekTime));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    firstBarrageSeekTime = 0;
                    rl_history.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    /**
     * Besides the base error UI, it resets the position and re-enables the start tap, and it keeps
     * the top bar and back button visible so the user can leave an unplayable stream.
     */
    @Override
    public void onStateError() {
        super.onStateError();
        if (netSpeedTimer != null) {
            netSpeedTimer.stopSpeedTimer();
        }
        currentTime = 0;
        clickStartButton = false;
        loadingForNet.setVisibility(View.GONE);
        tv_speed.setVisibility(View.GONE);
        topContainer.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        rl_getVip.setVisibility(View.GONE);
    }

    /**
     * While locked, every touch returns true so no gesture reaches the player. The lock button
     * shows for 3000 ms, and the delayed check keeps it visible when the full-screen operation
     * panel is open.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isLock) {
            rl_lock.setVisibility(View.VISIBLE);
            ToastUtil.showToast(getContext(), "当前已锁定");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rl_fullOperation.getVisibility() != View.VISIBLE) {
                        rl_lock.setVisibility(View.GONE);
                    }
                }
            }, 3000);
            return true;
        }
        int id = v.getId();
        if (id == R.id.surface_container) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The auto-hide timer restarts on release, and the seek preview updates the bottom
                // bar before parentOnTouch performs the seek. For example, a target of 90000 ms in
                // a 600000 ms video gives 15.
                startDismissControlViewTimer();
                if (mChangePosition) {
                    long duration = getDuration();
                    int progress = (int) (mSeekTimePosition * 100 / (duration == 0 ? 1 : duration));
                    bottomProgressBar.setProgress(progress);
                }
                // A release without a drag is treated as a tap, which toggles the controls or,
                // when quick enough, play and pause.
                if (!mChangePosition && !mChangeVolume) {
                    onClickUiToggle();
                }
            }
        } else if (id == R.id.bottom_seek_progress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cancelDismissControlViewTimer();
                    break;
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    break;
            }
        }
        // Gesture handling is delegated to parentOnTouch, whose false result is returned.
        return parentOnTouch(v, event);
    }

    /**
     * 手势调节进度、音量、亮度，拖动进度时同步弹幕
     */
    public boolean parentOnTouch(View v, MotionEvent event) {
        // Replaces the base gesture code so the barrage follows horizontal seeking. A move past 80
        // px picks one mode per touch: horizontal seeks, vertical on the left half sets
        // brightness, vertical on the right half sets volume. The flags are reset only on
        // ACTION_DOWN, so the mode stays fixed until the next touch.
        float x = event.getX();
        float y = event.getY();
        if (v.getId() == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("JZVD", "onTouch surfaceContainer actionDown [" + this.hashCode() + "] ");
                    mTouchingProgressBar = true;
                    mDownX = x;
                    mDownY = y;
                    mChangeVolume = false;
                    mChangePosition = false;
                    mChangeBrightness = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("JZVD", "onTouch surfaceContainer actionMove [" + this.hashCode() + "] ");
                    float deltaX = x - mDownX;
                    float deltaY = y - mDownY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    if (!mChangePosition && !mChangeVolume && !mChangeBrightness
                            && (absDeltaX > 80 || absDeltaY > 80)) {
                        // The progress timer is stopped once a drag mode starts, so position
                        // updates do not move the bar against the gesture; ACTION_UP restarts it.
                        cancelProgressTimer();
                        if (absDeltaX >= 80) {
                            // Seeking is not started in the error state, so a drag there sets no
                            // mode, because this branch wins whenever the horizontal move is 80 px
                            // or more.
                            if (state != STATE_ERROR) {
                                mChangePosition = true;
                                mGestureDownPosition = getCurrentPositionWhenPlaying();
                            }
                        } else {
                            // In full screen the stored height is taken as the horizontal extent
                            // for the left or right half test.
                            int screenWidth = screen == SCREEN_FULLSCREEN ? mScreenHeight : mScreenWidth;
                            if (mDownX < screenWidth * 0.5f) {
                                mChangeBrightness = true;
                                WindowManager.LayoutParams lp = JZUtils.getWindow(getContext()).getAttributes();
                                // A negative window brightness means the window follows the
                                // system, so the starting value is read from system settings on a
                                // 0 to 255 scale; otherwise the window's 0 to 1 value is scaled to
                                // the same range.
                                if (lp.screenBrightness < 0) {
                                    try {
                                        mGestureDownBrightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                        Log.i("JZVD", "current system brightness: " + mGestureDownBrightness);
                                    } catch (Settings.SettingNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    mGestureDownBrightness = lp.screenBrightness * 255;
                                    Log.i("JZVD", "current activity brightness: " + mGestureDownBrightness);
                                }
                            } else {
                                mChangeVolume = true;
                                mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            }
                        }
                    }
                    if (mChangePosition) {
                        long totalTimeDuration = getDuration();
                        // One full screen width moves at most 180000 ms, or the whole duration
                        // when it is shorter. With a duration of 600000, a width of 1080 and
                        // deltaX 540, the target is the start position plus 90000. Only the upper
                        // end is clamped; a negative target reaches the barrage as 0.
                        mSeekTimePosition = (int) (mGestureDownPosition + (totalTimeDuration < 180000 ? totalTimeDuration : 180000) * deltaX / mScreenWidth);
                        if (mSeekTimePosition > totalTimeDuration) {
                            mSeekTimePosition = totalTimeDuration;
                        }
                        String seekTime = JZUtils.stringForTime(mSeekTimePosition);
                        String totalTime = JZUtils.stringForTime(totalTimeDuration);
                        System.out.println("屏幕滑动后设置的进度时间：" + mSeekTimePosition);
                        // The barrage view is seeked and resumed on every move, so the overlay
                        // follows the preview, while the video itself only seeks on ACTION_UP.
                        if (barrageView != null && mContext != null) {
                            barrageView.seekTo(mSeekTimePosition >= 0 ? mSeekTimePosition : 0L);
                            barrageView.resume();
                        }
                        showProgressDialog(deltaX, seekTime, mSeekTimePosition, totalTime, totalTimeDuration);
                    }
                    if (mChangeVolume) {
                        // Screen y grows downward, so the sign is flipped and an upward swipe
                        // raises the value.
                        deltaY = -deltaY;
                        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // A swipe of one third of the screen height covers the whole volume range.
                        // With max 15, a 1920 px height and a 640 px upward swipe, the change is
                        // 15*640*3/1920 = 15.
                        int deltaV = (int) (max * deltaY * 3 / mScreenHeight);
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0);
                        int volumePercent = (int) (mGestureDownVolume * 100 / max + deltaY * 3 * 100 / mScreenHeight);
                        showVolumeDialog(-deltaY, volumePercent);
                    }
                    if (mChangeBrightness) {
                        float upDeltaY = -deltaY;
                        // Brightness uses the same one-third-height scale on 0 to 255 and is then
                        // clamped to between 0.01 and 1. Starting at 128 with a 320 px upward
                        // swipe on a 1920 px height gives 127, so (128+127)/255 reaches the upper
                        // clamp of 1.
                        int deltaV = (int) (upDeltaY * 255 * 3 / mScreenHeight);
                        WindowManager.LayoutParams params = JZUtils.getWindow(getContext()).getAttributes();
                        if (((mGestureDownBrightness + deltaV) / 255) >= 1) {
                            params.screenBrightness = 1;
                        } else if (((mGestureDownBrightness + deltaV) / 255) <= 0) {
                            params.screenBrightness = 0.01f;
                        } else {
                            params.screenBrightness = (mGestureDownBrightness + deltaV) / 255;
                        }
                        JZUtils.getWindow(getContext()).setAttributes(params);
                        int brightnessPercent = (int) (mGestureDownBrightness * 100 / 255 + upDeltaY * 3 * 100 / mScreenHeight);
                        showBrightnessDialog(brightnessPercent);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("JZVD", "onTouch surfaceContainer actionUp [" + this.hashCode() + "] ");
                    mTouchingProgressBar = false;
                    dismissProgressDialog();
                    dismissVolumeDialog();
                    dismissBrightnessDialog();
                    if (mChangePosition) {
                        // The seek is committed to the media only on release, and the progress
                        // percent uses a divisor of 1 when the duration is 0, so the division
                        // cannot fail.
                        mediaInterface.seekTo(mSeekTimePosition);
                        long duration = getDuration();
                        int progress = (int) (mSeekTimePosition * 100 / (duration == 0 ? 1 : duration));
                        progressBar.setProgress(progress);
                    }
                    // Restarts the progress timer that was stopped when a drag mode began.
                    startProgressTimer();
                    break;
            }
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        // Points the base class at a custom layout; init looks up every extra view by id in it, so
        // each id used there must exist in this layout.
        return R.layout.jz_layout_standard_custom;
    }

    @Override
    public void init(Context context) {
        // The base init inflates the layout, so the lookups below must follow it.
        super.init(context);
        screen = SCREEN_NORMAL;
        rl_lock = (RelativeLayout) findViewById(R.id.rl_lock);
        img_lock = (ImageView) findViewById(R.id.img_lock);
        rl_fullOperation = (RelativeLayout) findViewById(R.id.rl_fullOperation);
        tv_chooseEpisodes = (TextView) findViewById(R.id.tv_chooseEpisodes);
        tv_chooseSpeed = (TextView) findViewById(R.id.tv_chooseSpeed);
        tv_chooseScale = (TextView) findViewById(R.id.tv_chooseScale);
        img_miracast = (ImageView) findViewById(R.id.img_miracast);
        barrageView = (DanmakuView) findViewById(R.id.barrageView);
        img_fullScreenBarrageSwitch = (ImageView) findViewById(R.id.img_fullScreenBarrageSwitch);
        img_barrage_setting = (ImageView) findViewById(R.id.img_barrage_setting);
        tv_barrage = (TextView) findViewById(R.id.tv_barrage);
        img_skipNext = (ImageView) findViewById(R.id.img_skipNext);
        tipLayout = (FrameLayout) findViewById(R.id.tipLayout);
        bannerLayout = (FrameLayout) findViewById(R.id.bannerLayout);
        tv_tipAdTime = (TextView) findViewById(R.id.tv_tipAdTime);
        rl_tipAd = (RelativeLayout) findViewById(R.id.rl_tipAd);
        tipADbg = findViewById(R.id.tipADbg);
        rl_cutScreen = (RelativeLayout) findViewById(R.id.rl_cutScreen);
        img_cover = (ImageView) findViewById(R.id.img_cover);
        rl_history = (RelativeLayout) findViewById(R.id.rl_history);
        tv_historyTime = (TextView) findViewById(R.id.tv_historyTime);
        img_closeHistory = (ImageView) findViewById(R.id.img_closeHistory);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        loadingForNet = (ProgressBar) findViewById(R.id.loadingForNet);
        tv_changeSource = (TextView) findViewById(R.id.tv_changeSource);
        rl_getVip = (RelativeLayout) findViewById(R.id.rl_getVip);
        // The VIP banner hides itself before notifying the host, so it does not stay on top of
        // whatever the host opens.
        rl_getVip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_getVip.setVisibility(View.GONE);
                if (operationListener != null) {
                    operationListener.clickGetVip();
                }
            }
        });
        if (DataUtils.getADPositionInfo(ConstantsPool.AD_POSITION_ID_OF_BEFORE_PLAY_VIDEO_ONLINE_FULL_SCREEN) != null) {
            rl_getVip.setVisibility(View.VISIBLE);
        } else {
            rl_getVip.setVisibility(View.GONE);
        }
        bottomProgressBar.setVisibility(GONE);

        // These views share this class's onClick, which routes them by id and also applies the
        // empty-URL rules.
        img_miracast.setOnClickListener(this);
        rl_lock.setOnClickListener(this);
        tv_chooseScale.setOnClickListener(this);
        tv_chooseSpeed.setOnClickListener(this);
        tv_chooseEpisodes.setOnClickListener(this);
        img_fullScreenBarrageSwitch.setOnClickListener(this);
        img_barrage_setting.setOnClickListener(this);
        tv_barrage.setOnClickListener(this);
        img_skipNext.setOnClickListener(this);
        rl_cutScreen.setOnClickListener(this);
        tv_historyTime.setOnClickListener(this);
        img_closeHistory.setOnClickListener(this);
        tv_changeSource.setOnClickListener(this);
        mRetryLayout.setVisibility(GONE);
        batteryLevel.setVisibility(GONE);
        // The ad loader is created once per view with the application context and reused by every
        // feed and express ad request.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
        // Replaces the base back handling with clickBack, which leaves full screen or finishes the
        // activity.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack();
            }
        });
    }

    /**
     * When another episode exists, only the index and skip button change here; the host does the
     * switch through chooseEpisodes with auto-play set. On the last episode the video is paused,
     * rewound to 0 and its barrage rewound too, leaving the view ready to replay. Without a
     * listener nothing changes.
     */
    private void goNextEpisodes() {
        isPlaying = false;
        startButton.setVisibility(View.GONE);
        if (selectEpisodesIndex + 1 < episodesInfos.size()) {
            if (operationListener != null) {
                selectEpisodesIndex = selectEpisodesIndex + 1;
                operationListener.chooseEpisodes(selectEpisodesIndex, true);
                img_skipNext.setEnabled(selectEpisodesIndex < episodesInfos.size() - 1);
            }
        } else {
            System.out.println("播放最后一集得最后");
            if (netSpeedTimer != null) {
                netSpeedTimer.stopSpeedTimer();
                loadingForNet.setVisibility(View.GONE);
            }
            onStatePause();
            if (mediaInterface != null) {
                mediaInterface.seekTo(0);
            }
            resetProgressAndTime();
            if (barrageView != null && mContext != null) {
                barrageView.seekTo(0L);
            }
        }
    }

    /**
     * Replaces the barrage list, creates the DanmakuContext once and reuses it on later calls,
     * builds a new parser from the list, and prepares the view. The prepared callback reloads the
     * saved slider values and starts drawing only if the video is already playing; otherwise
     * onStatePlaying starts it.
     */
    public void initBarrage(ArrayList<BarrageInfo> barrageInfos) {
        if (this.barrageInfos != null) {
            this.barrageInfos.clear();
        }
        if (barrageInfos != null && barrageInfos.size() > 0) {
            this.barrageInfos.addAll(barrageInfos);
        }
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        if (mContext == null) {
            mContext = DanmakuContext.create();
            // Base look: stroke style width 3, no duplicate merging, scroll speed factor 2.5, text
            // scale 1.2, at most 5 scrolling lines and a 40 px margin. The saved settings override
            // speed, scale and lines once prepared.
            mContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(2.5f)
                    .setScaleTextSize(1.2f)
                    .setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter)
                    .setMaximumLines(maxLinesPair)
                    .preventOverlapping(overlappingEnablePair).setDanmakuMargin(40);
        }

        if (barrageView != null) {
            System.out.println("进来弹幕设置===");
            mParser = createParser(this.barrageInfos == null ? new ArrayList<BarrageInfo>() : this.barrageInfos);
            barrageView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void prepared() {
                    System.out.println("弹幕预备好===");
                    barrageAlphaProgress = SharePreferenceUtils.getBarrageAlpha(getContext());
                    barrageSpeedProgress = SharePreferenceUtils.getBarrageSpeed(getContext());
                    barrageTextSizeProgress = SharePreferenceUtils.getBarrageTextSize(getContext());
                    barrageShowScaleProgress = SharePreferenceUtils.getBarrageShowScale(getContext());
                    changeAlphaBarrage();
                    changeSpeedBarrage();
                    changeTextSizeBarrage();
                    changeShowScaleBarrage();
                    // Without this check the barrage would scroll over a video that has not
                    // started; when the video is not playing, onStatePlaying calls start instead.
                    if (isPlaying) {
                        barrageView.start();
                    }
                }
            });
            // The callback is set before prepare, so the prepared event finds it in place.
            barrageView.prepare(mParser, mContext);
            barrageView.showFPS(false);
            barrageView.enableDanmakuDrawingCache(false);
        }
    }

    /**
     * Reimplements the base start so the media engine follows isExo and the request headers.
     * Barrage settings are reapplied first when ready. A 5000 ms watchdog turns a still-spinning,
     * unprepared load into the error state and wires the retry button back to onClick. The stream
     * then gets transient audio focus and keeps the screen on before entering preparing.
     */
    public void startVideo() {
        if (showBarrage && mContext != null && mParser != null) {
            System.out.println("进来");
            changeAlphaBarrage();
            changeTextSizeBarrage();
            changeSpeedBarrage();
            changeShowScaleBarrage();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("加载定时任务：loadingForNet.getVisibility()：" + loadingForNet.getVisibility() + "isPreparedOk:" + isPreparedOk);
                // The watchdog fires only when both the net spinner is showing and onStatePlaying
                // has not set isPreparedOk, so a stream that started playing is left alone.
                if (loadingForNet.getVisibility() == VISIBLE && !isPreparedOk) {
                    onStateError();
                    if (mediaInterface != null) {
                        mediaInterface.release();
                    }
                    findViewById(R.id.retry_btn).setOnClickListener(CustomJzVd.this);
                }
            }
        }, 5000);
        Log.d("JZVD", "startVideo [" + this.hashCode() + "] ");
        setCurrentJzvd(this);

        System.out.println("set headers:" + JsonParser.toJson(headers));
        if (isExo) {
            if (headers == null) {
                mediaInterface = new JZMediaExo(this);
            } else {
                mediaInterface = new JZMediaExo(this, headers);
            }
        } else {
            // The ijk engine always takes the header map through a HashMap cast, while the exo
            // engine has a separate constructor for the no-header case.
            mediaInterface = new JZMediaIjk(this, (HashMap) headers);
        }
        addTextureView();

        mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        onStatePreparing();
    }

    /**
     * Puts the view back into the no-stream mode: the URL is cleared, so start taps go to the host
     * again, the position resets, the barrage view is released and the loading indicators are
     * removed.
     */
    public void flushVideoUrl() {
        videoUrl = "";
        currentTime = 0;
        clickStartButton = false;
        if (barrageView != null && mContext != null) {
            barrageView.release();
        }
        if (netSpeedTimer != null) {
            netSpeedTimer.stopSpeedTimer();
        }
        loadingForNet.setVisibility(View.GONE);
        tv_speed.setVisibility(View.GONE);
    }

    /**
     * The host reports here whether its startPlay request worked. False restores the start button
     * and shows a failure toast; in both cases the speed timer stops and its text hides.
     */
    public void setClickStartButton(boolean clickStartButton) {
        this.clickStartButton = clickStartButton;
        if (!clickStartButton) {
            loadingForNet.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            ToastUtil.showToast(getContext(), "获取播放信息失败");
        }
        if (netSpeedTimer != null) {
            netSpeedTimer.stopSpeedTimer();
            tv_speed.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the prepared and start guards, stores the headers and names, then picks the engine
     * from the saved player preference. Value 0 chooses exo for any URL containing ".m3u8" in any
     * letter case and ijk otherwise, 1 forces exo and 2 forces ijk. An empty URL goes straight to
     * the error state with the retry button wired and a toast.
     */
    public void setVideoUrl(String movieName, String episodesName, String videoUrl, Map map) {
        clickStartButton = false;
        isPreparedOk = false;
        this.headers = map;
        System.out.println("历史播放时间：" + firstBarrageSeekTime);
        this.videoUrl = videoUrl;
        System.out.println("setVideoUrl url" + "=" + this.videoUrl);
        System.out.println("setVideoUrl videoName:" + movieName);
        System.out.println("setVideoUrl episodesName:" + episodesName);
        this.videoName = movieName;
        this.episodesName = episodesName;
        rl_getVip.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(this.videoUrl)) {
            switch (SharePreferenceUtils.getPlayerConfig(getContext())) {
                case 0:
                    //auto
                    if (this.videoUrl.toLowerCase().contains(".m3u8")) {
                        isExo = true;
                    } else {
                        isExo = false;
                    }
                    setUp(videoUrl, movieName, screen);
                    break;
                case 1:
                    //exo
                    isExo = true;
                    setUp(videoUrl, movieName, screen);
                    break;
                case 2:
                    //ijk
                    isExo = false;
                    setUp(videoUrl, movieName, screen);
                    break;
            }

            // The combined title is written only when both names exist; otherwise the title keeps
            // whatever setUp set.
            if (!TextUtils.isEmpty(movieName) && !TextUtils.isEmpty(episodesName)) {
                titleTextView.setText(movieName + "\t" + episodesName);
            }
            titleTextView.setVisibility(View.VISIBLE);
            // The full-screen extras are hidden for the new stream and come back when the controls
            // are toggled.
            rl_lock.setVisibility(View.GONE);
            rl_fullOperation.setVisibility(View.GONE);
            img_barrage_setting.setVisibility(View.GONE);
            playTipAD = 0;
            // Resetting isLoadingFirst makes the next onStatePlaying call start on the barrage
            // instead of resume.
            isLoadingFirst = true;
            startVideo();
        } else {
            onStateError();
            if (mediaInterface != null) {
                mediaInterface.release();
            }
            findViewById(R.id.retry_btn).setOnClickListener(CustomJzVd.this);
            ToastUtil.showToast(getContext(), "播放链接有误！");
        }
    }

    boolean isExo = false;
    Map headers = null;

    public void setUp(String url, String title) {
        super.setUp(url, title);
    }

    boolean isLoadingFirst = true;


    @Override
    public void onStatePause() {
        super.onStatePause();
        if (watchTime != 0) {
            int watchMinute = (int) ((System.currentTimeMillis() - watchTime) / 1000 / 60);
            SharePreferenceUtils.saveWatchTime(getContext(), watchMinute);
            watchTime = 0;
        }
        System.out.println("视频暂停=====================");
        if (barrageView != null && barrageView.isPrepared() && mContext != null) {
            barrageView.pause();
        }
        if (isPlaying) {
            if (screen == SCREEN_FULLSCREEN) {
                ADPlayerUtils adPlayerUtils = new ADPlayerUtils(getContext());
                adPlayerUtils.loadPlayPausePlaque(isCacheVideo);
            }
            isPlaying = false;
        }
    }

    /**
     * Start time in milliseconds of the current playing stretch; 0 means no stretch is being
     * timed.
     */
    long watchTime = 0;
    long clickPlayTime = 0;

    /**
     * Set in onStatePlaying and cleared by pause, episode switch and goNextEpisodes. Tip ads pause
     * the media without clearing it, which lets loadTipAdFinish restore playing afterwards.
     */
    boolean isPlaying = false;
    /**
     * Guards the start and retry taps against repeats while the host is still fetching the stream;
     * prepared, playing, error, flushVideoUrl and setClickStartButton clear it.
     */
    boolean clickStartButton = false;

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        isPreparedOk = true;
        clickStartButton = false;
        if (netSpeedTimer != null) {
            netSpeedTimer.stopSpeedTimer();
        }
        loadingForNet.setVisibility(GONE);
        tv_speed.setVisibility(GONE);
        if (watchTime == 0) {
            watchTime = System.currentTimeMillis();
        }
        isPlaying = true;
        System.out.println("视频播放=====================");
        if (barrageView != null && barrageView.isPrepared() && barrageView.isPaused() && mContext != null) {
            if (isLoadingFirst) {
                barrageView.start();
                isLoadingFirst = false;
            } else {
                barrageView.resume();
            }
        }

    }

    /**
     * Tears down resources tied to this view: the barrage view is released and set to null, which
     * every later barrage call checks. The ad tip view is destroyed, the tip layout cleared and
     * the speed timer stopped.
     */
    public void setDestroy() {
        if (barrageView != null && mContext != null) {
            barrageView.release();
            barrageView = null;
        }
        if (gdTipView != null) {
            gdTipView.destroy();
        }
        if (tipLayout != null) {
            tipLayout.removeAllViews();
        }
        if (netSpeedTimer != null) {
            tv_speed.setVisibility(View.GONE);
            netSpeedTimer.stopSpeedTimer();
        }
    }

    /**
     * Cache adapter for barrage text. Plain strings are left alone. For a Spanned text, a
     * background thread fetches one fixed remote icon, keeps it in mDrawable for later items,
     * replaces the text with an image-plus-label spannable and asks the view to redraw that item.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        private Drawable mDrawable;

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
            if (danmaku.text instanceof Spanned) { // 根据你的条件检查是否需要需要更新弹幕
                // FIXME 这里只是简单启个线程来加载远程url图片，请使用你自己的弹幕图文混排加载方案
                new Thread() {
                    @Override
                    public void run() {
                        String url = "http://www.bilibili.com/favicon.ico";
                        InputStream inputStream = null;
                        // The first successful download is kept, so later spanned items skip the
                        // network and use the same drawable.
                        Drawable drawable = mDrawable;
                        if (drawable == null) {
                            try {
                                URLConnection urlConnection = new URL(url).openConnection();
                                inputStream = urlConnection.getInputStream();
                                drawable = BitmapDrawable.createFromStream(inputStream, "bitmap");
                                mDrawable = drawable;
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                IOUtils.closeQuietly(inputStream);
                            }
                        }
                        if (drawable != null) {
                            // The icon is drawn at 100 by 100 px whatever its source size.
                            drawable.setBounds(0, 0, 100, 100);
                            SpannableStringBuilder spannable = createSpannable(drawable);
                            danmaku.text = spannable;
                            // barrageView may have been set to null by setDestroy while the
                            // download ran, hence the check before invalidating.
                            if (barrageView != null) {
                                barrageView.invalidateDanmaku(danmaku, false);
                            }
                            return;
                        }
                    }
                }.start();
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            // TODO 重要:清理含有ImageSpan的text中的一些占用内存的资源 例如drawable
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        currentProgress = progress;
        System.out.println("currentProgress:" + currentTime);
        if (currentProgress > buffterdProgress + 1) {
            loadingForNet.setVisibility(View.VISIBLE);
        }
        System.out.println("播放进度：" + (videoDuration * progress) / 100);
        System.out.println("currentProgress fromUser：" + fromUser);
        if (!fromUser) {
            return;
        }
        // While the video plays, the barrage resumes at the new point. While paused it is seeked
        // and paused again after 500 ms, so a paused video does not leave the overlay scrolling.
        if (isPlaying) {
            if (barrageView != null && mContext != null) {
                System.out.println("barrageView.resume");
                System.out.println("seekToInAdvance" + seekToInAdvance);
                System.out.println("videoDuration" + (videoDuration * progress) / 100);
                barrageView.seekTo((videoDuration * progress) / 100);
                barrageView.resume();
            }
        } else {
            if (barrageView != null && mContext != null && barrageView.isPrepared()) {
                System.out.println("barrageView.pause");
                barrageView.seekTo((videoDuration * progress) / 100);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (barrageView != null) {
                            barrageView.pause();
                        }
                    }
                }, 500);
            }
        }
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
        buffterdProgress = bufferProgress;
        if (buffterdProgress >= currentProgress - 1) {
            loadingForNet.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAutoCompletion() {
        System.out.println("自动结束");
        if (episodesInfos != null && selectEpisodesIndex + 1 < episodesInfos.size()) {
            super.onAutoCompletion();
        }
        goNextEpisodes();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        System.out.println("播放下一集");
    }

    /**
     * Called by the host when the network moves off Wi-Fi; downloaded episodes are exempt. A
     * playing video is paused right away, and the dialog's confirm restarts media and the playing
     * state, while cancel leaves it paused.
     */
    public void changeMobileNet() {
        if (isCacheVideo) {
            return;
        }
        new TipDialog(getContext(), state == STATE_PLAYING ? "当前网络已切换到非WIFI环境，是否继续播放？" : "当前网络已切换到非WIFI环境")
                .setTipListener(new TipDialog.TipListener() {
                    @Override
                    public void clickSure() {
                        if (mediaInterface != null) {
                            mediaInterface.start();
                            onStatePlaying();
                        }
                    }

                    @Override
                    public void clickCancel() {
                    }
                });
        if (state == STATE_PLAYING && mediaInterface != null) {
            mediaInterface.pause();
            onStatePause();
        }
    }

    /**
     * Casting needs the small-screen player, so full screen is left through backPress first.
     */
    public void changeUiToMiracast() {
        if (screen == SCREEN_FULLSCREEN) {
            backPress();
        }
    }

    /**
     * Wraps the list in BarrageData and hands it to the shared loader instance. Because setSource
     * overwrites that instance's source, the parser must load it at once, as here, before another
     * call replaces it.
     */
    private ZalsaRioBarrageParser createParser(ArrayList<BarrageInfo> barrageInfos) {
        BarrageData data = new BarrageData();
        data.barrageInfos = barrageInfos;
        ZalsaRioBarrageLoader loader = ZalsaRioBarrageLoader.instance();
        loader.setSource(data);
        ZalsaRioBarrageParser parser = new ZalsaRioBarrageParser();
        System.out.println("字幕数据装载：" + JsonParser.toJson(loader.getDataSource()));
        parser.load(loader.getDataSource());
        return parser;
    }

    ZalsaRioBarrageParser mParser;
    private DanmakuContext mContext;
    ArrayList<BarrageInfo> barrageInfos = new ArrayList<>();

    /**
     * The placeholder word is covered by an ImageSpan showing the drawable, a label is appended,
     * and a background color span covers the whole text.
     */
    private SpannableStringBuilder createSpannable(Drawable drawable) {
        String text = "bitmap";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ImageSpan span = new ImageSpan(drawable);
        spannableStringBuilder.setSpan(span, 0, String.valueOf(text).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("图文混排");
        spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.parseColor("#8A2233B1")), 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Created in init; used by the stream, feed and express ad loaders.
     */
    private TTAdNative mTTAdNative;


    /**
     * Plays a list of feed ads one after another inside one container, each for its own duration.
     * Timing goes through TTHandler so the sequence can be paused and resumed. When the list is
     * used up it calls loadTipAdFinish, unless the user took the watch-ad path.
     */
    class StreamAdPlayer {


        /**
         * duration is in seconds; mPlayNext multiplies it by 1000 for the delay.
         */
        class OneAd {
            View adView;
            double duration;

            public OneAd(View view, double d) {
                adView = view;
                duration = d;
            }
        }

        /**
         * Lets each player report at most one click, whichever of the two click callbacks fires
         * first.
         */
        private boolean isClick = false;
        private TTHandler mHandler = new TTHandler(Looper.getMainLooper());

        private List<TTFeedAd> mAdList;

        private ADDetailsInfo adDetailsInfo;

        /**
         * Index of the next ad to show; mPlayNext increments it after reading, so a skipped ad is
         * not retried.
         */
        private int mNowPlay = 0;
        private ViewGroup mParent;

        public StreamAdPlayer(List<TTFeedAd> dataLists, ViewGroup frameLayout, ADDetailsInfo adDetailsInfo) {
            mAdList = dataLists;
            mParent = frameLayout;
            this.adDetailsInfo = adDetailsInfo;
        }

        /**
         * Image modes 2, 3, 4 and 16 get an image view, and modes 5 and 15 get the SDK's video
         * view. Any other mode returns null, and mPlayNext skips that ad.
         */
        public OneAd getAdView(TTFeedAd adData) {
            // Delegates to a view builder by image mode; a null result makes mPlayNext move to the
            // next ad straight away.
            int mode = adData.getImageMode();
            switch (mode) {
                case 2:
                case 3:
                case 4:
                case 16:
                    return getImageTypeView(adData);
                case TTAdConstant.IMAGE_MODE_VIDEO:
                case 15:
                    return getVideoTypeView(adData);
                default:
                    return null;
            }
        }

        public OneAd getImageTypeView(TTFeedAd adData) {
            // Only the first image is used; an empty list or an invalid first image gives null, so
            // the ad is skipped.
            List<TTImage> images = adData.getImageList();
            if (images.size() == 0)
                return null;
            TTImage image = images.get(0);
            if (!image.isValid())
                return null;
            ImageView imgView = new ImageView(getApplicationContext());
            // The image view is 1000 px tall at full width; Glide loads the picture into it
            // asynchronously.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000);
            imgView.setLayoutParams(params);
            Glide.with(getApplicationContext()).load(image.getImageUrl()).into(imgView);

            List<View> views = new LinkedList<>();
            views.add(imgView);
            List<View> clk = new LinkedList<>();
            clk.add(imgView);
            // Interaction is registered on the outer mAdLayout, which loadStreamAd sets to the
            // same tip layout this player fills.
            adData.registerViewForInteraction(mAdLayout, views, clk, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    // Clicks are reported only after a show has been reported, and only once per
                    // player.
                    if (!isClick && loadADSuccess) {
                        isClick = true;
                        if (ad != null) {
                            Log.e("JZVD", "广告" + ad.getTitle() + "被点击");
                            ZalsaRioSiteApi.postAdReport(getContext(), "click", adLoadTime, System.currentTimeMillis(), touch_x, touch_y, adDetailsInfo);
                        }
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (!isClick && loadADSuccess) {
                        isClick = true;
                        if (ad != null) {
                            Log.e("JZVD", "广告" + ad.getTitle() + "被创意按钮被点击");
                            ZalsaRioSiteApi.postAdReport(getContext(), "click", adLoadTime, System.currentTimeMillis(), touch_x, touch_y, adDetailsInfo);
                        }
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    // The first show reports a "load" once, with the load time loadStreamAd
                    // measured. Later shows do not report again.
                    if (ad != null) {
                        Log.e("JZVD", "广告" + ad.getTitle() + "展示");
                        if (!loadADSuccess) {
                            loadADSuccess = true;
                            ZalsaRioSiteApi.postAdReport(getContext(), "load", adLoadTime, 0L, 0, 0, adDetailsInfo);
                        }
                    }
                }
            });
            // The view stays on screen for the image's own duration in seconds.
            return new OneAd(imgView, image.getDuration());
        }

        public OneAd getVideoTypeView(TTFeedAd adData) {
            // Video ads use the SDK-built view and its video duration in seconds; the click and
            // show reporting matches the image branch.
            View view = adData.getAdView();
            List<View> views = new LinkedList<>();
            views.add(adData.getAdView());
            List<View> clk = new LinkedList<>();
            clk.add(view);
            adData.registerViewForInteraction(mAdLayout, views, clk, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (!isClick && loadADSuccess) {
                        isClick = true;
                        if (ad != null) {
                            Log.e("JZVD", "广告" + ad.getTitle() + "被点击");
                            ZalsaRioSiteApi.postAdReport(getContext(), "click", adLoadTime, System.currentTimeMillis(), touch_x, touch_y, adDetailsInfo);
                        }
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (!isClick && loadADSuccess) {
                        isClick = true;
                        if (ad != null) {
                            Log.e("JZVD", "广告" + ad.getTitle() + "被创意按钮被点击");
                            ZalsaRioSiteApi.postAdReport(getContext(), "click", adLoadTime, System.currentTimeMillis(), touch_x, touch_y, adDetailsInfo);
                        }
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (ad != null) {
                        Log.e("JZVD", "广告" + ad.getTitle() + "展示");
                        if (!loadADSuccess) {
                            loadADSuccess = true;
                            ZalsaRioSiteApi.postAdReport(getContext(), "load", adLoadTime, 0L, 0, 0, adDetailsInfo);
                        }
                    }
                }
            });
            return new OneAd(view, adData.getVideoDuration());
        }

        /**
         * Each step clears the container, ends the sequence when all ads are used, skips ads with
         * no view at once, or shows the ad and schedules the next step after its duration. With
         * ads of 15.0 and 20.5 seconds, the second shows after 15000 ms and the end comes 20500 ms
         * later.
         */
        private Runnable mPlayNext = new Runnable() {

            @Override
            public void run() {
                mParent.removeAllViews();
                if (mAdList.size() <= mNowPlay) {
                    // When the user chose to watch an ad for a reward, the end of the sequence
                    // does not finish the tip; the countdown or the host decides.
                    if (!isClickWatchAD) {
                        loadTipAdFinish();
                    }
                    return;
                }
                TTFeedAd adData = mAdList.get(mNowPlay++);

                OneAd oneAd = getAdView(adData);
                if (oneAd == null) {
                    mHandler.sendPostDelayed(mPlayNext, 0);
                    return;
                }
                Log.d("JZVD", "开始播放 " + adData.getDescription() + mNowPlay);
                mParent.addView(oneAd.adView);
                mHandler.sendPostDelayed(mPlayNext, (long) (oneAd.duration * 1000));
            }
        };

        /**
         * Needs a container; the first step runs right away on the calling thread and later steps
         * run on the main looper.
         */
        public void play() {
            if (mParent == null)
                return;
            mParent.removeAllViews();
            mPlayNext.run();
        }

        /**
         * Cancels the one pending step, for example before a new player replaces this one.
         */
        public void clear() {
            mHandler.clearCallback();
        }

        public void pauseHandler() {
            mHandler.postDelayedPause();
        }

        public void resumeHandler() {
            mHandler.postDelayedResume();
        }

    }

    private StreamAdPlayer mStreamAdPlayer;

    /**
     * Remembers the last posted runnable and its deadline, so a pause can resume with the time
     * left. Posting at 1000 ms with a 15000 ms delay gives a deadline of 16000; pausing at 10000
     * keeps 6000, which resume reposts.
     */
    class TTHandler extends Handler {
        private Runnable mRunnable;
        private long mOldAtTime;
        private long mRemainTime;

        TTHandler(Looper looper) {
            super(looper);
        }

        void postDelayedPause() {
            mRemainTime = mOldAtTime - System.currentTimeMillis();
            Log.e("JZVD", "TTHandler pause remainTime: " + mRemainTime);
            removeCallbacks(mRunnable);
        }

        void postDelayedResume() {
            // Resume does nothing when no time is left or when no pause happened since the last
            // post, because sendPostDelayed resets the remainder.
            if (mRemainTime > 0) {
                Log.d("JZVD", "TTHandler resume remainTime: " + mRemainTime);
                sendPostDelayed(mRunnable, mRemainTime);
            }
        }

        void sendPostDelayed(Runnable runnable, long delayMillis) {
            // Clearing the remainder stops an older pause value from reposting the runnable a
            // second time.
            mRemainTime = 0;
            mRunnable = runnable;
            mOldAtTime = System.currentTimeMillis() + delayMillis;
            this.postDelayed(mRunnable, delayMillis);
        }

        void clearCallback() {
            mOldAtTime = 0;
            mRemainTime = 0;
            removeCallbacks(mRunnable);
        }
    }

    /**
     * Length in milliseconds of the current tip countdown; loadTipAdFinish resets it to 0.
     */
    private long totalDuration = 0;
    /**
     * Set by the host; when true, loadTipAdFinish neither restarts the media nor starts continuous
     * play.
     */
    boolean isPause = false;
    GDTipView gdTipView;
    /**
     * Last requested tip position; the two TIP_TOP ids mark an opening ad, which loadTipAdFinish
     * treats differently from middle and end ads.
     */
    int adTipPositionId = 0;

    /**
     * 其他按钮点击响应
     */
    @Override
    public void onClick(View v) {
        // Without a URL, only retry, change source and cast act; every other tap is ignored. A tip
        // ad in progress blocks all of these taps. Retry repeats the start request: it sets the
        // guard, starts a speed timer polling every 500 ms and calls startPlay.
        if (TextUtils.isEmpty(videoUrl) && v.getId() != R.id.start) {
            if (isPlayingTipAD) {
                return;
            }
            if (v.getId() == R.id.retry_btn) {
                if (clickStartButton) {
                    return;
                }
                clickStartButton = true;
                startButton.setVisibility(View.GONE);
                mRetryLayout.setVisibility(View.GONE);
                if (netSpeedTimer != null) {
                    netSpeedTimer.stopSpeedTimer();
                    netSpeedTimer = null;
                }
                netSpeedTimer = new NetSpeedTimer(getContext(), new NetSpeed(), netSpeedHandler).setDelayTime(500).setPeriodTime(500);
                netSpeedTimer.startSpeedTimer();
                tv_speed.setVisibility(View.VISIBLE);
                loadingForNet.setVisibility(View.VISIBLE);
                clickPlayTime = System.currentTimeMillis();
                if (operationListener != null) {
                    operationListener.startPlay();
                }
            } else if (v.getId() == R.id.tv_changeSource) {
                if (operationListener != null) {
                    operationListener.changeSource();
                }
            } else if (TextUtils.isEmpty(videoUrl) && v.getId() == R.id.img_miracast) {
                if (operationListener != null) {
                    operationListener.goToMiracast();
                }
            }
            return;
        } else if (TextUtils.isEmpty(videoUrl) && v.getId() == R.id.start) {
            if (isPlayingTipAD) {
                return;
            }
            if (rl_getVip.getVisibility() == View.VISIBLE) {
                if ((System.currentTimeMillis() % 100) <= 45) {
                    rl_getVip.setVisibility(View.GONE);
                    if (operationListener != null) {
                        operationListener.clickGetVip();
                    }
                    return;
                }
            }
            if (clickStartButton) {
                return;
            }
            clickStartButton = true;
            startButton.setVisibility(View.GONE);
            rl_getVip.setVisibility(View.GONE);
            mRetryLayout.setVisibility(View.GONE);
            clickPlayTime = System.currentTimeMillis();
            if (netSpeedTimer != null) {
                netSpeedTimer.stopSpeedTimer();
                netSpeedTimer = null;
            }
            netSpeedTimer = new NetSpeedTimer(getContext(), new NetSpeed(), netSpeedHandler).setDelayTime(500).setPeriodTime(500);
            netSpeedTimer.startSpeedTimer();
            loadingForNet.setVisibility(View.VISIBLE);
            tv_speed.setVisibility(View.VISIBLE);
            if (operationListener != null) {
                operationListener.startPlay();
            }
            return;
        }
        // With a URL, the base click handling runs first, and the switch below adds this view's
        // own buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                clickBack();
                break;
            case R.id.img_fullScreenBarrageSwitch:
                // Flips the overlay and tells the host, so the choice can be kept elsewhere.
                showBarrage = !showBarrage;
                setBarrageVisible(showBarrage);
                if (operationListener != null) {
                    operationListener.onBarrageVisible(showBarrage);
                }
                break;
            case R.id.rl_cutScreen:
                saveScreenImage();
                break;
            case R.id.img_skipNext:
                goNextEpisodes();
                break;
            case R.id.tv_barrage:
                // Sending requires a logged-in user; otherwise the login screen opens. Video and
                // barrage pause while the input pop is open, and dismissing it resumes both,
                // whatever state they were in before.
                if (showBarrage) {
                    if (MyApplication.getUserInfo() == null) {
                        ToastUtil.showToast(getContext(), getResources().getString(R.string.please_login));
                        getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                        return;
                    }
                    startButton.setVisibility(View.GONE);
                    if (mediaInterface != null) {
                        mediaInterface.pause();
                    }
                    if (barrageView != null && mContext != null && barrageView.isPrepared()) {
                        barrageView.pause();
                    }
                    new SendBarragePop(getContext(), this).setBarrageListener(new SendBarragePop.OnInputBarrageListener() {
                        @Override
                        public void onInputListener(String barrageText) {
                            addBarrage(barrageText);
                        }

                        @Override
                        public void onDismissListener() {
                            if (mediaInterface != null) {
                                mediaInterface.start();
                            }
                            if (barrageView != null && mContext != null && barrageView.isPrepared()) {
                                barrageView.resume();
                            }
                        }
                    });
                } else {
                    ToastUtil.showToast(getContext(), "请先开启弹幕");
                }
                break;
            case R.id.img_barrage_setting:
                // Each slider change is saved to preferences and applied at once; text size and
                // line-count changes also invalidate the view so they show without waiting for new
                // items.
                new VideoBarragePop(getContext(), CustomJzVd.this, barrageAlphaProgress, barrageTextSizeProgress, barrageSpeedProgress, barrageShowScaleProgress).setChooseListener(new VideoBarragePop.OnChooseListener() {
                    @Override
                    public void onAlphaListener(int progress) {
                        barrageAlphaProgress = progress;
                        SharePreferenceUtils.saveBarrageAlpha(getContext(), barrageAlphaProgress);
                        changeAlphaBarrage();
                    }

                    @Override
                    public void onTextSizeListener(int progress) {
                        barrageTextSizeProgress = progress;
                        SharePreferenceUtils.saveBarrageTextSize(getContext(), barrageTextSizeProgress);
                        changeTextSizeBarrage();
                        if (barrageView != null && mContext != null) {
                            barrageView.invalidate();
                        }
                    }

                    @Override
                    public void onSpeedListener(int progress) {
                        barrageSpeedProgress = progress;
                        SharePreferenceUtils.saveBarrageSpeed(getContext(), barrageSpeedProgress);
                        changeSpeedBarrage();
                    }

                    @Override
                    public void onShowScaleListener(int progress) {
                        barrageShowScaleProgress = progress;
                        SharePreferenceUtils.saveBarrageShowScale(getContext(), barrageShowScaleProgress);
                        changeShowScaleBarrage();
                        if (barrageView != null && mContext != null) {
                            barrageView.invalidate();
                        }
                    }
                });
                break;
            case R.id.tv_chooseEpisodes:
                // The pop is kept in a field so setSelectEpisodesIndex can move its highlight when
                // the host switches episodes.
                videoChooseEpisodesPop = new VideoChooseEpisodesPop(getContext(), CustomJzVd.this, episodesInfos, selectEpisodesIndex);
                videoChooseEpisodesPop.setChooseListener(new VideoChooseEpisodesPop.OnChooseListener() {
                    @Override
                    public void onEpisodesChooseListener(int selectIndex) {
                        selectEpisodesIndex = selectIndex;
                        if (operationListener != null) {
                            operationListener.chooseEpisodes(selectEpisodesIndex, false);
                        }
                        img_skipNext.setEnabled(selectEpisodesIndex < episodesInfos.size() - 1);
                    }
                });
                break;
            case R.id.tv_chooseSpeed:
                new VideoSpeedPop(getContext(), CustomJzVd.this, speedValue).setChooseListener(new VideoSpeedPop.OnChooseListener() {
                    @Override
                    public void onChoose(float speed) {
                        speedValue = speed;
                        if (operationListener != null) {
                            operationListener.setSpeed(speedValue);
                        }
                    }
                });
                break;
            case R.id.tv_chooseScale:
                new VideoResizePop(getContext(), CustomJzVd.this, resizeType).setChooseListener(new VideoResizePop.OnChooseListener() {
                    @Override
                    public void onChoose(int size) {
                        resizeType = size;
                        if (operationListener != null) {
                            operationListener.setResize(resizeType);
                        }
                    }
                });
                break;
            case R.id.img_miracast:
                if (operationListener != null) {
                    operationListener.goToMiracast();
                }
                break;
            case R.id.rl_lock:
                // Toggling the lock also runs the UI toggle, so the control layout matches the new
                // lock state.
                isLock = !isLock;
                img_lock.setSelected(isLock);
                if (isLock) {
                    Toast.makeText(getContext(), "锁定状态", Toast.LENGTH_SHORT).show();
                }
                onClickUiToggle();
                break;
            case R.id.tv_historyTime:
                // The media and barrage jump to the resume point, and the time is cleared so the
                // banner cannot be used twice.
                if (barrageView != null && mContext != null) {
                    barrageView.seekTo(firstBarrageSeekTime);
                    barrageView.resume();
                }
                mediaInterface.seekTo(firstBarrageSeekTime);
                firstBarrageSeekTime = 0;
                rl_history.setVisibility(View.GONE);
                break;
            case R.id.img_closeHistory:
                rl_history.setVisibility(View.GONE);
                firstBarrageSeekTime = 0;
                break;
            case R.id.tv_changeSource:
                if (operationListener != null) {
                    operationListener.changeSource();
                }
                break;
        }
    }

    /**
     * Also sets the switch icon's selected state, so it matches when the host calls this directly.
     */
    public void setBarrageVisible(boolean isVisible) {
        showBarrage = isVisible;
        img_fullScreenBarrageSwitch.setSelected(showBarrage);
        if (showBarrage) {
            if (barrageView != null) {
                barrageView.show();
            }
        } else {
            if (barrageView != null) {
                barrageView.hide();
            }
        }
    }

    /**
     * Time of the last send attempt in milliseconds, used for the 10-second limit in addBarrage.
     */
    long sendBarrageTime = 0;

    public void addBarrage(String barrageInfo) {
        // The time is stored before the validity checks, so a rejected attempt also starts a new
        // 10-second wait.
        if (System.currentTimeMillis() - sendBarrageTime < 10 * 1000) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.add_barrage_error_too_fast));
            return;
        }
        sendBarrageTime = System.currentTimeMillis();
        if (barrageView == null || mContext == null || TextUtils.isEmpty(videoUrl)) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.add_barrage_error_before_video_loaded));
            return;
        }
        // The local time is the barrage clock plus 1000 ms, so the new item appears just ahead of
        // what is on screen; the host still receives the video position from the field
        // this.currentTime.
        long currentTime = barrageView.getCurrentTime() + 1 * 1000;
        String text = "";
        int color = Color.parseColor("#FFED00");
        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mContext);
        // barrageInfo is expected to be JSON with optional "content" and "color" fields; malformed
        // JSON keeps an empty text and the default color.
        try {
            JSONObject jsonObject = new JSONObject(barrageInfo);
            if (jsonObject.has("content")) {
                text = jsonObject.getString("content");
            }
            if (jsonObject.has("color")) {
                color = Color.parseColor(StringUtils.getColorByLong(jsonObject.optLong("color")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int borderColor = Color.parseColor("#FFED00");
        if (danmaku != null) {
            danmaku.setTime(currentTime);
            danmaku.textSize = DensityUtil.dip2px(getContext(), 12);
            danmaku.text = text;
            danmaku.padding = 5;
            danmaku.textColor = color;
            danmaku.borderColor = borderColor;
            danmaku.isLive = true;
            danmaku.flags = mContext.mGlobalFlagValues;
        }
        barrageView.addDanmaku(danmaku);
        if (operationListener != null) {
            operationListener.addBarrage(barrageInfo, this.currentTime);
        }
    }

    /**
     * 透明度
     */
    private void changeAlphaBarrage() {
        // Maps the 0 to 100 slider onto alpha 0.10 to 1.00 with integer math: progress 50 gives
        // 90*50/100 + 10 = 55, so 0.55, and progress 33 gives 29 + 10 = 39, so 0.39.
        int minAlpha = 10;
        int maxAlpha = 100;
        float alphaValue = (((maxAlpha - minAlpha) * (barrageAlphaProgress) / 100) + minAlpha) / 100.0f;
        if (barrageView != null) {
            barrageView.setAlpha(alphaValue);
        }
    }

    /**
     * 字体大小
     */
    private void changeTextSizeBarrage() {
        // Only the stops 0, 33, 66 and 100 change the scale, to 1, 1.2, 1.6 and 2; any other value
        // keeps the current scale. mContext must already exist, so initBarrage has to run first.
        switch (barrageTextSizeProgress) {
            case 0:
                mContext.setScaleTextSize(1f);
                break;
            case 33:
                mContext.setScaleTextSize(1.2f);
                break;
            case 66:
                mContext.setScaleTextSize(1.6f);
                break;
            case 100:
                mContext.setScaleTextSize(2f);
                break;
        }
    }

    /**
     * 速度
     */
    private void changeSpeedBarrage() {
        // Five stops from 0 to 100 set scroll speed factors from 1.8 to 3.6; other values leave
        // the factor unchanged. This also needs mContext.
        switch (barrageSpeedProgress) {
            case 0:
                mContext.setScrollSpeedFactor(1.8f);
                break;
            case 25:
                mContext.setScrollSpeedFactor(2.5f);
                break;
            case 50:
                mContext.setScrollSpeedFactor(2.8f);
                break;
            case 75:
                mContext.setScrollSpeedFactor(3.2f);
                break;
            case 100:
                mContext.setScrollSpeedFactor(3.6f);
                break;
        }
    }

    /**
     * 占屏比例缩放
     */
    private void changeShowScaleBarrage() {
        // Stops 0, 10, 20, 40, 60 and 100 allow 1 to 6 scrolling lines; any other value passes an
        // empty map to setMaximumLines.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        switch (barrageShowScaleProgress) {
            case 0:
                maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 1); // 滚动弹幕最大显示1行
                break;
            case 10:
                maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 2); // 滚动弹幕最大显示2行
                break;
            case 20:
                maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3); // 滚动弹幕最大显示3行
                break;
            case 40:
                maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 4); // 滚动弹幕最大显示4行
                break;
            case 60:
                maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
                break;
            case 100:
                maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 6); // 滚动弹幕最大显示6行
                break;
        }
        mContext.setMaximumLines(maxLinesPair);
    }

    public void setUp(JZDataSource jzDataSource, int screen) {
        super.setUp(jzDataSource, screen);
    }

    public void startDismissControlViewTimer() {
        super.startDismissControlViewTimer();
    }

    /**
     * Time of the previous tap on the video in milliseconds, used to tell a double tap from a
     * single one.
     */
    long clickScreenTime = 0;

    @Override
    public void onClickUiToggle() {
        // A second tap within 200 ms becomes play or pause instead of a toggle. The stored time is
        // refreshed, so a third quick tap toggles playback again.
        if ((System.currentTimeMillis() - clickScreenTime < 200)) {
            clickScreenToPlayOrPause();
            clickScreenTime = System.currentTimeMillis();
            return;
        }
        clickScreenTime = System.currentTimeMillis();
        // Without a URL the controls are not toggled at all.
        if (TextUtils.isEmpty(this.videoUrl)) {
            return;
        }
        // Runs before the base toggle because it reads bottomContainer's current visibility:
        // visible means the controls are about to hide, so the extras hide with them.
        changeMySelfUI();
        super.onClickUiToggle();
    }

    private void clickScreenToPlayOrPause() {
        // Follows the base start logic: the normal state starts, or first shows the Wi-Fi prompt
        // for a URL not starting with "file" or "/" when off Wi-Fi and not yet prompted. Playing
        // pauses, paused resumes, and completed starts again.
        if (jzDataSource != null && !jzDataSource.urlsMap.isEmpty() && jzDataSource.getCurrentUrl() != null) {
            if (state == STATE_NORMAL) {
                if (!jzDataSource.getCurrentUrl().toString().startsWith("file") && !jzDataSource.getCurrentUrl().toString().startsWith("/") &&
                        !JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                    showWifiDialog();
                    return;
                }
                startVideo();
            } else if (state == STATE_PLAYING) {
                Log.d("JZVD", "pauseVideo [" + this.hashCode() + "] ");
                mediaInterface.pause();
                onStatePause();
            } else if (state == STATE_PAUSE) {
                mediaInterface.start();
                onStatePlaying();
            } else if (state == STATE_AUTO_COMPLETE) {
                startVideo();
            }
        }
    }

    /**
     * UI交互
     */
    private void changeMySelfUI() {
        // In full screen the extras follow the control bar. While locked only the lock and
        // barrage-setting buttons appear, and the early return also leaves the cast, back and
        // title views as they were.
        if (screen == SCREEN_FULLSCREEN) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                rl_lock.setVisibility(View.GONE);
                rl_fullOperation.setVisibility(View.GONE);
                img_barrage_setting.setVisibility(View.GONE);
                rl_cutScreen.setVisibility(View.GONE);
            } else {
                img_barrage_setting.setVisibility(View.VISIBLE);
                rl_lock.setVisibility(View.VISIBLE);
                if (isLock) {
                    Toast.makeText(getContext(), "锁定状态", Toast.LENGTH_SHORT).show();
                    return;
                }
                rl_fullOperation.setVisibility(View.VISIBLE);
                rl_cutScreen.setVisibility(View.VISIBLE);
            }
        }
        if (bottomContainer.getVisibility() == View.VISIBLE) {
            img_miracast.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            titleTextView.setVisibility(View.GONE);
        } else {
            img_miracast.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        // Posted so it runs after the base hide, leaving no extra button on screen once the
        // controls fade.
        post(new Runnable() {
            @Override
            public void run() {
                rl_lock.setVisibility(View.GONE);
                rl_fullOperation.setVisibility(View.GONE);
                img_miracast.setVisibility(View.GONE);
                img_barrage_setting.setVisibility(View.GONE);
                rl_cutScreen.setVisibility(View.GONE);
                bottomProgressBar.setVisibility(GONE);
            }
        });
    }

    @Override
    public void setScreenFullscreen() {
        // Full screen shows every extra control, which setScreenNormal hides again for the small
        // player.
        super.setScreenFullscreen();
        System.out.println("setScreenFullscreen videoName" + videoName);
        System.out.println("setScreenFullscreen episodesName" + episodesName);
        rl_lock.setVisibility(View.VISIBLE);
        titleTextView.setVisibility(View.VISIBLE);
        rl_fullOperation.setVisibility(View.VISIBLE);
        img_miracast.setVisibility(View.VISIBLE);
        img_barrage_setting.setVisibility(View.VISIBLE);
        rl_cutScreen.setVisibility(View.VISIBLE);
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        System.out.println("setScreenNormal videoName" + videoName);
        System.out.println("setScreenNormal episodesName" + episodesName);
        rl_lock.setVisibility(View.GONE);
        rl_fullOperation.setVisibility(View.GONE);
        img_miracast.setVisibility(View.GONE);
        img_barrage_setting.setVisibility(View.GONE);
        rl_cutScreen.setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled on detach so the tip countdown does not touch views or restart playback after
        // the view has left the window.
        if (tipTimer != null) {
            tipTimer.cancel();
            tipTimer = null;
        }
        super.onDetachedFromWindow();
    }

    public void setPause(boolean isPause) {
        // A pause from the host also removes the loading indicators, which would otherwise stay on
        // screen.
        this.isPause = isPause;
        if (isPause) {
            loadingForNet.setVisibility(GONE);
            tv_speed.setVisibility(GONE);
        }
    }

    public void loadTipAdFinish() {
        // Common end of every tip-ad path: no network, VIP, no configuration, load error, close,
        // skip and timer end. Middle and end ads restart the media unless the host paused it. An
        // opening ad instead repeats the start request when continuous play was asked for.
        // isPlaying survives an ad pause, because the ads call mediaInterface.pause without
        // onStatePause, so the last block restores playing and the barrage.
        if (gdTipView != null) {
            gdTipView.destroy();
        }
        if (tipTimer != null) {
            tipTimer.cancel();
        }
        if (mStreamAdPlayer != null) {
            mStreamAdPlayer.clear();
        }
        isPlayingTipAD = false;
        if (mediaInterface != null && !isPause) {
            if (adTipPositionId != ConstantsPool.AD_POSITION_ID_OF_VIDEO_PLAY_OFFLINE_TIP_TOP
                    && adTipPositionId != ConstantsPool.AD_POSITION_ID_OF_VIDEO_PLAY_ONLINE_TIP_TOP) {
                mediaInterface.start();
                startButton.setVisibility(View.GONE);
            }
        }
        isPlayingTipAD = false;
        tipLayout.removeAllViews();
        // INVISIBLE rather than GONE keeps the tip area's space in the layout.
        rl_tipAd.setVisibility(TextView.INVISIBLE);
        totalDuration = 0L;
        System.out.println("贴片结束 isContinuePlay:" + isContinuePlay);
        if (!isPause && isContinuePlay && (adTipPositionId == ConstantsPool.AD_POSITION_ID_OF_VIDEO_PLAY_OFFLINE_TIP_TOP || adTipPositionId == ConstantsPool.AD_POSITION_ID_OF_VIDEO_PLAY_ONLINE_TIP_TOP)) {
            startButton.setVisibility(View.GONE);
            mRetryLayout.setVisibility(View.GONE);
            if (netSpeedTimer != null) {
                netSpeedTimer.stopSpeedTimer();
                netSpeedTimer = null;
            }
            netSpeedTimer = new NetSpeedTimer(getContext(), new NetSpeed(), netSpeedHandler).setDelayTime(500).setPeriodTime(500);
            netSpeedTimer.startSpeedTimer();
            tv_speed.setVisibility(View.VISIBLE);
            loadingForNet.setVisibility(View.VISIBLE);
            clickPlayTime = System.currentTimeMillis();
            if (operationListener != null) {
                operationListener.startPlay();
            }
        }
        if (isPlaying) {
            onStatePlaying();
            if (barrageView != null && mContext != null) {
                barrageView.resume();
            }
        }
    }

    public void loadTipAD(int adTipPositionId) {
        // Clears the previous ad, records the position, marks an ad as running and resets the
        // report flags. The context must be an Activity for the network check. No network, a VIP
        // user, a missing position config, or show_status off on an episode change all end at once
        // through loadTipAdFinish. Otherwise the fetched ad details choose the feed-stream path,
        // the tip-view path or an immediate finish.
        tipLayout.removeAllViews();
        rl_tipAd.setVisibility(TextView.INVISIBLE);
        this.adTipPositionId = adTipPositionId;
        isPlayingTipAD = true;
        loadADSuccess = false;
        clickAdSuccess = false;
        if (tipTimer != null) {
            tipTimer.cancel();
            tipTimer = null;
        }
        if (!NetUtil.isNetworkAvailable((Activity) getContext())) {
            loadTipAdFinish();
            return;
        }
        if (MyApplication.getUserInfo() != null && MyApplication.getUserInfo().isVip()) {
            loadTipAdFinish();
            return;
        }
        ADPositionInfo adPositionInfo = DataUtils.getADPositionInfo(adTipPositionId);
        if (adPositionInfo == null) {
            loadTipAdFinish();
            return;
        }
        // show_status off only skips the ad on an episode change; the first episode of a session
        // still shows it.
        if (!adPositionInfo.isShow_status() && isChangeEpisode) {
            loadTipAdFinish();
            return;
        }
        ZalsaRioSiteApi.getADByTypeId(adPositionInfo.getAd_type_id(), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                ADDetailsInfo adDetailsInfo = (ADDetailsInfo) o;
                if ("bytedance".equals(adDetailsInfo.getPlatfrom_code())) {
                    loadStreamAd(adDetailsInfo, tipLayout);
                } else if ("tengxun".equals(adDetailsInfo.getPlatfrom_code())) {
                    loadGTTipAd(adDetailsInfo);
                } else {
                    loadTipAdFinish();
                }
            }

            @Override
            public void onError(String code, String message, String data) {
                loadTipAdFinish();
            }
        });
    }

    /**
     * Holds the start time of a stream ad request, then the elapsed milliseconds once ads arrive;
     * reports send it along.
     */
    private long adLoadTime;

    /**
     * Inflates the ad tip view into the tip layout and sets the ad's fake-skip-rate parameter to 0
     * before loading, while the rate read just before it is kept for the skip button. On success
     * it reports the load once, pauses media and barrage, and starts a countdown of at least 30000
     * ms. A duration left at 0 also becomes 30000.
     */
    private void loadGTTipAd(ADDetailsInfo adDetailsInfo) {
        isClickWatchAD = false;
        gdTipView = (GDTipView) LayoutInflater.from(getContext()).inflate(R.layout.layout_gd_tip_ad_view, null);
        tipLayout.removeAllViews();
        tipLayout.addView(gdTipView);

        final int rate = DataUtils.getAdRate(adDetailsInfo);
        adDetailsInfo.getAd_info().getParam().setFake_skip_rate(0);
        gdTipView.loadAd(new GDTipVideoListener() {
            @Override
            public void getVideoTime(long videoDuration) {
                totalDuration = videoDuration;
            }
        }, tipLayout, adDetailsInfo, new ADPlayerListener() {
            @Override
            public void loadSuccess(long loadTime, ADDetailsInfo info) {
                if (!loadADSuccess) {
                    loadADSuccess = true;
                    ZalsaRioSiteApi.postAdReport(getContext(), "load", loadTime, 0L, 0, 0, adDetailsInfo);
                }
                skipOutSeconds = 0;

                if (totalDuration == 0) {
                    totalDuration = 30 * 1000L;
                }
                rl_tipAd.setVisibility(TextView.VISIBLE);
                if (tipTimer != null) {
                    tipTimer.cancel();
                    tipTimer = null;
                }
                if (mediaInterface != null) {
                    mediaInterface.pause();
                }
                if (barrageView != null && mContext != null && barrageView.isPrepared()) {
                    barrageView.pause();
                }
                totalDuration = totalDuration < 30 * 1000L ? 30 * 1000L : totalDuration;
                tipTimer = new CountDownTimer(totalDuration, 1000) {
                    @Override
                    public void onTick(long l) {
                        // At 15 seconds or more the label offers VIP and a tap goes to watchAD.
                        // Below that it offers a skip: when the clock's milliseconds mod 100 are
                        // below the rate, the tap still goes to watchAD, and otherwise the tip
                        // ends. With rate 30, values 0 to 29, 30 of 100, go to watchAD.
                        tipADbg.setVisibility(VISIBLE);
                        if (tv_tipAdTime != null) {
                            long seconds = l / 1000;
                            if (seconds >= 15) {
                                tv_tipAdTime.setText(seconds + "s|领取VIP免广告");
                                tv_tipAdTime.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (operationListener != null) {
                                            operationListener.watchAD();
                                            isClickWatchAD = true;
                                        }
                                    }
                                });
                            } else {
                                tv_tipAdTime.setText(seconds + "s|跳过");
                                tv_tipAdTime.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if ((System.currentTimeMillis() % 100) < rate) {
                                            operationListener.watchAD();
                                            isClickWatchAD = true;
                                        } else {
                                            loadTipAdFinish();
                                        }
                                    }
                                });
                            }

                        }
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown runs out, the tip ends unless the user took the
                        // watch-ad path, which leaves the ending to the host.
                        if (!isClickWatchAD) {
                            loadTipAdFinish();
                        }
                    }
                };
                tipTimer.start();
            }

            @Override
            public void close(ADDetailsInfo info) {
                loadTipAdFinish();
            }

            @Override
            public void error(String code, String message, ADDetailsInfo info) {
                loadTipAdFinish();
                System.out.println("加载腾讯贴片失败 code=" + code + "\tmessage=" + message);
            }

            @Override
            public void clickAd(float x, float y, long timeOut, ADDetailsInfo info) {
                // Reports a click once per ad, and only after a load was reported.
                if (!clickAdSuccess && loadADSuccess) {
                    clickAdSuccess = true;
                    ZalsaRioSiteApi.postAdReport(getContext(), "click", 0L, 0L, x, y, adDetailsInfo);
                }
            }
        });
    }


    /**
     * 穿山甲信息流广告
     */
    private int skipOutSeconds = 0;
    /**
     * Container for stream ads, set by loadStreamAd and used by StreamAdPlayer for interaction
     * registration.
     */
    private FrameLayout mAdLayout;

    /**
     * Requests one feed ad at 640 by 320 for the position number. The countdown is the sum of
     * video durations in seconds times 1000, at least 15000 ms, so an image ad with no video gets
     * 15000. Media and barrage pause, a new StreamAdPlayer plays the list, and the countdown runs
     * alongside it with the same VIP, skip and end rules as the tip-view path.
     */
    private void loadStreamAd(final ADDetailsInfo adDetailsInfo, FrameLayout mAdLayout) {
        isClickWatchAD = false;
        adLoadTime = System.currentTimeMillis();
        this.mAdLayout = mAdLayout;
        adLoadTime = System.currentTimeMillis();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adDetailsInfo.getPos_num())
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        final int rate = DataUtils.getAdRate(adDetailsInfo);
        mTTAdNative.loadStream(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String message) {
                Log.e("JZVD", message);
                loadTipAdFinish();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> dataLists) {
                // An empty result ends the tip ad, as a load error does.
                if (dataLists == null || dataLists.isEmpty()) {
                    Log.e("JZVD", "广告加载失败");
                    loadTipAdFinish();
                } else {
                    Log.e("JZVD", "广告加载完成");
                    // Cancels the previous player's pending step, so it cannot end the new tip
                    // early.
                    if (mStreamAdPlayer != null) {
                        mStreamAdPlayer.clear();
                    }
                    totalDuration = 0;
                    skipOutSeconds = 0;
                    for (TTFeedAd ad : dataLists) {
                        totalDuration += (long) (ad.getVideoDuration() * 1000);
                    }
                    System.out.println("贴片广告时长" + totalDuration);
                    rl_tipAd.setVisibility(TextView.VISIBLE);
                    if (mediaInterface != null) {
                        mediaInterface.pause();
                    }
                    if (barrageView != null && barrageView.isPrepared() && mContext != null) {
                        barrageView.pause();
                    }
                    totalDuration = totalDuration < 15 * 1000 ? 15 * 1000 : totalDuration;
                    // Turns the stored start time into the elapsed load time, which the show and
                    // click reports send.
                    adLoadTime = System.currentTimeMillis() - adLoadTime;
                    mStreamAdPlayer = new StreamAdPlayer(dataLists, CustomJzVd.this.mAdLayout, adDetailsInfo);
                    mStreamAdPlayer.play();
                    if (tipTimer != null) {
                        tipTimer.cancel();
                        tipTimer = null;
                    }

                    tipTimer = new CountDownTimer(totalDuration, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Counts the countdown's ticks since the ads appeared; loadGTTipAd and
                            // this method reset it to 0.
                            skipOutSeconds++;
                            tipADbg.setVisibility(VISIBLE);
                            if (tv_tipAdTime != null) {
                                long seconds = millisUntilFinished / 1000;
                                if (seconds >= 15) {
                                    tv_tipAdTime.setText(seconds + "s|领取VIP免广告");
                                    tv_tipAdTime.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (operationListener != null) {
                                                operationListener.watchAD();
                                                isClickWatchAD = true;
                                            }
                                        }
                                    });
                                } else {
                                    tv_tipAdTime.setText(seconds + "s|跳过");
                                    tv_tipAdTime.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if ((System.currentTimeMillis() % 100) < rate) {
                                                operationListener.watchAD();
                                                isClickWatchAD = true;
                                            } else {
                                                loadTipAdFinish();
                                            }
                                        }
                                    });
                                }

                            }
                        }

                        @Override
                        public void onFinish() {
                            if (!isClickWatchAD) {
                                loadTipAdFinish();
                            }
                        }
                    };
                    tipTimer.start();
                }
            }
        });
    }

    /**
     * startTime times express-ad rendering for the logs; the touch coordinates are sent with
     * stream-ad click reports.
     */
    private long startTime;
    private float touch_x = 0f;
    private float touch_y = 0f;

    /**
     * Rendered express ads replace the tip layout's content, and the dislike choice removes them.
     * A download listener is added only for download-type ads; it sets mHasShowDownloadActive on
     * the first progress callback.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                System.out.println("信息流广告RenderFail,code=" + code + "\tmessage=" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                tipLayout.removeAllViews();
                tipLayout.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad);
        // 仅下载类广告需要监听下载状态
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    private void bindDislike(TTNativeExpressAd ad) {
        // Needs an Activity context for the dislike dialog; choosing any option clears the tip
        // layout.
        ad.setDislikeCallback((Activity) getContext(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int index, String option, boolean enforce) {
                tipLayout.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * isClickWatchAD stops automatic tip endings after the user took the watch-ad path, and the
     * host clears it with setClickWatchAD. loadADSuccess gates click reports until a load or show
     * was reported, and clickAdSuccess limits the tip-view path to one click report.
     */
    boolean isClickWatchAD = false;
    boolean loadADSuccess = false;
    boolean clickAdSuccess = false;

    public void setClickWatchAD(boolean clickWatchAD) {
        isClickWatchAD = clickWatchAD;
    }

    private void loadTTModelInfoBufferAd(String adPosNum) {
        // The express ad is sized to the tip layout's current width and height in pixels, which
        // read as 0 before the layout is measured; only the first returned ad is rendered.
        rl_tipAd.setVisibility(TextView.VISIBLE);
        tipLayout.removeAllViews();
        float expressViewWidth = tipLayout.getWidth();
        float expressViewHeight = tipLayout.getHeight();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPosNum) //广告位id
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                System.out.println("信息流广告模板渲染加载失败,当前尺寸：" + expressViewWidth + "," + expressViewHeight + "\tcode=" + i + "\tmessage=" + s);
                tipLayout.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                TTNativeExpressAd ad = null;
                if (ttNativeExpressAds == null || ttNativeExpressAds.size() == 0) {
                    System.out.println("模板渲染广告ads:" + ad);
                    return;
                }
                //默认取第一个

                ad = ttNativeExpressAds.get(0);
                bindAdListener(ad);
                startTime = System.currentTimeMillis();

                ad.render();
            }
        });
    }

    private boolean mHasShowDownloadActive = false;

    private void loadTTInfoBufferAD(ADDetailsInfo adDetailsInfo) {
        // Requests one self-rendered feed ad at 1280 by 720. For each ad returned it shows the SDK
        // view or the first image, binds the custom layout, pauses the media and starts a
        // countdown of at least 30000 ms with the same VIP and skip labels as the other tip paths.
        rl_tipAd.setVisibility(TextView.VISIBLE);
        System.out.println("进穿山甲自渲染信息流=============");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adDetailsInfo.getPos_num()) //广告位id
                .setImageAcceptedSize(1280, 720)
                .setAdCount(1)
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                System.out.println("信息流广告加载失败,code=" + i + "\tmessage=" + s);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    System.out.println("信息流广告加载失败,广告为空");
                    return;
                }
                for (TTFeedAd ttFeedAd : list) {
                    System.out.println("拉取到信息流广告时长：" + ttFeedAd.getVideoDuration());
                    totalDuration = (long) (ttFeedAd.getVideoDuration() * 1000);
                    if (ttFeedAd.getAdView() != null) {
                        tipLayout.addView(ttFeedAd.getAdView());
                    } else {
                        ImageView view = new ImageView(getContext());
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoadUtils.load(getContext(), ttFeedAd.getImageList().get(0).getImageUrl(), view);
                        tipLayout.addView(view);
                    }
                    setAdView(ttFeedAd);
                    if (mediaInterface != null) {
                        mediaInterface.pause();
                    }
                    totalDuration = totalDuration < 30 * 1000 ? 30 * 1000 : totalDuration;
                    final int rate = DataUtils.getAdRate(adDetailsInfo);
                    tipTimer = new CountDownTimer(totalDuration, 1000) {
                        @Override
                        public void onTick(long l) {
                            tipADbg.setVisibility(VISIBLE);
                            if (tv_tipAdTime != null) {
                                long seconds = l / 1000;
                                if (seconds >= 15) {
                                    tv_tipAdTime.setText(seconds + "s|领取VIP免广告");
                                    tv_tipAdTime.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (operationListener != null) {
                                                operationListener.watchAD();
                                            }
                                        }
                                    });
                                } else {
                                    tv_tipAdTime.setText(seconds + "s|跳过");
                                    tv_tipAdTime.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if ((System.currentTimeMillis() % 100) < rate) {
                                                operationListener.watchAD();
                                            } else {
                                                loadTipAdFinish();
                                            }
                                        }
                                    });
                                }

                            }
                        }

                        @Override
                        public void onFinish() {
                            if (!isClickWatchAD) {
                                loadTipAdFinish();
                            }
                        }
                    };
                    tipTimer.start();
                    ttFeedAd.setActivityForDownloadApp((Activity) getContext());


                }
            }
        });
    }

    private void setAdView(TTFeedAd ttFeedAd) {
        // Any exception while binding the ad is printed and swallowed, so a broken ad cannot crash
        // playback.
        try {
            //处理自渲染
            ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoLoad(TTFeedAd ad) {
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    System.out.println("视频加载失败：" + errorCode);
                }

                @Override
                public void onVideoAdStartPlay(TTFeedAd ad) {
                }

                @Override
                public void onVideoAdPaused(TTFeedAd ad) {
                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd ad) {
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                }

                @Override
                public void onVideoAdComplete(TTFeedAd ad) {
                }
            });
            Log.e("VideoAdListener", "video ad duration:" + ttFeedAd.getVideoDuration());
            bindData(ttFeedAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //该函数可在广告素材返回后调用
    private void bindData(TTFeedAd ttFeedAd) {
        // Inflates the custom ad layout into the tip layout: the video view is the click area and
        // the button the creative area. The ad's own video URL plays in a VideoView, which reports
        // start and finish to the SDK and clears the tip area when done. The button text follows
        // the interaction type and is hidden for types not listed.
        rl_tipAd.setVisibility(TextView.VISIBLE);
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tt_tip_ad_view, null);
        VideoView videoView = (VideoView) customView.findViewById(R.id.videoView);
        TextView tv_title = (TextView) customView.findViewById(R.id.text_title);
        TextView tv_desc = (TextView) customView.findViewById(R.id.text_desc);
        ImageView icon = (ImageView) customView.findViewById(R.id.img_logo);
        Button creativeBtn = (Button) customView.findViewById(R.id.btn_download);
        tipLayout.addView(customView);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(videoView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(creativeBtn);
        ttFeedAd.registerViewForInteraction((ViewGroup) customView, clickViews, creativeViews, tv_tipAdTime, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    System.out.println("广告" + ad.getTitle() + "被点击");
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    System.out.println("广告" + ad.getTitle() + "被创意按钮被点击");
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    System.out.println("广告" + ad.getTitle() + "展示");
                }
            }
        });

        videoView.setVideoURI(Uri.parse(ttFeedAd.getCustomVideo().getVideoUrl()));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                tipLayout.removeAllViews();
                rl_tipAd.setVisibility(TextView.INVISIBLE);
                ttFeedAd.getCustomVideo().reportVideoFinish();
            }
        });
        videoView.start();
        ttFeedAd.getCustomVideo().reportVideoStart();

        tv_title.setText(ttFeedAd.getTitle());
        tv_desc.setText(ttFeedAd.getDescription());
        TTImage image = ttFeedAd.getIcon();
        if (image != null && image.isValid())
            Glide.with(getApplicationContext()).load(image.getImageUrl()).into(icon);
        //可根据广告类型，为交互区域设置不同提示信息
        switch (ttFeedAd.getInteractionType()) {
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                // 下载类
                if (getApplicationContext() instanceof Activity) {
                    ttFeedAd.setActivityForDownloadApp((Activity) getApplicationContext());
                }
                creativeBtn.setVisibility(View.VISIBLE);
                break;
            case 5:
                // 拨号类
                creativeBtn.setVisibility(View.VISIBLE);
                creativeBtn.setText("立即拨打");
                break;
            case TTAdConstant.INTERACTION_TYPE_BROWSER:
            case 3:
                // 浏览器、落地页类
                creativeBtn.setVisibility(View.VISIBLE);
                creativeBtn.setText("查看详情");
                break;
            default:
                creativeBtn.setVisibility(View.GONE);
        }
    }

    private void saveScreenImage() {
        // The previous capture is recycled before a new frame is taken from the texture view. The
        // frame is shown on the cover view and saved to the gallery under the current time in
        // milliseconds. An animation then shrinks it to 20% while moving it right and down, and
        // its end opens the share pop, which closes after 3000 ms.
        if (screenBitmap != null) {
            screenBitmap.recycle();
        }
        img_cover.setVisibility(View.VISIBLE);
        screenBitmap = textureView.getBitmap();
        img_cover.setImageBitmap(screenBitmap);
        String screenImagePath = FileUtils.saveBmp2Gallery(screenBitmap, "" + System.currentTimeMillis());
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.2f, 1f, 0.2f, -1, 0.5f,
                -1, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        // On a 1080 by 1920 window the cover moves 1080-540+50 = 590 px right and 960-140 = 820 px
        // down.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, DensityUtil.getWindowWidth((Activity) getContext()) -
                DensityUtil.getWindowWidth((Activity) getContext()) / 2 + 50,
                0, DensityUtil.getWindowHeight((Activity) getContext()) / 2 - 140);
        translateAnimation.setDuration(1000);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        CustomJzVd parentView = this;
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img_cover.clearAnimation();
                img_cover.setVisibility(View.GONE);
                ShareScreenImagePop shareScreenImagePop = new ShareScreenImagePop(getContext(), parentView, screenImagePath);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (shareScreenImagePop != null) {
                            shareScreenImagePop.dismiss();
                        }
                    }
                }, 3000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        img_cover.startAnimation(animationSet);
    }

    private Bitmap takeScreenShotOfView(View v) {
        // The cached bitmap is copied before the cache is disabled, so the returned bitmap stays
        // usable after the cache is dropped.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false); // clear drawing cache
        return b;
    }

    private Bitmap loadViewTurnToBitmap(View v) {
        // The view must already be laid out, since Bitmap.createBitmap throws for a width or
        // height of 0.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        v.setDrawingCacheEnabled(true);
        return bitmap;
    }

    private void clickBack() {
        // In full screen it returns to the small player when a container is recorded, or clears a
        // floating screen when none is recorded and the current player is not normal. Outside full
        // screen it finishes the host, so the context must be an Activity.
        System.out.println("当前Screen:" + screen);
        if (screen == SCREEN_FULLSCREEN) {
            if (CONTAINER_LIST.size() != 0 && CURRENT_JZVD != null) {
                CURRENT_JZVD.gotoScreenNormal();
            } else if (CONTAINER_LIST.size() == 0 && CURRENT_JZVD != null && CURRENT_JZVD.screen != SCREEN_NORMAL) {
                CURRENT_JZVD.clearFloatScreen();
            }
        } else {
            ((Activity) getContext()).finish();
        }
    }

}
