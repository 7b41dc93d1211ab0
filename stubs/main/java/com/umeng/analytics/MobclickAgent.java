// Stand-in for Umeng analytics MobclickAgent: plain, records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    /**
     * Records nothing, while Umeng's onResume and onPause time the user's session in the activity.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
