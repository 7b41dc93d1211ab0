/*
 * Polls netSpeed.getNetSpeed with the app's uid on a background daemon timer and posts each result
 * to the handler as a message with code NET_SPEED_WHAT and the returned value as obj. Set the
 * delay and period with the chained setters before calling startSpeedTimer. A restart cancels the
 * previous timer first, and stopSpeedTimer ends polling.
 */
package com.solrofen.liwo.utils;

import android.content.Context;
import android.os.Handler;

import com.solrofen.liwo.bean.NetSpeed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Reads the app's download speed (NetSpeed) every period after a delay and sends it to the handler
 * as a message what=101010, obj=the speed text, until stopped.
 */
public class NetSpeedTimer {
    public static final int NET_SPEED_WHAT = 101010;

    private final Context context;
    private final NetSpeed netSpeed;
    private final Handler handler;
    private long delayTime = 0;
    private long periodTime = 1000;
    private Timer timer;

    public NetSpeedTimer(Context context, NetSpeed netSpeed, Handler handler) {
        this.context = context;
        this.netSpeed = netSpeed;
        this.handler = handler;
    }

    public NetSpeedTimer setDelayTime(long delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public NetSpeedTimer setPeriodTime(long periodTime) {
        this.periodTime = periodTime;
        return this;
    }

    public void startSpeedTimer() {
        stopSpeedTimer();
        // The uid is read once on the calling thread, so the timer thread only uses the captured
        // value.
        final int uid = context.getApplicationInfo().uid;
        // Timer(true) runs its thread as a daemon, so it does not keep the process alive. schedule
        // throws IllegalArgumentException if delayTime is negative or periodTime is zero or less.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer thread; obtainMessage plus sendToTarget hands the value
                // over to the handler's own thread.
                handler.obtainMessage(NET_SPEED_WHAT, netSpeed.getNetSpeed(uid)).sendToTarget();
            }
        }, delayTime, periodTime);
    }

    public void stopSpeedTimer() {
        if (timer != null) {
            timer.cancel();
            // Clearing the reference makes a later stop a no-op and lets start create a fresh
            // Timer, since a cancelled Timer cannot schedule again.
            timer = null;
        }
    }
}
