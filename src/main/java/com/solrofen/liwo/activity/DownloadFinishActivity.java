/*
 * Lists the finished cached episodes of one video, identified by the "vid" intent extra, and lets
 * the user play them, select them and delete them. initViews builds the adapter over movieInfos
 * and calls getData, which fills that list from MyApplication's download records, keeping only
 * finished parts of this vid; onEventMainThread appends parts that finish later. clickRight
 * toggles edit mode, in which taps toggle selection instead of opening playback. The delete button
 * asks for confirmation, then deleteTask moves selected items into deleteMovies and deleteDownTask
 * removes the matching parts from the shared download list and deletes their files.
 */
package com.solrofen.liwo.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.adapter.DownloadFinishAdapter;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.bean.DownLoadInfo;
import com.solrofen.liwo.bean.DownLoadListItemData;
import com.solrofen.liwo.bean.DownLoadTaskInfo;
import com.solrofen.liwo.bean.EB_NotifyDownload;
import com.solrofen.liwo.dialog.TipDialog;
import com.solrofen.liwo.utils.FileUtils;
import com.solrofen.liwo.utils.StringUtils;
import com.solrofen.liwo.utils.ToastUtil;
import com.solrofen.liwo.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadFinishActivity extends BaseActivity {

    @BindView(R.id.rv_videos)
    RecyclerView rv_videos;
    @BindView(R.id.bottomLine)
    View bottomLine;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.ll_allChoose)
    LinearLayout ll_allChoose;
    @BindView(R.id.img_chooseAll)
    ImageView img_chooseAll;

    DownloadFinishAdapter adapter;

    ArrayList<DownLoadListItemData> movieInfos = new ArrayList<>();
    boolean isEdit = false;
    long vid = 0;
    String imgUrl;
    String videoName;
    String sourceType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_finish;
    }

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.cache_video_list));
        setRightTitle(getResources().getString(R.string.edit));
        if (getIntent().getExtras() != null) {
            // When extras exist they must hold "vid" as a Long; otherwise vid keeps 0 and getData
            // finds no records for it.
            vid = (long) getIntent().getExtras().get("vid");
        }
        adapter = new DownloadFinishAdapter(movieInfos);
        rv_videos.setLayoutManager(new LinearLayoutManager(this));
        rv_videos.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isEdit) {
                    // Clearing any single item also clears the select-all icon, but selecting
                    // every item one by one does not set it.
                    movieInfos.get(position).isSelected = !movieInfos.get(position).isSelected;
                    if (!movieInfos.get(position).isSelected) {
                        img_chooseAll.setSelected(false);
                    }
                    DownloadFinishActivity.this.adapter.notifyItemChanged(position);
                } else {
                    // Outside edit mode the tap opens cached playback with the item's own name,
                    // image, format flag, source and part, plus this screen's vid.
                    UIUtils.goVideoDetailsFromCache(context, movieInfos.get(position).videoName, movieInfos.get(position).imgUrl, vid, movieInfos.get(position).isM3U8, movieInfos.get(position).play, movieInfos.get(position).partName);
                }
            }
        });
        getData();
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        // The same button enters and leaves edit mode: the bottom bar is shown only while editing
        // and the title switches between edit and cancel.
        isEdit = !isEdit;
        bottomLine.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        ll_bottom.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        setRightTitle(!isEdit ? getResources().getString(R.string.edit) : getResources().getString(R.string.cancel));
        adapter.setEdit(isEdit);
    }

    @OnClick({R.id.ll_addCache, R.id.ll_delete, R.id.ll_allChoose})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_addCache:
                // Adding more episodes needs a logged-in VIP user; sourceType is null here when
                // getData found no finished parts.
                if (MyApplication.getUserInfo() == null) {
                    ToastUtil.showToast(this, "请先登录！");
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                if (!MyApplication.getUserInfo().isVip()) {
                    ToastUtil.showToast(this, "VIP会员权限功能");
                    return;
                }
                VideoEpisodesCacheListActivity.goThis(context, true, vid, sourceType, null);
                break;
            case R.id.ll_delete:
                // Nothing is deleted unless the user confirms the dialog.
                new TipDialog(this, getResources().getString(R.string.make_sure_to_delete_choose_of_caches)).setTipListener(new TipDialog.TipListener() {
                    @Override
                    public void clickSure() {
                        deleteTask();
                    }

                    @Override
                    public void clickCancel() {

                    }
                });
                break;
            case R.id.ll_allChoose:
                allChoose();
                break;
        }
    }

    private void allChoose() {
        // The icon's new state is copied to every item, so one tap selects all or clears all.
        img_chooseAll.setSelected(!img_chooseAll.isSelected());
        for (int i = 0; i < movieInfos.size(); i++) {
            movieInfos.get(i).isSelected = img_chooseAll.isSelected();
        }
        adapter.setNewData(movieInfos);
    }

    /**
     * Reused buffer: cleared at the start of each deleteTask and then read by deleteDownTask.
     */
    ArrayList<DownLoadListItemData> deleteMovies = new ArrayList<>();

    /**
     * Moves the selected items from movieInfos into deleteMovies, which holds only this deletion's
     * items. If nothing is selected, only a toast is shown and no files are touched.
     */
    private void deleteTask() {
        boolean isChoose = false;
        deleteMovies.clear();
        for (int i = 0; i < movieInfos.size(); i++) {
            if (movieInfos.get(i).isSelected) {
                deleteMovies.add(movieInfos.get(i));
                movieInfos.remove(i);
                // Removing shifts later items left, so the index steps back to check the item that
                // moved into this slot; with selections at 1 and 2, item 2 moves to 1 and is still
                // seen.
                i--;
                isChoose = true;
            }
        }
        if (isChoose) {
            adapter.setNewData(movieInfos);
            deleteDownTask();
        } else {
            ToastUtil.showToast(this, getResources().getString(R.string.choose_videos_is_null));
        }
    }

    /**
     * Compares each part of each download record with each deleted item by vid, sourceType and
     * partName; on a match it deletes the files and removes the part, or the whole record when it
     * was the last part.
     */
    private void deleteDownTask() {
        ArrayList<DownLoadInfo> downLoadInfos = MyApplication.getDownLoadInfos();
        if (downLoadInfos != null) {
            for (int i = 0; i < downLoadInfos.size(); i++) {
                ArrayList<DownLoadTaskInfo> partTask = downLoadInfos.get(i).getPartTask();
                if (partTask == null || partTask.size() < 1) {
                    continue;
                }
                for (int j = 0; j < partTask.size(); j++) {
                    for (int k = 0; k < deleteMovies.size(); k++) {
                        // Posted before the match checks, once for every deleted item each time a
                        // part is visited, so the same notice can be posted several times.
                        EventBus.getDefault().post(new EB_NotifyDownload(deleteMovies.get(k).downLoadTaskInfo.getVid(), deleteMovies.get(k).downLoadTaskInfo.getSourceType(), deleteMovies.get(k).downLoadTaskInfo.getPartName(), 2));
                        if (deleteMovies.get(k).downLoadTaskInfo.getVid() != downLoadInfos.get(i).getVid()) {
                            continue;
                        }
                        if (!partTask.get(j).getSourceType().equals(deleteMovies.get(k).downLoadTaskInfo.getSourceType())) {
                            continue;
                        }
                        if (!partTask.get(j).getPartName().equals(deleteMovies.get(k).downLoadTaskInfo.getPartName())) {
                            continue;
                        }

                        FileUtils.deleteEpisodes(DownloadFinishActivity.this, deleteMovies.get(k).downLoadTaskInfo.getVid(), deleteMovies.get(k).downLoadTaskInfo.getSourceType(), deleteMovies.get(k).downLoadTaskInfo.getPartName());

                        // A one-part record is dropped and i steps back; the break then ends the
                        // inner loops, since j + 1 already equals the old list's size, and i++
                        // returns to the slot that shifted.
                        if (partTask.size() == 1) {
                            downLoadInfos.remove(i);
                            i--;
                        } else {
                            // j steps back so the part that moved into slot j is compared next;
                            // the break then moves on to that part.
                            partTask.remove(j);
                            downLoadInfos.get(i).setPartTask(partTask);
                            j--;
                        }
                        break;
                    }
                }
            }
        }

        // The updated list is written back even when null or unchanged.
        MyApplication.setDownLoadInfos(downLoadInfos);
    }

    private void getData() {
        ArrayList<DownLoadInfo> downLoadInfos = MyApplication.getDownLoadInfos();
        if (downLoadInfos != null) {
            // Only records of this screen's vid are used, and only their finished parts.
            for (int i = 0; i < downLoadInfos.size(); i++) {
                if (downLoadInfos.get(i).getVid() != vid) {
                    continue;
                }
                ArrayList<DownLoadTaskInfo> partTask = downLoadInfos.get(i).getPartTask();
                if (partTask != null) {
                    for (int j = 0; j < partTask.size(); j++) {
                        DownLoadTaskInfo downLoadTaskInfo = partTask.get(j);
                        if (downLoadTaskInfo.getDownStatus() != ConstantsPool.DOWNLOAD_STATUS_FINISH) {
                            continue;
                        }
                        DownLoadListItemData data = new DownLoadListItemData();
                        data.imgUrl = downLoadInfos.get(i).getImageUrl();
                        // imgUrl and videoName end up holding the last matching record's values;
                        // onEventMainThread reuses them for parts that finish later.
                        imgUrl = downLoadInfos.get(i).getImageUrl();
                        data.videoName = downLoadInfos.get(i).getVideoName();
                        videoName = downLoadInfos.get(i).getVideoName();
                        // Title joins video name and part name with a tab.
                        data.title = downLoadInfos.get(i).getVideoName() + "\t" + downLoadTaskInfo.getPartName();
                        data.play = downLoadTaskInfo.getSourceType();
                        // isM3U8 is true only when the value is exactly "false"; null or any other
                        // value gives false.
                        data.isM3U8 = "false".equals(downLoadTaskInfo.getIsMp4());
                        data.partName = downLoadTaskInfo.getPartName();

                        // cached files live under download/<vid>/<sourceType>/<partName>
                        File movieCacheParent = getExternalFilesDir("download");
                        File currentMovieCacheDir = new File(movieCacheParent, partTask.get(j).getVid() + "/" + partTask.get(j).getSourceType() + "/" + partTask.get(j).getPartName());
                        // Size is the total of all files under
                        // download/<vid>/<sourceType>/<partName>.
                        data.fileSize = StringUtils.getFileSize(FileUtils.getTotalSizeOfFilesInDir(currentMovieCacheDir));
                        System.out.println("缓存剧集大小" + StringUtils.getFileSize(FileUtils.getTotalSizeOfFilesInDir(currentMovieCacheDir)));
                        data.downLoadTaskInfo = downLoadTaskInfo;
                        movieInfos.add(data);
                    }
                }
            }
        }
        if (movieInfos != null && movieInfos.size() > 0) {
            // The first listed part's source is used for adding more episodes; it stays null when
            // the list is empty.
            sourceType = movieInfos.get(0).play;
        }
    }

    /**
     * Runs on the main thread and adds a row only for a finished part of this screen's vid, built
     * like getData's rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownLoadTaskInfo downLoadTaskInfo) {
        if (downLoadTaskInfo.getDownStatus() == ConstantsPool.DOWNLOAD_STATUS_FINISH && downLoadTaskInfo.getVid() == vid) {
            DownLoadListItemData data = new DownLoadListItemData();
            data.imgUrl = imgUrl;
            data.videoName = videoName;
            // imgUrl and videoName are null here if getData found no finished parts.
            data.title = videoName + "\t" + downLoadTaskInfo.getPartName();
            data.play = downLoadTaskInfo.getSourceType();
            data.isM3U8 = "false".equals(downLoadTaskInfo.getIsMp4());
            data.partName = downLoadTaskInfo.getPartName();

            File movieCacheParent = getExternalFilesDir("download");
            File currentMovieCacheDir = new File(movieCacheParent, downLoadTaskInfo.getVid() + "/" + downLoadTaskInfo.getSourceType() + "/" + downLoadTaskInfo.getPartName());
            data.fileSize = StringUtils.getFileSize(FileUtils.getTotalSizeOfFilesInDir(currentMovieCacheDir));
            data.downLoadTaskInfo = downLoadTaskInfo;
            adapter.addData(data);
        }
    }

    /**
     * Posts the same notice code 2 as deleteDownTask, for a single part.
     */
    private void deleteDownLoadTask(long vid, String sourceType, String partName) {
        EventBus.getDefault().post(new EB_NotifyDownload(vid, sourceType, partName, 2));
    }
}
