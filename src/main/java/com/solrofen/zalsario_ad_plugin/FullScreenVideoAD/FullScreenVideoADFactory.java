/*
 * Turns each Flutter request for this platform view into a new MPFullScreenVideoAD, handing it the
 * decoded creation arguments as a string-keyed map.
 */
package com.solrofen.zalsario_ad_plugin.FullScreenVideoAD;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class FullScreenVideoADFactory extends PlatformViewFactory {
    public FullScreenVideoADFactory(MessageCodec<Object> createArgsCodec) {
        super(createArgsCodec);
    }
    @SuppressWarnings("unchecked")
    @Override
    public PlatformView create(Context context, int id, Object args) {
        // The cast assumes the codec decoded the creation arguments into a map; its entries are
        // not checked here.
        Map<String, Object> creationParams = (Map<String, Object>) args;
        return new MPFullScreenVideoAD(context, creationParams);
    }
}
