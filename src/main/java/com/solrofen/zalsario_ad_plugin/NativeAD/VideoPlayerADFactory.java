/*
 * Builds one MPVideoPlayerAD per platform view request by casting the decoded creation arguments
 * to a string-keyed map. The view id is not passed on, so the ad relies on the adId inside those
 * arguments.
 */
package com.solrofen.zalsario_ad_plugin.NativeAD;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class VideoPlayerADFactory extends PlatformViewFactory {
    public VideoPlayerADFactory(MessageCodec<Object> createArgsCodec) {
        super(createArgsCodec);
    }

    @Override
    @SuppressWarnings("unchecked")
    public PlatformView create(Context context, int id, Object o) {
        final Map<String, Object> creationParams = (Map<String, Object>) o;

        return new MPVideoPlayerAD(context, creationParams);
    }
}
