/*
 * Runs ZalsarioAdPlugin through PluginHost and prints what comes back rather than asserting
 * anything. The engine and the activity are attached first; each channel method is then called
 * once, and each view type is created once. A final idle gives the views time to send events
 * before they are read and printed.
 */
package com.solrofen.zalsario_ad_plugin;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.solrofen.zalsario_ad_plugin.PluginHost.args;

/**
 * The plug-in's example: plays the Flutter host on the stand-in engine. Attaches the plug-in to the engine
 * and an activity, calls each channel method, creates each of the six views with the arguments the Dart side
 * sends, and prints the replies and the events the views send.
 * Run: mvn -B test -Dtest=PluginExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginHost host = new PluginHost(activity);
        host.attach(activity);
        System.out.println("getPlatformVersion -> " + host.call("getPlatformVersion", null));
        System.out.println("initQQ -> " + host.call("initQQ", args("appId", "1110923467")));
        System.out.println("initTT -> " + host.call("initTT", args("TTappId", "5126483", "TTappName", "liwo")));
        // viewArgs keeps insertion order, so the views are created in the same order on every run.
        for (Map.Entry<String, Map<String, Object>> view : PluginHost.viewArgs().entrySet()) {
            System.out.println("create " + view.getKey() + " " + view.getValue());
            host.create(activity, view.getKey(), view.getValue());
        }
        // A total of 1,500 ms of idling with real sleeps lets callbacks from background threads
        // reach the event channel before events() reads it.
        PluginHost.idle(1500);
        for (Map<String, Object> event : host.events()) {
            System.out.println("event " + event);
        }
    }
}
