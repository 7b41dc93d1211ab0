// Stand-in for the Flutter embedding's io.flutter.plugin.common.StandardMessageCodec: messages stay objects.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {

    @Override
    public Object encodeMessage(Object message) {
        return message;
    }
}
