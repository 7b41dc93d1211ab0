/*
 * Runs the plugin under Robolectric through PluginHost, which plays the Flutter side. Each test
 * gets a fresh activity and then either calls channel methods or creates platform views by type
 * name, passing the argument maps from PluginHost.viewArgs. It then advances the main looper with
 * PluginHost.idle so that posted ad callbacks run, and checks the event maps the plugin sent back.
 * Events carry adId, info and sometimes data, and infos picks out one ad's info strings in the
 * order they were sent. PlatformChanelManager holds its activity statically across tests, so setUp
 * clears it first.
 */
package com.solrofen.zalsario_ad_plugin;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.solrofen.liwo.AppTest;
import com.solrofen.zalsario_ad_plugin.Util.PlatformChanelManager;
import com.solrofen.zalsario_ad_plugin.Util.QQAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.platform.PlatformView;

import static com.solrofen.zalsario_ad_plugin.PluginHost.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ZalsarioAdPlugin as a Flutter host calls it, on the stand-in engine and ad SDKs. */
@RunWith(RobolectricTestRunner.class)
public class ZalsarioAdPluginTest extends AppTest {
    private Activity activity;
    private PluginHost host;

    @Before
    public void setUp() throws Exception {
        // Cleared before each test, because an activity left by an earlier test would let
        // initTTWaitsForAnActivity initialise at once and skip the waiting path it checks.
        PlatformChanelManager.setActivity(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new PluginHost(activity);
    }

    private List<String> infos(int adId) {
        List<String> infos = new ArrayList<>();
        for (Map<String, Object> event : host.events()) {
            // An event without adId makes intValue run on null and throw NullPointerException, so
            // every event sent must carry an adId.
            if (((Number) event.get("adId")).intValue() == adId) {
                infos.add((String) event.get("info"));
            }
        }
        return infos;
    }

    @Test
    public void answersTheChannelMethods() {
        assertEquals("Android " + Build.VERSION.RELEASE, host.call("getPlatformVersion", null));
        assertEquals(true, host.call("initQQ", args("appId", "1110923467")));
        assertEquals("1110923467", QQAdManager.getAppId());
        // An unknown method name comes back as the marker notImplemented rather than as an
        // exception.
        assertEquals("notImplemented", host.call("loadSomething", null));
    }

    @Test
    public void initTTWaitsForAnActivity() throws Exception {
        assertEquals(true, host.call("initTT", args("TTappId", "5126483", "TTappName", "liwo")));
        // initTT answers true before any activity exists; the banner (adId 2) reporting loaded
        // after the later attach shows the setup was held until then.
        PluginHost.idle(300);
        host.attach(activity);
        host.create(activity, "BannerAD", PluginHost.viewArgs().get("BannerAD"));
        PluginHost.idle(300);
        assertTrue(infos(2).contains("loaded"));
    }

    @Test
    public void initTTAfterTheActivityInitialisesAtOnce() throws Exception {
        host.attach(activity);
        assertEquals(true, host.call("initTT", args("TTappId", "5126483", "TTappName", "liwo")));
        host.create(activity, "BannerAD", PluginHost.viewArgs().get("BannerAD"));
        PluginHost.idle(300);
        assertTrue(infos(2).contains("loaded"));
    }

    @Test
    public void eachViewLoadsItsAdAndReportsIt() throws Exception {
        host.attach(activity);
        host.call("initQQ", args("appId", "1110923467"));
        for (Map.Entry<String, Map<String, Object>> view : PluginHost.viewArgs().entrySet()) {
            host.create(activity, view.getKey(), view.getValue());
        }
        // One 1500 ms idle lets every view's posted load and show callbacks run before the checks.
        PluginHost.idle(1500);
        for (Map.Entry<String, Map<String, Object>> view : PluginHost.viewArgs().entrySet()) {
            List<String> infos = infos((Integer) view.getValue().get("adId"));
            assertTrue(view.getKey() + " " + infos, infos.contains("loaded"));
            assertTrue(view.getKey() + " " + infos, infos.contains("onAdShow"));
        }
    }

    @Test
    public void theBannersCloseRemovesItAndTheSplashsSkipEndsIt() throws Exception {
        host.attach(activity);
        PlatformView banner = host.create(activity, "BannerAD", PluginHost.viewArgs().get("BannerAD"));
        PlatformView splash = host.create(activity, "SplashAD", PluginHost.viewArgs().get("SplashAD"));
        PluginHost.idle(300);
        // each blank ad's corner label: the banner's "×", the splash's "跳过"
        ((ViewGroup) PluginHost.child(banner.getView())).getChildAt(0).performClick();
        ((ViewGroup) PluginHost.child(splash.getView())).getChildAt(0).performClick();
        // Six seconds passes the splash's 5000 ms timer, so a time-over would have been reported
        // if the skip had not ended the splash; the exact list below shows that only onAdSkip
        // came.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(infos(2).contains("onRemove"));
        // Besides sending onRemove, the close empties the platform view's container.
        assertEquals(0, ((ViewGroup) banner.getView()).getChildCount());
        assertEquals("[loaded, onAdShow, onAdSkip]", infos(1).toString());
    }

    @Test
    public void aTapSendsItsClickAreaAndAFailedLoadAnError() throws Exception {
        host.attach(activity);
        PlatformView banner = host.create(activity, "BannerAD", PluginHost.viewArgs().get("BannerAD"));
        long now = SystemClock.uptimeMillis();
        // A down touch at (30, 20) is reported at once, with no idle, as the last event: clickArea
        // with those coordinates in data.
        banner.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30f, 20f, 0));
        Map<String, Object> click = host.events().get(host.events().size() - 1);
        assertEquals("clickArea", click.get("info"));
        assertEquals(30.0, ((Number) ((Map<?, ?>) click.get("data")).get("x")).doubleValue(), 0.01);

        // Only percent and adId 9 are given, fewer than viewArgs supplies, and creating the view
        // reports onError straight away as the latest event.
        host.create(activity, "NativeExpressAD", args("percent", 1.0, "adId", 9));
        assertEquals("onError", host.events().get(host.events().size() - 1).get("info"));
    }
}
