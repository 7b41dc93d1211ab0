/*
 * Fans out cast playback events. One ILelinkPlayerListener, handed to the Lelink SDK through
 * getLelinkPlayerListener, forwards every callback to each listener registered with
 * addPlayerListener. Forwarding goes through dispatch, which always delivers on the main thread:
 * it runs at once when already there and posts to a main-looper Handler otherwise. The listener
 * list is the only shared state, and it is copy-on-write, so registration from any thread can
 * overlap delivery.
 */
package com.solrofen.liwo.utils.miracast;

import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.api.ILelinkPlayerListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 投屏播放状态分发：乐联 SDK 只认一个播放监听（getLelinkPlayerListener），这里把它的回调在主线程转给所有
 * addPlayerListener 加入的监听（同一个监听只加一次）
 */
public class CastManager {

    private static CastManager instance;

    /**
     * Copy-on-write means dispatch iterates over a snapshot. A listener added while events are
     * being delivered gets only later events.
     */
    private final List<ILelinkPlayerListener> mPlayerListeners = new CopyOnWriteArrayList<>();

    public static synchronized CastManager getInstance() {
        if (instance == null) {
            instance = new CastManager();
        }
        return instance;
    }

    /**
     * Null is ignored, and a listener already in the list (by equals) is not added again, so it
     * never receives the same event twice.
     */
    public void addPlayerListener(ILelinkPlayerListener listener) {
        if (listener != null && !mPlayerListeners.contains(listener)) {
            mPlayerListeners.add(listener);
        }
    }

    public ILelinkPlayerListener getLelinkPlayerListener() {
        return mLelinkPlayerListener;
    }

    private interface Call {
        void on(ILelinkPlayerListener listener);
    }

    /**
     * Listeners are called in registration order. On the main thread all callbacks finish before
     * dispatch returns. From another thread they run later, after the SDK callback has already
     * returned.
     */
    private void dispatch(final Call call) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (ILelinkPlayerListener listener : mPlayerListeners) {
                    call.on(listener);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Every method passes its arguments unchanged through dispatch, and the lambdas keep the
     * values exactly as received.
     */
    private final ILelinkPlayerListener mLelinkPlayerListener = new ILelinkPlayerListener() {
        @Override
        public void onLoading() {
            dispatch(listener -> listener.onLoading());
        }

        @Override
        public void onStart() {
            dispatch(listener -> listener.onStart());
        }

        @Override
        public void onPause() {
            dispatch(listener -> listener.onPause());
        }

        @Override
        public void onCompletion() {
            dispatch(listener -> listener.onCompletion());
        }

        @Override
        public void onStop() {
            dispatch(listener -> listener.onStop());
        }

        @Override
        public void onInfo(int what, int extra) {
            dispatch(listener -> listener.onInfo(what, extra));
        }

        @Override
        public void onInfo(int what, String data) {
            dispatch(listener -> listener.onInfo(what, data));
        }

        @Override
        public void onError(int what, int extra) {
            dispatch(listener -> listener.onError(what, extra));
        }

        @Override
        public void onPositionUpdate(long duration, long position) {
            dispatch(listener -> listener.onPositionUpdate(duration, position));
        }

        @Override
        public void onSeekComplete(int position) {
            dispatch(listener -> listener.onSeekComplete(position));
        }

        @Override
        public void onVolumeChanged(float percent) {
            dispatch(listener -> listener.onVolumeChanged(percent));
        }
    };
}
