/*
 * Rebuilds the row list from MyApplication's download records in getData: one shared summary row
 * collects every unfinished episode across all videos, and each video with finished episodes gets
 * its own row. onResume and every DownLoadTaskInfo event call getData again. An event refreshes
 * rows in place with a "progress" payload when the row structure is unchanged, and otherwise
 * replaces the whole list. Status codes used here are 3 finished, 1 downloading, 2 paused and -1
 * failed; any other value counts as waiting.
 */
package com.solrofen.liwo.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.adapter.DownloadAllAdapter;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.bean.DownLoadInfo;
import com.solrofen.liwo.bean.DownLoadListItemData;
import com.solrofen.liwo.bean.DownLoadTaskInfo;
import com.solrofen.liwo.utils.FileUtils;
import com.solrofen.liwo.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的缓存：有未下完的剧集时第一行是它们（正在缓存，点开为 DownloadDoingActivity），其后每部有已下完剧集的影片
 * 一行（集数、总大小，点开为该片的 DownloadFinishActivity，extra "vid" 为 long）。回到本页时重新读取，
 * 下载进度经 EventBus 的 DownLoadTaskInfo 更新。
 */
public class DownloadAllActivity extends BaseActivity {
    RecyclerView rv_videos;
    DownloadAllAdapter adapter;
    /**
     * Replaced wholesale when the rows change, and edited in place with set() when only progress
     * changes. It is handed to the adapter again through setDatas each time it is replaced.
     */
    ArrayList<DownLoadListItemData> datas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_all;
    }

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.my_caches));
        rv_videos = findViewById(R.id.rv_videos);
        adapter = new DownloadAllAdapter(this, datas);
        rv_videos.setLayoutManager(new LinearLayoutManager(this));
        rv_videos.setAdapter(adapter);
        adapter.setClickListener(new DownloadAllAdapter.ClickListener() {
            @Override
            public void onClickListener(int position) {
                // The summary row never holds a finished task, because getData fills it only from
                // unfinished episodes. A finished row holds its video's first finished episode,
                // whose vid identifies the video.
                DownLoadTaskInfo taskInfo = datas.get(position).downLoadTaskInfo;
                if (taskInfo.getDownStatus() != ConstantsPool.DOWNLOAD_STATUS_FINISH) {
                    startActivity(new Intent(context, DownloadDoingActivity.class));
                } else {
                    startActivity(new Intent(context, DownloadFinishActivity.class).putExtra("vid", taskInfo.getVid()));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so downloads finished or removed while the screen was away show
        // up.
        datas = getData();
        adapter.setDatas(datas);
    }

    /**
     * 按 MyApplication 的下载记录组成各行
     */
    private ArrayList<DownLoadListItemData> getData() {
        ArrayList<DownLoadListItemData> items = new ArrayList<>();
        ArrayList<DownLoadInfo> downLoadInfos = MyApplication.getDownLoadInfos();
        // No records yields an empty list, and the screen shows no rows.
        if (downLoadInfos == null) {
            return items;
        }
        DownLoadListItemData doing = null;
        for (DownLoadInfo downLoadInfo : downLoadInfos) {
            // Null records and records without episodes are skipped, not shown as empty rows.
            if (downLoadInfo == null || downLoadInfo.getPartTask() == null) {
                continue;
            }
            // Reset for each record, so every video gets its own finished row, while doing is
            // shared across all records.
            DownLoadListItemData finish = null;
            long size = 0;
            for (DownLoadTaskInfo taskInfo : downLoadInfo.getPartTask()) {
                if (taskInfo.getDownStatus() == ConstantsPool.DOWNLOAD_STATUS_FINISH) {
                    if (finish == null) {
                        finish = new DownLoadListItemData();
                        finish.imgUrl = downLoadInfo.getImageUrl();
                        finish.title = downLoadInfo.getVideoName();
                        finish.videoName = downLoadInfo.getVideoName();
                        finish.status = ConstantsPool.DOWNLOAD_STATUS_FINISH;
                        finish.downLoadTaskInfo = taskInfo;
                        items.add(finish);
                    }
                    // Each finished episode adds one to the count and its folder size to the
                    // running total. The size text is reformatted after each episode, so the last
                    // pass leaves the full total.
                    finish.childTask++;
                    // An episode's files live under download/<vid>/<sourceType>/<partName> in the
                    // app's external files directory.
                    size += FileUtils.getTotalSizeOfFilesInDir(new File(getExternalFilesDir("download"),
                            taskInfo.getVid() + "/" + taskInfo.getSourceType() + "/" + taskInfo.getPartName()));
                    finish.fileSize = StringUtils.getFileSize(size);
                    continue;
                }
                if (doing == null) {
                    doing = new DownLoadListItemData();
                    doing.title = getResources().getString(R.string.download_doing_title);
                }
                // Counts every unfinished episode of every video, including paused, failed and
                // waiting ones.
                doing.childTask++;
                // 显示正在下载的那一集；都没在下载时显示第一集
                if (doing.downLoadTaskInfo == null || (doing.status != 1 && taskInfo.getDownStatus() == 1)) {
                    // Example: episodes with statuses 0, 1, 1 in that order. The first is taken
                    // because the row is empty, the second replaces it because it is downloading,
                    // and the third is skipped because the row's status is already 1.
                    doing.downLoadTaskInfo = taskInfo;
                    doing.status = taskInfo.getDownStatus();
                    doing.imgUrl = downLoadInfo.getImageUrl();
                    doing.videoName = downLoadInfo.getVideoName();
                }
            }
        }
        if (doing != null) {
            setDoingTip(doing);
            // Inserted at index 0 after the loop, because whether any episode is unfinished is
            // known only once every record has been seen.
            items.add(0, doing);
        }
        return items;
    }

    private void setDoingTip(DownLoadListItemData doing) {
        DownLoadTaskInfo taskInfo = doing.downLoadTaskInfo;
        String status;
        switch (taskInfo.getDownStatus()) {
            case 1:
                // A speed of 0 drops the speed prefix, leaving only the loading text.
                status = (taskInfo.getDownSpeed() == 0 ? "" : StringUtils.getFileSize(taskInfo.getDownSpeed()) + "/s\t")
                        + getResources().getString(R.string.download_loading);
                break;
            case -1:
                status = getResources().getString(R.string.download_error);
                break;
            case 2:
                status = getResources().getString(R.string.download_pause);
                break;
            default:
                status = getResources().getString(R.string.download_wait);
                break;
        }
        doing.content = doing.videoName + "\t" + taskInfo.getPartName() + "\t" + status;
        doing.percent = taskInfo.getPercent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownLoadTaskInfo downLoadTaskInfo) {
        ArrayList<DownLoadListItemData> items = getData();
        // Rows count as unchanged only when the count matches and each row keeps the same status
        // and the very same task object, compared by reference.
        boolean sameRows = items.size() == datas.size();
        for (int i = 0; sameRows && i < items.size(); i++) {
            sameRows = items.get(i).status == datas.get(i).status
                    && items.get(i).downLoadTaskInfo == datas.get(i).downLoadTaskInfo;
        }
        // An empty result always takes the full-replace path.
        if (sameRows && items.size() > 0) {
            // 只是进度变化：只刷新文字与进度
            for (int i = 0; i < items.size(); i++) {
                // The existing list is updated in place rather than reassigned, and the adapter is
                // given no new list on this path.
                datas.set(i, items.get(i));
            }
            // Every row is notified with the payload "progress" instead of as a full change.
            adapter.notifyItemRangeChanged(0, datas.size(), "progress");
        } else {
            datas = items;
            adapter.setDatas(datas);
        }
    }
}
