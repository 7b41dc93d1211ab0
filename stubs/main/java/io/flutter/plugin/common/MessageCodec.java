// Stand-in for the Flutter embedding's io.flutter.plugin.common.MessageCodec: encodes to an object, not bytes.
package io.flutter.plugin.common;

public interface MessageCodec<T> {

    Object encodeMessage(T message);
}
