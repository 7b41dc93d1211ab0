/*
 * Holds two process-wide statics for the plugin: a message channel, built by init from the engine
 * binding, that carries events to Dart, and the current Activity. getPlatformChanel returns null
 * until init runs, and setActivity is updated on its own.
 */
package com.solrofen.zalsario_ad_plugin.Util;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * 插件与 Flutter 之间的通道：广告视图的事件从 "solrofen/ad/event" 发给 Dart；保存当前的 Activity
 */
public class PlatformChanelManager {
    public static final String EVENT_CHANNEL = "solrofen/ad/event";
    private static BasicMessageChannel<Object> platformChanel;
    private static Activity activity;

    public static void init(FlutterPlugin.FlutterPluginBinding binding) {
        // StandardMessageCodec lets Dart decode maps, lists, strings and numbers, and the channel
        // name must match the Dart side's.
        platformChanel = new BasicMessageChannel<>(binding.getBinaryMessenger(), EVENT_CHANNEL, new StandardMessageCodec());
    }

    public static BasicMessageChannel<Object> getPlatformChanel() {
        return platformChanel;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        PlatformChanelManager.activity = activity;
    }
}
