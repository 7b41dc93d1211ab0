/*
 * Checks the ad placements of MainActivity and its tabs under Robolectric, against the local
 * server with wifi reported as the network. Each test first runs earlierStart, a full launch and
 * teardown of MainActivity that fetches the ad config and token on a fresh install; base then
 * marks how many reports exist, so reports() counts only those of the second launch. Tests then
 * launch MainActivity again, find fragments through the fragment managers, and check each slot by
 * its load and click reports and by the views placed in its container. The work-tab test also logs
 * in and follows the rewarded ad through the task commit and the user refresh to the coin total.
 */
package com.solrofen.liwo.adUtils;

import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.liwo.AppTest;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.MainActivity;
import com.solrofen.liwo.adapter.DailyWorkAdapter;
import com.solrofen.liwo.fragment.ChannelChildFragment;
import com.solrofen.liwo.fragment.ChannelFragment;
import com.solrofen.liwo.fragment.ChannelRecommendFragment;
import com.solrofen.liwo.fragment.MineFragment;
import com.solrofen.liwo.fragment.WorkFragment;
import com.solrofen.liwo.utils.SharePreferenceUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** MainActivity's and its tabs' ad placements against the stand-in server, once an earlier start has fetched the ad config. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAdsTest extends AppTest {
    /**
     * The account logged in for the work tab; the server's coin count for this number is checked
     * at the end.
     */
    private static final String PHONE = "13800138000";

    @Before
    public void serverAndWifi() {
        startServer();
        MyApplication.setSiteUrl(server.url());
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** Load or click reports of one ad (its ad_code is the last field) since the earlier start. */
    private int reports(String action, String adCode) {
        int n = 0;
        List<String> all = server.adReports();
        // Starts at base, which earlierStart sets, so reports from the earlier start are skipped.
        for (String report : all.subList(base, all.size())) {
            // Both ends must match: the action as first field and the ad code as last, e.g. "load"
            // and "945000001".
            if (report.startsWith(action + "@c@") && report.endsWith("@c@" + adCode)) {
                n++;
            }
        }
        return n;
    }

    private MainActivity launchMain() {
        Application app = RuntimeEnvironment.getApplication();
        // The package's launch intent, the one a launcher would send.
        return Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    private int base;

    /**
     * An earlier start: MainActivity's first ad call (the interstitial) finds no config and fetches
     * it and the token; the recommend page, built later, already shows its banner.
     */
    private void earlierStart() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.solrofen.liwo")).setup();
        waitFor("the ad token", () -> !android.text.TextUtils.isEmpty(SharePreferenceUtils.getADToken(first.get())));
        // The recommend banner already loads once in the earlier start, while the interstitial,
        // whose call found no config, has not; the second launch's interstitial count therefore
        // starts at zero.
        waitFor("the first recommend banner", () -> reports("load", "945000001") == 1);
        assertEquals(0, reports("load", "8051000004"));
        // Fully torn down and idled before base is read, so nothing from this launch reports after
        // the mark.
        first.pause().stop().destroy();
        idle();
        base = server.adReports().size();
    }

    /**
     * Returns the first fragment of the type, or null if the list holds none.
     */
    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The shown dialog of a stand-in interstitial: a blank view with its "×" corner. */
    private static Dialog adDialog() {
        // getShownDialogs also returns dialogs since dismissed, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ViewGroup content = dialog.findViewById(android.R.id.content);
            // Picks the dialog whose content's first child is a FrameLayout whose own first child
            // is a TextView reading "×".
            if (dialog.isShowing() && content != null && content.getChildAt(0) instanceof FrameLayout) {
                View corner = ((FrameLayout) content.getChildAt(0)).getChildAt(0);
                if (corner instanceof TextView && "×".equals(((TextView) corner).getText().toString())) {
                    return dialog;
                }
            }
        }
        return null;
    }

    @Test
    public void mainStartShowsTheInterstitialAndBannersFillRecommendChannelAndMine() {
        earlierStart();
        MainActivity activity = launchMain();
        // the enter-page interstitial (tengxun) over MainActivity
        waitFor("the interstitial", () -> reports("load", "8051000004") == 1);
        Dialog interstitial = adDialog();
        assertNotNull(interstitial);
        ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0).performClick();
        waitFor("the click report", () -> reports("click", "8051000004") == 1);

        // the recommend page's second row is the ad slot (bytedance banner)
        ChannelFragment channel = (ChannelFragment) activity.getSupportFragmentManager().findFragmentByTag("ChannelFragment");
        ChannelRecommendFragment recommend = fragment(channel.getChildFragmentManager().getFragments(), ChannelRecommendFragment.class);
        LinearLayout rows = recommend.getView().findViewById(R.id.ll_videos);
        waitFor("the recommend banner", () -> reports("load", "945000001") == 1);
        ViewGroup slot = (ViewGroup) rows.getChildAt(1);
        ViewGroup banner = (ViewGroup) slot.getChildAt(0);
        assertEquals(1, banner.getChildCount());
        // its "×" corner (the dislike control) takes it out of the row
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, banner.getChildCount());

        // a channel page's banner container
        ((TabLayout) channel.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        waitFor("the channel banner", () -> reports("load", "945000001") == 2);
        ChannelChildFragment films = fragment(channel.getChildFragmentManager().getFragments(), ChannelChildFragment.class);
        LinearLayout channelBanner = films.getView().findViewById(R.id.ll_banner);
        assertEquals(1, channelBanner.getChildCount());

        // Mine's banner container (mupao)
        activity.findViewById(R.id.ll_mine).performClick();
        idle();
        waitFor("the mine banner", () -> reports("load", "mp0006") == 1);
        MineFragment mine = fragment(activity.getSupportFragmentManager().getFragments(), MineFragment.class);
        LinearLayout mineBanner = mine.getView().findViewById(R.id.ll_banner);
        assertEquals(1, ((ViewGroup) mineBanner.getChildAt(0)).getChildCount());
    }

    @Test
    public void workTabRewardedAdCommitsTheTaskAndRefreshesTheUser() {
        // Logged in before the earlier start, so both launches run as this user.
        login(PHONE, "liwo1234");
        earlierStart();
        MainActivity activity = launchMain();
        activity.findViewById(R.id.ll_work).performClick();
        idle();
        WorkFragment work = fragment(activity.getSupportFragmentManager().getFragments(), WorkFragment.class);
        RecyclerView tasks = work.getView().findViewById(R.id.recyclerView);
        DailyWorkAdapter adapter = (DailyWorkAdapter) tasks.getAdapter();
        waitFor("the tasks", () -> adapter.getItemCount() > 0);
        // Keeps the last task whose action is "ad".
        int ad = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if ("ad".equals(adapter.getData().get(i).getAction())) {
                ad = i;
            }
        }
        // Laying out the list creates the view holder at that position, so it can be clicked.
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tasks.layout(0, 0, 1080, 1920);
        // Counted before the tap so the wait below detects the refresh that follows the task.
        int before = server.hits("/app/users/info");
        tasks.findViewHolderForAdapterPosition(ad).itemView.performClick();

        waitFor("the ad task", () -> server.hits("/app/task/ad") == 1);
        // the load report travels on its own request, which may come in after the task's
        waitFor("the load report", () -> reports("load", "945000005") > 0);
        assertEquals(1, reports("load", "945000005"));
        waitFor("the user refresh", () -> server.hits("/app/users/info") > before);
        // The total coins shown must reach 110, matching the server's count for the phone.
        waitFor("the coins", () -> "110".equals(((TextView) work.getView().findViewById(R.id.tv_totalCoins)).getText().toString()));
        assertEquals(110, server.coins(PHONE));
    }
}
