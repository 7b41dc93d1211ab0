/*
 * Shows the user's collected videos ten per page, with an edit mode for selecting and removing
 * them. getData fetches the current page and either replaces the list (page 1) or appends to it,
 * and the adapter's load-more callback steps page up until maxPage. movieInfos is the one list
 * shared with the adapter and changed in place; selection lives as a flag on each item. clickRight
 * toggles edit mode, and deleteHistory drops selected items locally, sends a cancel request for
 * each and then leaves edit mode.
 */
package com.solrofen.liwo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrofen.liwo.R;
import com.solrofen.liwo.adapter.MyCollectionAdapter;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.bean.TempVideoInfo;
import com.solrofen.liwo.bean.TempVideoListData;
import com.solrofen.liwo.dialog.TipDialog;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.utils.ToastUtil;
import com.solrofen.liwo.utils.UIUtils;

import java.util.ArrayList;

public class MyCollectionActivity extends BaseActivity {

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
    @BindView(R.id.ll_delete)
    LinearLayout ll_delete;

    MyCollectionAdapter myCollectionAdapter;

    @BindView(R.id.tv_noDataTip)
    TextView tv_noDataTip;

    /**
     * The adapter is built on this same list, so changes here are what it shows after setNewData
     * or a notify call.
     */
    ArrayList<TempVideoInfo> movieInfos = new ArrayList<>();

    /**
     * While true, item taps toggle selection instead of opening the video, and the bottom bar is
     * shown.
     */
    boolean isEdit = false;

