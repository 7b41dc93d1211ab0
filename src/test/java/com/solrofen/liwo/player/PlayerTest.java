/*
 * Drives the CustomJzVd player inside a bare Activity under Robolectric, whose MediaPlayer reports
 * every video as 600,000 ms long. Setup installs a listener that appends each request the player
 * makes of its host to asked as a line of text, then gives the player three episodes and selects
 * the first. play hands over an address and a surface and waits until the engine reports playing.
 * The tests then click controls, drag across the picture or pick from popup menus. They check the
 * player's state, the last recorded request, toasts and the playback position.
 */
package com.solrofen.liwo.player;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrofen.liwo.AppTest;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.bean.BarrageListData;
import com.solrofen.liwo.bean.EpisodesInfo;
import com.solrofen.liwo.bean.UserInfo;
import com.solrofen.liwo.utils.CustomJzVd;
import com.solrofen.liwo.utils.JsonParser;
import com.solrofen.liwo.utils.SharePreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player (CustomJzVd) in an Activity, with a host listener that records what the player asks of it, as
 * VideoDetailsActivity's listener would receive it. The engine is JZMediaExo/JZMediaIjk on the platform
 * MediaPlayer (Robolectric's, told the length of every video).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends AppTest {
    /**
     * Only passed to the shadow MediaPlayer, whose info provider answers for any source.
     */
    private static final String URL = "http://cdn.example/video/101.mp4";

    private Activity activity;
    private CustomJzVd player;
    /**
     * Ordered log of host requests; tests mostly read its last entry.
     */
    private final List<String> asked = new ArrayList<>();

    @Before
    public void showThePlayer() {
        // A 600,000 ms length leaves room for the 60,000 and 65,000 ms positions the tests reach.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // Static surface cleared so each test's player gets the one play hands it.
        JZMediaInterface.SAVED_SURFACE = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new CustomJzVd(activity);
        activity.setContentView(player);
        // Each callback records its name and arguments, e.g. "chooseEpisodes 1 true"; addBarrage
        // records only the info, not the time.
        player.setOperationListener(new CustomJzVd.MyCustomOperationListener() {
            public void chooseEpisodes(int index, boolean isAutoPlayNext) {
                asked.add("chooseEpisodes " + index + " " + isAutoPlayNext);
            }

            public void setSpeed(float speed) {
                asked.add("setSpeed " + speed);
            }

            public void setResize(int size) {
                asked.add("setResize " + size);
            }

            public void addBarrage(String info, long time) {
                asked.add("addBarrage " + info);
            }

            public void watchAD() {
                asked.add("watchAD");
            }

            public void goToMiracast() {
                asked.add("goToMiracast");
            }

            public void onBarrageVisible(boolean isVisible) {
                asked.add("onBarrageVisible " + isVisible);
            }

            public void changeSource() {
                asked.add("changeSource");
            }

            public void clickGetVip() {
                asked.add("clickGetVip");
            }

            public void startPlay() {
                asked.add("startPlay");
            }
        });
        // Three episodes named 第01集 to 第03集, all of play type "mp4"; index 0 is selected without
        // auto-play.
        ArrayList<EpisodesInfo> episodes = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            EpisodesInfo episode = new EpisodesInfo();
            episode.setName("第0" + i + "集");
            episode.setPlay("mp4");
            episodes.add(episode);
        }
        player.setVideoName("测试影片");
        player.setEpisodesInfos(episodes);
        player.setSelectEpisodesIndex(0, false);
        idle();
    }

    @After
    public void releasePlayer() {
        Jzvd.releaseAllVideos();
        idle();
    }



    /** The host hands over the address; the engine opens it once the picture's surface is there. */
    private void play(String episode) throws InterruptedException {
        // The surface is given right after the address because the engine opens the address only
        // once a surface exists.
        player.setVideoUrl("测试影片", episode, URL, null);
        player.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // Until the engine's player exists, isPlaying throws NullPointerException, which counts
        // here as not yet prepared.
        waitFor("prepared", () -> {
            try {
                return player.mediaInterface.isPlaying();
            } catch (NullPointerException notYetCreated) {
                return false;
            }
        });
    }

    private <T extends View> T view(int id) {
        return player.findViewById(id);
    }

    private static <T extends View> T popupView(int id) {
        // Takes the application's latest popup and asserts it is showing, so a menu that did not
        // open fails here.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /** A finger dragged across the picture, from x to x + dx. */
    private void drag(float x, float dx) {
        // Sends down, move and up 50 ms apart at y = 100, moving only horizontally by dx, then
        // idles so the player handles the gesture.
        View surface = view(R.id.surface_container);
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, 100, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, 100, 0));
        idle();
    }

    @Test
    public void lockedPlayerIgnoresGesturesUntilUnlocked() throws Exception {
        play("第01集");
        view(R.id.rl_lock).performClick();
        assertTrue(view(R.id.img_lock).isSelected());

        // While locked, the drag only shows "当前已锁定".
        drag(20, 200);
        assertEquals("当前已锁定", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        // Even after 300 ms the position stays under 60,000 ms, so the drag made no seek.
        assertTrue(player.mediaInterface.getCurrentPosition() < 60_000);

        view(R.id.rl_lock).performClick();
        assertFalse(view(R.id.img_lock).isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        drag(20, 200);
        // The same 200 px drag from x = 20, now unlocked, seeks to at least 60,000 ms.
        waitFor("the seek", () -> player.mediaInterface.getCurrentPosition() >= 60_000);
    }

    @Test
    public void skipNextAsksForTheNextEpisodeUntilTheLast() throws Exception {
        play("第01集");
        view(R.id.img_skipNext).performClick();
        // From index 0 the next button asks for index 1 with auto-play true.
        assertEquals("chooseEpisodes 1 true", asked.get(asked.size() - 1));

        player.setSelectEpisodesIndex(2, true);
        play("第03集");
        // At the last index (2) the next button is disabled; clicking it records nothing and the
        // player is paused.
        assertFalse(view(R.id.img_skipNext).isEnabled());
        asked.clear();
        view(R.id.img_skipNext).performClick();
        assertTrue(asked.isEmpty());
        assertEquals(Jzvd.STATE_PAUSE, player.state);
    }

    @Test
    public void historyPromptJumpsToWhereTheViewerLeft() throws Exception {
        // A history time of 65,000 ms shows as "01:05", i.e. 65 s = 1 min 5 s.
        player.setFirstBarrageSeekTime(65_000);
        play("第01集");
        assertEquals(View.VISIBLE, view(R.id.rl_history).getVisibility());
        assertEquals("01:05", ((TextView) view(R.id.tv_historyTime)).getText().toString());

        // Tapping the time hides the prompt and seeks to at least 65,000 ms.
        view(R.id.tv_historyTime).performClick();
        assertEquals(View.GONE, view(R.id.rl_history).getVisibility());
        waitFor("the jump", () -> player.mediaInterface.getCurrentPosition() >= 65_000);
    }

    @Test
    public void barrageIsShownHiddenAndSent() throws Exception {
        // Each served item's content is itself a JSON string holding the text and a colour as a
        // number.
        String served = "{\"barrageInfos\":[{\"time_point\":1000,\"content\":\"{\\\"content\\\":\\\"前方高能\\\",\\\"color\\\":4294967295}\"},"
                + "{\"time_point\":3000,\"content\":\"{\\\"content\\\":\\\"好看！\\\",\\\"color\\\":4294962432}\"}]}";
        player.initBarrage(JsonParser.fromJson(served, BarrageListData.class).getBarrageInfos());
        play("第01集");
        DanmakuView barrage = view(R.id.barrageView);
        assertTrue(barrage.isPrepared());
        assertEquals(2, barrage.getDanmakus().size());
        BaseDanmaku first = barrage.getDanmakus().get(0);
        assertEquals("前方高能", first.text.toString());
        // time_point 1000 becomes the danmaku's time of 1000 ms, and its colour compares equal to
        // Color.WHITE.
        assertEquals(1000, first.getTime());
        assertEquals(Color.WHITE, first.textColor);

        // The switch hides the barrage and reports the change to the host; a second click shows it
        // again.
        view(R.id.img_fullScreenBarrageSwitch).performClick();
        assertFalse(barrage.isDanmakuVisible());
        assertEquals("onBarrageVisible false", asked.get(asked.size() - 1));
        view(R.id.img_fullScreenBarrageSwitch).performClick();
        assertTrue(barrage.isDanmakuVisible());

        // The send path needs a UserInfo in MyApplication.
        MyApplication.setUserInfo(new UserInfo());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        view(R.id.tv_barrage).performClick();
        ((EditText) popupView(R.id.et_sendMessage)).setText("打卡");
        GridView colors = popupView(R.id.gv_color);
        // Picks colour item 7 with no clicked view passed.
        colors.performItemClick(null, 7, 0);
        popupView(R.id.img_send).performClick();
        // Parses what follows "addBarrage " in the last recorded request as the sent JSON.
        JSONObject sentInfo = new JSONObject(asked.get(asked.size() - 1).substring("addBarrage ".length()));
        assertEquals("打卡", sentInfo.getString("content"));
        // The chosen colour goes out as a long, is stored in preferences, and the new third
        // danmaku (index 2) is drawn in the colour parsed from "#FF00CD00".
        assertEquals(4278242560L, sentInfo.getLong("color"));
        assertEquals(4278242560L, SharePreferenceUtils.getBarrageColor(activity));
        BaseDanmaku sent = barrage.getDanmakus().get(2);
        assertEquals("打卡", sent.text.toString());
        assertEquals(Color.parseColor("#FF00CD00"), sent.textColor);
    }

    @Test
    public void aSeekWhilePausedRightBeforeThePageGoesDoesNotCrash() throws Exception {
        // An empty barrage list still gets the barrage set up before playback.
        player.initBarrage(new ArrayList<>());
        play("第01集");
        // the first frame (Robolectric's MediaPlayer renders none, so the engine's info is given here)
        player.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        view(R.id.start).performClick();
        assertEquals(Jzvd.STATE_PAUSE, player.state);
        SeekBar bar = view(R.id.bottom_seek_progress);
        long t = SystemClock.uptimeMillis();
        // A touch at the bar's midpoint moves the progress off zero while paused.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        assertTrue(bar.getProgress() > 0);
        // the host's onDestroy releases the barrage
        player.setDestroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void speedAndPictureSizeAreChosenFromTheirMenus() throws Exception {
        play("第01集");
        view(R.id.tv_chooseSpeed).performClick();
        // 1.0 starts selected; choosing 1.5 asks the host for that speed, and reopening the menu
        // shows 1.5 selected instead.
        assertTrue(popupView(R.id.tv_1_0).isSelected());
        popupView(R.id.tv_1_5).performClick();
        assertEquals("setSpeed 1.5", asked.get(asked.size() - 1));
        view(R.id.tv_chooseSpeed).performClick();
        assertTrue(popupView(R.id.tv_1_5).isSelected());
        assertFalse(popupView(R.id.tv_1_0).isSelected());

        view(R.id.tv_chooseScale).performClick();
        // Auto starts selected; choosing 16:9 asks the host for resize 2.
        assertTrue(popupView(R.id.tv_auto).isSelected());
        popupView(R.id.tv_16_9).performClick();
        assertEquals("setResize 2", asked.get(asked.size() - 1));
    }
}
