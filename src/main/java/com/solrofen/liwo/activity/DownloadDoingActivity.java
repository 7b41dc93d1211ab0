/*
 * Lists every download episode that is not yet finished, lets the user pause or resume one by
 * tapping it, and in edit mode select and delete several at once. getData flattens the app-wide
 * cache from MyApplication.getDownLoadInfos() into movieInfos, one row per episode, and that same
 * list is handed to the adapter. Taps and deletions post EB_NotifyDownload or
 * EB_NotifyDownloadForMain events over EventBus. Progress arrives back as DownLoadTaskInfo events
 * on the main thread, which update or drop rows. Deletion edits movieInfos, the cached
 * DownLoadInfo list and the episode files, in that order, before any events are posted.
 */
package com.solrofen.liwo.activity;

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
import com.solrofen.liwo.adapter.DownloadDoing2Adapter;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.bean.DownLoadInfo;
import com.solrofen.liwo.bean.DownLoadListItemData;
import com.solrofen.liwo.bean.DownLoadTaskInfo;
import com.solrofen.liwo.bean.EB_NotifyDownload;
import com.solrofen.liwo.bean.EB_NotifyDownloadForMain;
import com.solrofen.liwo.dialog.TipDialog;
import com.solrofen.liwo.utils.FileUtils;
import com.solrofen.liwo.utils.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 正在下载的影片列表
 */
