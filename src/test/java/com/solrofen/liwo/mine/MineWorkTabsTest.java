/*
 * Opens the Mine and Work tabs inside a real MainActivity. It checks their headers when logged out
 * and logged in, menu navigation, the sign-in and task flows, and how late user-info replies are
 * handled. tab builds a single host activity on first use, every later tab call in the test reuses
 * it, and closeHost tears it down. started reads the next activity the host launched. Events the
 * tabs post for MainActivity are caught by registering a Posted recorder on the default EventBus
 * for the length of one tap. The last tests hold the server's lock so user-info requests stay
 * unanswered until the screens are gone or the user has logged out.
 */
package com.solrofen.liwo.mine;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.BecomeVipActivity;
import com.solrofen.liwo.activity.DownloadAllActivity;
import com.solrofen.liwo.activity.LoginActivity;
import com.solrofen.liwo.activity.MainActivity;
import com.solrofen.liwo.activity.MessagesActivity;
import com.solrofen.liwo.activity.MyCollectionActivity;
import com.solrofen.liwo.activity.PersonalInfoActivity;
import com.solrofen.liwo.activity.SearchHistoryActivity;
import com.solrofen.liwo.activity.SettingCenterActivity;
import com.solrofen.liwo.activity.SuggestionActivity;
import com.solrofen.liwo.activity.WatchHistoryActivity;
import com.solrofen.liwo.bean.EB_NotifyFlushUserInfo;
import com.solrofen.liwo.bean.EB_NotifySystemMessage;
import com.solrofen.liwo.bean.EB_SendGoSign;
import com.solrofen.liwo.bean.EB_SendGoVideo;
import com.solrofen.liwo.fragment.MineFragment;
import com.solrofen.liwo.fragment.WorkFragment;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine and Work tabs, opened in MainActivity as the user opens them. */
@RunWith(RobolectricTestRunner.class)
public class MineWorkTabsTest extends MineTestBase {
    /**
     * Stays null until the first tab call. It is kept between calls so that both tabs live in the
     * same activity, and it is reset to null when a test destroys the activity itself.
     */
    private ActivityController<MainActivity> host;

