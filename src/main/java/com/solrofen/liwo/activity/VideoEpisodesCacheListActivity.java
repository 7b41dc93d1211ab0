/*
 * Shows the episodes of one source of a video in a grid so the user can choose which ones to
 * download. goThis passes the video id, the source key and the current episode name; initViews
 * reads them and requests the video details. The response replaces the grid's list with the
 * episodes of the matching source and preselects the current episode. Tapping a cell toggles its
 * selection, and the add action posts an EB_NotifyDownload event for each selected episode that
 * has no download yet. Two EventBus handlers keep the grid in step with download updates for this
 * video only.
 */
package com.solrofen.liwo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrofen.liwo.R;
import com.solrofen.liwo.adapter.VideoDetailsEpisodesCacheAdapter;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.bean.DownLoadTaskInfo;
import com.solrofen.liwo.bean.EB_NotifyDownload;
import com.solrofen.liwo.bean.EpisodesInfo;
import com.solrofen.liwo.bean.MovieInfo;
import com.solrofen.liwo.bean.VideoPartInfo;
import com.solrofen.liwo.dialog.TipDialog;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.utils.NetUtil;
import com.solrofen.liwo.utils.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoEpisodesCacheListActivity extends BaseActivity {
  @BindView(R.id.gv_episodes) GridView gv_episodes;
  @BindView(R.id.ll_query) LinearLayout ll_query;
  VideoDetailsEpisodesCacheAdapter cacheAdapter;
  ArrayList<EpisodesInfo> episodesInfos = new ArrayList<>();
  MovieInfo movieInfo;
  long vid;
  String play;
  String episodesName;

  /**
   * isFromCacheList hides the query row. vid and play choose the video and its source, and
   * episodesName names the episode to preselect and may be null.
   */
  public static void goThis(Context context, boolean isFromCacheList, long vid, String play,
      String episodesName) {
    context.startActivity(new Intent(context, VideoEpisodesCacheListActivity.class).putExtra(
        "isFromCacheList", isFromCacheList).putExtra("vid", vid).putExtra("play", play).putExtra(
        "episodesName", episodesName));
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_episodes_cache_list;
  }

  @Override protected void initViews() {
    setTitle(getResources().getString(R.string.add_cache));
    // Without extras the fields keep their defaults and the query row stays as the layout defines
    // it.
    if (getIntent().getExtras() != null) {
      boolean isFromCacheList = getIntent().getBooleanExtra("isFromCacheList", false);
      vid = getIntent().getExtras().getLong("vid");
      play = getIntent().getExtras().getString("play");
      episodesName = getIntent().getExtras().getString("episodesName");
      ll_query.setVisibility(isFromCacheList? View.GONE : View.VISIBLE);
    }
    cacheAdapter = new VideoDetailsEpisodesCacheAdapter(context, episodesInfos);
    gv_episodes.setAdapter(cacheAdapter);
    // Flips the flag on the shared list item and passes the same list back to the adapter so the
    // grid redraws with the new selection.
    gv_episodes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        episodesInfos.get(position).setSelected(!episodesInfos.get(position).isSelected());
        cacheAdapter.setEpisodesInfos(episodesInfos);
      }
    });
    getVideoDetails();
  }

  private void getVideoDetails() {
    ZalsaRioSiteApi.getVideoDetails(vid, new OnResponseListener() {
      @Override public void onSuccess(Object response) {
        movieInfo = (MovieInfo) response;
        ArrayList<VideoPartInfo> parts = movieInfo.getParts();
        if (parts == null) {
          ToastUtil.showToast(context, "数据出错");
          return;
        }
        // If more than one part has this play key, the last one wins. If none matches,
        // episodesInfos keeps its earlier list, which starts out empty.
        for (VideoPartInfo info : parts) {
          if (play.equals(info.getPlay())) {
            episodesInfos = info.getEpisodesInfos();
          }
        }
        // Only the first episode whose name equals episodesName is selected, and a null
        // episodesName selects nothing.
        for (int i = 0; i < episodesInfos.size(); i++) {
          if (episodesName != null && episodesName.equals(episodesInfos.get(i).getName())) {
            episodesInfos.get(i).setSelected(true);
            break;
          }
        }
        cacheAdapter.setEpisodesInfos(episodesInfos);
        // Uses five columns when the adapter reports the episodes style and three otherwise.
        gv_episodes.setNumColumns(cacheAdapter.isEpisodesStyle()? 5 : 3);
      }

      @Override public void onError(String code, String message, String data) {
      }
    });
  }

  @OnClick({ R.id.ll_addCache, R.id.ll_query }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ll_query: {
        Intent intent = new Intent(context, DownloadAllActivity.class);
        startActivity(intent);
        break;
      }
      case R.id.ll_addCache: {
        // Any network type other than 2 goes through the tip dialog, where only the sure button
        // leads to addCache.
        if (NetUtil.getNetWorkStart(VideoEpisodesCacheListActivity.this) != 2) {
          //当前网络不是wifi情况下最好询问用户
          TipDialog tipDialog = new TipDialog(VideoEpisodesCacheListActivity.this,
              getResources().getString(R.string.current_net_is_not_wifi_tip_for_download));
          tipDialog.setTipListener(new TipDialog.TipListener() {
            @Override public void clickSure() {
              addCache();
            }

            @Override public void clickCancel() {
            }
          });
        } else {
          addCache();
        }
        break;
      }
      default: {
        break;
      }
    }
  }

  /**
   * Posts one event per episode that is selected and still has status -1, the value the removal
   * handler resets to. For example, with episodes 1 and 3 selected and episode 3 already
   * downloading, only episode 1 is posted. movieInfo must already be loaded because each event
   * carries its picture and name.
   */
  private void addCache() {
    boolean hasAddNewDownload = false;
    for (int i = 0; i < episodesInfos.size(); i++) {
      if (episodesInfos.get(i).isSelected() && episodesInfos.get(i).getDownLoadStatus() == -1) {
        hasAddNewDownload = true;
        EventBus.getDefault()
            .post(
                new EB_NotifyDownload(vid, movieInfo.getPic(), movieInfo.getName(), play,
                    episodesInfos.get(i).getName()));
      }
    }
    if (!hasAddNewDownload) {
      ToastUtil.showToast(context,
          getResources().getString(R.string.please_add_new_task_for_download));
    }
  }

  /**
   * Matches the task by source and episode name and copies its status. The M3U8 flag is set only
   * when isMp4 is the exact string "false"; any other value, including null, counts as not M3U8.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(
      DownLoadTaskInfo downLoadTaskInfo) {
    if (downLoadTaskInfo.getVid() != vid) { //提醒不属于本视频的下载任务
      return;
    }
    if (downLoadTaskInfo.getDownStatus() == 1) {
      return; //只有当下载状态变化的时候的信息才更新
    }
    if (episodesInfos != null && episodesInfos.size() > 0) {
      for (int i = 0; i < episodesInfos.size(); i++) {
        if (downLoadTaskInfo.getSourceType().equals(episodesInfos.get(i).getPlay())) {
          if (downLoadTaskInfo.getPartName().equals(episodesInfos.get(i).getName())) {
            episodesInfos.get(i).setDownLoadStatus(downLoadTaskInfo.getDownStatus());
            episodesInfos.get(i).setM3U8("false".equals(downLoadTaskInfo.getIsMp4()));
            cacheAdapter.setEpisodesInfos(episodesInfos);
            return; //找到更新的那部分后及时退出循环，而不是继续循环
          }
        }
      }
    }
  }

  /**
   * Reacts only to operationStatus 2 and resets the matching episode to -1, so addCache will
   * accept it again.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(
      EB_NotifyDownload eb_notifyDownload) {
    if (eb_notifyDownload.vid != vid) { //提醒不属于本视频的下载任务
      return;
    }
    if (episodesInfos != null && episodesInfos.size() > 0) {
      for (int i = 0; i < episodesInfos.size(); i++) {
        if (eb_notifyDownload.operationStatus == 2
            && eb_notifyDownload.play.equals(episodesInfos.get(i).getPlay())) {
          if (eb_notifyDownload.episodesName.equals(episodesInfos.get(i).getName())) {
            episodesInfos.get(i).setDownLoadStatus(-1);
            cacheAdapter.setEpisodesInfos(episodesInfos);
            return;
          }
        }
      }
    }
  }
}