public class DownloadDoingActivity extends BaseActivity {
    DownloadDoing2Adapter adapter;
    @BindView(R.id.rv_videos)
    RecyclerView rv_videos;
    /**
     * Row data shared with the adapter by reference; every add or remove here must be followed by
     * a setDatas or notify call on the adapter.
     */
    ArrayList<DownLoadListItemData> movieInfos = new ArrayList<>();
    @BindView(R.id.bottomLine)
    View bottomLine;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    /**
     * Toggled only by clickRight; decides whether a row tap changes the selection or pauses and
     * resumes the download.
     */
    boolean isEdit = false;
    /**
     * Time of the last accepted pause or resume tap, used for the 800 ms throttle below.
     */
    long clickTime = 0;
    @BindView(R.id.ll_allChoose)
    LinearLayout ll_allChoose;
    @BindView(R.id.img_chooseAll)
    ImageView img_chooseAll;
    //要删除的集合
    ArrayList<DownLoadListItemData> deleteMovies = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_doing;
    }

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.cache_video_list));
        setRightTitle(getResources().getString(R.string.edit));
        adapter = new DownloadDoing2Adapter(this, movieInfos);
        rv_videos.setLayoutManager(new LinearLayoutManager(this));
        rv_videos.setAdapter(adapter);

        adapter.setClickListener(new DownloadDoing2Adapter.ClickListener() {
            @Override
            public void onClickListener(int position) {
                // Deselecting any row also clears the select-all icon, so the icon never shows
                // "all" while a row is unchecked.
                if (isEdit) {
                    movieInfos.get(position).isSelected = !movieInfos.get(position).isSelected;
                    if (!movieInfos.get(position).isSelected) {
                        img_chooseAll.setSelected(false);
                    }
                    adapter.notifyItemChanged(position);
                } else {
                    // Example: an accepted tap at 1000 ms and another at 1500 ms gives 500 < 800,
                    // so a toast is shown and clickTime stays 1000; a tap at 1900 ms gives 900 and
                    // goes through.
                    if (System.currentTimeMillis() - clickTime < 800) {
                        ToastUtil.showToast(context, "请勿频繁操作");
                        return;
                    }
                    clickTime = System.currentTimeMillis();
                    DownLoadTaskInfo data = movieInfos.get(position).downLoadTaskInfo;
                    //判断是否是正在下载，是正在下载，点击停止下载，其他，点击开始下载(重新下载)
                    if (data.getDownStatus() == 1 || data.getDownStatus() == 0) { //无论正在排队还是正在下载，都按照暂停执行
                        EventBus.getDefault().post(new EB_NotifyDownload(data.getVid(),
                                data.getSourceType(), data.getPartName(), 1));
                    } else {
                        EventBus.getDefault().post(new EB_NotifyDownload(data.getVid(), movieInfos.get(position).imgUrl, movieInfos.get(position).videoName,
                                data.getSourceType(), data.getPartName()));
                    }
                }
            }
        });
        // Fills movieInfos after the adapter already holds that list.
        getData();
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        // Edit mode shows the bottom bar and its divider and turns the right title into "cancel";
        // leaving it restores "edit".
        isEdit = !isEdit;
        bottomLine.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        ll_bottom.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        setRightTitle(isEdit ? getResources().getString(R.string.cancel) : getResources().getString(R.string.edit));
        adapter.setEdit(isEdit);
    }

    @OnClick({R.id.ll_allChoose, R.id.ll_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_allChoose:
                allChoose();
                break;
            case R.id.ll_delete:
                // Deletion runs only from clickSure, so nothing is removed unless the user
                // confirms.
                TipDialog tipDialog = new TipDialog(this,
                        getResources().getString(R.string.make_sure_to_delete_choose_of_downloadTask));
                tipDialog.setTipListener(new TipDialog.TipListener() {
                    @Override
                    public void clickSure() {
                        deleteTask();
                    }

                    @Override
                    public void clickCancel() {

                    }
                });
                break;
        }
    }

    /**
     * 全部选择
     */
    private void allChoose() {
        // The icon is flipped first and its new state is copied to every row, so a second tap
        // clears all selections.
        img_chooseAll.setSelected(!img_chooseAll.isSelected());
        for (int i = 0; i < movieInfos.size(); i++) {
            movieInfos.get(i).isSelected = img_chooseAll.isSelected();
        }
        adapter.setDatas(movieInfos);
    }

    /**
     * 删除任务
     */
    private void deleteTask() {
        boolean isExistDelete = false;
        deleteMovies.clear();
        // After a remove, i-- makes the row that slid into index i get checked too. Example:
        // A(sel), B(sel), C: i=0 removes A, i goes back to 0 and B is removed, then C at 0 is
        // kept.
        for (int i = 0; i < movieInfos.size(); i++) {
            if (movieInfos.get(i).isSelected) {
                isExistDelete = true;
                deleteMovies.add(movieInfos.get(i));
                movieInfos.remove(i);
                i--;
            }
        }
        // With nothing selected, only a toast is shown and the cache is left untouched.
        if (isExistDelete) {
            adapter.setDatas(movieInfos);
            deleteDownTask();
        } else {
            ToastUtil.showToast(this, getResources().getString(R.string.choose_videos_is_null));
        }
    }

    /**
     * 删除下载的任务
     */
    private void deleteDownTask() {
        ArrayList<DownLoadInfo> downLoadTasks = MyApplication.getDownLoadInfos();
        if (downLoadTasks != null) {
            for (int i = 0; i < downLoadTasks.size(); i++) {
                ArrayList<DownLoadTaskInfo> taskInfos = downLoadTasks.get(i).getPartTask();
                if (taskInfos != null) {
                    for (int j = 0; j < taskInfos.size(); j++) {
                        for (int k = 0; k < deleteMovies.size(); k++) {
                            // An episode matches on the parent DownLoadInfo's vid plus the
                            // episode's source type and part name; on a match its files are
                            // deleted from storage.
                            if (deleteMovies.get(k).downLoadTaskInfo.getVid() == downLoadTasks.get(i).getVid()
                                    && taskInfos.get(j).getSourceType().equals(deleteMovies.get(k).downLoadTaskInfo.getSourceType())
                                    && taskInfos.get(j).getPartName().equals(deleteMovies.get(k).downLoadTaskInfo.getPartName())) {
                                FileUtils.deleteEpisodes(this, deleteMovies.get(k).downLoadTaskInfo.getVid(),
                                        deleteMovies.get(k).downLoadTaskInfo.getSourceType(),
                                        deleteMovies.get(k).downLoadTaskInfo.getPartName());
                                // When this is the movie's only episode, the whole DownLoadInfo is
                                // removed with i--; otherwise just the episode is removed with j--
                                // so the next episode is not skipped.
                                if (taskInfos.size() == 1) {
                                    downLoadTasks.remove(i);
                                    i--;
                                } else {
                                    taskInfos.remove(j);
                                    downLoadTasks.get(i).setPartTask(taskInfos);
                                    j--;
                                }
                                // Stops comparing this episode with the remaining deleteMovies
                                // once one has matched.
                                break;
                            }
                        }

                    }
                }
            }
        }
        //重新设置集合缓存
        MyApplication.setDownLoadInfos(downLoadTasks);
        //通知删除线程
        System.out.println("通知删除线程");
        // Each deleted row first posts action code 2 for its episode.
        for (int i = 0; i < deleteMovies.size(); i++) {
            //通知删除线程
            EventBus.getDefault().post(new EB_NotifyDownload(deleteMovies.get(i).downLoadTaskInfo.getVid(),
                    deleteMovies.get(i).downLoadTaskInfo.getSourceType(), deleteMovies.get(i).downLoadTaskInfo.getPartName(), 2));
            // The remaining cache is then searched for any episode of the same vid with status 1;
            // only when none is found is the main-side delete event posted.
            if (downLoadTasks != null) {
                //判断在集合中，这个影片是否全部都停止了
                boolean isExistDown = false;
                for (DownLoadInfo downLoadInfo : downLoadTasks) {
                    if (downLoadInfo != null) {
                        for (DownLoadTaskInfo downLoadTaskInfo : downLoadInfo.getPartTask()) {
                            if (downLoadInfo.getVid() == deleteMovies.get(i).downLoadTaskInfo.getVid()
                                    && downLoadTaskInfo.getDownStatus() == 1) {
                                isExistDown = true;
                                break;
                            }
                        }
                    }
                }
                if (!isExistDown) {  //不存在下载的任务，删除缓存
                    deleteDownLoadTask(deleteMovies.get(i).downLoadTaskInfo.getVid(), deleteMovies.get(i).downLoadTaskInfo.getSourceType()
                            , deleteMovies.get(i).downLoadTaskInfo.getPartName());
                }
            }
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        //获取所有本地缓存的正在下载的数据
        ArrayList<DownLoadInfo> downLoadDatas = MyApplication.getDownLoadInfos();
        //影片
        if (downLoadDatas != null) {
            //构建影片DownLoadListItemData集合
            for (int i = 0; i < downLoadDatas.size(); i++) {
                //集数集合
                ArrayList<DownLoadTaskInfo> partDatas = downLoadDatas.get(i).getPartTask();
                if (partDatas != null) {
                    for (int j = 0; j < partDatas.size(); j++) {
                        DownLoadTaskInfo bean = partDatas.get(j);
                        // Finished episodes are skipped, so the list shows only queued, running or
                        // stopped ones.
                        if (bean.getDownStatus() == ConstantsPool.DOWNLOAD_STATUS_FINISH) {
                            //已经下载的集数，不考虑在这里处理
                            continue;
                        }
                        //构成集数情况
                        DownLoadListItemData itemData = new DownLoadListItemData();
                        itemData.imgUrl = downLoadDatas.get(i).getImageUrl();
                        itemData.videoName = downLoadDatas.get(i).getVideoName();
                        // The row title is the video name and part name separated by a tab.
                        itemData.title =
                                downLoadDatas.get(i).getVideoName() + "\t" + bean.getPartName();
                        itemData.percent = bean.getPercent();
                        // The row keeps the same DownLoadTaskInfo object that is held in the
                        // cache, not a copy.
                        itemData.downLoadTaskInfo = bean;
                        movieInfos.add(itemData);
                    }
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so movieInfos and the adapter are changed only on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownLoadTaskInfo downLoadTaskInfo) {
        if (movieInfos != null) {
            for (int i = 0; i < movieInfos.size(); i++) {
                DownLoadTaskInfo bean = movieInfos.get(i).downLoadTaskInfo;
                // A row matches on vid, source type and part name; a row that differs only in part
                // name falls through to continue.
                if (downLoadTaskInfo.getVid() == bean.getVid()
                        && downLoadTaskInfo.getSourceType().equals(bean.getSourceType())) {
                    if (downLoadTaskInfo.getPartName().equals(bean.getPartName())) {
                        //如果下载状态是下载结束，删除当前数据
                        if (downLoadTaskInfo.getDownStatus() == ConstantsPool.DOWNLOAD_STATUS_FINISH) {
                            movieInfos.remove(i);
                            adapter.setDatas(movieInfos);
                        } else {
                            //进度只增不减
                            downLoadTaskInfo.setPercent(downLoadTaskInfo.getPercent() < movieInfos.get(i).downLoadTaskInfo.getPercent() ?
                                    movieInfos.get(i).downLoadTaskInfo.getPercent() : downLoadTaskInfo.getPercent());
                            movieInfos.get(i).downLoadTaskInfo = downLoadTaskInfo;
                            // The non-null payload lets the adapter do a partial rebind of the row
                            // instead of a full redraw.
                            adapter.notifyItemChanged(i, "test");
                        }
                        break;
                    } else {
                        continue;
                    }
                }
            }
        }
    }

    /**
     * 通知删除任务
     *
     * @param vid
     * @param sourceType
     * @param partName
     */
    private void deleteDownLoadTask(long vid, String sourceType, String partName) {
        // Action code 2 sent on the EB_NotifyDownloadForMain channel; the partName argument is
        // passed on unchanged.
        EventBus.getDefault().post(new EB_NotifyDownloadForMain(vid, sourceType, partName, 2));
    }
}
