package com.solrofen.liwo.download;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.DownloadDoingActivity;
import com.solrofen.liwo.activity.MainActivity;
import com.solrofen.liwo.activity.VideoEpisodesCacheListActivity;
import com.solrofen.liwo.bean.DownLoadInfo;
import com.solrofen.liwo.bean.EB_GetBaseUrl;
import com.solrofen.liwo.utils.JsonParser;
import com.solrofen.liwo.utils.SharePreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * MainActivity's download engine against the stand-in server (which serves an mp4 and an m3u8 with three
 * segments), driven through EventBus as the cache screens drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends DownloadTestBase {
    @Test
    public void mp4AndM3u8EpisodesDownloadToTheirFoldersAndPlayOffline() throws Exception {
        launchMain();
        add(202, "mp4", "第01集");
        add(101, "hls", "HD");
        waitFor("both done", () -> status(202, "mp4", "第01集") == 3 && status(101, "hls", "HD") == 3);

        assertEquals(100, task(202, "mp4", "第01集").getPercent());
        assertArrayEquals(get(server.url() + "/media/v202/mp4/1/video.mp4"), read(new File(dir(202, "mp4", "第01集"), "video.mp4")));
        assertTrue(posted.contains("202/mp4/第01集:3:100"));
        assertTrue(posted.contains("101/hls/HD:3:100"));
        File hls = dir(101, "hls", "HD");
        assertEquals(Arrays.asList("0.ts", "1.ts", "2.ts", "hls.m3u8"), sorted(hls.list()));

        // the finished episode's local URL, as the player asks for it (VideoDetailsActivity.playByLocal)
        String base = "http://127.0.0.1:" + MyApplication.getPort() + "/" + MyApplication.setLocalPlay(101, "hls", "HD") + "/";
        String playlist = new String(get(base + "hls.m3u8"), StandardCharsets.UTF_8);
        assertTrue(playlist, playlist.startsWith("#EXTM3U") && playlist.contains("\r\n0.ts\r\n")
                && playlist.contains("\r\n2.ts\r\n") && !playlist.contains("seg"));
        assertArrayEquals(get(server.url() + "/media/v101/hls/1/seg2.ts"), get(base + "2.ts"));
    }

    @Test
    public void aCloudEpisodeDownloadsThroughTheSignedAddress() throws Exception {
        launchMain();
        waitFor("cloud config", () -> SharePreferenceUtils.getCloudPlayerConfig(app) != null);
        add(102, "catyun", "HD");
        waitFor("done", () -> status(102, "catyun", "HD") == 3);
        assertEquals(Arrays.asList("0.ts", "1.ts", "2.ts", "hls.m3u8"), sorted(dir(102, "catyun", "HD").list()));
        assertArrayEquals(get(server.url() + "/media/v101/hls/1/seg1.ts"), read(new File(dir(102, "catyun", "HD"), "1.ts")));
    }

    @Test
    public void aLuaParsedAndABoughtEpisodeDownload() throws Exception {
        launchMain();
        add(203, "jiexi", "第01集"); // ps 1: the server's parser script gives the address
        waitFor("lua done", () -> status(203, "jiexi", "第01集") == 3);
        assertTrue(new File(dir(203, "jiexi", "第01集"), "hls.m3u8").exists());

        login("13800138000", "liwo1234");
        add(201, "hls", "第11集"); // 10 coins, not bought yet
        String prompt = "对不起您尚未购买此影片，确认购买此影片下载？";
        waitFor("buy prompt", () -> dialog(prompt) != null);
        click(dialog(prompt).findViewById(R.id.tv_sure));
        waitFor("bought and done", () -> status(201, "hls", "第11集") == 3);
        assertEquals(90, server.coins("13800138000"));
    }

    @Test
    public void pauseAndResumeFromTheDoingList() throws Exception {
        launchMain();
        server.holdMedia(true);
        add(104, "mp4", "HD");
        waitFor("request in flight", () -> server.hits("/media/v104/mp4/1/video.mp4") == 1);
        DownloadDoingActivity doing = launch(DownloadDoingActivity.class, new Intent(app, DownloadDoingActivity.class));
        RecyclerView list = doing.findViewById(R.id.rv_videos);
        assertEquals("影片104\tHD", text(row(list, 0), R.id.tv_title));

        click(row(list, 0)); // waiting or downloading: pause
        assertEquals(2, status(104, "mp4", "HD"));
        assertEquals(app.getString(R.string.download_pause), text(row(list, 0), R.id.tv_status));
        server.holdMedia(false);
        Thread.sleep(900);
        idle();
        assertEquals(2, status(104, "mp4", "HD"));

        click(row(list, 0)); // paused: resume
        waitFor("done", () -> status(104, "mp4", "HD") == 3);
        assertEquals(100, task(104, "mp4", "HD").getPercent());
        assertEquals(4096, new File(dir(104, "mp4", "HD"), "video.mp4").length());
        assertEquals(0, list.getAdapter().getItemCount()); // finished rows leave the doing list
    }

    @Test
    public void aFourthVideoWaitsUntilOneOfThreeFinishes() throws Exception {
        launchMain();
        server.holdMedia(true);
        add(101, "mp4", "HD");
        add(104, "mp4", "HD");
        add(202, "mp4", "第01集");
        add(204, "mp4", "第01集");
        waitFor("three in flight", () -> server.hits("/media/v101/mp4/1/video.mp4") == 1
                && server.hits("/media/v104/mp4/1/video.mp4") == 1 && server.hits("/media/v202/mp4/1/video.mp4") == 1);
        Thread.sleep(300);
        idle();
        assertEquals(0, server.hits("/media/v204/mp4/1/video.mp4"));
        assertEquals(0, status(204, "mp4", "第01集"));

        server.holdMedia(false);
        waitFor("all done", () -> status(101, "mp4", "HD") == 3 && status(104, "mp4", "HD") == 3
                && status(202, "mp4", "第01集") == 3 && status(204, "mp4", "第01集") == 3);
        int firstDone = firstIndex(":3:100");
        int fourthStarts = firstIndex("204/mp4/第01集:1:");
        assertTrue(posted.toString(), firstDone >= 0 && fourthStarts > firstDone);
    }

    @Test
    public void deleteFromTheDoingListRemovesFilesAndEntries() throws Exception {
        launchMain();
        server.holdMedia(true);
        add(202, "mp4", "第01集");
        add(202, "mp4", "第02集");
        waitFor("request in flight", () -> server.hits("/media/v202/mp4/1/video.mp4") == 1);
        assertTrue(dir(202, "mp4", "第01集").exists());
        DownloadDoingActivity doing = launch(DownloadDoingActivity.class, new Intent(app, DownloadDoingActivity.class));
        RecyclerView list = doing.findViewById(R.id.rv_videos);
        assertEquals(2, list.getAdapter().getItemCount());

        click(doing.findViewById(R.id.tv_rightTitle)); // 编辑
        click(doing.findViewById(R.id.ll_allChoose));
        click(doing.findViewById(R.id.ll_delete));
        click(dialog(app.getString(R.string.make_sure_to_delete_choose_of_downloadTask)).findViewById(R.id.tv_sure));

        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(MyApplication.getDownLoadInfos().isEmpty());
        assertFalse(dir(202, "mp4", "第01集").exists());
        server.holdMedia(false);
        Thread.sleep(500);
        idle();
        assertFalse(dir(202, "mp4", "第01集").exists());
        assertEquals(0, server.hits("/media/v202/mp4/2/video.mp4"));
    }

    @Test
    public void deletingAnEpisodeWhoseAddressIsStillLoadingStartsTheNextOne() throws Exception {
        launchMain();
        // the server answers nothing while its lock is held: 第01集's play address stays on its way
        synchronized (server) {
            add(202, "mp4", "第01集");
            add(202, "mp4", "第02集"); // the same video: waits
            assertFalse(dir(202, "mp4", "第02集").exists());
            DownloadDoingActivity doing = launch(DownloadDoingActivity.class, new Intent(app, DownloadDoingActivity.class));
            RecyclerView list = doing.findViewById(R.id.rv_videos);
            click(doing.findViewById(R.id.tv_rightTitle)); // 编辑
            assertEquals("影片202\t第01集", text(row(list, 0), R.id.tv_title));
            click(row(list, 0));
            click(doing.findViewById(R.id.ll_delete));
            click(dialog(app.getString(R.string.make_sure_to_delete_choose_of_downloadTask)).findViewById(R.id.tv_sure));

            assertEquals(1, list.getAdapter().getItemCount());
            assertFalse(dir(202, "mp4", "第01集").exists());
            // the next episode asks for its address (its folder is made for it)
            assertTrue(dir(202, "mp4", "第02集").exists());
        }
        // the deleted episode's late address starts nothing
        waitFor("第02集 done", () -> status(202, "mp4", "第02集") == 3);
        assertEquals(0, server.hits("/media/v202/mp4/1/video.mp4"));
        assertFalse(dir(202, "mp4", "第01集").exists());
    }

    @Test
    public void theStoreSurvivesARestartAndTheOldStoreMovesOnSiteReady() throws Exception {
        launchMain();
        add(204, "mp4", "第01集");
        waitFor("done", () -> status(204, "mp4", "第01集") == 3);
        MyApplication.setDownLoadInfos(null); // a new process reads the store
        assertEquals(3, task(204, "mp4", "第01集").getDownStatus());
        assertEquals("影片204", MyApplication.getDownLoadInfos().get(0).getVideoName());

        // the old store: an unfinished episode comes back paused, a finished one done
        ArrayList<DownLoadInfo> old = new ArrayList<>();
        old.add(video(301, "hls", "第01期", 40, 1));
        old.get(0).getPartTask().add(part(301, "hls", "第02期", 100, 1));
        app.getSharedPreferences("liwo_old", Context.MODE_PRIVATE).edit()
                .putString("downLoadInfo", JsonParser.toJson(old)).commit();
        EventBus.getDefault().post(new EB_GetBaseUrl(true));
        idle();
        assertNull(SharePreferenceUtils.getOldDownLoadInfo(app));
        ArrayList<DownLoadInfo> stored = SharePreferenceUtils.getNewDownLoadInfo(app);
        assertEquals(2, stored.get(0).getPartTask().get(0).getDownStatus());
        assertEquals(0, stored.get(0).getPartTask().get(0).getPercent());
        assertEquals(3, stored.get(0).getPartTask().get(1).getDownStatus());
    }

    @Test
    public void aDownloadCutOffByARestartGoesOnAfterTheMobileDataTip() throws Exception {
        ArrayList<DownLoadInfo> store = new ArrayList<>();
        store.add(video(301, "hls", "第01期", 30, 1));
        SharePreferenceUtils.saveDownLoadInfo(app, store);
        launchMain();
        EventBus.getDefault().post(new EB_GetBaseUrl(true));
        idle();
        Dialog tip = dialog("您当前存在下载任务，当前网络为非WIFI环境，需要继续下载吗？");
        assertNotNull(tip);
        click(tip.findViewById(R.id.tv_sure));
        waitFor("done", () -> status(301, "hls", "第01期") == 3);
        assertEquals(Arrays.asList("0.ts", "1.ts", "2.ts", "hls.m3u8"), sorted(dir(301, "hls", "第01期").list()));
    }

    @Test
    public void episodesPickedInTheCacheListAreQueuedAndShowTheirState() throws Exception {
        launchMain();
        server.holdMedia(true);
        VideoEpisodesCacheListActivity pick = launch(VideoEpisodesCacheListActivity.class,
                new Intent(app, VideoEpisodesCacheListActivity.class).putExtra("isFromCacheList", false)
                        .putExtra("vid", 202L).putExtra("play", "mp4").putExtra("episodesName", "第01集"));
        GridView grid = pick.findViewById(R.id.gv_episodes);
        waitFor("episodes", () -> grid.getAdapter().getCount() == 8);
        layout(grid);
        assertTrue(grid.getChildAt(0).findViewById(R.id.tv_name).isSelected()); // the episode it came from
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        click(pick.findViewById(R.id.ll_addCache));
        Dialog tip = dialog(app.getString(R.string.current_net_is_not_wifi_tip_for_download));
        if (tip != null) { // on mobile data it asks first
            click(tip.findViewById(R.id.tv_sure));
        }
        waitFor("queued", () -> task(202, "mp4", "第01集") != null && task(202, "mp4", "第02集") != null);
        assertEquals(0, status(202, "mp4", "第02集")); // one episode per video at a time
        layout(grid);
        assertEquals(app.getString(R.string.episodes_cache_status_un_finish), text(grid.getChildAt(1), R.id.tv_cache));

        server.holdMedia(false);
        waitFor("both done", () -> status(202, "mp4", "第01集") == 3 && status(202, "mp4", "第02集") == 3);
        layout(grid);
        assertEquals(app.getString(R.string.episodes_cache_status_downloaded), text(grid.getChildAt(0), R.id.tv_cache));
        assertEquals(app.getString(R.string.episodes_cache_status_downloaded), text(grid.getChildAt(1), R.id.tv_cache));
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.tv_cache).getVisibility());
    }

    private MainActivity launchMain() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(MainActivity.class, launch);
    }
}
