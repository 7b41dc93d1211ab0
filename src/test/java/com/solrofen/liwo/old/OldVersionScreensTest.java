/*
 * Drives, under Robolectric, screens and dialogs that no app route leads to, each built the way
 * its own code builds it. Fragments sit in a bare AppCompatActivity via hostOf, and backAndForth
 * destroys and remakes their views. The video pager opens through openPager with the "风景" items,
 * and PayActivity runs against the test server started in setUp, which counts hits per path.
 * Static state these classes share (the PayTask paid flag, Jzvd's current player, the saved
 * surface) is reset around each test. Each test sets the MyApplication login bean or media list it
 * needs before building its screen.
 */
package com.solrofen.liwo.old;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.google.android.material.tabs.TabLayout;
import com.solrofen.liwo.AppTest;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.LocalVideoListActivity;
import com.solrofen.liwo.activity.PayActivity;
import com.solrofen.liwo.activity.TextShowActivity;
import com.solrofen.liwo.activity.VideoDetailsActivityOld;
import com.solrofen.liwo.adapter.LocalVideoListAdapter;
import com.solrofen.liwo.bean.EB_PayResult;
import com.solrofen.liwo.bean.LoginBean;
import com.solrofen.liwo.bean.MediaDetailsInfo;
import com.solrofen.liwo.dialog.ShowAppStartDialog;
import com.solrofen.liwo.fragment.CategoryFragment;
import com.solrofen.liwo.fragment.HomeFragment;
import com.solrofen.liwo.fragment.LocalVideoFragment;
import com.solrofen.liwo.utils.DataUtils;
import com.solrofen.liwo.utils.SharePreferenceUtils;
import com.solrofen.liwo.widget.MyVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Classes from another version (no route in the app): each is created as its own code creates it.
 */
