// Stand-in for the Lelink casting SDK (LelinkSourceSDK): a device service whose binding succeeds and whose browsing
// finds one stand-in renderer; the renderer accepts connect, play, pause, resume, seek and stop, plays on a clock
// (one second a second) and reports its state to the listeners on the main thread.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.bean.BrowserConfigBean;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LelinkSourceSDK {

    public static final String STATE_IDLE = "idle";
    public static final String STATE_PLAYING = "playing";
    public static final String STATE_PAUSED = "paused";
    public static final String STATE_STOPPED = "stopped";
    public static final String STATE_COMPLETED = "completed";

    /** onError(what, extra) when media is pushed to a renderer that is not connected. */
    public static final int PUSH_ERROR = 210000;
    public static final int PUSH_ERROR_NOT_CONNECTED = 210004;

    private static LelinkSourceSDK instance;

    private final LelinkServiceInfo renderer = new LelinkServiceInfo("客厅电视（演示）");

    private IBindSdkListener bindSdkListener;
    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private ILelinkPlayerListener playListener;
    private boolean bound;
    private boolean browsing;
    private LelinkServiceInfo connected;

    // the stand-in renderer
    private String state = STATE_IDLE;
    private String url;
    private long duration;
    private long position;
    /** Bumped on every change of play state, so a tick of an older clock stops. */
    private int clock;

    public static synchronized LelinkSourceSDK getInstance() {
        if (instance == null) {
            instance = new LelinkSourceSDK();
        }
        return instance;
    }

    public LelinkSourceSDK setBindSdkListener(IBindSdkListener bindSdkListener) {
        this.bindSdkListener = bindSdkListener;
        return this;
    }

    public LelinkSourceSDK setBrowseResultListener(IBrowseListener browseListener) {
        this.browseListener = browseListener;
        return this;
    }

    public LelinkSourceSDK setConnectListener(IConnectListener connectListener) {
        this.connectListener = connectListener;
        return this;
    }

    public LelinkSourceSDK setPlayListener(ILelinkPlayerListener playListener) {
        this.playListener = playListener;
        return this;
    }

    public LelinkSourceSDK setSdkInitInfo(Context context, String appId, String appSecret) {
        // Ignores its arguments; the real SDK uses the app id and secret to bind.
        return this;
    }

    public void bindSdk() {
        post(new Runnable() {
            @Override
            public void run() {
                bound = true;
                if (bindSdkListener != null) {
                    // Binding always succeeds here; the real service binding can report false.
                    bindSdkListener.onBindCallback(true);
                }
            }
        });
    }

    public void unBindSdk() {
        bound = false;
        browsing = false;
    }

    /**
     * Reports the one stand-in renderer to the browse listener (when bound).
     */
    public void startBrowse(BrowserConfigBean config) {
        browsing = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (!browsing || !bound || browseListener == null) {
                    return;
                }
                List<LelinkServiceInfo> list = new ArrayList<>();
                // Always this one renderer, whatever the config; a real browse searches the local
                // network for receivers.
                list.add(renderer);
                browseListener.onBrowse(IBrowseListener.BROWSE_SUCCESS, list);
            }
        });
    }

    public void stopBrowse() {
        browsing = false;
    }

    public void connect(final LelinkServiceInfo info) {
        post(new Runnable() {
            @Override
            public void run() {
                if (info != renderer) {
                    if (connectListener != null) {
                        connectListener.onDisconnect(info, IConnectListener.WHAT_CONNECT_FAILED);
                    }
                    return;
                }
                connected = info;
                if (connectListener != null) {
                    connectListener.onConnect(info);
                }
            }
        });
    }

    public void disconnect(final LelinkServiceInfo info) {
        post(new Runnable() {
            @Override
            public void run() {
                if (info == null || info != connected) {
                    return;
                }
                connected = null;
                if (connectListener != null) {
                    connectListener.onDisconnect(info, IConnectListener.WHAT_DISCONNECT);
                }
            }
        });
    }

    /**
     * The connected renderer loads the media and plays it from 0; its duration is the media asset's (seconds).
     */
    public void startPlayMedia(final LelinkPlayerInfo info) {
        post(new Runnable() {
            @Override
            public void run() {
                if (connected == null || info.getLelinkServiceInfo() != connected) {
                    if (playListener != null) {
                        playListener.onError(PUSH_ERROR, PUSH_ERROR_NOT_CONNECTED);
                    }
                    return;
                }
                clock++;
                url = info.getUrl() != null ? info.getUrl() : info.getLocalPath();
                duration = info.getMediaAsset() != null ? info.getMediaAsset().getDuration() : 0;
                position = 0;
                if (playListener != null) {
                    playListener.onLoading();
                }
                // Playback starts at once after onLoading; no media is fetched from the URL.
                startClock();
            }
        });
    }

    public void pause() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!STATE_PLAYING.equals(state)) {
                    return;
                }
                clock++;
                state = STATE_PAUSED;
                if (playListener != null) {
                    playListener.onPause();
                }
            }
        });
    }

    public void resume() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!STATE_PAUSED.equals(state)) {
                    return;
                }
                clock++;
                startClock();
            }
        });
    }

    /**
     * Moves the renderer to the given second (within the duration) and reports the new position.
     */
    public void seekTo(final int seconds) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!STATE_PLAYING.equals(state) && !STATE_PAUSED.equals(state)) {
                    return;
                }
                position = Math.max(0, duration > 0 ? Math.min(seconds, duration) : seconds);
                if (playListener != null) {
                    playListener.onSeekComplete((int) position);
                    playListener.onPositionUpdate(duration, position);
                }
                if (STATE_PLAYING.equals(state)) {
                    clock++;
                    tickLater(clock);
                }
            }
        });
    }

    public void stopPlay() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!STATE_PLAYING.equals(state) && !STATE_PAUSED.equals(state)) {
                    return;
                }
                clock++;
                state = STATE_STOPPED;
                position = 0;
                if (playListener != null) {
                    playListener.onStop();
                }
            }
        });
    }

    private void startClock() {
        state = STATE_PLAYING;
        if (playListener != null) {
            playListener.onStart();
            playListener.onPositionUpdate(duration, position);
        }
        tickLater(clock);
    }

    private void tickLater(final int tickClock) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tickClock != clock || !STATE_PLAYING.equals(state)) {
                    return;
                }
                position++;
                boolean end = duration > 0 && position >= duration;
                if (end) {
                    position = duration;
                    state = STATE_COMPLETED;
                }
                if (playListener != null) {
                    playListener.onPositionUpdate(duration, position);
                    if (end) {
                        playListener.onCompletion();
                    }
                }
                if (!end) {
                    tickLater(tickClock);
                }
            }
        }, 1000);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * For tests: the stand-in renderer's state (STATE_*).
     */
    public String getRendererState() {
        return state;
    }

    /**
     * For tests: the URL (or local path) the stand-in renderer was last given.
     */
    public String getRendererUrl() {
        return url;
    }

    /**
     * For tests: the stand-in renderer's position in seconds.
     */
    public long getRendererPosition() {
        return position;
    }

    /**
     * For tests: the renderer the service is connected to, or null.
     */
    public LelinkServiceInfo getConnectedRenderer() {
        return connected;
    }

    /**
     * For tests: back to a fresh process's state (unbound, nothing connected, renderer idle, no listeners).
     */
    public static synchronized void resetForTest() {
        instance = null;
    }
}