    /** Records what the tabs post for MainActivity. */
    public static class Posted {
        /**
         * Only events of the two subscribed types are added, in the order they arrive.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(EB_SendGoSign event) {
            events.add(event);
        }

        @Subscribe
        public void on(EB_SendGoVideo event) {
            events.add(event);
        }
    }

    /** Opens a bottom tab of MainActivity, launched as the launcher the first time, and returns its fragment. */
    private <T extends Fragment> T tab(int tabId, Class<T> type) {
        // The launch intent starts MainActivity as the launcher would. Building it only once keeps
        // fragments opened earlier alive.
        if (host == null) {
            Application app = RuntimeEnvironment.getApplication();
            host = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        }
        // Fragments are matched by class, so the first attached fragment of that type is returned,
        // even if the tab had been opened before.
        click(host.get().findViewById(tabId));
        for (Fragment fragment : host.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @After
    public void closeHost() {
        // Tests that destroy the host themselves set it to null, so it is not torn down twice.
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * Returns null both when nothing was started and when the intent names no component, so an
     * implicit intent counts as no screen.
     */
    private Class<?> started() {
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    /**
     * A missing class becomes a test failure instead of a checked exception.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sends an item click with the position also used as the id, then idles so the resulting start
     * is recorded.
     */
    private void clickMenu(MineFragment mine, int position) {
        GridView menu = mine.getView().findViewById(R.id.gv_menu);
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        idle();
    }

    @Test
    public void mineShowsTheLoggedOutHeaderAndAsksToLogIn() {
        MineFragment mine = tab(R.id.ll_mine, MineFragment.class);
        assertEquals("注册/登录", text(mine, R.id.tv_nickname));
        assertEquals("0", text(mine, R.id.tv_coins));
        assertEquals("开通VIP，免广告畅享观影", text(mine, R.id.tv_nicknameTip));
        assertEquals(View.GONE, mine.getView().findViewById(R.id.img_svip).getVisibility());
        // All nine menu items show even when logged out.
        assertEquals(9, ((GridView) mine.getView().findViewById(R.id.gv_menu)).getAdapter().getCount());

        // Item 3 opens the collection and needs a login, so a logged-out tap shows the login toast
        // and opens LoginActivity. The VIP button, the message row and the head picture behave the
        // same way.
        clickMenu(mine, 3);
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class, started());
        click(mine.getView().findViewById(R.id.tv_becomeVip));
        assertEquals(LoginActivity.class, started());
        click(mine.getView().findViewById(R.id.rl_message));
        assertEquals(LoginActivity.class, started());
        click(mine.getView().findViewById(R.id.img_head));
        assertEquals(LoginActivity.class, started());
    }

    @Test
    public void mineShowsTheUserAndOpensEachScreen() {
        // A 30-day VIP is set on the server before login, so the header shows the VIP badge and an
        // expiry line.
        server.setVip(EMAIL, 30);
        login(EMAIL, "liwo5678");
        // Coins are set to 1 on the device, so the wait below shows the tab reloaded the user from
        // the server, which reports 500.
        MyApplication.getUserInfo().setCoin(1);
        MineFragment mine = tab(R.id.ll_mine, MineFragment.class);
        waitFor("refreshed user", () -> "500".equals(text(mine, R.id.tv_coins)));
        assertEquals("会员小李", text(mine, R.id.tv_nickname));
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.img_svip).getVisibility());
        assertTrue(text(mine, R.id.tv_nicknameTip).startsWith("到期时间："));

        // The array follows menu order. The last three items start no screen with a named
        // component, so started returns null for them.
        Class<?>[] screens = {BecomeVipActivity.class, WatchHistoryActivity.class, DownloadAllActivity.class,
                MyCollectionActivity.class, SuggestionActivity.class, SettingCenterActivity.class, null, null, null};
        for (int i = 0; i < screens.length; i++) {
            clickMenu(mine, i);
            assertEquals("menu item " + i, screens[i], started());
        }
        click(mine.getView().findViewById(R.id.rl_message));
        assertEquals(MessagesActivity.class, started());
        click(mine.getView().findViewById(R.id.tv_becomeVip));
        assertEquals(BecomeVipActivity.class, started());
        click(mine.getView().findViewById(R.id.tv_nickname));
        assertEquals(PersonalInfoActivity.class, started());

        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        try {
            // The sign entry on Mine opens no screen. It posts EB_SendGoSign for MainActivity,
            // which the recorder catches. The recorder is always unregistered, so it cannot leak
            // into other tests.
            click(mine.getView().findViewById(R.id.ll_sign));
            assertTrue(posted.events.get(0) instanceof EB_SendGoSign);
        } finally {
            EventBus.getDefault().unregister(posted);
        }
        // An unread count of 3 posted on the bus appears on the message badge.
        EventBus.getDefault().post(new EB_NotifySystemMessage(3));
        assertEquals("3", text(mine, R.id.tv_unReadCount));
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.tv_unReadCount).getVisibility());
        // Closing the box hides the magic-box picture.
        click(mine.getView().findViewById(R.id.img_closeBox));
        assertEquals(View.GONE, mine.getView().findViewById(R.id.img_magicBox).getVisibility());

        // With a token the server rejects, the user-info refresh on resume logs the user out, and
        // the header returns to its logged-out text.
        MyApplication.getUserInfo().setToken("expired");
        host.pause().resume();
        waitFor("logged out on 50014", () -> MyApplication.getUserInfo() == null);
        assertEquals("注册/登录", text(mine, R.id.tv_nickname));
    }

