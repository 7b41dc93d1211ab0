// Stand-in for the Weibo SDK 4.x api.WeiboMultiMessage: plain message holder.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public ImageObject imageObject;
}
