/*
 * Turns received-traffic counters into a speed string by comparing each call's sample with the
 * previous one, which is kept in two fields, so the result depends on the spacing between calls.
 */
package com.solrofen.liwo.bean;

import android.net.TrafficStats;

import java.text.DecimalFormat;

/** 网速：两次调用之间收到的流量 */
public class NetSpeed {
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;

    /** 如 "12 kb/s"、"1.5 MB/s" */
    public String getNetSpeed(int uid) {
        long nowTotalRxBytes = getTotalRxBytes(uid);
        long nowTimeStamp = System.currentTimeMillis();
        long calculationTime = nowTimeStamp - lastTimeStamp;
        long speed = calculationTime <= 0 ? 0 : (nowTotalRxBytes - lastTotalRxBytes) * 1000 / calculationTime;
        // The first call has no previous sample, so it reports 0.
        if (lastTimeStamp == 0) {
            speed = 0;
        }
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        // Units are KB per second. For example, 2048 KB over 1000 ms gives 2048, which is shown as
        // 2.0 MB/s.
        if (speed > 1024) {
            return new DecimalFormat("0.0").format(speed / 1024.0) + " MB/s";
        }
        return speed + " kb/s";
    }

    private long getTotalRxBytes(int uid) {
        long bytes = TrafficStats.getUidRxBytes(uid);
        if (bytes == TrafficStats.UNSUPPORTED) {
            bytes = TrafficStats.getTotalRxBytes();
        }
        // Converts bytes to KB. If both the per-uid and the total counters are unsupported, the
        // result is 0.
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes / 1024;
    }
}
