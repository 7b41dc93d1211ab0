// Stand-in for the Flutter embedding's io.flutter.embedding.engine.dart.DartExecutor: an in-memory messenger the host reads and drives.
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

/**
 * There is no Dart side: what the platform sends is recorded per channel (a send with a reply
 * callback gets a null reply, as when Dart has no handler), and the host delivers messages to the
 * handlers the platform set, playing the Dart side.
 */
public class DartExecutor implements BinaryMessenger {

    private final Map<String, List<ByteBuffer>> sent = new HashMap<String, List<ByteBuffer>>();
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<String, BinaryMessageHandler>();

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        synchronized (this) {
            List<ByteBuffer> list = sent.get(channel);
            if (list == null) {
                list = new ArrayList<ByteBuffer>();
                sent.put(channel, list);
            }
            list.add(readable(message));
        }
        if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public synchronized void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * For the host: the messages sent on channel so far, oldest first, decoded with codec.
     */
    public <T> List<T> getMessages(String channel, MessageCodec<T> codec) {
        List<ByteBuffer> raw;
        synchronized (this) {
            raw = sent.containsKey(channel) ? new ArrayList<ByteBuffer>(sent.get(channel)) : new ArrayList<ByteBuffer>();
        }
        List<T> result = new ArrayList<T>();
        for (ByteBuffer buffer : raw) {
            result.add(buffer == null ? null : codec.decodeMessage(buffer.duplicate()));
        }
        return result;
    }

    /**
     * For the host: forgets the recorded messages.
     */
    public synchronized void clearMessages() {
        sent.clear();
    }

    /**
     * For the host: whether the platform has a handler on channel.
     */
    public synchronized boolean hasMessageHandler(String channel) {
        return handlers.containsKey(channel);
    }

    /**
     * For the host, as Dart's MethodChannel.invokeMethod: calls the handler on channel with
     * StandardMethodCodec and reports its answer to result (success, error, or notImplemented
     * when it answers nothing or there is no handler).
     */
    public void invokeMethod(String channel, String method, Object arguments, final MethodChannel.Result result) {
        BinaryMessageHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            result.notImplemented();
            return;
        }
        final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;
        ByteBuffer message = readable(codec.encodeMethodCall(new MethodCall(method, arguments)));
        handler.onMessage(message, new BinaryReply() {
            @Override
            public void reply(ByteBuffer reply) {
                if (reply == null) {
                    result.notImplemented();
                    return;
                }
                Object value;
                try {
                    value = codec.decodeEnvelope(readable(reply));
                } catch (FlutterException e) {
                    result.error(e.code, e.getMessage(), e.details);
                    return;
                }
                result.success(value);
            }
        });
    }

    /**
     * A message is the bytes from 0 to position, as the engine reads it; this copies them into a
     * buffer positioned at 0.
     */
    private static ByteBuffer readable(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        ByteBuffer source = message.duplicate();
        int length = source.position();
        source.position(0);
        source.limit(length);
        ByteBuffer copy = ByteBuffer.allocate(length);
        copy.put(source);
        copy.flip();
        return copy;
    }
}
