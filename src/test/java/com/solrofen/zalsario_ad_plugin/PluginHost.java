/*
 * Acts as the Flutter host for ZalsarioAdPlugin. The constructor attaches the plug-in to a new
 * FlutterEngine that has its own platform view registry, and attach() then hands it an activity.
 * call() sends method calls on the "solrofen/ad/call" channel, and create() builds views from the
 * factories the plug-in registered while attaching. events() reads back what was sent on the event
 * channel. Construction and attach() must come before call() or create(), because the factories
 * and the activity only exist after them.
 */
package com.solrofen.zalsario_ad_plugin;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.solrofen.zalsario_ad_plugin.Util.PlatformChanelManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewRegistryImpl;

import static org.robolectric.Shadows.shadowOf;

/** Plays the Flutter host for ZalsarioAdPlugin on the stand-in engine: the tests' and the example's shared part. */
public class PluginHost {
    public final ZalsarioAdPlugin plugin = new ZalsarioAdPlugin();
    public final FlutterEngine engine;
    /**
     * The host keeps this registry so that create() can look up the factories the plug-in
     * registers in onAttachedToEngine.
     */
    private final PlatformViewRegistryImpl registry = new PlatformViewRegistryImpl();

    public PluginHost(Activity activity) {
        engine = new FlutterEngine(activity.getApplicationContext());
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(engine, engine.getDartExecutor(), registry));
    }

    public void attach(final Activity activity) {
        plugin.onAttachedToActivity(new ActivityPluginBinding() {
            @Override
            public Activity getActivity() {
                return activity;
            }
        });
    }

    /** Calls a method as Dart's MethodChannel.invokeMethod does; returns the reply, or "notImplemented". */
    public Object call(String method, Map<String, Object> args) {
        // A one-element array lets the callback set the reply. Because the reply is read as soon
        // as invokeMethod returns, a result delivered later leaves null.
        final Object[] reply = new Object[1];
        engine.getDartExecutor().invokeMethod("solrofen/ad/call", method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                // An error is folded into a single string so the caller can print one value
                // whatever the outcome.
                reply[0] = "error " + code + ": " + message;
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        return reply[0];
    }

    /** Creates a platform view as the Flutter engine would and puts it on the activity's screen. */
    public PlatformView create(Activity activity, String type, Map<String, Object> args) {
        // Every view is created with id 1 and added at a fixed 600x400 px, whatever the arguments
        // ask for.
        PlatformView view = registry.getFactory(type).create(activity, 1, args);
        activity.addContentView(view.getView(), new ViewGroup.LayoutParams(600, 400));
        return view;
    }

    /** The events the plug-in's views sent on its event channel so far. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> events() {
        List<Map<String, Object>> events = new ArrayList<>();
        for (Object message : engine.getDartExecutor().getMessages(PlatformChanelManager.EVENT_CHANNEL)) {
            // Each message is cast to a map; a message of any other type throws
            // ClassCastException.
            events.add((Map<String, Object>) message);
        }
        return events;
    }

    public static void idle(long millis) throws InterruptedException {
        // The loop runs in 50 ms steps and rounds up: 1,500 gives 30 rounds, and 120 gives 3
        // rounds, or 150 ms.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    public static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Arguments are read as key/value pairs. An odd count throws on the last key, a key that
        // is not a String throws ClassCastException, and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The arguments the Dart side sends for each of the six views. */
    public static Map<String, Map<String, Object>> viewArgs() {
        // The LinkedHashMap keeps the order of the puts, so callers create the views in this
        // order.
        Map<String, Map<String, Object>> views = new java.util.LinkedHashMap<>();
        views.put("SplashAD", args("percent", 1.0, "adId", 1, "from", "TT", "code", "887001", "imgWidth", 1080, "imgHeight", 1920));
        views.put("BannerAD", args("percent", 1.0, "adId", 2, "from", "TT", "code", "945001", "viewWidth", 320.0, "viewHeight", 50.0, "imgWidth", 640, "imgHeight", 100));
        views.put("FullScreenVideoAD", args("adId", 3, "from", "TT", "code", "945002"));
        views.put("VideoPlayerAD", args("percent", 1.0, "adId", 4, "from", "Google", "code", "ca-app-pub-3940256099942544/2247696110", "ticks", 5));
        views.put("InteractionAD", args("adId", 5, "from", "TT", "code", "945003", "viewWidth", 300.0, "viewHeight", 300.0));
        views.put("NativeExpressAD", args("percent", 1.0, "adId", 6, "from", "TT", "code", "945004", "viewWidth", 320.0, "viewHeight", 200.0, "imgWidth", 640, "imgHeight", 400));
        return views;
    }

    public static View child(View view) {
        // Returns the first child of a non-empty ViewGroup; for any other view, or an empty group,
        // the view itself is returned.
        return view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0 ? ((ViewGroup) view).getChildAt(0) : view;
    }
}
