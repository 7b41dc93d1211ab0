// Stand-in for the Flutter embedding's io.flutter.plugin.platform.PlatformViewFactory.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {

    /**
     * Drops the codec, which Flutter's factory keeps for getCreateArgsCodec to decode the creation
     * params.
     */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    /**
     * args are the creation params as the host passes them, or null.
     */
    public abstract PlatformView create(Context context, int viewId, Object args);
}
