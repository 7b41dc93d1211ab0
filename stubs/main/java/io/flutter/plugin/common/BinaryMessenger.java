// Stand-in for the Flutter embedding's io.flutter.plugin.common.BinaryMessenger: messages and calls travel as objects.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    void send(String channel, Object message);

    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