    @Test
    public void workSignsInOnceADayAndRunsTheTasks() {
        login(PHONE, "liwo1234");
        MineFragment mine = tab(R.id.ll_mine, MineFragment.class);
        // Mine is opened first so it stays attached, and its coin label can be checked after Work
        // signs in.
        WorkFragment work = tab(R.id.ll_work, WorkFragment.class);
        RecyclerView tasks = work.getView().findViewById(R.id.recyclerView);
        // Three tasks and a seven-day sign rule load from the server.
        waitFor("tasks", () -> tasks.getAdapter().getItemCount() == 3);
        waitFor("sign days", () -> ((GridView) work.getView().findViewById(R.id.gv_daily)).getAdapter().getCount() == 7);
        assertEquals(View.VISIBLE, work.getView().findViewById(R.id.tv_sign).getVisibility());

        click(work.getView().findViewById(R.id.tv_sign)); // day 3 of the rule gives 15 coins
        waitFor("sign dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.img_close) != null);
        // The dialog is waited for by its close button so an older dialog is not picked up. The
        // account's 100 coins plus 15 make 115, and the coin total row becomes visible.
        Dialog signed = ShadowDialog.getLatestDialog();
        assertEquals("连续签到3天，获得金币15", ((TextView) signed.findViewById(R.id.tv_content)).getText().toString());
        click(signed.findViewById(R.id.img_close));
        assertEquals(115, server.coins(PHONE));
        waitFor("coins shown", () -> "115".equals(text(work, R.id.tv_totalCoins)));
        assertEquals(View.VISIBLE, work.getView().findViewById(R.id.ll_totalCoins).getVisibility());
        waitFor("Mine refreshed through EB_NotifyFlushUserInfo", () -> "115".equals(text(mine, R.id.tv_coins)));

        // A second sign-in on the same day is refused and adds no coins.
        click(work.getView().findViewById(R.id.tv_sign));
        waitFor("second sign-in refused", () -> "今日已签到".equals(toast()));
        assertEquals(115, server.coins(PHONE));

        // Each task row acts by its kind: search opens SearchHistoryActivity, while watch_total
        // posts EB_SendGoVideo and switches away from Work.
        click(row(tasks, 0)); // search
        assertEquals(SearchHistoryActivity.class, started());
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        try {
            click(row(tasks, 1)); // watch_total
            assertTrue(posted.events.get(0) instanceof EB_SendGoVideo);
        } finally {
            EventBus.getDefault().unregister(posted);
        }

        // Completes the search task through the API and waits for either callback, so the server
        // marks it done before the tab reloads.
        final boolean[] done = new boolean[1];
        ZalsaRioSiteApi.commitTask("search", new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                done[0] = true;
            }

            @Override
            public void onError(String code, String message, String data) {
                done[0] = true;
            }
        });
        waitFor("search task", () -> done[0]);
        tab(R.id.ll_work, WorkFragment.class); // the watch task switched to the Channel tab: back to Work
        // Pausing and resuming reloads the tasks, so row 0 shows the claimed label. Tapping a
        // finished task only shows a toast and starts nothing.
        host.pause().resume();
        waitFor("search done", () -> "已领取".equals(((TextView) row(tasks, 0).findViewById(R.id.tv_sure)).getText().toString()));
        click(row(tasks, 0));
        assertEquals("任务已完成", toast());
        assertNull(started());
    }

    @Test
    public void theTabsLeftBeforeTheUserInfoAnswersTakeItQuietly() throws Exception {
        login(PHONE, "liwo1234");
        String token = MyApplication.getUserInfo().getToken();
        tab(R.id.ll_mine, MineFragment.class);
        WorkFragment work = tab(R.id.ll_work, WorkFragment.class);
        RecyclerView tasks = work.getView().findViewById(R.id.recyclerView);
        waitFor("tasks", () -> tasks.getAdapter().getItemCount() == 3);
        // Counts the user-info requests before the resume, so the wait below can expect exactly
        // two more, one from each tab.
        int asked = server.hits("/app/users/info");
        // the server answers nothing while its lock is held: both tabs ask again, then the user leaves
        synchronized (server) {
            // On resume, both tabs send user-info requests, and the server holds them while this
            // block owns its lock. The host is destroyed before the lock is released.
            host.pause().resume();
            host.pause().stop().destroy();
        }
        // The host is already destroyed, so closeHost must skip it.
        host = null;
        waitFor("both answers", () -> server.hits("/app/users/info") == asked + 2);
        // Repeated short sleeps and idles give the late replies time to arrive and their
        // main-thread callbacks time to run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
        // Late replies to destroyed tabs must leave the stored login and its token unchanged.
        assertEquals(token, MyApplication.getUserInfo().getToken());
    }

    @Test
    public void aLogoutBeforeTheUserInfoAnswersKeepsTheUserLoggedOut() throws Exception {
        login(PHONE, "liwo1234");
        tab(R.id.ll_mine, MineFragment.class);
        WorkFragment work = tab(R.id.ll_work, WorkFragment.class);
        RecyclerView tasks = work.getView().findViewById(R.id.recyclerView);
        waitFor("tasks", () -> tasks.getAdapter().getItemCount() == 3);
        int asked = server.hits("/app/users/info");
        // the server answers nothing while its lock is held: both tabs ask again, then the user logs out
        synchronized (server) {
            host.pause().resume();
            // The logout happens while both requests are held, so the replies arrive after the
            // user info was cleared.
            UIUtils.loginOut(host.get());
        }
        waitFor("both answers", () -> server.hits("/app/users/info") == asked + 2);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
        // The late replies must not bring the user back.
        assertNull(MyApplication.getUserInfo());
    }

    @Test
    public void workAsksALoggedOutUserToLogIn() {
        // The sign rule loads even when logged out, but signing in needs a login.
        WorkFragment work = tab(R.id.ll_work, WorkFragment.class);
        waitFor("sign rule", () -> ((GridView) work.getView().findViewById(R.id.gv_daily)).getAdapter().getCount() == 7);
        click(work.getView().findViewById(R.id.tv_sign));
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class, started());
    }
}
