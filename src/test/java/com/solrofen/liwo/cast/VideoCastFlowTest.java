package com.solrofen.liwo.cast;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.solrofen.liwo.AppTest;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.MiracastActivity;
import com.solrofen.liwo.activity.VideoDetailsActivity;
import com.solrofen.liwo.utils.CustomJzVd;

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

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video page's cast flow against the stand-in server and the stand-in renderer (a VIP user, so no ad first).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCastFlowTest extends AppTest {

    private VideoDetailsActivity activity;
    private CustomJzVd player;

    @Before
    public void serverWifiAndCastService() {
        startServer();
        MyApplication.setSiteUrl(server.url());
        network(ConnectivityManager.TYPE_WIFI);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        JZMediaInterface.SAVED_SURFACE = null;
        LelinkSourceSDK.resetForTest();
    }

    @After
    public void releasePlayer() {
        Jzvd.releaseAllVideos();
        idle();
    }

    /** Lets the main looper's clock run on, one second at a time (the renderer's clock ticks every second). */
    private static void seconds(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void castsTheEpisodeControlsTheRendererAndGoesBackToLocalPlay() {
        server.setVip("demo@liwo.example", 30);
        login("demo@liwo.example", "liwo5678");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        activity = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent(app, VideoDetailsActivity.class).putExtra("id", 101L)).setup().get();
        player = activity.findViewById(R.id.videoView);
        waitFor("the details", () -> !text(activity.getWindow().getDecorView(), R.id.tv_videoDetailsName).isEmpty());

        // the cast button opens the device list
        player.findViewById(R.id.img_miracast).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(MiracastActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getSerializableExtra("list") instanceof ArrayList);
        MiracastActivity picker = Robolectric.buildActivity(MiracastActivity.class, list).setup().get();
        ListView devices = picker.findViewById(R.id.rv_devices);
        waitFor("the renderer in the list", () -> devices.getAdapter().getCount() == 1);
        assertEquals("正在搜索更多设备…", ((TextView) picker.findViewById(R.id.tv_searchTip)).getText().toString());

        // picking it connects and plays the episode's address there
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        assertTrue(picker.isFinishing());
        LelinkSourceSDK sdk = LelinkSourceSDK.getInstance();
        waitFor("the renderer playing", () -> LelinkSourceSDK.STATE_PLAYING.equals(sdk.getRendererState()));
        assertEquals(devices.getAdapter().getItem(0) + "连接成功", ShadowToast.getTextOfLatestToast());
        assertEquals(server.url() + "/media/v101/hls/1/index.m3u8", sdk.getRendererUrl());
        View bar = activity.findViewById(R.id.myMiracastControlView);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, player.getVisibility());
        // the stand-in server's playlists hold three 4-second segments
        assertEquals("00:00:12", text(bar, R.id.total));
        assertTrue(bar.findViewById(R.id.img_play).isSelected());

        // the renderer's position comes back to the bar
        seconds(3);
        assertEquals(3, sdk.getRendererPosition());
        assertEquals("00:00:03", text(bar, R.id.current));
        SeekBar seekBar = bar.findViewById(R.id.bottom_seek_progress);
        assertEquals(12, seekBar.getMax());
        assertEquals(3, seekBar.getProgress());

        // pause and resume
        bar.findViewById(R.id.img_play).performClick();
        idle();
        assertEquals(LelinkSourceSDK.STATE_PAUSED, sdk.getRendererState());
        assertFalse(bar.findViewById(R.id.img_play).isSelected());
        seconds(2);
        assertEquals(3, sdk.getRendererPosition());
        bar.findViewById(R.id.img_play).performClick();
        idle();
        assertEquals(LelinkSourceSDK.STATE_PLAYING, sdk.getRendererState());
        assertTrue(bar.findViewById(R.id.img_play).isSelected());

        // seek: the drag ends at second 8
        seekBar.setProgress(8);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle();
        assertEquals(8, sdk.getRendererPosition());
        assertEquals("00:00:08", text(bar, R.id.current));
        assertEquals(8, seekBar.getProgress());

        // the bar's back icon exits: casting stops and the player comes back
        assertTrue(bar.findViewById(R.id.back).performClick());
        idle();
        assertEquals(LelinkSourceSDK.STATE_STOPPED, sdk.getRendererState());
        assertNull(sdk.getConnectedRenderer());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, player.getVisibility());

        // local playback goes on
        player.findViewById(R.id.rl_getVip).setVisibility(View.GONE);
        player.findViewById(R.id.start).performClick();
        waitFor("a local play address", () -> player.jzDataSource != null && !player.jzDataSource.getCurrentUrl().toString().isEmpty());
        assertEquals(server.url() + "/media/v101/hls/1/index.m3u8", player.jzDataSource.getCurrentUrl().toString());
        assertEquals(LelinkSourceSDK.STATE_STOPPED, sdk.getRendererState());
    }
}
