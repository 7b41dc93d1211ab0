/*
 * Builds an MPNativeExpressAD for each Flutter platform view request, treating the creation
 * arguments as the string-keyed map the view constructor reads; viewId is not used.
 */
package com.solrofen.zalsario_ad_plugin.NativeExpressAD;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class NativeExpressADFactory extends PlatformViewFactory {

    public NativeExpressADFactory(MessageCodec<Object> createArgsCodec) {
        super(createArgsCodec);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        Map<String, Object> params = (Map<String, Object>) args;
        return new MPNativeExpressAD(context, params);
    }

}
