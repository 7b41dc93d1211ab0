/*
 * Shows a filterable, paged grid of videos for one channel, with a header of horizontal filter
 * rows above the grid. initViews builds the header and wires the lists, then initData seeds each
 * row with its leading entry and asks for the channel's types; videos are first requested only
 * after that answer arrives. Every filter tap, pull-to-refresh and load-more changes the shared
 * filter fields or page, then calls getVideosByFilter, which sends all of them at once with a page
 * size of 12. Page 1 replaces the grid, later pages append to it, and only the newest request's
 * reply is applied.
 */
package com.solrofen.liwo.activity;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.adUtils.DensityUtil;
import com.solrofen.liwo.adapter.FilterAllAdapter;
import com.solrofen.liwo.adapter.FilterFilmAdapter;
import com.solrofen.liwo.adapter.FilterTypeAdapter;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.bean.FilterTypeInfo;
import com.solrofen.liwo.bean.MovieInfo;
import com.solrofen.liwo.bean.VideoListData;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.utils.ToastUtil;
import com.solrofen.liwo.utils.UIUtils;

import java.util.ArrayList;

public class FilterVideosActivity extends BaseActivity {

    /**
     * These filter rows are found inside the header view rather than bound by id, because the
     * header is inflated separately and handed to the video adapter.
     */
    RecyclerView rv_all;
    RecyclerView rv_type;
    RecyclerView rv_area;
    RecyclerView rv_years;
    RecyclerView rv_dimension;
    TextView tv_noData;

    @BindView(R.id.rv_videos)
    RecyclerView rv_videos;
    @BindView(R.id.srl_videos)
    SwipeRefreshLayout srl_videos;
    @BindView(R.id.rl_scrollTop)
    RelativeLayout rl_scrollTop;

    /**
     * Each filter adapter wraps the list of the same role below, and each gets its own
     * FilterListener in initViews.
     */
    FilterAllAdapter allAdapter;
    FilterTypeAdapter categoryAdapter;
    FilterTypeAdapter areaAdapter;
    FilterTypeAdapter yearAdapter;
    FilterTypeAdapter dimensionAdapter;
    FilterFilmAdapter videosAdapter;

    /**
     * Backing lists for the filter rows. Each starts with one leading entry added in initData, so
     * values from the server begin at position 1.
     */
    ArrayList<FilterTypeInfo> allTypes = new ArrayList<>();
    ArrayList<String> categories = new ArrayList<>();
    ArrayList<String> areas = new ArrayList<>();
    ArrayList<String> years = new ArrayList<>();
    ArrayList<String> dimensions = new ArrayList<>();
    /**
     * Data for the video grid; a page-1 reply clears it before refilling.
     */
    ArrayList<MovieInfo> movieInfos = new ArrayList<>();

    /**
     * Current filter, sent with every video request. An empty string for category, area or year
     * means no filter on that field; sorts holds addtime, hits or gold, set by the sort row.
     */
    long allType = 0;
    String category = "";
    String area = "";
    String year = "";
    String sorts = "addtime";

    /**
     * Page last requested, starting at 1, and stepped back when a later page fails. maxPage is
     * recomputed from the total in each response.
     */
    int page = 1;
    int maxPage = 1;
    /**
     * Number of video requests sent. Only the reply to the latest one is used, so a late reply to
     * an older filter, refresh or page changes nothing.
     */
    int requests = 0;