@RunWith(RobolectricTestRunner.class)
public class OldVersionScreensTest extends AppTest {
    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000. It puts VIP end times a day ahead, and
     * the WeChat test checks that a paid package pushed V_t past now + 29 × DAY.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        startServer();
        // Every source the shadow MediaPlayer is asked to open reports a 60,000 ms length, so
        // players prepare without real media.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The saved surface is a static field, so it is cleared before each test's players start.
        JZMediaInterface.SAVED_SURFACE = null;
    }

    @After
    public void tearDown() {
        // The paid flag is static; without this reset, the test that sets it true would make later
        // pay tests see Alipay report success.
        PayTask.setPaidForTest(false);
        // Releases every player so Jzvd.CURRENT_JZVD does not carry one test's player into the
        // next.
        Jzvd.releaseAllVideos();
    }

    /**
     * HomeFragment fills its tabs from data that arrives later, so the test waits for the tab
     * count. It then checks the first page and that a remade view rebuilds tabs and pages.
     */
    @Test
    public void homeFragmentShowsTheTabsOfTheDataList() {
        AppCompatActivity host = hostOf(new HomeFragment());
        TabLayout tabs = host.findViewById(R.id.tabLayout);
        waitFor("tabs", () -> tabs.getTabCount() == 2);
        assertEquals("风景", tabs.getTabAt(0).getText().toString());
        assertEquals("星空", tabs.getTabAt(1).getText().toString());
        // The loaded list is kept in MyApplication: four items, three of them in the first tab's
        // category (the grid below shows those three).
        assertEquals(4, MyApplication.getMediaDetailsInfos().size());

        // the first tab's page is that category's grid
        ViewPager pager = host.findViewById(R.id.viewPager);
        // The pager's first child is taken as the first page, a RecyclerView grid of that
        // category.
        RecyclerView grid = (RecyclerView) pager.getChildAt(0);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(listOf("城市夜景", "海边日落", "林间小溪"), texts(grid, R.id.tv_name));

        // back from the back stack: the new view gets its tabs and pages again
        backAndForth(host);
        // The tab layout is looked up again, since the old reference belongs to the destroyed
        // view.
        TabLayout again = host.findViewById(R.id.tabLayout);
        assertEquals(2, again.getTabCount());
        assertEquals("星空", again.getTabAt(1).getText().toString());
        assertEquals(2, ((ViewPager) host.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    /**
     * Two view rebuilds must leave the count at 5. If each rebuild appended its entries, it would
     * read 15.
     */
    @Test
    public void localVideoGridKeepsItsFiveEntriesWhenItsViewIsMadeAgain() {
        AppCompatActivity host = hostOf(new LocalVideoFragment());
        assertEquals(5, ((RecyclerView) host.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        backAndForth(host);
        backAndForth(host);
        assertEquals(5, ((RecyclerView) host.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void categoryGridOpensTheOldVideoPageOnTheTappedItem() {
        // CategoryFragment reads the shared media list and keeps the items whose category matches
        // the "categoryId" argument. Here the list is set directly, so no server answer is needed.
        MyApplication.setMediaDetailsInfos(DataUtils.getData());
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("categoryId", "风景");
        fragment.setArguments(args);
        AppCompatActivity host = hostOf(fragment);
        RecyclerView grid = host.findViewById(R.id.recyclerView);
        assertEquals(listOf("城市夜景", "海边日落", "林间小溪"), texts(grid, R.id.tv_name));

        // Tapping the second item (adapter position 1) must start VideoDetailsActivityOld with
        // that position as its extra.
        click(grid.findViewHolderForAdapterPosition(1).itemView);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoDetailsActivityOld.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("position", -1));

        // The started intent is built into a real activity to check that the pager opens at
        // position 1 and that page's player becomes the current Jzvd.
        VideoDetailsActivityOld page = Robolectric.buildActivity(VideoDetailsActivityOld.class, opened).setup().get();
        idle();
        RecyclerView pages = page.findViewById(R.id.rv_page2);
        VideoDetailsActivityOld.VideoViewHolder shown = (VideoDetailsActivityOld.VideoViewHolder) pages.getChildViewHolder(pages.getChildAt(0));
        assertEquals(1, shown.getAdapterPosition());
        assertEquals("海边日落", shown.tv_title.getText().toString());
        assertSame(shown.mp_video, Jzvd.CURRENT_JZVD);
    }

    @Test
    public void thePagerPlaysTheSnappedPage() throws Exception {
        VideoDetailsActivityOld page = openPager(0);
        RecyclerView pages = page.findViewById(R.id.rv_page2);
        MyVideoPlayer first = holder(pages, 0).mp_video;
        assertSame(first, Jzvd.CURRENT_JZVD);

        // a swipe up (the finger drags the page a little, then lets go fast): the snap helper settles on
        // the next page, which plays; the first stops
        pages.scrollBy(0, 100);
        // fling returns true only when the RecyclerView actually starts a fling; the 100 px scroll
        // before it gives the snap helper a partly moved page to settle from.
        assertTrue(pages.fling(0, 6000));
        // The snapped page's holder can be null until laid out, so the wait checks it before
        // comparing its player with the current one.
        waitFor("the snap", () -> pages.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && holder(pages, 1) != null && Jzvd.CURRENT_JZVD == holder(pages, 1).mp_video);
        MyVideoPlayer second = holder(pages, 1).mp_video;
        // The second page's address is resolved against the test server's URL.
        assertEquals(server.url() + "/media/wall/sea.mp4", second.jzDataSource.getCurrentUrl().toString());
        // The first player drops back to STATE_NORMAL rather than just pausing.
        assertEquals(Jzvd.STATE_NORMAL, first.state);
        // Robolectric makes no real surface, so one is handed to the engine, which starts
        // preparing once a surface is there.
        second.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        waitFor("playing", () -> second.state == Jzvd.STATE_PREPARED && second.mediaInterface.isPlaying());
    }

    @Test
    public void wallpaperButtonAsksForTheEvaluateDialogWhenTheVipTimeRanOut() {
        // Both storage permissions are granted before the page opens, so the buttons' outcome
        // below depends on the VIP time alone.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A V_t one day in the future counts as valid VIP, so the desktop button shows no dialog.
        MyApplication.setLoginBean(loginBean(System.currentTimeMillis() + DAY));
        VideoDetailsActivityOld page = openPager(0);
        RecyclerView pages = page.findViewById(R.id.rv_page2);
        click(holder(pages, 0).ll_desktop);
        assertNull("VIP still valid: no dialog", ShadowDialog.getLatestDialog());

        // The same bean the page reads through MyApplication is set one second into the past; the
        // page is not rebuilt.
        MyApplication.getLoginBean().setV_t(System.currentTimeMillis() - 1000);
        click(holder(pages, 0).ll_transparent);
        Dialog evaluate = ShadowDialog.getLatestDialog();
        assertTrue(evaluate.isShowing());
        // The ll_vip view identifies the dialog as the evaluate dialog.
        assertNotNull(evaluate.findViewById(R.id.ll_vip));

        // closing it offers to buy; buying opens the pay screen for the logged-in member
        click(evaluate.findViewById(R.id.img_close));
        Dialog buy = ShadowDialog.getLatestDialog();
        assertNotNull(buy.findViewById(R.id.tv_buy));
        click(buy.findViewById(R.id.tv_buy));
        assertEquals(PayActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payScreenListsThePackagesAndAlipayAnswersUnpaid() {
        MyApplication.setLoginBean(loginBean(0));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent(app, PayActivity.class)).setup().get();
        GridView grid = pay.findViewById(R.id.gv_product);
        // The package list is filled after a request, so the test waits for all three.
        waitFor("packages", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("月卡", ((TextView) first.findViewById(R.id.tv_priceName)).getText().toString());
        assertEquals("18.00元", ((TextView) first.findViewById(R.id.tv_price)).getText().toString());

        // With the paid flag false, Alipay answers unpaid. The screen shows "支付失败", sends no order
        // query, leaves V_t at 0 and stays open.
        click(pay.findViewById(R.id.tv_pay));
        waitFor("the answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.hits("/dynamicwlpr/queryOrder"));
        assertEquals(0, MyApplication.getLoginBean().getV_t());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void alipaySuccessStillNeedsTheServerToConfirmTheOrder() {
        MyApplication.setLoginBean(loginBean(0));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent(app, PayActivity.class)).setup().get();
        GridView grid = pay.findViewById(R.id.gv_product);
        waitFor("packages", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // Selects the second package (position 1) before paying, so the order is not the
        // preselected first one.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);

        // Makes PayTask report a successful payment.
        PayTask.setPaidForTest(true);
        click(pay.findViewById(R.id.tv_pay));
        // The success from Alipay is not enough on its own. One queryOrder request goes out, the
        // server has no payment for it, and the screen shows "支付出错" with V_t still 0.
        waitFor("the order query", () -> "支付出错".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.hits("/dynamicwlpr/queryOrder"));
        assertEquals(0, MyApplication.getLoginBean().getV_t());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void wechatPayResultLeadsToTheOrderQuery() {
        MyApplication.setLoginBean(loginBean(0));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent(app, PayActivity.class)).setup().get();
        GridView grid = pay.findViewById(R.id.gv_product);
        waitFor("packages", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // Choosing WeChat selects its check image and clears Alipay's.
        click(pay.findViewById(R.id.rl_wxPay));
        assertTrue(pay.findViewById(R.id.img_chooseWx).isSelected());
        assertFalse(pay.findViewById(R.id.img_chooseAli).isSelected());
        click(pay.findViewById(R.id.tv_pay));
        waitFor("the WeChat order", () -> server.hits("/dynamicwlpr/wechat_pay") == 1);
        // There is no state to wait on here, so the main looper is drained ten times, 50 ms apart
        // (about 500 ms), for the order answer to arrive.
        for (int i = 0; i < 10; i++) { // its answer (the order number) reaches the screen
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }

        // WeChat reports the payment to WXPayEntryActivity, which passes its code on (0 = paid); the server
        // has no payment for the order yet
        EventBus.getDefault().post(new EB_PayResult(0));
        // The first result posted triggers a queryOrder request that the server refuses; the
        // screen stays open.
        waitFor("the refused query", () -> "支付出错".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        // Takes the order number from the last queryOrder body: the regex keeps what follows
        // "order_no=" up to the next "&". For "a=1&order_no=X9&b=2" that gives "X9", which the
        // server then marks paid.
        server.markOrderPaid(server.lastBody("/dynamicwlpr/queryOrder").replaceAll(".*order_no=([^&]*).*", "$1"));
        EventBus.getDefault().post(new EB_PayResult(0));
        // The same result posted again now passes the server's check, and the screen finishes.
        waitFor("the order query", pay::isFinishing);
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        // The saved login info, not just the in-memory bean, must carry a V_t beyond now + 29 ×
        // 86,400,000 = 2,505,600,000 ms.
        assertTrue(SharePreferenceUtils.getLoginInfo(app).getV_t() > System.currentTimeMillis() + 29 * DAY);
    }

    @Test
    public void localVideoListShowsTheVideosThePlatformReports() {
        // Registers MediaProvider under the MediaStore authority, so the resolver's media inserts
        // and queries reach it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        insertVideo("家庭聚会", "/storage/emulated/0/DCIM/party.mp4");
        insertVideo("旅行", "/storage/emulated/0/DCIM/trip.mp4");

        LocalVideoListActivity list = Robolectric.buildActivity(LocalVideoListActivity.class,
                new Intent(app, LocalVideoListActivity.class)).setup().get();
        idle();
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        assertEquals(2, recyclerView.getChildCount());
        // Rows come back in insertion order, so the first inserted video is at index 0.
        List<MediaDetailsInfo> shown = ((LocalVideoListAdapter) recyclerView.getAdapter()).getData();
        assertEquals("/storage/emulated/0/DCIM/party.mp4", shown.get(0).getPath());
        assertEquals("旅行", shown.get(1).getName());
    }

    @Test
    public void appStartDialogLinksTheAgreementsAndCancelLeaves() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The constructor shows the dialog itself; the test fetches it as the latest dialog.
        new ShowAppStartDialog(host);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        // The agreement text must hold exactly two clickable spans.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The first span opens TextShowActivity with type 1.
        links[0].onClick(content);
        Intent agreement = shadowOf(host).getNextStartedActivity();
        assertEquals(TextShowActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(1, agreement.getIntExtra("type", -1));

        // Cancel both dismisses the dialog and finishes the host activity.
        click(dialog.findViewById(R.id.bt_cancel));
        assertTrue(host.isFinishing());
        assertFalse(dialog.isShowing());
    }

    // ---------------------------------------------------------------- helpers

    private void insertVideo(String title, String path) {
        // Goes through the content resolver to the external video URI, so it only works after
        // MediaProvider is registered.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The platform's media store, as far as a video table goes: rows inserted, rows queried. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Rows held in memory in insertion order; a row's index plus one serves as its _ID.
         */
        private final List<ContentValues> videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores projection, selection and sort order. It returns every stored row only for a URI
         * with a "video" path segment, and an empty cursor otherwise. Two inserts come back as _ID
         * 1 and 2.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.MIME_TYPE};
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.getPathSegments().contains("video")) {
                for (int i = 0; i < videos.size(); i++) {
                    ContentValues v = videos.get(i);
                    cursor.addRow(new Object[]{i + 1, v.getAsString(columns[1]), v.getAsString(columns[2]), v.getAsString(columns[3])});
                }
            }
            return cursor;
        }

        /**
         * Stores a copy of the values and returns the URI with the new list size as its id. The
         * second insert returns .../2, matching the _ID query gives it.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            videos.add(new ContentValues(values));
            return ContentUris.withAppendedId(uri, videos.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Nothing is ever removed or changed; both report zero rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Builds the "videos" extra from the data's "风景" items (three of them) plus the start
     * position. It idles so the first page is laid out and its player set up before returning.
     */
    private VideoDetailsActivityOld openPager(int position) {
        ArrayList<MediaDetailsInfo> videos = new ArrayList<>();
        for (MediaDetailsInfo info : DataUtils.getData()) {
            if ("风景".equals(info.getCategoryName())) {
                videos.add(info);
            }
        }
        Intent intent = new Intent(app, VideoDetailsActivityOld.class).putExtra("videos", videos).putExtra("position", position);
        VideoDetailsActivityOld page = Robolectric.buildActivity(VideoDetailsActivityOld.class, intent).setup().get();
        idle();
        return page;
    }

    /**
     * Returns null when the position has no laid-out holder.
     */
    private static VideoDetailsActivityOld.VideoViewHolder holder(RecyclerView pages, int position) {
        return (VideoDetailsActivityOld.VideoViewHolder) pages.findViewHolderForAdapterPosition(position);
    }

    /**
     * Builds a member with fixed ids; vt is the VIP end time in milliseconds, compared against the
     * current time, and 0 gives none.
     */
    private static LoginBean loginBean(long vt) {
        LoginBean bean = new LoginBean();
        bean.setMemberId("m_old_test");
        bean.setOpenId("o_old_test");
        bean.setV_t(vt);
        return bean;
    }

    private static AppCompatActivity hostOf(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once; the idle after it runs work the fragment
        // posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return host;
    }

    /** Replaces the hosted fragment with another on the back stack, then goes back to it (its view is made again). */
    private static void backAndForth(AppCompatActivity host) {
        // Replacing with a blank fragment on the back stack destroys the hosted fragment's view;
        // popping brings the fragment back with a new view.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        idle();
        // popBackStack only schedules the pop, hence the idle after it.
        host.getSupportFragmentManager().popBackStack();
        idle();
    }

    /**
     * Reads only attached child views, so it lists what is laid out, not the whole adapter.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Returns an ArrayList so assertEquals compares it element by element with the list texts
     * builds.
     */
    private static List<String> listOf(String... items) {
        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }

}
