package com.solrofen.liwo.download;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.DownloadAllActivity;
import com.solrofen.liwo.activity.DownloadDoingActivity;
import com.solrofen.liwo.activity.DownloadFinishActivity;
import com.solrofen.liwo.bean.DownLoadTaskInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download screens on a stored download list. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreensTest extends DownloadTestBase {
    @Test
    public void theListsShowTheStoredDownloads() throws Exception {
        storeSample();
        DownloadAllActivity all = launch(DownloadAllActivity.class, new Intent(app, DownloadAllActivity.class));
        RecyclerView rows = all.findViewById(R.id.rv_videos);
        assertEquals(3, rows.getAdapter().getItemCount());
        View doing = row(rows, 0);
        assertEquals("正在缓存", text(doing, R.id.tv_title));
        assertEquals("2", text(doing, R.id.tv_count));
        assertEquals("影片202\t第02集\t下载中", text(doing, R.id.tv_tip));
        assertEquals(40, ((ProgressBar) doing.findViewById(R.id.progressBar)).getProgress());
        assertEquals("影片202", text(row(rows, 1), R.id.tv_title));
        assertEquals("1", text(row(rows, 1), R.id.tv_count));
        assertEquals("4.00KB", text(row(rows, 1), R.id.tv_fileSize));
        assertEquals("影片101", text(row(rows, 2), R.id.tv_title));
        assertEquals("5.61KB", text(row(rows, 2), R.id.tv_fileSize));

        click(row(rows, 0));
        Intent next = shadowOf(all).getNextStartedActivity();
        assertEquals(DownloadDoingActivity.class.getName(), next.getComponent().getClassName());
        RecyclerView doingRows = launch(DownloadDoingActivity.class, next).findViewById(R.id.rv_videos);
        assertEquals(2, doingRows.getAdapter().getItemCount());
        assertEquals("影片202\t第02集", text(row(doingRows, 0), R.id.tv_title));
        assertEquals("40%", text(row(doingRows, 0), R.id.tv_progress));
        assertEquals("已暂停", text(row(doingRows, 1), R.id.tv_status));

        click(row(rows, 1));
        next = shadowOf(all).getNextStartedActivity();
        assertEquals(DownloadFinishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Long.valueOf(202), next.getExtras().get("vid"));
        DownloadFinishActivity finish = launch(DownloadFinishActivity.class, next);
        RecyclerView finished = finish.findViewById(R.id.rv_videos);
        assertEquals(1, finished.getAdapter().getItemCount());
        assertEquals("影片202\t第01集", text(row(finished, 0), R.id.tv_title));
        assertEquals("4.00KB", text(row(finished, 0), R.id.tv_fileSize));
        click(row(finished, 0)); // plays from the cache
        next = shadowOf(finish).getNextStartedActivity();
        assertEquals("com.solrofen.liwo.activity.VideoDetailsActivity", next.getComponent().getClassName());
        assertEquals(202L, next.getLongExtra("id", 0));
        assertEquals("mp4", next.getStringExtra("play"));
        assertEquals("第01集", next.getStringExtra("episodesName"));
        assertFalse(next.getBooleanExtra("isM3u8", true));
    }

    @Test
    public void deleteInTheFinishListRemovesFilesAndEntriesAndTheStoreKeepsIt() throws Exception {
        storeSample();
        MyApplication.getDownLoadInfos().get(0).getPartTask().add(part(202, "mp4", "第03集", 100, 3));
        writeFile(new File(dir(202, "mp4", "第03集"), "video.mp4"), 4096);
        ActivityController<DownloadFinishActivity> controller = Robolectric.buildActivity(DownloadFinishActivity.class,
                new Intent(app, DownloadFinishActivity.class).putExtra("vid", 202L)).setup();
        DownloadFinishActivity finish = controller.get();
        RecyclerView finished = finish.findViewById(R.id.rv_videos);
        assertEquals(2, finished.getAdapter().getItemCount());

        click(finish.findViewById(R.id.tv_rightTitle)); // 编辑
        assertEquals(View.VISIBLE, finish.findViewById(R.id.ll_bottom).getVisibility());
        click(row(finished, 0));
        click(finish.findViewById(R.id.ll_delete));
        click(dialog(app.getString(R.string.make_sure_to_delete_choose_of_caches)).findViewById(R.id.tv_sure));
        assertEquals(1, finished.getAdapter().getItemCount());
        assertFalse(dir(202, "mp4", "第01集").exists());
        assertTrue(dir(202, "mp4", "第03集").exists());
        assertNull(task(202, "mp4", "第01集"));

        controller.pause().stop().destroy(); // leaving the screen saves the store
        MyApplication.setDownLoadInfos(null); // a new process reads it
        assertNull(task(202, "mp4", "第01集"));
        assertEquals(3, status(202, "mp4", "第03集"));
        assertEquals(1, status(202, "mp4", "第02集"));
    }

    @Test
    public void aSecondDeleteLeavesAnEpisodeTheFirstDeletedAndThatWasCachedAgain() throws Exception {
        storeSample();
        MyApplication.getDownLoadInfos().get(0).getPartTask().add(part(202, "mp4", "第03集", 100, 3));
        writeFile(new File(dir(202, "mp4", "第03集"), "video.mp4"), 4096);
        DownloadFinishActivity finish = launch(DownloadFinishActivity.class,
                new Intent(app, DownloadFinishActivity.class).putExtra("vid", 202L));
        RecyclerView finished = finish.findViewById(R.id.rv_videos);
        click(finish.findViewById(R.id.tv_rightTitle)); // 编辑
        click(row(finished, 0)); // 第01集
        click(finish.findViewById(R.id.ll_delete));
        click(dialog(app.getString(R.string.make_sure_to_delete_choose_of_caches)).findViewById(R.id.tv_sure));
        assertFalse(dir(202, "mp4", "第01集").exists());

        // 第01集 is cached again: the engine stores it finished and posts it
        DownLoadTaskInfo again = part(202, "mp4", "第01集", 100, 3);
        MyApplication.getDownLoadInfos().get(0).getPartTask().add(again);
        writeFile(new File(dir(202, "mp4", "第01集"), "video.mp4"), 4096);
        EventBus.getDefault().post(again);
        idle();
        assertEquals(2, finished.getAdapter().getItemCount());

        click(row(finished, 0)); // 第03集
        click(finish.findViewById(R.id.ll_delete));
        click(dialog(app.getString(R.string.make_sure_to_delete_choose_of_caches)).findViewById(R.id.tv_sure));
        assertFalse(dir(202, "mp4", "第03集").exists());
        assertTrue(dir(202, "mp4", "第01集").exists());
        assertEquals(3, status(202, "mp4", "第01集"));
    }
}
