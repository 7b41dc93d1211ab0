/*
 * Fetches watch history from ZalsaRioSiteApi page by page, appending each page as the list
 * scrolls, and lets the user select and delete entries. historyInfos is the one list shared by the
 * adapter, the click handlers and both network callbacks; every change is made to it and then
 * pushed to the adapter with setNewData or notifyItemChanged. isEdit, flipped by the title-bar
 * button in clickRight, decides whether a row tap toggles selection or opens the video. Deletion
 * goes through a confirm dialog, then the server, and only after that removes rows locally.
 */
package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.adapter.WatchHistoryAdapter;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.bean.TempVideoInfo;
import com.solrofen.liwo.bean.TempVideoListData;
import com.solrofen.liwo.dialog.TipDialog;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.utils.ToastUtil;
import com.solrofen.liwo.utils.UIUtils;

import java.util.ArrayList;

/**
 * The user's watch history, 10 a page. "Edit" in the title bar switches to selection: a tap
 * toggles a row, "all" selects every row and "delete" removes the selected ones after confirming.
 */
public class WatchHistoryActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView rv_videos;
    View bottomLine;
    View ll_bottom;
    ImageView img_chooseAll;
    TextView tv_noDataTip;

    WatchHistoryAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared on a first-page load and appended on later
     * pages.
     */
    ArrayList<TempVideoInfo> historyInfos = new ArrayList<>();
    boolean isEdit = false;
    /**
     * page is the last page requested and maxPage is the page count derived from the server total;
     * load-more continues only while page < maxPage.
     */
    int page = 1;
    int maxPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watch_history;
    }

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.activity_title_watch_history));
        setRightTitle(getResources().getString(R.string.edit));
        rv_videos = findViewById(R.id.rv_videos);
        bottomLine = findViewById(R.id.bottomLine);
        ll_bottom = findViewById(R.id.ll_bottom);
        img_chooseAll = findViewById(R.id.img_chooseAll);
        tv_noDataTip = findViewById(R.id.tv_noDataTip);
        findViewById(R.id.ll_allChoose).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);

        adapter = new WatchHistoryAdapter(historyInfos);
        rv_videos.setLayoutManager(new LinearLayoutManager(this));
        rv_videos.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // In edit mode a tap flips that row's selection and then rescans every row, so the
                // select-all icon is lit only when no row is left unselected; only the tapped row
                // is redrawn.
                if (isEdit) {
                    historyInfos.get(i).setSelected(!historyInfos.get(i).isSelected());
                    boolean isAll = true;
                    for (TempVideoInfo info : historyInfos) {
                        if (!info.isSelected()) {
                            isAll = false;
                            break;
                        }
                    }
                    img_chooseAll.setSelected(isAll);
                    adapter.notifyItemChanged(i);
                } else {
                    // Outside edit mode a tap opens the detail screen for that row's vid.
                    UIUtils.goVideoDetails(context, historyInfos.get(i).getVid());
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter advances before the request so getData fetches the next page; once
                // the last page is reached the adapter shows its end-of-list state instead.
                if (page < maxPage) {
                    page++;
                    getData();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, rv_videos);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_allChoose:
                // Select-all flips the icon and copies its new state to every row, so tapping it
                // again clears all selections; setNewData redraws the whole list.
                img_chooseAll.setSelected(!img_chooseAll.isSelected());
                for (TempVideoInfo info : historyInfos) {
                    info.setSelected(img_chooseAll.isSelected());
                }
                adapter.setNewData(historyInfos);
                break;
            case R.id.ll_delete:
                final ArrayList<Long> ids = new ArrayList<>();
                // Collects the vids of the selected rows; with none selected the user gets a toast
                // and no dialog opens.
                for (TempVideoInfo info : historyInfos) {
                    if (info.isSelected()) {
                        ids.add(info.getVid());
                    }
                }
                if (ids.isEmpty()) {
                    ToastUtil.showToast(this, getResources().getString(R.string.choose_videos_is_null));
                    return;
                }
                // The delete request is sent only from the dialog's confirm button; cancelling
                // leaves the selections as they are.
                new TipDialog(this, getResources().getString(R.string.make_sure_to_delete_choose_of_history)).setTipListener(new TipDialog.TipListener() {
                    @Override
                    public void clickSure() {
                        deleteHistories(ids);
                    }

                    @Override
                    public void clickCancel() {

                    }
                });
                break;
        }
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        // Shows or hides the bottom action bar and its divider together, relabels the title button
        // as cancel or edit, and tells the adapter so rows can draw their selection state.
        isEdit = !isEdit;
        bottomLine.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        ll_bottom.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        setRightTitle(isEdit ? getResources().getString(R.string.cancel) : getResources().getString(R.string.edit));
        adapter.setEdit(isEdit);
    }

    private void getData() {
        showLoadingDialog();
        ZalsaRioSiteApi.getWatchHistories(10, page, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                dismissLoadingDialog();
                TempVideoListData listData = (TempVideoListData) response;
                if (listData != null && listData.getItems() != null) {
                    // Rounds total/10 up to get the page count: a total of 25 gives 2 remainder 5,
                    // so 3 pages; a total of 20 gives exactly 2; a total of 0 gives 0, which turns
                    // load-more off.
                    maxPage = listData.getTotal() % 10 == 0 ? listData.getTotal() / 10 : (listData.getTotal() / 10 + 1);
                    // A first-page response replaces the list, so a fresh load never duplicates
                    // rows.
                    if (page == 1) {
                        historyInfos.clear();
                    }
                    historyInfos.addAll(listData.getItems());
                    adapter.setNewData(historyInfos);
                }
                // Runs even when the response has no items, so an empty first page shows the
                // no-data tip.
                tv_noDataTip.setVisibility(historyInfos.size() != 0 ? View.GONE : View.VISIBLE);
                // loadMoreComplete clears the adapter's loading footer, and load-more stays
                // enabled only while pages remain.
                adapter.loadMoreComplete();
                adapter.setEnableLoadMore(page < maxPage);
            }

            @Override
            public void onError(String code, String msg, String data) {
                dismissLoadingDialog();
                // On failure the loading footer is still cleared and the server message is shown,
                // while the list is left unchanged.
                adapter.loadMoreComplete();
                ToastUtil.showToast(context, msg);
            }
        });
    }

    private void deleteHistories(final ArrayList<Long> ids) {
        ZalsaRioSiteApi.deleteHistories(ids, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // Walks backwards so that removing a row does not shift the indices still to be
                // visited; every row whose vid is in the deleted set goes.
                for (int i = historyInfos.size() - 1; i >= 0; i--) {
                    if (ids.contains(historyInfos.get(i).getVid())) {
                        historyInfos.remove(i);
                    }
                }
                // Select-all is reset because the selected rows are gone, and the no-data tip
                // appears if nothing remains.
                img_chooseAll.setSelected(false);
                adapter.setNewData(historyInfos);
                tv_noDataTip.setVisibility(historyInfos.size() != 0 ? View.GONE : View.VISIBLE);
                // clickRight toggles edit mode; deletion starts from the edit bar, so this returns
                // the screen to browsing.
                clickRight();
            }

            @Override
            public void onError(String code, String msg, String data) {
                ToastUtil.showToast(context, msg);
            }
        });
    }
}
