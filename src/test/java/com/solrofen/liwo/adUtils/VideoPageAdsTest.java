/*
 * Checks VideoDetailsActivity's ads under Robolectric, against the local server with wifi reported
 * as the network. Each test switches off the player's tip-ad positions, logs in and runs
 * earlierVisit, which opens and closes one video page so the ad config and token are fetched; base
 * then marks the report count, and reports() counts only later ones. A second page is then opened
 * and its start button clicked, and the tests check the pre-roll's load report, that playback got
 * a data source, and for the rewarded ad the task commit and the coins. ShadowMediaPlayer is given
 * fixed media info, and all videos are released after each test.
 */
package com.solrofen.liwo.adUtils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.solrofen.liwo.AppTest;
import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.VideoDetailsActivity;
import com.solrofen.liwo.utils.CustomJzVd;
import com.solrofen.liwo.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;

/** The video page's ads against the stand-in server, once an earlier visit has fetched the ad config. */
@RunWith(RobolectricTestRunner.class)
public class VideoPageAdsTest extends AppTest {
    private static final String PHONE = "13800138000";

    @Before
    public void serverAndWifi() {
        startServer();
        MyApplication.setSiteUrl(server.url());
        network(ConnectivityManager.TYPE_WIFI);
        // Every data source reports a 600000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // A static field, so it is reset here before each test.
        JZMediaInterface.SAVED_SURFACE = null;
    }

    @After
    public void releasePlayer() {
        // Stops every player, and idle runs the work that follows, before the next test starts.
        Jzvd.releaseAllVideos();
        idle();
    }

    /** Load or click reports of one ad (its ad_code is the last field) since the earlier visit. */
    private int reports(String action, String adCode) {
        int n = 0;
        List<String> all = server.adReports();
        for (String report : all.subList(base, all.size())) {
            if (report.startsWith(action + "@c@") && report.endsWith("@c@" + adCode)) {
                n++;
            }
        }
        return n;
    }

    private int base;

    private VideoDetailsActivity open(long vid) {
        Context app = RuntimeEnvironment.getApplication();
        VideoDetailsActivity activity = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent(app, VideoDetailsActivity.class).putExtra("id", vid)).setup().get();
        // The name text is filled only when the details have loaded, which marks the page as
        // ready.
        waitFor("the details", () -> !((TextView) activity.findViewById(R.id.tv_videoDetailsName)).getText().toString().isEmpty());
        return activity;
    }

    /** An earlier visit: the page's first ad calls find no config and fetch it and the token. */
    private void earlierVisit() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<VideoDetailsActivity> first = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent(app, VideoDetailsActivity.class).putExtra("id", 101L)).setup();
        waitFor("the ad token", () -> !android.text.TextUtils.isEmpty(SharePreferenceUtils.getADToken(first.get())));
        assertEquals(0, reports("load", "8051000004"));
        for (int i = 0; i < 20; i++) { // the first page's other requests answer while it is still open
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Torn down and idled before base is read, so its late reports fall before the mark.
        first.pause().stop().destroy();
        idle();
        base = server.adReports().size();
    }

    /** The player's own tip ads (CustomJzVd) hold the start button while they run: off here. */
    private void tipAdsOff() {
        // Called before earlierVisit, so the config that visit fetches already has these positions
        // off.
        server.setAdPositionOn(ConstantsPool.AD_POSITION_ID_OF_VIDEO_PLAY_ONLINE_TIP_TOP, false);
        server.setAdPositionOn(ConstantsPool.AD_POSITION_ID_OF_VIDEO_PLAY_ONLINE_TIP_MIDDLE, false);
        server.setAdPositionOn(ConstantsPool.AD_POSITION_ID_OF_VIDEO_PLAY_ONLINE_TIP_END, false);
    }

    @Test
    public void preRollThenPlayAndRewardedAdCommitsTheTask() {
        tipAdsOff();
        login(PHONE, "liwo1234");
        earlierVisit();
        VideoDetailsActivity activity = open(201);
        CustomJzVd player = activity.findViewById(R.id.videoView);
        // the page's banners and interstitial
        waitFor("the page ads", () -> reports("load", "mp0006") == 1 && reports("load", "945000001") == 1
                && reports("load", "8051000004") == 1);

        // pre-roll (bytedance full-screen video) before the history episode plays
        player.findViewById(R.id.rl_getVip).setVisibility(View.GONE);
        player.findViewById(R.id.start).performClick();
        // A data source is set only once playback starts, after the pre-roll has finished.
        waitFor("playback", () -> player.jzDataSource != null);
        assertEquals(1, reports("load", "945000003"));
        // Playback must use the media path the server gives for video 201.
        assertEquals(server.url() + "/media/v201/hls/2/index.m3u8", player.jzDataSource.getCurrentUrl().toString());

        // watch an ad to earn VIP
        waitFor("the ad task count", () -> activity.findViewById(R.id.tv_watchADBecomeVip).isEnabled());
        int before = server.hits("/app/users/info");
        activity.findViewById(R.id.tv_watchADBecomeVip).performClick();
        waitFor("the ad task", () -> server.hits("/app/task/ad") == 1);
        assertEquals(1, reports("load", "945000005"));
        waitFor("the user refresh", () -> server.hits("/app/users/info") > before);
        assertEquals(110, server.coins(PHONE));
    }

    @Test
    public void preRollSwitchedOffPlaysAtOnce() {
        tipAdsOff();
        // Switched off before earlierVisit, so the stored config has the pre-roll off; playback
        // then starts with no 945000003 load.
        server.setAdPositionOn(ConstantsPool.AD_POSITION_ID_OF_BEFORE_PLAY_VIDEO_ONLINE_FULL_SCREEN, false);
        login(PHONE, "liwo1234");
        earlierVisit();
        VideoDetailsActivity activity = open(201);
        CustomJzVd player = activity.findViewById(R.id.videoView);
        player.findViewById(R.id.rl_getVip).setVisibility(View.GONE);
        player.findViewById(R.id.start).performClick();
        waitFor("playback", () -> player.jzDataSource != null);
        assertEquals(0, reports("load", "945000003"));
    }
}
