// Stand-in for the Weibo SDK 4.x auth.AuthInfo: plain, keeps nothing.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    /**
     * The arguments are dropped; the Weibo SDK's AuthInfo keeps them for authorization.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
