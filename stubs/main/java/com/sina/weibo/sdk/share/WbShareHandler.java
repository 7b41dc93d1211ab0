// Stand-in for the Weibo SDK 4.x share.WbShareHandler: plain, sharing goes nowhere.
package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return true;
    }

    /**
     * Nothing is shared, while the Weibo SDK's handler opens the Weibo client, or a web page when
     * clientOnly is false.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    }
}
