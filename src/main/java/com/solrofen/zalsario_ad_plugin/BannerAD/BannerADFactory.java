/*
 * Creates one banner platform view for each Flutter request. create casts the creation arguments
 * to a string-keyed map and hands that map, with the context, to a new MPBannerAD, which does all
 * loading and reporting.
 */
package com.solrofen.zalsario_ad_plugin.BannerAD;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class BannerADFactory extends PlatformViewFactory {
    public BannerADFactory(MessageCodec<Object> createArgsCodec) {
        super(createArgsCodec);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // Unchecked cast: the view is registered with StandardMessageCodec, so a Dart map arrives
        // here as a Map, while any other value type fails with ClassCastException.
        Map<String,Object> map = (Map<String, Object>) args;
        return new MPBannerAD(context,map);
    }
}
