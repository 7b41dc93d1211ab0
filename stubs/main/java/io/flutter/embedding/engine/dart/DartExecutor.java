// Stand-in for the Flutter embedding's io.flutter.embedding.engine.dart.DartExecutor: an in-memory messenger the host reads and drives.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * There is no Dart side: what the platform sends is recorded per channel, and the host calls the
 * handlers the platform set, playing the Dart side.
 */
public class DartExecutor implements BinaryMessenger {

    private final Map<String, List<Object>> sent = new HashMap<String, List<Object>>();
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<String, MethodChannel.MethodCallHandler>();

    @Override
    public synchronized void send(String channel, Object message) {
        List<Object> list = sent.get(channel);
        if (list == null) {
            list = new ArrayList<Object>();
            sent.put(channel, list);
        }
        list.add(message);
    }

    @Override
    public synchronized void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /**
     * For the host: the messages sent on channel so far, oldest first.
     */
    public synchronized List<Object> getMessages(String channel) {
        return sent.containsKey(channel) ? new ArrayList<Object>(sent.get(channel)) : new ArrayList<Object>();
    }

    /**
     * For the host, as Dart's MethodChannel.invokeMethod: calls the handler on channel with result
     * (notImplemented when there is no handler, an "error" when the handler throws).
     */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            // The handler runs on the caller's thread, not on the platform thread as it does with
            // Flutter's engine.
            handler.onMethodCall(new MethodCall(method, arguments), result);
        } catch (RuntimeException e) {
            // Details are null here, while Flutter's MethodChannel sends the stack trace with this
            // "error" reply.
            result.error("error", e.getMessage(), null);
        }
    }
}
