/*
 * Drives MainActivity end to end against the test server. Each test starts the server, or points
 * the app at a dead port, and launches the activity from the launcher intent. It then waits for
 * answers with waitFor and checks views, dialogs, toasts, started intents and the requests the
 * server recorded. Expected values are read from standin/data.json through data(), so the
 * assertions follow that file. closeMainActivity runs before the base class's reset, so the
 * activity is torn down first.
 */
package com.solrofen.liwo;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrofen.liwo.activity.MainActivity;
import com.solrofen.liwo.activity.VideoDetailsActivity;
import com.solrofen.liwo.adapter.FilmAdapter;
import com.solrofen.liwo.bean.ChannelCategoryInfo;
import com.solrofen.liwo.bean.EB_SendGoSign;
import com.solrofen.liwo.bean.EB_SendGoVideo;
import com.solrofen.liwo.bean.LocalWatchTimeInfo;
import com.solrofen.liwo.bean.MovieInfo;
import com.solrofen.liwo.bean.UserInfo;
import com.solrofen.liwo.fragment.ChannelChildFragment;
import com.solrofen.liwo.fragment.ChannelFragment;
import com.solrofen.liwo.fragment.ChannelRecommendFragment;
import com.solrofen.liwo.fragment.MineFragment;
import com.solrofen.liwo.fragment.WorkFragment;
import com.solrofen.liwo.net.utils.BaseNet;
import com.solrofen.liwo.utils.SharePreferenceUtils;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity launched from the manifest against the stand-in server: its tabs and the Channel tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    /**
     * Set by launch; closeMainActivity destroys it after each test that launched.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Taken from the manifest, so the assertion fails if another activity becomes the
        // launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible in that order.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        return controller.get();
    }

    @After
    public void closeMainActivity() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Measures and lays the window out as a 1080x1920 screen, so lists create their rows. */
    private static void layout(MainActivity activity) {
        // EXACTLY specs fix the decor view at 1080x1920 whatever its content asks for.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // The first match in the manager's list wins; null when no fragment of that type is added.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static ChannelFragment channel(MainActivity activity) {
        // Found by tag, so this depends on MainActivity adding it under "ChannelFragment".
        return (ChannelFragment) activity.getSupportFragmentManager().findFragmentByTag("ChannelFragment");
    }

    private static TabLayout tabs(MainActivity activity) {
        return channel(activity).getView().findViewById(R.id.tabLayout);
    }

    private static String tabText(TabLayout tabLayout, int i) {
        // Each tab uses a custom view, and its title is in that view's textView.
        return ((TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.textView)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static JsonObject data() throws Exception {
        // Parsed again from the test resources on every call.
        return new Gson().fromJson(new InputStreamReader(MainActivityTest.class.getClassLoader()
                .getResourceAsStream("standin/data.json"), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Names of the server's videos in a channel. */
    private static List<String> videoNames(long channelId) throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("videos")) {
            // cid is the channel id; the tests use channel 1 for films.
            if (e.getAsJsonObject().get("cid").getAsLong() == channelId) {
                names.add(e.getAsJsonObject().get("name").getAsString());
            }
        }
        return names;
    }

    private static Intent startedDetails(MainActivity activity) {
        Intent started;
        // Takes started intents in order and discards those not aimed at VideoDetailsActivity;
        // returns null once the queue is empty.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (started.getComponent() != null
                    && VideoDetailsActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    private static Dialog shownDialogWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog is told apart by a view only it contains, e.g. R.id.tv_next for the notice
            // dialog and R.id.update_app_btn for the update dialog.
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void launcherShowsTheChannelTabsAndTheRecommendPageFromTheServer() throws Exception {
        startServer();
        MainActivity activity = launch();
        // Five tabs: the recommend page and one per channel.
        waitFor("channel tabs", () -> tabs(activity).getTabCount() == 5);
        TabLayout tabLayout = tabs(activity);
        assertEquals("推荐", tabText(tabLayout, 0));
        assertEquals("电影", tabText(tabLayout, 1));
        assertEquals("电视剧", tabText(tabLayout, 2));
        assertEquals("综艺", tabText(tabLayout, 3));
        assertEquals("动漫", tabText(tabLayout, 4));
        // The site URL resolved at start-up is the test server itself.
        assertEquals(server.url(), MyApplication.getSiteUrl());

        ChannelRecommendFragment recommend = fragment(channel(activity).getChildFragmentManager(), ChannelRecommendFragment.class);
        View page = recommend.getView();
        LinearLayout rows = page.findViewById(R.id.ll_videos);
        ViewFlipper notices = page.findViewById(R.id.topTipMsg);
        Banner banner = page.findViewById(R.id.banner);
        // Waits for rows, notices and banner together, since their answers can arrive in any
        // order.
        waitFor("recommend rows", () -> rows.getChildCount() == 5 && notices.getChildCount() == 2
                && ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        // banners of /app/banners/0
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // notices of /app/affiche
        assertEquals("公告", text(notices.getChildAt(0), R.id.tv_tipType));
        assertTrue(text(notices.getChildAt(0), R.id.tv_tipContent).startsWith("欢迎使用本应用"));
        assertEquals("通知", text(notices.getChildAt(1), R.id.tv_tipType));
        // one row per channel, the ad slot second
        assertEquals("热播电影", text(rows.getChildAt(0), R.id.tv_recommendType));
        assertEquals("热播电视剧", text(rows.getChildAt(2), R.id.tv_recommendType));
        assertEquals("热播综艺", text(rows.getChildAt(3), R.id.tv_recommendType));
        assertEquals("热播动漫", text(rows.getChildAt(4), R.id.tv_recommendType));
        FilmAdapter films = (FilmAdapter) ((RecyclerView) rows.getChildAt(0).findViewById(R.id.recyclerView)).getAdapter();
        List<String> movies = videoNames(1);
        // A row shows at most six films; e.g. a channel with 4 films gives 4 and one with 10 gives
        // 6.
        assertEquals(Math.min(6, movies.size()), films.getItemCount());
        for (MovieInfo movie : films.getData()) {
            assertTrue(movie.getName(), movies.contains(movie.getName()));
        }

        // a notice opens its dialog, which pages to the next one
        notices.getChildAt(0).performClick();
        Dialog tip = shownDialogWith(R.id.tv_next);
        assertNotNull(tip);
        assertEquals("公告", text(tip.findViewById(android.R.id.content), R.id.tv_title));
        // tv_next swaps title and content in place, so the same dialog then shows the second
        // notice.
        tip.findViewById(R.id.tv_next).performClick();
        assertEquals("通知", text(tip.findViewById(android.R.id.content), R.id.tv_title));
        assertTrue(text(tip.findViewById(android.R.id.content), R.id.tv_content).startsWith("会员可免费观看"));
        tip.findViewById(R.id.tv_close).performClick();
        assertFalse(tip.isShowing());

        // the server's version is the app's own: no update dialog
        assertNull(shownDialogWith(R.id.update_app_btn));

        // the heartbeat: a start report at once, then the 30-minute report is no start
        waitFor("start heartbeat", () -> server.heartbeats().size() == 1);
        // The heartbeat body is the assertion message, so a failure prints it.
        assertTrue(server.heartbeats().get(0), server.heartbeats().get(0).contains("\"inStarting\":true"));
        Field handler = MainActivity.class.getDeclaredField("reportHandler");
        handler.setAccessible(true);
        ((Handler) handler.get(activity)).sendEmptyMessage(0);
        waitFor("second heartbeat", () -> server.heartbeats().size() == 2);
        assertTrue(server.heartbeats().get(1), server.heartbeats().get(1).contains("\"inStarting\":false"));

        // "find" is not open yet; back once only warns
        activity.findViewById(R.id.ll_find).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the debounced bottom bar take clicks again
        assertEquals("发现功能暂未开放", ShadowToast.getTextOfLatestToast());
        // true means the first back press is consumed and only shows the toast.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次，退出APP", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aChannelPageShowsItsGridAndFilmTapsOpenTheirDetails() throws Exception {
        startServer();
        MainActivity activity = launch();
        waitFor("channel tabs", () -> tabs(activity).getTabCount() == 5);
        ChannelRecommendFragment recommend = fragment(channel(activity).getChildFragmentManager(), ChannelRecommendFragment.class);
        LinearLayout rows = recommend.getView().findViewById(R.id.ll_videos);
        waitFor("recommend rows", () -> rows.getChildCount() == 5);

        // a film in a recommend row
        layout(activity);
        RecyclerView row = rows.getChildAt(0).findViewById(R.id.recyclerView);
        MovieInfo first = ((FilmAdapter) row.getAdapter()).getData().get(0);
        shadowOf(activity).clearNextStartedActivities();
        row.getChildAt(0).performClick();
        Intent details = startedDetails(activity);
        assertNotNull(details);
        // 0 is the default for a missing extra, so a missing or wrong "id" fails here.
        assertEquals(first.getId(), details.getLongExtra("id", 0));

        // a recommend banner opens its video (first banner: vid 201)
        Banner banner = recommend.getView().findViewById(R.id.banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        pages.getChildAt(0).performClick();
        details = startedDetails(activity);
        assertNotNull(details);
        assertEquals(201L, details.getLongExtra("id", 0));

        // "watch more" of the TV row turns the pager to the TV channel
        ViewPager channels = channel(activity).getView().findViewById(R.id.viewPager);
        // Row 2 is the TV row, so its watch-more link should move the pager to page 2.
        rows.getChildAt(2).findViewById(R.id.tv_watchMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, channels.getCurrentItem());

        // the film channel's page: banner and a three-column grid of its films
        tabs(activity).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, channels.getCurrentItem());
        ChannelChildFragment films = null;
        for (Fragment f : channel(activity).getChildFragmentManager().getFragments()) {
            // Child pages are told apart by their categoryInfo argument; id 1 is the film channel,
            // and the last match wins.
            if (f instanceof ChannelChildFragment && f.getArguments() != null
                    && ((ChannelCategoryInfo) f.getArguments().get("categoryInfo")).getId() == 1) {
                films = (ChannelChildFragment) f;
            }
        }
        assertNotNull(films);
        GridView grid = films.getView().findViewById(R.id.gridView);
        List<String> movies = videoNames(1);
        int count = Math.min(9, movies.size()); // the page asks for 9
        // e.g. 12 films give 9 and 5 films give 5.
        waitFor("channel grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        assertEquals(3, grid.getNumColumns());
        Banner childBanner = films.getView().findViewById(R.id.banner);
        waitFor("channel banner", () -> ((ViewPager) childBanner.getChildAt(0)).getAdapter() != null);
        assertEquals(1, ((ViewPager) childBanner.getChildAt(0)).getAdapter().getCount());
        layout(activity);
        // shown must hold count names, so every requested film has to fit in the laid-out window.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(text(grid.getChildAt(i), R.id.tv_name));
        }
        assertEquals(count, shown.size());
        assertTrue(shown.toString(), movies.containsAll(shown));

        shadowOf(activity).clearNextStartedActivities();
        // Calls the grid's item-click listener directly for position 0.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        details = startedDetails(activity);
        assertNotNull(details);
        long id = details.getLongExtra("id", 0);
        String name = text(grid.getChildAt(0), R.id.tv_name);
        // The id in the intent must belong to a video whose name matches the tapped cell.
        for (JsonElement e : data().getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                assertEquals(name, e.getAsJsonObject().get("name").getAsString());
            }
        }
    }

    @Test
    public void workAndMineTabsShowTheirFragmentsAndChannelHidesThem() throws Exception {
        startServer();
        MainActivity activity = launch();
        waitFor("channel tabs", () -> tabs(activity).getTabCount() == 5);
        FragmentManager manager = activity.getSupportFragmentManager();
        View channelTab = activity.findViewById(R.id.img_channel);
        // Channel is the tab that is selected at launch.
        assertTrue(channelTab.isSelected());

        activity.findViewById(R.id.ll_work).performClick();
        // Idling lets the fragment transaction commit before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        WorkFragment work = fragment(manager, WorkFragment.class);
        assertNotNull(work);
        assertTrue(work.isVisible());
        // Tabs switch by hide and show, so the channel fragment stays added but hidden.
        assertTrue(channel(activity).isHidden());
        assertTrue(activity.findViewById(R.id.img_work).isSelected());
        assertFalse(channelTab.isSelected());

        activity.findViewById(R.id.ll_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = fragment(manager, MineFragment.class);
        assertNotNull(mine);
        assertTrue(mine.isVisible());
        assertTrue(work.isHidden());
        assertTrue(activity.findViewById(R.id.img_mine).isSelected());

        activity.findViewById(R.id.ll_channel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(channel(activity).isVisible());
        assertTrue(work.isHidden());
        assertTrue(mine.isHidden());
        assertTrue(channelTab.isSelected());

        // the sign entry of Mine and the watch task of Work switch tabs through EventBus
        EventBus.getDefault().post(new EB_SendGoSign(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(work.isVisible());
        assertTrue(channel(activity).isHidden());
        EventBus.getDefault().post(new EB_SendGoVideo(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(channel(activity).isVisible());
        assertTrue(work.isHidden());
    }

    private static long appOpenLogs(String message) {
        // Counts log lines under AppOpenManager whose message matches exactly, so changed message
        // text reads as zero.
        return ShadowLog.getLogsForTag("AppOpenManager").stream().filter(log -> log.msg.equals(message)).count();
    }

    @Test
    public void theAppOpenAdLoadsAtTheStartAndShowsWhenTheLauncherComesUp() throws Exception {
        startServer();
        // Idling before launch lets the ad requested at application start arrive.
        idle();
        assertTrue(MyApplication.appOpenManager.isAdAvailable());
        launch();
        idle();
        assertEquals(1, appOpenLogs("Will show ad."));
        // the shown ad is used up; a fresh one is fetched and shows when the launcher comes up again
        assertTrue(MyApplication.appOpenManager.isAdAvailable());
        // restart and resume bring the launcher back to the foreground, which is what shows the
        // second ad.
        controller.pause().stop().restart().resume();
        idle();
        assertEquals(2, appOpenLogs("Will show ad."));
        assertEquals(0, appOpenLogs("Can not show ad."));
    }

    @Test
    public void aNewerVersionOnTheServerOpensTheUpdateDialogThatInstallsIt() throws Exception {
        startServer();
        // 1.5.1.10 is newer than the app's 1.5.1.3 (a string compare would rank it lower)
        server.setLatestVersion("1.5.1.10");
        MainActivity activity = launch();
        waitFor("update dialog", () -> shownDialogWith(R.id.update_app_btn) != null);
        Dialog dialog = shownDialogWith(R.id.update_app_btn);
        View content = dialog.findViewById(android.R.id.content);
        assertEquals("1.5.1.10", text(content, R.id.tv_version));
        assertEquals("发现新版本 1.5.1.10", text(content, R.id.update_app_content));

        shadowOf(activity).clearNextStartedActivities();
        dialog.findViewById(R.id.update_app_btn).performClick();
        // The progress view is visible right after the tap, before any download answer.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_app_progress_view).getVisibility());
        Intent[] install = new Intent[1];
        // The assignment inside the lambda keeps the first started intent, whatever activity it
        // targets.
        waitFor("installer", () -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content", install[0].getData().getScheme());
        // The APK is offered through the app's FileProvider authority, which is why
        // resetProcessState clears FileProvider's cache.
        assertEquals(activity.getPackageName() + ".fileProvider", install[0].getData().getAuthority());
        assertEquals("下载成功", text(content, R.id.update_app_progress));
    }

    @Test
    public void aLoggedInUserSeesTheUnreadCountAndTheWatchTaskIsCommitted() throws Exception {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        // A token the server accepts for this phone number, set directly instead of logging in.
        user.setToken(server.loginToken("13800138000"));
        MyApplication.setUserInfo(user);
        // A watch time of 60 is saved before launch; the wait below needs the task marked finished
        // and /app/task/watch_total reached at least once.
        SharePreferenceUtils.saveWatchTime(app, 60);
        MainActivity activity = launch();
        TextView badge = activity.findViewById(R.id.tv_unReadCount);
        // data.json: two system messages, one reply and one suggestion answer for this user
        waitFor("unread badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("4", badge.getText().toString());
        waitFor("watch task", () -> SharePreferenceUtils.getWatchTimeInfo(app).isFinish());
        assertTrue(server.hits("/app/task/watch_total") > 0);

        // a new day: the time tick resets the counter and the task
        LocalWatchTimeInfo old = new LocalWatchTimeInfo();
        // A record dated in the past makes the next time tick treat today as a new day.
        old.setTime("2000-01-01");
        old.setFinish(true);
        SharePreferenceUtils.saveWatchTime(app, old);
        // The tick is sent by hand, and the idle delivers it to the registered receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        LocalWatchTimeInfo now = SharePreferenceUtils.getWatchTimeInfo(app);
        // Today's date in yyyy-MM-dd, the format the record is kept in.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), now.getTime());
        assertFalse(now.isFinish());
        assertEquals(0, SharePreferenceUtils.getWatchTime(app));
    }

    @Test
    public void aFailedChannelRequestOnTheFirstLaunchLeavesTheRetryText() throws Exception {
        startServer();
        // the server answers nothing while its lock is held
        MainActivity activity;
        // Holding the server's monitor stalls its answers, so launch runs with no reply arriving.
        synchronized (server) {
            activity = launch();
        }
        // Polls up to 750 times at 20 ms, about 15 s, for the host request, without idling the
        // main looper.
        for (int i = 0; i < 750 && server.hits("/app/config/host") == 0; i++) {
            Thread.sleep(20); // the looper stays still: the answer waits there
        }
        // the base site answers; the server goes before it answers the channels
        synchronized (server) {
            // Inside the lock, waitFor idles until the held base-site answer is handled; stop then
            // runs before the channel request is answered.
            waitFor("base site", () -> MyApplication.getSiteUrl() != null);
            server.stop();
        }
        View retry = channel(activity).getView().findViewById(R.id.tv_flushNet);
        // The channel request then fails against the closed server, which shows the retry text.
        waitFor("retry text", () -> retry.getVisibility() == View.VISIBLE);
        assertEquals(0, tabs(activity).getTabCount());

        // A second server; startServer sets the property again so the retry reaches it.
        startServer();
        // click checks that the retry text takes taps, then idles.
        click(retry);
        waitFor("channel tabs", () -> tabs(activity).getTabCount() == 5);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void withTheServerDownTheBaseSiteFailsAfterItsRetries() throws Exception {
        int port;
        // Binding port 0 and closing the socket yields a free port with nothing listening, so
        // connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(BaseNet.SERVER_PROPERTY, "http://127.0.0.1:" + port);
        try {
            // offline too: the retry text shows and tells so when tapped
            network(-1);
            MainActivity activity = launch();
            // The toast comes only after the base-site retries are used up, hence the wait.
            waitFor("error toast", () -> "Base site get error!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, tabs(activity).getTabCount());
            // Either null or empty counts as no site.
            assertTrue(MyApplication.getSiteUrl() == null || MyApplication.getSiteUrl().isEmpty());
            View retry = channel(activity).getView().findViewById(R.id.tv_flushNet);
            assertEquals(View.VISIBLE, retry.getVisibility());
            retry.performClick();
            assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
        } finally {
            // Cleared even on failure, because this test never sets server and resetProcessState
            // clears the property only when server is set.
            System.clearProperty(BaseNet.SERVER_PROPERTY);
        }
    }
}
