/*
 * Robolectric tests that drive VideoDetailsActivity end to end against the HTTP server the base
 * class starts. Each test logs in when needed, launches the activity with a video id and waits for
 * the details to load. It then taps views and checks two things: what the screen shows, and what
 * the server recorded (hits, request bodies, coins, comment and barrage counts). Setup points the
 * app at the server, reports WiFi, fixes every MediaPlayer's duration and clears the player's
 * saved surface. Teardown releases every Jzvd player so no playback state reaches the next test.
 */
package com.solrofen.liwo.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.king.zxing.util.CodeUtils;
import com.solrofen.liwo.AppTest;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.VideoDetailsActivity;
import com.solrofen.liwo.bean.CloudPlayerConfig;
import com.solrofen.liwo.utils.CustomJzVd;
import com.solrofen.liwo.utils.JsonParser;
import com.solrofen.liwo.utils.SharePreferenceUtils;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;
import master.flame.danmaku.ui.widget.DanmakuView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * VideoDetailsActivity opened as the lists open it (extra "id"), on WiFi, against the stand-in server.
 * Demo users: 13800138000 (100 coins, history on 201 at 第02集) and demo@liwo.example, whom the tests that
 * skip the ads make VIP on the server first.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailsActivityTest extends AppTest {
    private static final String PHONE = "13800138000";
    private static final String VIP = "demo@liwo.example";

    private VideoDetailsActivity activity;
    private CustomJzVd player;

    @Before
    public void serverAndWifi() {
        // The server is started first so that its url() can be handed to the app before the
        // activity sends any request.
        startServer();
        MyApplication.setSiteUrl(server.url());
        network(ConnectivityManager.TYPE_WIFI);
        // Every data source reports a 600,000 ms duration with no preparation delay, so prepare
        // completes as soon as the looper runs, and the 42,000 ms seek in the history test lands
        // inside the media.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // SAVED_SURFACE is a static on JZMediaInterface, so a surface from an earlier test would
        // otherwise carry over.
        JZMediaInterface.SAVED_SURFACE = null;
    }

    @After
    public void releasePlayer() {
        // releaseAllVideos works on Jzvd's static state; the idle lets the work it posts to the
        // main looper run before the next test starts.
        Jzvd.releaseAllVideos();
        idle();
    }

    /**
     * The VIP grant is made on the server before the login, so it is already in place when the app
     * logs in.
     */
    private void loginAsVip() {
        server.setVip(VIP, 30);
        login(VIP, "liwo5678");
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * The assert fails the test when the view has no click listener, so a tap on an unwired view
     * cannot pass silently.
     */
    private void click(int id) {
        assertTrue(view(id).performClick());
        idle();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the page's first
     * requests have already been sent when this returns.
     */
    private VideoDetailsActivity launch(long vid) {
        Context app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent(app, VideoDetailsActivity.class).putExtra("id", vid)).setup().get();
        player = view(R.id.videoView);
        return activity;
    }

    private void open(long vid) {
        launch(vid);
        // The details count as loaded once the name view holds any text.
        waitFor("the details", () -> !text(R.id.tv_videoDetailsName).isEmpty());
        settle();
    }

    /** Lets the page's other first requests (history pick, ad positions) answer before a test acts. */
    private static void settle() {
        // Twenty rounds of idling plus a 50 ms sleep give about one second for answers that arrive
        // on background threads to be posted to the main looper and handled there.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the player's start button and waits for the address the player is given. */
    private String start() {
        tapStart();
        // Both checks are needed: reading the URL of a null data source would throw, and an empty
        // address means none has been given yet.
        waitFor("a play address", () -> player.jzDataSource != null && !player.jzDataSource.getCurrentUrl().toString().isEmpty());
        return player.jzDataSource.getCurrentUrl().toString();
    }

    /** The player's VIP offer may take a start tap (a chance in CustomJzVd): it is closed first. */
    private void tapStart() {
        player.findViewById(R.id.rl_getVip).setVisibility(View.GONE);
        player.findViewById(R.id.start).performClick();
        idle();
    }

    private View row(int recyclerId, int position) {
        RecyclerView list = view(recyclerId);
        // The list is measured and laid out at an exact 1080x1920 so it binds view holders; only
        // rows that fit get one, and a position with no holder makes the itemView read throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The same helper sends comments, replies and barrage; which one is sent depends on which
     * panel is open when send is tapped.
     */
    private void send(String message) {
        ((EditText) view(R.id.et_sendMessage)).setText(message);
        click(R.id.img_send);
    }

    /**
     * Position 10 is the eleventh episode and is priced at 10 coins. The start tap plays episode 2
     * straight away, because the account's history points at that episode.
     */
    @Test
    public void showsDetailsSourcesAndEpisodesAndPlaysTheHistoryEpisodeDirectly() {
        login(PHONE, "liwo1234");
        open(201);
        assertEquals("长安十二时辰外传", text(R.id.tv_videoDetailsName));
        assertEquals("全12集", text(R.id.tv_EpisodesName));
        assertEquals(View.VISIBLE, view(R.id.rl_choosePart).getVisibility());
        assertEquals("高清线路", text(R.id.tv_partName));
        RecyclerView episodes = view(R.id.rv_episodes);
        assertEquals(12, episodes.getAdapter().getItemCount());
        assertEquals("10金币", ((TextView) row(R.id.rv_episodes, 10).findViewById(R.id.tv_coin)).getText().toString());
        waitFor("guess you like", () -> ((RecyclerView) view(R.id.rv_videos)).getAdapter().getItemCount() > 0);

        assertEquals(server.url() + "/media/v201/hls/2/index.m3u8", start());
    }

    /** The app starts once the server is there (startServer), so the P2P engine gets its config from it. */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void playsACloudVideoWithTheServersTokenAndSignedAddressThroughTheP2pEngine() throws Exception {
        // The cloud config is saved before the login and before the page opens, so it is in place
        // when the page resolves the line for video 102.
        SharePreferenceUtils.saveCloudPlayerConfig(RuntimeEnvironment.getApplication(),
                JsonParser.fromJson("{\"action\":\"catplayer\",\"value\":\"[\\\"catyun\\\"]\"}", CloudPlayerConfig.class));
        loginAsVip();
        // The lazily started app fetches the engine's config once, and only after the server is
        // up; waiting for exactly one hit makes sure the engine is ready before open.
        waitFor("the engine's config", () -> server.hits("/vod_webrtc/config.json") == 1);
        open(102);
        assertEquals("猫云线路", text(R.id.tv_partName));

        String played = start();
        assertTrue(played, played.matches("http://127\\.0\\.0\\.1:\\d+/c102_1_1/hls\\.m3u8"));
        assertEquals(1, server.hits("/app/catsecret"));
        assertEquals(1, server.hits("/app/playaddr/v3/get"));

        // the engine's proxy serves the cloud playlist with local segment names, and the segments come by HTTP
        String playlist = IOUtils.toString(new URL(played), StandardCharsets.UTF_8);
        // The three 4-second entries are renamed 0.ts, 1.ts and 2.ts, so the proxy maps a
        // segment's index back to the cloud segment segN.
        assertTrue(playlist, playlist.contains("#EXTINF:4.000,\n0.ts\n#EXTINF:4.000,\n1.ts\n#EXTINF:4.000,\n2.ts\n"));
        for (int i = 0; i < 3; i++) {
            // Segment i is fetched both directly from the server and through the proxy, and the
            // two must match byte for byte.
            assertArrayEquals(IOUtils.toByteArray(new URL(server.url() + "/cloud/c102_1/seg" + i + ".ts")),
                    IOUtils.toByteArray(new URL(played.replace("hls.m3u8", i + ".ts"))));
        }
        // The local playlist and all three segments cost only one fetch of the cloud playlist.
        assertEquals(1, server.hits("/cloud/c102_1/index.m3u8"));

        // a request line without its version and a segment name that is no number get an answer
        URL proxy = new URL(played);
        // A request line with no HTTP version gets a 400; a segment name with nothing before ".ts"
        // gets a 404.
        assertTrue(raw(proxy, "GET /c102_1_1/hls.m3u8\r\n\r\n").startsWith("HTTP/1.1 400"));
        assertTrue(raw(proxy, "GET /c102_1_1/.ts HTTP/1.1\r\n\r\n").startsWith("HTTP/1.1 404"));
    }

    /**
     * The request is written in ISO-8859-1 and read until the proxy closes the connection. The
     * 5-second socket timeout makes the read throw instead of hanging if the connection never
     * closes.
     */
    private static String raw(URL proxy, String request) throws Exception {
        try (Socket socket = new Socket(proxy.getHost(), proxy.getPort())) {
            socket.setSoTimeout(5000);
            socket.getOutputStream().write(request.getBytes(StandardCharsets.ISO_8859_1));
            return IOUtils.toString(socket.getInputStream(), StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    public void playsThroughTheServerSentLuaParser() {
        loginAsVip();
        open(203);

        // The address comes from the parser's jiexi path, and exactly one /parse call was made to
        // get it.
        assertEquals(server.url() + "/media/v203/jiexi/1/index.m3u8", start());
        assertEquals(1, server.hits("/parse"));
    }

    /**
     * Episode position 10 costs 10 coins, so buying it takes the account from 100 coins to 90.
     */
    @Test
    public void unboughtPaidEpisodeAsksToBuyThenPlays() {
        login(PHONE, "liwo1234");
        open(201);
        row(R.id.rv_episodes, 10).performClick();
        // a non-VIP viewer first sits through the player's tip ad, which ignores start taps while it runs
        waitFor("the tip ad", () -> player.findViewById(R.id.rl_tipAd).getVisibility() == View.VISIBLE);
        // Moving the main looper's clock on by 31 seconds runs the ad's timers out without waiting
        // in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        tapStart();
        waitFor("the buy prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("对不起您尚未购买此影片，确认购买此影片播放？", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        // Confirming the purchase both charges the coins and starts episode 11's HLS address.
        prompt.findViewById(R.id.tv_sure).performClick();

        waitFor("playback", () -> player.jzDataSource != null);
        assertEquals(server.url() + "/media/v201/hls/11/index.m3u8", player.jzDataSource.getCurrentUrl().toString());
        assertEquals(90, server.coins(PHONE));
    }

    @Test
    public void fullScreenOffersTheBarrageSettingsAndBackReturnsToTheNormalScreen() {
        loginAsVip();
        open(101);
        start();
        player.findViewById(R.id.fullscreen).performClick();
        idle();
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        assertEquals(View.VISIBLE, player.findViewById(R.id.img_barrage_setting).getVisibility());

        player.findViewById(R.id.img_barrage_setting).performClick();
        PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(settings.isShowing());
        ((SeekBar) settings.getContentView().findViewById(R.id.sb_speed)).setProgress(40);
        // Progress 40 is stored as speed 50, so the saved speed is mapped from the bar's progress
        // rather than copied.
        assertEquals(50, SharePreferenceUtils.getBarrageSpeed(activity));
        // the share of screen snaps to its nearest step: 27 to 20, shown as 30%
        SeekBar showScale = settings.getContentView().findViewById(R.id.sb_showScale);
        showScale.setProgress(27);
        assertEquals(20, showScale.getProgress());
        assertEquals("30%", ((TextView) settings.getContentView().findViewById(R.id.tv_showScale)).getText().toString());
        // The stored share is the snapped progress (20), not the percentage shown (30%).
        assertEquals(20, SharePreferenceUtils.getBarrageShowScale(activity));

        // From full screen, back only returns to the normal screen; the activity keeps running.
        player.findViewById(R.id.back).performClick();
        idle();
        assertEquals(Jzvd.SCREEN_NORMAL, player.screen);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void changingTheEpisodeSavesTheHistoryOfTheOneLeft() throws Exception {
        loginAsVip();
        open(202);
        start();
        // Robolectric provides no real surface, so one is handed to the media interface here
        // before the test waits for STATE_PREPARED.
        player.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        waitFor("prepared", () -> player.state == Jzvd.STATE_PREPARED);
        // the first frame (Robolectric's MediaPlayer renders none, so the engine's info is given here)
        player.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // The 42,000 ms seek falls within the 600,000 ms duration set in setup.
        player.mediaInterface.seekTo(42_000);
        waitFor("the position", () -> player.getCurrentTime() >= 42_000);

        // Switching to episode position 1 saves the history of the episode being left: line "hls",
        // part 第01集, and a time point of at least 42,000 ms.
        row(R.id.rv_episodes, 1).performClick();
        waitFor("the history", () -> server.hits("/app/history") == 1);
        JSONObject saved = new JSONObject(server.lastBody("/app/history"));
        assertEquals("hls", saved.getString("play"));
        assertEquals("第01集", saved.getString("part"));
        assertTrue(saved.getLong("time_point") >= 42_000);
    }

    @Test
    public void commentIsPostedLikedAndRepliedToAtMostOncePerTenSeconds() throws Exception {
        loginAsVip();
        open(201);
        // The count is taken first because the server already holds comments; later checks compare
        // against it.
        int before = server.commentCount(201);
        click(R.id.ll_comments);
        RecyclerView comments = view(R.id.rv_comments);
        waitFor("the comments", () -> comments.getAdapter().getItemCount() > 1);
        // Before anything is posted, row 0 is the pinned comment (tv_top visible).
        assertEquals(View.VISIBLE, row(R.id.rv_comments, 0).findViewById(R.id.tv_top).getVisibility());

        send("这剧真好看");
        waitFor("the comment", () -> "这剧真好看".equals(((TextView) row(R.id.rv_comments, 0).findViewById(R.id.tv_content)).getText().toString()));
        assertEquals(before + 1, server.commentCount(201));
        row(R.id.rv_comments, 0).findViewById(R.id.img_like).performClick();
        waitFor("the like", () -> "1".equals(((TextView) row(R.id.rv_comments, 0).findViewById(R.id.tv_hitCount)).getText().toString()));

        row(R.id.rv_comments, 0).performClick();
        idle();
        assertEquals(View.VISIBLE, view(R.id.commentDetailsView).getVisibility());
        // The second send comes within ten seconds, so the client refuses it with a toast. After
        // the 300 ms sleep the server count is unchanged, which shows no request was made.
        send("同感");
        assertEquals(getString(R.string.add_comment_error_too_fast), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertEquals(before + 1, server.commentCount(201));

        // A fresh activity accepts the reply at once, so the ten-second limit does not outlive the
        // screen that kept it.
        open(201);
        click(R.id.ll_comments);
        waitFor("the comments", () -> ((RecyclerView) view(R.id.rv_comments)).getAdapter().getItemCount() > 1);
        row(R.id.rv_comments, 0).performClick();
        idle();
        send("同感");
        waitFor("the reply", () -> "相关回复共1条".equals(((TextView) activity.findViewById(R.id.tv_commentChildCount)).getText().toString()));
        assertEquals(before + 2, server.commentCount(201));
        JSONObject reply = new JSONObject(server.lastBody("/app/vod_comment/create"));
        assertEquals("同感", reply.getString("comments"));
        // A reply carries a nonzero last_id, which a top-level comment has no need for.
        assertTrue(reply.getLong("last_id") != 0);
    }

    @Test
    public void aReplyGoesToTheCommentOpenNowNotToAReplyPickedUnderAnotherOne() throws Exception {
        loginAsVip();
        open(201);
        click(R.id.ll_comments);
        waitFor("the comments", () -> commentRow("演员演技在线。") != null && commentRow("请文明发言。") != null);
        commentRow("演员演技在线。").performClick();
        idle();
        // A reply is picked under the first comment, and then that comment's details are closed.
        row(R.id.rv_replyComments, 1).performClick();
        idle();
        click(R.id.img_closeCommentDetails);
        commentRow("请文明发言。").performClick();
        idle();
        send("说得好");
        waitFor("the reply", () -> server.hits("/app/vod_comment/create") == 1);
        // last_id must be 4, which the test expects to be the comment open at the time of the
        // send, not the reply picked earlier.
        assertEquals(4, new JSONObject(server.lastBody("/app/vod_comment/create")).getLong("last_id"));
    }

    /** The comment list's row that shows the text, or null. */
    private View commentRow(String content) {
        for (int i = 0; i < ((RecyclerView) view(R.id.rv_comments)).getAdapter().getItemCount(); i++) {
            TextView text = row(R.id.rv_comments, i).findViewById(R.id.tv_content);
            if (text != null && content.equals(text.getText().toString())) {
                return row(R.id.rv_comments, i);
            }
        }
        return null;
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void barrageIsLoadedFromTheServerAndOneIsSent() {
        loginAsVip();
        open(101);
        start();
        DanmakuView barrage = player.findViewById(R.id.barrageView);
        waitFor("the barrage", () -> barrage.getDanmakus().size() == 2);

        // The switch is only clicked when it is off, because each click toggles it.
        if (!view(R.id.img_barrageSwitch).isSelected()) {
            click(R.id.img_barrageSwitch);
        }
        send("打卡");
        waitFor("the sent barrage", () -> server.barrageCount(101) == 3);
        // The sent barrage is added to the view as well, taking it from 2 items to 3.
        assertEquals(3, barrage.getDanmakus().size());
    }

    @Test
    public void collectAndRateReachTheServer() throws Exception {
        login(PHONE, "liwo1234");
        open(202);
        click(R.id.ll_collect);
        waitFor("the collection", () -> getString(R.string.cancel_collect).equals(text(R.id.tv_collection)));
        assertTrue(server.collected(PHONE).contains(202L));

        click(R.id.tv_tip2);
        click(R.id.tv_evaluate);
        // Submitting before any star is picked only shows the please-evaluate toast.
        assertEquals(getString(R.string.please_evaluate_tip), ShadowToast.getTextOfLatestToast());
        GridView stars = view(R.id.gridView);
        // Grid position 7 gives a score of 8, so the score is the position plus one.
        stars.performItemClick(null, 7, 0);
        assertEquals("8", text(R.id.tv_myScore));
        click(R.id.tv_evaluate);
        // The rating counts as done once the evaluate button is disabled; the body sent carries
        // gold "8".
        waitFor("the rating", () -> !view(R.id.tv_evaluate).isEnabled());
        assertEquals("8", new JSONObject(server.lastBody("/app/video/gold")).getString("gold"));
        assertEquals(getString(R.string.evaluate_finish), text(R.id.tv_evaluate));
    }

    @Test
    public void shareDialogShowsAQrCodeForTheServersShareDomain() {
        // No login is made here: the share code needs only the details of video 101.
        open(101);
        click(R.id.ll_share);
        waitFor("the share dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.img_qrCode);
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The bitmap is decoded with ZXing's CodeUtils and must equal the share link on the
        // server's address for video 101, line hls, part HD.
        assertEquals(server.url() + "/app/share/down?platform=Android&from=video&videoId=101&source=hls&part=HD",
                CodeUtils.parseCode(code));
    }

    /** Opened from a downloaded episode (as the downloads list opens it), another line can still be chosen. */
    @Test
    public void aScreenOpenedFromTheCacheChangesToTheLineTheUserChooses() {
        Context app = RuntimeEnvironment.getApplication();
        // These extras match how the downloads list opens the page: not m3u8, line "mp4" and a
        // named episode, which is why the mp4 line is shown first.
        activity = Robolectric.buildActivity(VideoDetailsActivity.class, new Intent(app, VideoDetailsActivity.class)
                .putExtra("id", 202L).putExtra("isM3u8", false).putExtra("play", "mp4").putExtra("episodesName", "第01集"))
                .setup().get();
        waitFor("the details", () -> "直链线路".equals(text(R.id.tv_partName)));
        settle();
        click(R.id.rl_choosePart);
        Dialog lines = ShadowDialog.getLatestDialog();
        RecyclerView parts = lines.findViewById(R.id.rv_parts);
        // The list sits in a dialog, not the activity, so it is laid out here by hand, as row()
        // does, before a holder can be read.
        parts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        parts.layout(0, 0, 1080, 1920);
        parts.findViewHolderForAdapterPosition(0).itemView.performClick();
        lines.findViewById(R.id.tv_sure).performClick();
        idle();
        assertEquals("高清线路", text(R.id.tv_partName));
    }

    @Test
    public void detailsWithoutChargesSayTheyFailed() throws Exception {
        // A separate JDK HttpServer on a free loopback port (port 0) answers the details call with
        // data that has only an id and a name.
        HttpServer site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        site.createContext("/app/video/detail", exchange -> {
            byte[] body = "{\"code\":20000,\"message\":\"ok\",\"data\":{\"id\":101,\"name\":\"无价影片\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        site.start();
        try {
            // The app is pointed away from the base class's server for this test only.
            MyApplication.setSiteUrl("http://127.0.0.1:" + site.getAddress().getPort());
            launch(101);
            waitFor("the details' answer", () -> ShadowToast.showedToast("获取影片详情失败"));
        } finally {
            // Stopping the server in finally, with no delay, keeps it from staying up when the
            // wait fails.
            site.stop(0);
        }
    }

    @Test
    public void offlineWithoutCacheSaysSoInsteadOfPlaying() {
        // Network type -1 matches no connection type, so the page sees no connection.
        network(-1);
        launch(101);
        idle();
        player.findViewById(R.id.start).performClick();
        idle();
        assertEquals("请检查当前网络", ShadowToast.getTextOfLatestToast());
        assertEquals(Jzvd.STATE_ERROR, player.state);
        // Not even the details request was made while offline.
        assertEquals(0, server.hits("/app/video/detail"));
        // Either no data source was given, or its address is empty.
        assertFalse(player.jzDataSource != null && !player.jzDataSource.getCurrentUrl().toString().isEmpty());
    }
}
