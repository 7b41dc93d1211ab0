/*
 * Builds a channel's recommendation page from three sections: a banner carousel, a flipping strip
 * of notices, and one horizontal film row per category after the first, with an ad banner placed
 * after the first row. initData reads the category list from the fragment arguments and then calls
 * getData. For each section, getData first draws whatever JSON is cached in shared preferences,
 * then asks ZalsaRioSiteApi for fresh data and caches each answer. Film lists are gathered per
 * category index in movieMap, and the row list is rebuilt only once an entry exists for every
 * category from index 1 on. Pull-to-refresh reruns initData, and onDestroy releases the latest ad
 * helper.
 */
package com.solrofen.liwo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.SearchHistoryActivity;
import com.solrofen.liwo.adUtils.ADPlayerUtils;
import com.solrofen.liwo.adapter.FilmAdapter;
import com.solrofen.liwo.base.BaseFragment;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.bean.BannerInfo;
import com.solrofen.liwo.bean.ChannelCategoryInfo;
import com.solrofen.liwo.bean.EB_WatchMoreType;
import com.solrofen.liwo.bean.MovieInfo;
import com.solrofen.liwo.bean.TopTipInfo;
import com.solrofen.liwo.bean.VideoListData;
import com.solrofen.liwo.dialog.TopTipDialog;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.utils.DataUtils;
import com.solrofen.liwo.utils.ImageLoadUtils;
import com.solrofen.liwo.utils.JsonParser;
import com.solrofen.liwo.utils.SharePreferenceUtils;
import com.solrofen.liwo.utils.UIUtils;
import com.solrofen.liwo.widget.CustomRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class ChannelRecommendFragment extends BaseFragment {
    @BindView(R.id.banner)
    Banner                  banner;
    @BindView(R.id.ll_content)
    LinearLayout            ll_content;
    @BindView(R.id.srl_content)
    SwipeRefreshLayout srl_content;
    /**
     * Filled from the "categoryInfos" argument in initData. Index 0 never gets a film row, so a
     * list of n entries yields n-1 rows.
     */
    ArrayList<ChannelCategoryInfo>       categoryInfos =
        new ArrayList<>();
    /**
     * Image addresses for the carousel, rebuilt from bannerInfos in flushBanners so that banner
     * position i matches bannerInfos.get(i) in the click handler.
     */
    ArrayList<String> imgs                   = new ArrayList<>();
    /**
     * Starts empty. Once flushBanners has filled it from the cache, a later network answer is
     * stored but not shown (see getData).
     */
    ArrayList<BannerInfo>          bannerInfos         = new ArrayList<>();
    @BindView(R.id.topTipMsg)
    ViewFlipper             topTipMsg;
    ArrayList<TopTipInfo>                topTipInfos         = new ArrayList<>();
    @BindView(R.id.ll_videos)
    LinearLayout            ll_videos;
    /**
     * Key is the category index (1 to n-1) and the value is that category's films, possibly null.
     * The number of keys decides when initFilmsView runs.
     */
    HashMap<Integer, ArrayList<MovieInfo>> movieMap            = new HashMap<>();
    ADPlayerUtils adPlayerUtils;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A pull-down reloads everything; initData skips the loading dialog in that case because
        // the refresh spinner is already showing.
        srl_content.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    /**
     * Shows the blocking loading dialog only for a load that is not a pull-down. It clears
     * movieMap so the completeness count in flushVideos starts from zero; without the clear, keys
     * from the previous load would let the rows rebuild before any new data arrives.
     */
    @Override
    public void initData() {
        if (getArguments() != null) {
            categoryInfos = (ArrayList<ChannelCategoryInfo>)getArguments().get("categoryInfos");
        }
        if (!srl_content.isRefreshing()) {
            showLoadingDialog();
        }
        movieMap.clear();
        getData();
    }

    @OnClick({R.id.rl_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                Intent intent = new Intent(mContext, SearchHistoryActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Cached data is drawn first so the page fills at once, and each network answer then
     * overwrites the cache; banners, notices and film rows all follow this order.
     */
    private void getData() {
        String bannerStr = SharePreferenceUtils.getRecommendBanners(getActivity());
        System.out.println("缓存banner:" + JsonParser.toJson(bannerStr));
        if (!TextUtils.isEmpty(bannerStr)) {
            try {
                flushBanners(new JSONArray(bannerStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ZalsaRioSiteApi.getRecommendBanners(0L, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                JSONArray affiches = (JSONArray)data;
                System.out.println("banners:" + JsonParser.toJson(affiches));
                SharePreferenceUtils.saveRecommendBanners(getActivity(), affiches.toString());
                // A screen left before the answer has no activity and no views any more.
                if (getActivity() == null) return;
                // Banners already shown from the cache stay for this session: with a cache
                // present, the fresh list only reaches the screen on the next load, while without
                // a cache it is drawn now.
                if (bannerInfos == null || bannerInfos.size() == 0) {
                    flushBanners(affiches);
                }
            }

            @Override
            public void onError(String code, String message, String detail) {

            }
        });

        //获取提示信息
        String topTipStr = SharePreferenceUtils.getRecommendTopTips(getActivity());
        System.out.println("缓存topTipStr:" + JsonParser.toJson(topTipStr));
        if (!TextUtils.isEmpty(topTipStr)) {
            try {
                flushTopTips( new JSONArray(topTipStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ZalsaRioSiteApi.getTopTips(new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                JSONArray affiches = (JSONArray)data;
                System.out.println("公告：" + JsonParser.toJson(data));
                SharePreferenceUtils.saveRecommendTopTips(getActivity(), affiches.toString());
                if (getActivity() == null) return;
                // Notices, unlike banners, are always redrawn from the fresh answer.
                flushTopTips(affiches);
            }

            @Override
            public void onError(String code, String message, String detail) {

            }
        });

        //遍历分类（从第二个开始）
        for (int i = 1; i < categoryInfos.size(); i++) {

            //获取缓存的列表videos
            String videoslocalStr = SharePreferenceUtils.getRecommendChannelVideos(getActivity(),
                categoryInfos.get(i).getId());

            System.out.println("缓存video:" + JsonParser.toJson(videoslocalStr));
            // Categories start at index 1 to match initFilmsView. A cached list counts toward
            // movieMap, so when every category has a cache the rows are built before any request
            // returns, and they are rebuilt as each answer replaces its key.
            if (!TextUtils.isEmpty(videoslocalStr)) {
                flushVideos(JsonParser.fromJson(videoslocalStr, VideoListData.class), i);
            }

            //获取各分类的影片列表
            getVideosById(categoryInfos.get(i).getId(), i);
        }
    }

    /**
     * 获取各影片列表
     */
    private void getVideosById(final long categoryId, final int index) {
        // Any successful answer closes the loading dialog. An error also clears the refresh
        // spinner, while on success flushVideos does that.
        ZalsaRioSiteApi.getRecommendVideos(categoryId, 6, 1, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                System.out.println("获取影片信息:" + JsonParser.toJson(data));
                VideoListData tempInfo = (VideoListData)data;
                // The cache is written before the activity check, so an answer that arrives after
                // the screen is left is still kept for the next load.
                SharePreferenceUtils.saveRecommendChannelVideos(getActivity(), JsonParser.toJson(tempInfo),
                    categoryId);
                if (getActivity() == null) return;
                flushVideos(tempInfo, index);
            }

            @Override
            public void onError(String code, String message, String detail) {
                if (getActivity() == null) return;
                srl_content.setRefreshing(false);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Replaces bannerInfos with the parsed list and rebuilds imgs in the same order before
     * restarting the carousel.
     */
    private void flushBanners(JSONArray affiches) {
        bannerInfos = DataUtils.getBannerListFromArray(affiches);
        //组装banners数据
        imgs.clear();
        for (int i = 0; i < bannerInfos.size(); i++) {
            imgs.add(bannerInfos.get(i).getImg());
        }
        //banner布局
        initBannerView();
    }

    /**
     * Swaps in the parsed notice list and rebuilds the flipper from it.
     */
    private void flushTopTips( JSONArray affiches) {
        topTipInfos.clear();
        topTipInfos = DataUtils.getTopTipListFromArray(affiches);
        initTopTipView();
    }

    /**
     * Stores null for a missing answer so that index still counts. With four categories, indexes
     * 1, 2 and 3 are needed, so the rows are built on the call that brings movieMap to size 3.
     * initFilmsView is posted through runOnUiThread, and the spinner is stopped on every call.
     */
    private void flushVideos(VideoListData tempInfo, int index) {
        if (tempInfo != null) {
            movieMap.put(index, tempInfo.getItems());
        } else {
            movieMap.put(index, null);
        }
        System.out.println("movieMap size:" + movieMap.size());
        //当所有分类的影片信息获取完毕，则构建影片展示UI
        if (movieMap.size() == categoryInfos.size() - 1) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initFilmsView();
                }
            });
        }
        srl_content.setRefreshing(false);
    }

    /**
     * 构建banner的UI
     */
    private void initBannerView() {
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(imgs);
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        // A click maps the carousel position straight into bannerInfos, which relies on imgs
        // having been built from that same list.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                UIUtils.goVideoDetails(getActivity(), bannerInfos.get(position).getVid());
            }
        });
        //设置轮播间隔时间
        banner.setDelayTime(4500);
        //设置轮播
        banner.start();
    }

    /**
     * 公告条目
     */

    private void initTopTipView() {
        // Old notice views are dropped first so a second flush does not append duplicates. Each
        // item renders its content as HTML, and its click opens TopTipDialog on the full list at
        // that item's position.
        topTipMsg.removeAllViews();
        for (int i = 0; i < topTipInfos.size(); i++) {
            final int position = i;
            View topTipView = LayoutInflater.from(mContext).inflate(R.layout.layout_top_tip_item, null);
            TextView tv_tipType = topTipView.findViewById(R.id.tv_tipType);
            tv_tipType.setText(topTipInfos.get(i).getTitle());
            TextView tv_tipContent = topTipView.findViewById(R.id.tv_tipContent);
            tv_tipContent.setText(Html.fromHtml(topTipInfos.get(i).getContent()));
            topTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new TopTipDialog(getActivity(), topTipInfos, position);
                }
            });
            topTipMsg.addView(topTipView);
        }
        topTipMsg.startFlipping();
    }

    /**
     * 构建列表
     */
    private void initFilmsView() {
        ll_videos.removeAllViews();
        // p runs from 1 to n for n categories, one slot more than there are film rows, because
        // slot 2 holds the ad. Slot 1 shows category 1, slot 2 the ad, and slot 3 and up show
        // category p-1. With four categories the order is category 1, ad, category 2, category 3.
        for (int p = 1; p < categoryInfos.size() + 1; p++) {

            int start = 1;
            if (p != 2) {
                if (p == 1) {
                    start = 1;
                } else {
                    start = p - 1;
                }
                View recommendType = LayoutInflater.from(mContext).inflate(R.layout.layout_recommend_list, null);
                TextView tv_recommendType = recommendType.findViewById(R.id.tv_recommendType);
                tv_recommendType.setText(
                    mContext.getResources().getString(R.string.recommend_start_tip) + categoryInfos.get(start).getName());
                final int finalStart = start;
                // The watch-more link posts the row's category as an EB_WatchMoreType event on the
                // default EventBus.
                recommendType.findViewById(R.id.tv_watchMore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //EventBus传递频道类型
                        EventBus.getDefault().post(new EB_WatchMoreType(categoryInfos.get(finalStart)));
                    }
                });
                CustomRecyclerView recyclerView = recommendType.findViewById(R.id.recyclerView);
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(manager);
                // This row's films come from movieMap under the same category index, and the item
                // click reads that same list by adapter position.
                final ArrayList<MovieInfo> movieInfos = movieMap.get(start);
                //影片列表的条目适配器
                final FilmAdapter filmListAdapter = new FilmAdapter(movieInfos);
                recyclerView.setAdapter(filmListAdapter);
                filmListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        UIUtils.goVideoDetails(getActivity(), movieInfos.get(position).getId());
                    }
                });
                ll_videos.addView(recommendType);
            } else {
                //第二个位置放置广告横幅
                LinearLayout adPosition = new LinearLayout(getContext());
                // The empty container is added before the ad loads so the ad lands in the second
                // slot of ll_videos.
                ll_videos.addView(adPosition);
                // A new ad helper is created on each rebuild; the one it replaces is released here
                // and the field keeps the latest for onDestroy().
                if (adPlayerUtils != null) {
                    adPlayerUtils.destroy();
                }
                adPlayerUtils = new ADPlayerUtils(getActivity());
                adPlayerUtils.loadBanner(adPosition, ConstantsPool.AD_POSITION_ID_OF_RECOMMEND_BANNER);
            }
        }
    }

    /**
     * Image loader for the carousel. imgs holds strings, so each path is cast to String and handed
     * to ImageLoadUtils.loadRoundVideo.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            ImageLoadUtils.loadRoundVideo(context, 5, (String) path, imageView);
        }
    }

    /**
     * Releases the ad helper kept by the last initFilmsView run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adPlayerUtils != null) {
            adPlayerUtils.destroy();
        }
    }
}