    /**
     * Channel id from the launching intent's "id" extra, 0 when there are no extras. It also seeds
     * allType and the leading entry of the type row, so picking that entry returns to the whole
     * channel.
     */
    long id = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter_videos;
    }

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.all_categories));

        if(getIntent().getExtras() != null){
            id = allType = getIntent().getExtras().getLong("id");
        }

        // Inflated without a parent; it is added below as the grid's header, so the filter rows
        // scroll together with the videos.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_filter_videos_header, null);
        rv_all = header.findViewById(R.id.rv_all);
        rv_type = header.findViewById(R.id.rv_type);
        rv_area = header.findViewById(R.id.rv_area);
        rv_years = header.findViewById(R.id.rv_years);
        rv_dimension = header.findViewById(R.id.rv_dimension);
        tv_noData = header.findViewById(R.id.tv_noData);

        LinearLayoutManager allManager = new LinearLayoutManager(this);
        allManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager typeManager = new LinearLayoutManager(this);
        typeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager areaManager = new LinearLayoutManager(this);
        areaManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager yearManager = new LinearLayoutManager(this);
        yearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager dimensionManager = new LinearLayoutManager(this);
        dimensionManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rv_all.setLayoutManager(allManager);
        rv_type.setLayoutManager(typeManager);
        rv_area.setLayoutManager(areaManager);
        rv_years.setLayoutManager(yearManager);
        rv_dimension.setLayoutManager(dimensionManager);

        allAdapter = new FilterAllAdapter(allTypes);
        categoryAdapter = new FilterTypeAdapter(categories);
        areaAdapter = new FilterTypeAdapter(areas);
        yearAdapter = new FilterTypeAdapter(years);
        dimensionAdapter = new FilterTypeAdapter(dimensions);

        rv_all.setAdapter(allAdapter);
        rv_type.setAdapter(categoryAdapter);
        rv_area.setAdapter(areaAdapter);
        rv_years.setAdapter(yearAdapter);
        rv_dimension.setAdapter(dimensionAdapter);

        // Each row's listener is tagged with its role: -1 the channel types, 0 category, 1 area, 2
        // year, 3 sort order.
        allAdapter.setOnItemClickListener(new FilterListener(-1));
        categoryAdapter.setOnItemClickListener(new FilterListener(0));
        areaAdapter.setOnItemClickListener(new FilterListener(1));
        yearAdapter.setOnItemClickListener(new FilterListener(2));
        dimensionAdapter.setOnItemClickListener(new FilterListener(3));

        videosAdapter = new FilterFilmAdapter(movieInfos);
        // Three columns; the decoration below adds a 7dp right gap to cells that are not in the
        // last column.
        GridLayoutManager videoManager = new GridLayoutManager(this, 3);
        rv_videos.setLayoutManager(videoManager);
        rv_videos.setAdapter(videosAdapter);
        rv_videos.addItemDecoration(new VideosItemDecoration(DensityUtil.dip2px(this, 7.0F)));
        videosAdapter.addHeaderView(header);

        videosAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the details screen for the tapped movie's id.
                UIUtils.goVideoDetails(context, movieInfos.get(position).getId());
            }
        });

        videosAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is loaded only while pages remain. For a total of 25, maxPage is
                // 3, so requests stop once page 3 has been asked for.
                if (page<maxPage){
                    page++;
                    getVideosByFilter();
                }
            }
        }, rv_videos);
        srl_videos.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh keeps the current filters and restarts from page 1, whose reply
                // replaces the grid.
                page = 1;
                getVideosByFilter();
            }
        });
        rv_videos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Shown after any scroll step that has vertical movement, and hidden after a step
                // that has none.
                rl_scrollTop.setVisibility(dy==0?View.GONE:View.VISIBLE);
            }
        });
        rl_scrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the header and hides the button at once instead of waiting for
                // the scroll to end.
                rv_videos.smoothScrollToPosition(0);
                rl_scrollTop.setVisibility(View.GONE);
            }
        });

        initData();
    }

    private void initData(){

        // Leading entries go in before the network call, so each row has its all choice at
        // position 0 even if the server adds nothing. The sort row is wholly local: its three
        // entries map to addtime, hits and gold by position.
        FilterTypeInfo typeInfo = new FilterTypeInfo();
        typeInfo.setName("全部");
        typeInfo.setId(id);
        allTypes.add(typeInfo);
        categories.add("全部类型");
        areas.add("全部地区");
        years.add("全部年份");
        dimensions.add("最新");
        dimensions.add("最热");
        dimensions.add("高分");
        dimensionAdapter.setNewData(dimensions);

        // Fills the type, category, area and year rows from the channel's info. A row with nothing
        // usable is hidden and keeps only its leading entry.
        ZalsaRioSiteApi.getTypesByChannelId(id, new OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                FilterTypeInfo typeInfo = (FilterTypeInfo)object;
                if (typeInfo != null){
                    ArrayList<FilterTypeInfo> types = typeInfo.getChildren();
                    if (types != null && types.size() != 0){
                        allTypes.addAll(types);
                        allAdapter.setNewData(allTypes);
                    }else {
                        rv_all.setVisibility(View.GONE);
                    }
                    if (isNull(typeInfo.getTypes())){
                        rv_type.setVisibility(View.GONE);
                    }else {
                        categories.addAll(typeInfo.getTypes());
                        categoryAdapter.setNewData(categories);
                    }
                    if (isNull(typeInfo.getAreas())){
                        rv_area.setVisibility(View.GONE);
                    }else {
                        areas.addAll(typeInfo.getAreas());
                        areaAdapter.setNewData(areas);
                    }
                    if (isNull(typeInfo.getYears())){
                        rv_years.setVisibility(View.GONE);
                    }else {
                        years.addAll(typeInfo.getYears());
                        yearAdapter.setNewData(years);
                    }

                    // The first video request waits for this answer, so the grid stays empty if
                    // the answer is null or the call fails.
                    getVideosByFilter();
                }
            }

            @Override
            public void onError(String code, String message, String error) { }
        });
    }

    /**
     * A list counts as empty when it is null, has no items, or its first item is empty; for
     * example, a list holding only one empty string hides its row.
     */
    private boolean isNull(ArrayList<String> list){
        return (list == null || list.size()==0 || TextUtils.isEmpty(list.get(0)));
    }

    private void getVideosByFilter(){
        System.out.println("请求过滤videos:allType=" + allType
                + ",category=" + category
                + ",area=" + area
                + ",year=" + year
                + ",sorts=" + sorts);
        // Numbers this request. The callbacks compare it with requests, so only the newest reply
        // is used.
        final int request = ++requests;
        // The page size of 12 here is also used in the maxPage arithmetic below; the two must
        // change together.
        ZalsaRioSiteApi.getFilterVideos(allType,
                category,
                area,
                year,
                sorts,
                12,
                page,
                new OnResponseListener() {
                    @Override
                    public void onSuccess(Object object) {
                        // Dismissed before the staleness check, so an outdated reply still closes
                        // the dialog.
                        dismissLoadingDialog();
                        if (request != requests)
                            return;
                        VideoListData videoListData = (VideoListData)object;
                        if (videoListData != null){
                            // Ceiling of total over 12: a total of 24 gives 2, 25 gives 3, and 0
                            // gives 0.
                            maxPage = videoListData.getTotal()%12==0?videoListData.getTotal()/12:videoListData.getTotal()/12+1;
                            if (page == 1){
                                movieInfos.clear();
                                // The no-data notice sits in the header and shows only when the
                                // first page comes back with no items.
                                tv_noData.setVisibility(videoListData.getItems()==null||videoListData.getItems().size()==0?View.VISIBLE:View.GONE);
                                if (videoListData.getItems() != null) {
                                    movieInfos.addAll(videoListData.getItems());
                                    videosAdapter.setNewData(movieInfos);
                                }
                            }else {
                                if (videoListData.getItems() != null) {
                                    // Later pages are appended after what is already shown.
                                    videosAdapter.addData(videoListData.getItems());
                                }
                            }
                        }

                        // Runs for every current reply, even a null one, so the load-more footer
                        // and the refresh spinner are released. Load-more is switched off once the
                        // last page is reached; with maxPage 0 it is off at once.
                        videosAdapter.loadMoreComplete();
                        videosAdapter.setEnableLoadMore(page<maxPage);
                        srl_videos.setRefreshing(false);
                    }

                    @Override
                    public void onError(String code, String message, String error) {
                        dismissLoadingDialog();
                        if (request != requests)
                            return;
                        // The failed page is asked for again on the next load-more, which waits
                        // for a tap on the failed row.
                        if (page > 1) {
                            page--;
                            videosAdapter.loadMoreFail();
                        }
                        // When the first page fails, the grid keeps its previous contents and only
                        // the spinner stops.
                        srl_videos.setRefreshing(false);
                        ToastUtil.showToast(context, message);
                    }
                });
    }

    /**
     * Shared click handler for the five filter rows; filterType picks which field the tapped
     * position sets.
     */
    private class FilterListener implements BaseQuickAdapter.OnItemClickListener{
        private int filterType = -1;
        public FilterListener(int type){
            filterType = type;
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            switch (filterType){
                case -1:
                    // Position 0 is the leading entry that holds the channel id; later positions
                    // are the server's child types.
                    allType = allTypes.get(position).getId();
                    allAdapter.setSelectIndex(position);
                    break;
                case 0:
                    // Position 0 is the leading all entry, mapped to an empty string so this field
                    // is not filtered. The area and year cases below follow the same rule.
                    if (position == 0){
                        category = "";
                    }else {
                        category = categories.get(position);
                    }

                    categoryAdapter.setSelectIndex(position);
                    break;
                case 1:
                    if (position == 0){
                        area = "";
                    }else {
                        area = areas.get(position);
                    }
                    areaAdapter.setSelectIndex(position);
                    break;
                case 2:
                    if (position == 0){
                        year = "";
                    }else {
                        year = years.get(position);
                    }
                    yearAdapter.setSelectIndex(position);
                    break;
                case 3:
                    // Sort labels map by position to the server's sort keys; any other position
                    // keeps the current key.
                    switch (position){
                        case 0:sorts="addtime";break;
                        case 1:sorts="hits";break;
                        case 2:sorts="gold";break;
                    }
                    dimensionAdapter.setSelectIndex(position);
                    break;
            }
            // Any filter change restarts paging from the first page, whose reply replaces the
            // grid.
            page = 1;
            getVideosByFilter();
        }
    }

    class VideosItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gap in pixels, converted from 7dp in initViews.
         */
        private int space;
        public VideosItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //每行3个，除每行最后一个外都设置右边距
            // Position 0 is the filter header, so the cells of a row sit at positions 1 to 3.
            if (parent.getChildAdapterPosition(view)%3 != 0){
                // Positions 1 and 2 get the gap, while 3 and 6 do not, and neither does the header
                // at 0.
                outRect.right = space;
            }
        }
    }
}
