/*
 * Flutter PlatformViewFactory that turns the creation arguments, decoded by the given codec, into
 * a new MPInteractionExpressAD for each view.
 */
package com.solrofen.zalsario_ad_plugin.InteractionExpressAD;

import android.content.Context;

import java.util.Map;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Builds one MPInteractionExpressAD for each Flutter platform view. The decoded args must be a Map
 * with String keys, and viewId is not used.
 */
public class InteractionExpressADFactory extends PlatformViewFactory {

    public InteractionExpressADFactory(MessageCodec<Object> createArgsCodec) {
        super(createArgsCodec);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // Unchecked cast: arguments that are not a Map fail here with ClassCastException.
        Map<String, Object> params = (Map<String, Object>) args;
        return new MPInteractionExpressAD(context, params);
    }

}