    /**
     * 1-based page of the latest request, stepped back when a later page fails. maxPage is derived
     * from the server's total.
     */
    int page = 1;
    int maxPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collection;
    }


    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.activity_title_my_collection));
        setRightTitle(getResources().getString(R.string.edit));
        myCollectionAdapter = new MyCollectionAdapter(movieInfos);
        rv_videos.setLayoutManager(new LinearLayoutManager(this));


        rv_videos.setAdapter(myCollectionAdapter);
        myCollectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                if (isEdit) {
                    movieInfos.get(i).setSelected(!movieInfos.get(i).isSelected());
                    // The full list is scanned only when the tapped item became selected;
                    // deselecting any item always clears the select-all state.
                    boolean isAll = true;
                    if (movieInfos.get(i).isSelected()) {
                        for (int j = 0; j < movieInfos.size(); j++) {
                            if (!movieInfos.get(j).isSelected()) {
                                isAll = false;
                                break;
                            }
                        }
                    } else {
                        isAll = false;
                    }
                    img_chooseAll.setSelected(isAll);

                    myCollectionAdapter.notifyItemChanged(i);
                } else {
                    // Outside edit mode a tap opens the video's details by its vid.
                    UIUtils.goVideoDetails(context, movieInfos.get(i).getVid());
                }
                myCollectionAdapter.loadMoreComplete();
            }
        });
        // page is raised before getData so the request asks for the next page; at the last page
        // load-more is turned off instead.
        myCollectionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (page < maxPage) {
                    page++;
                    getData();
                } else
                    myCollectionAdapter.setEnableLoadMore(false);
            }
        }, rv_videos);

        // First fetch uses page 1, which also clears the list on success.
        getData();
    }


    @OnClick({R.id.ll_allChoose, R.id.ll_delete})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_allChoose:
                allChoose();
                break;
            case R.id.ll_delete:
                // Deletion only runs when the user confirms; cancelling the dialog does nothing.
                new TipDialog(this, getResources().getString(R.string.make_sure_to_cancel_choose_of_collections)).setTipListener(new TipDialog.TipListener() {
                    @Override
                    public void clickSure() {
                        deleteHistory();
                    }

                    @Override
                    public void clickCancel() {

                    }
                });
                break;


        }
    }

    /**
     * Flips the select-all state first, then copies that state onto every item so the rows match
     * it.
     */
    private void allChoose() {
        img_chooseAll.setSelected(!img_chooseAll.isSelected());
        for (int i = 0; i < movieInfos.size(); i++) {
            movieInfos.get(i).setSelected(img_chooseAll.isSelected());
        }
        myCollectionAdapter.setNewData(movieInfos);
    }

    private void deleteHistory() {
        boolean isSelected = false;
        for (int i = 0; i < movieInfos.size(); i++) {
            if (movieInfos.get(i).isSelected()) {
                // The request's result is not awaited. The row is dropped locally right away and
                // comes back with a reload if the request fails.
                cancelCollect(movieInfos.get(i).getVid());
                // Removing shifts later items down one place, so i is stepped back to check the
                // item that moved into this slot; with items 1 and 2 selected, removing 1 brings i
                // back to 0, and the next pass checks the old item 2 at index 1.
                movieInfos.remove(i);
                i--;
                isSelected = true;
            }
        }
        tv_noDataTip.setVisibility(movieInfos != null && movieInfos.size() != 0 ? View.GONE : View.VISIBLE);
        if (isSelected) {
            myCollectionAdapter.setNewData(movieInfos);
            // Only reachable from the bottom bar shown in edit mode, so this toggle turns edit
            // mode off after a delete.
            clickRight();
        } else {
            ToastUtil.showToast(this,getResources().getString(R.string.choose_videos_is_null));
        }
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        isEdit = !isEdit;
        // The bottom line and bar are shown only in edit mode, and the right title switches
        // between cancel and edit to match.
        bottomLine.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        ll_bottom.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        setRightTitle(isEdit ? getResources().getString(R.string.cancel) : getResources().getString(R.string.edit));
        myCollectionAdapter.setEdit(isEdit);
    }

    private void getData() {
        showLoadingDialog();
        // Requests ten items per page for the current page number.
        ZalsaRioSiteApi.getCollectVideos(10, page, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                dismissLoadingDialog();
                TempVideoListData videoListData = (TempVideoListData) response;
                if (videoListData != null && videoListData.getItems() != null) {
                    // page count, rounded up to whole pages of 10
                    maxPage = videoListData.getTotal() % 10 == 0 ? videoListData.getTotal() / 10 : (videoListData.getTotal() / 10 + 1);
                    // Page 1 replaces the list; later pages are appended after the rows already
                    // shown.
                    if (page == 1) {
                        movieInfos.clear();
                    }
                    movieInfos.addAll(videoListData.getItems());
                    // With a total of 25, maxPage is 3, so load-more stays on while page is 1 or 2
                    // and is turned off on page 3.
                    myCollectionAdapter.setEnableLoadMore(page < maxPage);
                    myCollectionAdapter.setNewData(movieInfos);
                    tv_noDataTip.setVisibility(movieInfos != null && movieInfos.size() != 0 ? View.GONE : View.VISIBLE);
                }
                // Runs even when the response or its items are null, so the load-more spinner
                // always stops.
                myCollectionAdapter.loadMoreComplete();
                myCollectionAdapter.setEnableLoadMore(page < maxPage);
            }

            @Override
            public void onError(String errorCode, String msg, String data) {
                // Stops the load-more spinner. The list is left as it was, and a failed later page
                // is asked for again on the next load-more, which waits for a tap on the failed row.
                dismissLoadingDialog();
                // Stepping page back makes the next load-more ask for the same page again.
                if (page > 1) {
                    page--;
                    myCollectionAdapter.loadMoreFail();
                } else
                    myCollectionAdapter.loadMoreComplete();
            }
        });
    }

    /**
     * Removes one video from the collection on the server; a success needs no local change, as
     * deleteHistory has already dropped the row.
     */
    private void cancelCollect(long vid) {
        ZalsaRioSiteApi.cancelCollectVideo(vid, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onError(String errorCode, String msg, String data) {
                // The row went before the reply: the list is fetched again, so it comes back.
                ToastUtil.showToast(context, msg);
                // Reloading from page 1 replaces the whole list once the request succeeds.
                page = 1;
                getData();
            }
        });
    }
}
