/*
 * Exercises ADPlayerUtils and TTADPlayerUtils as the screens call them, inside a plain Activity
 * under Robolectric, against the local server from AppTest. Each test first runs fetchConfig: on a
 * fresh install the first banner call fetches the ad position config and then the token and shows
 * nothing, and only later calls show banners, pre-roll ads and interstitials. Results are checked
 * two ways: the Events listener records callbacks in order, and server.adReports() returns the
 * report strings the app sent, whose fields are joined by "@c@" and whose first field is the
 * action. Dialogs are found through ShadowDialog and clicked through their content view.
 */
package com.solrofen.liwo.adUtils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrofen.liwo.AppTest;
import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.bean.ADDetailsInfo;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.utils.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ADPlayerUtils and its loaders called as the screens call them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ADPlayerUtilsTest extends AppTest {

    /**
     * Rebuilt in setUp for every test; it hosts the banner containers and owns the ad dialogs.
     */
    Activity activity;

    /** Records what a loader reports, as a screen's listener would. */
    static class Events implements ADPlayerListener {
        /**
         * Kept in call order and compared as a whole through List.toString, e.g. "[load bytedance,
         * close]".
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void loadSuccess(long loadTime, ADDetailsInfo adDetailsInfo) {
            // Logs the ad's platform code, which is how the tests tell which network's ad loaded.
            events.add("load " + adDetailsInfo.getPlatfrom_code());
        }

        @Override
        public void clickAd(float touchX, float touchY, long clickTime, ADDetailsInfo adDetailsInfo) {
            events.add("click");
        }

        @Override
        public void error(String code, String msg, ADDetailsInfo adDetailsInfo) {
            // Only the message is kept, not the code, so the expected text is the message.
            events.add("error " + msg);
        }

        @Override
        public void close(ADDetailsInfo adDetailsInfo) {
            events.add("close");
        }
    }

    @Before
    public void setUp() {
        startServer();
        // A bare Activity with no layout; container() gives it one when a test needs banners
        // measured in a window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The first ad call on a fresh install fetches the position config and then the token. */
    private void fetchConfig() throws Exception {
        LinearLayout ll = new LinearLayout(activity);
        // This call finds no config, so it fetches the config and the token; the container stays
        // empty and 18 positions are saved.
        new ADPlayerUtils(activity).loadBanner(ll, ConstantsPool.AD_POSITION_ID_OF_RECOMMEND_BANNER);
        waitFor("the ad token", () -> SharePreferenceUtils.getADToken(activity) != null && !SharePreferenceUtils.getADToken(activity).isEmpty());
        assertEquals(0, ll.getChildCount());
        assertEquals(18, SharePreferenceUtils.getAdPositionInfos(activity).size());
    }

    private LinearLayout container() {
        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        // Attaching the layout as content puts it in the window, so banner sizes come from the
        // window's width.
        activity.setContentView(ll);
        return ll;
    }

    private List<String> reports(String action) {
        List<String> out = new ArrayList<>();
        for (String report : server.adReports()) {
            // The prefix is the action plus the separator, so only reports whose whole first field
            // is the action are kept.
            if (report.startsWith(action + "@c@")) {
                out.add(report);
            }
        }
        return out;
    }

    private ADDetailsInfo ad(int typeId) throws Exception {
        // A one-element array lets the anonymous listener set the result, since a local it
        // captures must be effectively final.
        ADDetailsInfo[] info = new ADDetailsInfo[1];
        ZalsaRioSiteApi.getADByTypeId(typeId, new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                info[0] = (ADDetailsInfo) o;
            }

            @Override
            public void onError(String code, String msg, String data) {
            }
        });
        // An error leaves the slot null, so a failed fetch ends with this wait timing out rather
        // than with a null return.
        waitFor("the ad details", () -> info[0] != null);
        return info[0];
    }

    @Test
    public void bannerShowsInTheContainerAndReportsLoadAndClick() throws Exception {
        fetchConfig();
        LinearLayout ll = container();
        new ADPlayerUtils(activity).loadBanner(ll, ConstantsPool.AD_POSITION_ID_OF_RECOMMEND_BANNER);
        waitFor("the load report", () -> reports("load").size() == 1);
        // bytedance banner 600x300 in the window width less 30dp: 290 x 145 px at mdpi
        ViewGroup frame = (ViewGroup) ll.getChildAt(0);
        assertEquals(290, frame.getLayoutParams().width);
        assertEquals(145, frame.getLayoutParams().height);
        View adView = frame.getChildAt(0);
        assertNotNull(adView);
        String load = reports("load").get(0);
        // The report is passed as the assertion message, so a failure prints the whole string.
        assertTrue(load, load.startsWith("load@c@100271@c@301@c@1@c@501@c@Android"));
        assertTrue(load, load.endsWith("@c@945000001"));

        long t = SystemClock.uptimeMillis();
        // A down and an up at (12, 34), 50 ms apart, form one tap; the click report carries those
        // coordinates as "12,34".
        adView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 12, 34, 0));
        adView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12, 34, 0));
        waitFor("the click report", () -> reports("click").size() == 1);
        assertTrue(reports("click").get(0).contains("@c@12,34@c@"));

        // one click report per instance
        adView.performClick();
        // Idle, sleep and idle again give any second report request time to be sent and counted
        // before the count of 1 is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reports("click").size());
    }

    @Test
    public void mupaoAndTengxunBannersShowAndReportLoad() throws Exception {
        fetchConfig();
        LinearLayout ll = container();
        new ADPlayerUtils(activity).loadBanner(ll, ConstantsPool.AD_POSITION_ID_OF_PERSON_CENTER_BANNER);
        waitFor("the load report", () -> reports("load").size() == 1);
        // The person-center position loads the ad with code mp0006 into a frame holding one child.
        assertTrue(reports("load").get(0).endsWith("@c@mp0006"));
        assertEquals(1, ((ViewGroup) ll.getChildAt(0)).getChildCount());

        // a tengxun ad in a banner slot is the self-rendered tip view
        new ADPlayerUtils(activity).loadSmallBanner(ll, ConstantsPool.AD_POSITION_ID_OF_VIDEO_PLAY_ONLINE_TIP_TOP);
        waitFor("the second load report", () -> reports("load").size() == 2);
        assertTrue(reports("load").get(1).endsWith("@c@8051000007"));
        // The small banner went into a second frame, child 1 of the container.
        View tip = ((ViewGroup) ll.getChildAt(1)).getChildAt(0);
        assertTrue(tip instanceof com.solrofen.liwo.widget.GDTipView);
        // fills its 16:9 frame: 290 x 163 px
        assertEquals(290, tip.getWidth());
        assertEquals(163, tip.getHeight());
        // Tapping the tip view's poster is what sends the click report.
        tip.findViewById(com.solrofen.liwo.R.id.img_poster).performClick();
        waitFor("the click report", () -> reports("click").size() == 1);
    }

    @Test
    public void preRollClosesOrFailsSoPlayCanStart() throws Exception {
        fetchConfig();
        // portrait video: bytedance full-screen video, shown and closed
        Events portrait = new Events();
        new ADPlayerUtils(activity).loadADBeforePlayVideo(false, false, false, portrait);
        // The callbacks must be exactly load then close, with no error, before the caller may
        // start playback.
        waitFor("the close", () -> portrait.events.contains("close"));
        assertEquals("[load bytedance, close]", portrait.events.toString());

        // landscape video: tengxun full-screen interstitial, closed with its "×"
        Events landscape = new Events();
        new ADPlayerUtils(activity).loadADBeforePlayVideo(false, true, false, landscape);
        waitFor("the load", () -> landscape.events.contains("load tengxun"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content holds the ad view; its first child is the close control, and
        // closing must also dismiss the dialog.
        ViewGroup adView = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        adView.getChildAt(0).performClick();
        waitFor("the close", () -> landscape.events.contains("close"));
        assertFalse(dialog.isShowing());

        // the ad host unreachable: the caller hears an error and plays
        Events failed = new Events();
        // Only the ad host system property is pointed at a port with no listener; the error
        // reaches the listener with no load or close before it.
        System.setProperty(com.solrofen.liwo.net.utils.BaseNet.SERVER_PROPERTY, "http://127.0.0.1:1");
        new ADPlayerUtils(activity).loadADBeforePlayVideo(false, false, false, failed);
        waitFor("the error", () -> !failed.events.isEmpty());
        assertEquals("[error 获取广告失败]", failed.events.toString());
    }

    @Test
    public void enterPageAndPauseInterstitialsShowReportAndDestroy() throws Exception {
        fetchConfig();
        ADPlayerUtils enter = new ADPlayerUtils(activity);
        enter.loadEnterPagePlaque(ConstantsPool.AD_POSITION_ID_OF_HOME_PLAQUE);
        waitFor("the load report", () -> reports("load").size() == 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        waitFor("the click report", () -> reports("click").size() == 1);
        assertTrue(reports("click").get(0).endsWith("@c@8051000004"));
        // destroy dismisses the dialog this instance showed.
        enter.destroy();
        assertFalse(dialog.isShowing());

        // A new instance shows the pause interstitial in a new dialog, not the one just dismissed.
        new ADPlayerUtils(activity).loadPlayPausePlaque(false);
        waitFor("the second load report", () -> reports("load").size() == 2);
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bytedanceInterstitialShowsInADialogUntilClosed() throws Exception {
        fetchConfig();
        Events events = new Events();
        // The details of type id 1 are fetched first and handed straight to TTADPlayerUtils along
        // with the listener.
        new TTADPlayerUtils(activity, ad(1), events).showInterAD();
        waitFor("the load", () -> events.events.contains("load bytedance"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup adView = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // A click and then the back button give the order load, click, close, and back also
        // dismisses the dialog.
        adView.performClick();
        dialog.onBackPressed();
        waitFor("the close", () -> events.events.contains("close"));
        assertEquals("[load bytedance, click, close]", events.events.toString());
        assertFalse(dialog.isShowing());
    }
}
