// Stand-in for DanmakuFlameMaster's ui.widget.DanmakuView: plain, draws nothing. It keeps the danmakus parsed
// on prepare and those added, whether they are shown or hidden, and a clock that runs while started and not
// paused (SystemClock.uptimeMillis), moved by seekTo.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private DrawHandler.Callback callback;
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private boolean prepared = false;
    private boolean paused = true;
    private boolean danmakuVisible = true;
    /** Clock value when last paused or sought, and the uptime from which it runs on. */
    private long baseTime = 0;
    private long runningSince = 0;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Takes the parser's danmakus; the callback hears prepared() on the main looper afterwards. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        danmakus.clear();
        danmakus.addAll(parser.setConfig(config).getDanmakus().getItems());
        prepared = true;
        paused = true;
        baseTime = 0;
        // Parses at once on the caller's thread and posts prepared() to the main looper, while the
        // library's view parses and calls prepared() on its own drawing thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    /**
     * Empty, like enableDanmakuDrawingCache and invalidateDanmaku: nothing is drawn here, unlike
     * the library's view.
     */
    public void showFPS(boolean show) {
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void start() {
        baseTime = 0;
        runningSince = SystemClock.uptimeMillis();
        paused = false;
    }

    public void resume() {
        if (paused) {
            runningSince = SystemClock.uptimeMillis();
            paused = false;
        }
    }

    public void pause() {
        if (!paused) {
            baseTime = getCurrentTime();
            paused = true;
        }
    }

    public void seekTo(Long ms) {
        baseTime = ms;
        runningSince = SystemClock.uptimeMillis();
    }

    public void release() {
        prepared = false;
        paused = true;
        danmakus.clear();
    }

    public void show() {
        danmakuVisible = true;
    }

    public void hide() {
        danmakuVisible = false;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public long getCurrentTime() {
        return paused ? baseTime : baseTime + SystemClock.uptimeMillis() - runningSince;
    }

    public void addDanmaku(BaseDanmaku item) {
        danmakus.add(item);
    }

    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
    }

    /** What the view holds: parsed and added danmakus. */
    public List<BaseDanmaku> getDanmakus() {
        return danmakus;
    }

    /** False after hide(), true after show(). */
    public boolean isDanmakuVisible() {
        return danmakuVisible;
    }
}
