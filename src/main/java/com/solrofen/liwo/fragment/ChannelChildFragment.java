/*
 * Fills one channel tab with an ad strip, an image carousel and a grid of recommended videos for
 * the category passed in the arguments. initData drives every load: it draws cached banners and
 * videos from SharePreferenceUtils at once, then asks ZalsaRioSiteApi for fresh copies, writes
 * them back to the cache and redraws. Pull-to-refresh reruns initData, and the refresh spinner
 * stops once videos are drawn, from cache or network, or when the video request fails.
 * bannerInfos, imgs and movieInfos are replaced on each redraw and read again by the click
 * handlers, so a tap looks up the list currently shown.
 */
package com.solrofen.liwo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.FilterVideosActivity;
import com.solrofen.liwo.activity.SearchHistoryActivity;
import com.solrofen.liwo.adUtils.ADPlayerUtils;
import com.solrofen.liwo.adapter.MyChannelFilmAdapter;
import com.solrofen.liwo.base.BaseFragment;
import com.solrofen.liwo.bean.BannerInfo;
import com.solrofen.liwo.bean.ChannelCategoryInfo;
import com.solrofen.liwo.bean.MovieInfo;
import com.solrofen.liwo.bean.VideoListData;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.utils.DataUtils;
import com.solrofen.liwo.utils.ImageLoadUtils;
import com.solrofen.liwo.utils.JsonParser;
import com.solrofen.liwo.utils.SharePreferenceUtils;
import com.solrofen.liwo.utils.UIUtils;
import com.solrofen.liwo.widget.MyGridView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ChannelChildFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_watchMore)
    TextView tv_watchMore;
    @BindView(R.id.gridView)
    MyGridView myGridView;
    @BindView(R.id.img_filter)
    ImageView img_filter;
    @BindView(R.id.ll_banner)
    LinearLayout ll_banner;
    @BindView(R.id.srl_content)
    SwipeRefreshLayout srl_content;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Kept parallel to imgs by flushBanners, so a carousel position indexes both lists.
     */
    ArrayList<BannerInfo> bannerInfos = new ArrayList<>();
    ArrayList<String> imgs = new ArrayList<>();
    MyChannelFilmAdapter filmAdapter;

    ArrayList<MovieInfo> movieInfos = new ArrayList<>();
    ChannelCategoryInfo categoryInfo;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);


        // A refresh reruns the whole of initData, including the ad reload and both network
        // requests.
        srl_content.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                initData();
            }
        });

    }


    @Override
    public void initData() {

        // Read again on every call; the lines below dereference categoryInfo, so the fragment
        // needs a "categoryInfo" argument before initData runs.
        if (getArguments() != null) {
            categoryInfo = (ChannelCategoryInfo) getArguments().get("categoryInfo");
        }

        // During pull-to-refresh the swipe spinner already shows progress, so the dialog appears
        // only on a load that was not started by a swipe.
        if (!srl_content.isRefreshing()) {

            showLoadingDialog();
        }

        loadBanner();

        // The cached copy is drawn first so the tab is filled before the network answers;
        // unparsable cached text is only logged, and the request below still runs.
        String channelChildBanners = SharePreferenceUtils.getChannelChildBanners(getActivity(), categoryInfo.getId());

        if (!TextUtils.isEmpty(channelChildBanners)) {

            try {
                flushBanners(new JSONArray(channelChildBanners));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ZalsaRioSiteApi.getRecommendBanners(categoryInfo.getId(), new OnResponseListener() {
            @Override
            public void onSuccess(Object json) {

                JSONArray array = (JSONArray) json;

                // Saved before the activity check, so the answer is kept for the next visit even
                // when this screen has already closed.
                SharePreferenceUtils.saveChannelChildBanners(getActivity(), array.toString(), categoryInfo.getId());
                // A screen left before the answer has no activity and no views any more.
                if (getActivity() == null) return;

                flushBanners(array);


            }

            // A failed banner request leaves the banners already drawn and does not touch the
            // refresh spinner.
            @Override
            public void onError(String code, String message, String data) {

            }
        });


        String channelChildVideos = SharePreferenceUtils.getChannelChildVideos(getActivity(), categoryInfo.getId());

        if (!TextUtils.isEmpty(channelChildVideos)) {

            flushVideos(JsonParser.fromJson(channelChildVideos, VideoListData.class));

        }

        ZalsaRioSiteApi.getRecommendVideos(categoryInfo.getId(), 9, 1, new OnResponseListener() {
            @Override
            public void onSuccess(Object json) {

                // The dialog is dismissed before the activity check, on success and on failure
                // alike.
                dismissLoadingDialog();

                VideoListData recommendDataInfo = (VideoListData) json;

                SharePreferenceUtils.saveChannelChildVideos(getActivity(), JsonParser.toJson(recommendDataInfo), categoryInfo.getId());
                if (getActivity() == null) return;

                flushVideos(recommendDataInfo);

            }

            @Override
            public void onError(String code, String message, String data) {

                dismissLoadingDialog();
                if (getActivity() == null) return;
                srl_content.setRefreshing(false);
            }
        });


        // Runs on every call; setting a listener replaces the previous one, so repeated refreshes
        // do not stack handlers.
        tv_watchMore.setOnClickListener(this);
        img_filter.setOnClickListener(this);
    }


    /**
     * Rebuilds imgs in the same order as the new bannerInfos: three banners give three image links
     * at indexes 0 to 2, and a click on carousel position 1 opens the video id of bannerInfos
     * entry 1.
     */
    private void flushBanners(JSONArray array) {

        bannerInfos = DataUtils.getBannerListFromArray(array);

        imgs.clear();

        for (int i = 0; i < bannerInfos.size(); i++) {

            imgs.add(bannerInfos.get(i).getImg());

        }
        initBannerView();
    }

    /**
     * Also called for the cached copy, so a refresh spinner stops as soon as cached videos are
     * drawn.
     */
    private void flushVideos(VideoListData data) {

        movieInfos = data.getItems();
        initFilmsView();
        srl_content.setRefreshing(false);
    }


    private void loadBanner() {
        // Old ad views are removed first so each refresh shows one ad strip instead of adding
        // another.
        ll_banner.removeAllViews();
        new ADPlayerUtils(getActivity()).loadBanner(ll_banner, ConstantsPool.AD_POSITION_ID_OF_CHANNEL_BANNER);

    }

    private void initFilmsView() {

        // A new adapter is built over the current list on each redraw, and the click handler below
        // reads that same list by position.
        filmAdapter = new MyChannelFilmAdapter(mContext, movieInfos);
        myGridView.setAdapter(filmAdapter);

        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                UIUtils.goVideoDetails(getActivity(), movieInfos.get(position).getId());

            }
        });

        // Returns the page to the top after new content is drawn.
        scrollView.scrollTo(0, 0);

    }


    private void initBannerView() {

        // Each redraw sets the loader and the new imgs again and restarts the carousel.
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imgs);
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                UIUtils.goVideoDetails(getActivity(), bannerInfos.get(position).getVid());

            }
        });
        //设置轮播时间
        banner.setDelayTime(4500);
        banner.start();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_channel_child;
    }

    @Override
    @OnClick(R.id.rl_search)
    public void onClick(View v) {

        // Reached from rl_search through the binding class, and from tv_watchMore and img_filter
        // through the listeners set in initData.
        switch (v.getId()) {

            case R.id.rl_search:
                startActivity(new Intent(mContext, SearchHistoryActivity.class));
                break;
            case R.id.tv_watchMore:
            case R.id.img_filter:

                // Both views open the filter screen for the current category, passing its id under
                // "id".
                startActivity(new Intent(mContext, FilterVideosActivity.class).putExtra("id",categoryInfo.getId()));
                break;

        }
    }

    /**
     * The path cast below holds because imgs, the list handed to the carousel, contains only
     * strings.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            /**
             注意：
             1.图片加载器由自己选择，这里不限制，只是提供几种使用方法
             2.返回的图片路径为Object类型，由于不能确定你到底使用的那种图片加载器，
             传输的到的是什么格式，那么这种就使用Object接收和返回，你只需要强转成你传输的类型就行，
             切记不要胡乱强转！
             */

            String imgUrl = (String) path;


            ImageLoadUtils.loadRoundVideo(context, 5, imgUrl, imageView);
        }

    }

}
