/*
 * Shows messages through one shared Toast; the three-argument showToast forces a long toast and
 * passes it to showTimeToast, which re-shows it on one timer until a second timer cancels both.
 */
package com.solrofen.liwo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtil {
    /**
     * Built from the first call's Context and reused, so new text replaces the showing toast
     * rather than queuing another.
     */
    static Toast mToast;

    public static void showToast(Context ct, String content) {
        if (ct == null||TextUtils.isEmpty(content)) {
            return;
        }
        int duration = Toast.LENGTH_SHORT;
        // Over 10 characters gets the long duration: "Saved" (5) stays short, while an
        // 11-character message goes long.
        if (content.length() > 10) {
            duration = Toast.LENGTH_LONG;
        }
        if (mToast == null) {
            mToast = Toast.makeText(ct, content, duration);
        } else {
            mToast.setText(content);
            mToast.setDuration(duration);
        }
        mToast.show();
    }

    public static void showToast(Context ct, String content, int seconds) {
        if (ct == null||TextUtils.isEmpty(content)) {
            return;
        }
        int duration = Toast.LENGTH_LONG;
        if (mToast == null) {
            mToast = Toast.makeText(ct, content, duration);
        } else {
            mToast.setText(content);
            mToast.setDuration(duration);
        }
        // Seconds to ms, so 5 becomes 5000 ms.
        showTimeToast(mToast, seconds * 1000);
    }


    /**
     * toast显示指定时间：每3秒重新show一次，到达指定时间后取消
     *
     * @param aimToast
     * @param showTime(ms)
     */
    public static void showTimeToast(final Toast aimToast, final int showTime) {
        Timer timerToast = new Timer();

        // Runs at once, then every 3000 ms: with showTime 5000 it shows at 0 and 3000 ms before
        // the cancel task fires at 5000 ms.
        timerToast.schedule(new TimerTask() {

            @Override
            public void run() {
                aimToast.show();
            }
        }, 0, 3000);

        Timer timerCancel = new Timer();
        timerCancel.schedule(new TimerTask() {


            @Override
            public void run() {
                aimToast.cancel();
                timerToast.cancel();
                timerCancel.cancel();

            }
        }, showTime);
    }
}
