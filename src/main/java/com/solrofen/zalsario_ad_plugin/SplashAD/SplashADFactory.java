/*
 * Builds an MPSplashAD for each Flutter platform view request, passing the creation arguments on
 * as the string-keyed map its constructor reads; viewId is ignored.
 */
package com.solrofen.zalsario_ad_plugin.SplashAD;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class SplashADFactory extends PlatformViewFactory {

    public SplashADFactory(MessageCodec<Object> createArgsCodec) {
        super(createArgsCodec);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        Map<String, Object> params = (Map<String, Object>) args;
        return new MPSplashAD(context, params);
    }

}
