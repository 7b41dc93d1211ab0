/*
 * Fetches an ad for a configured position from the ad server, hands it to a player chosen by the
 * response's platform code, and reports loads and clicks back to the server. Each public load
 * method first runs checkLocalADInfo and looks up the position info. It then requests ad details
 * by type id, and in the response callback stores them in the shared adDetailsInfo field before
 * dispatching to a banner, interstitial or full-screen player. Players call back through
 * ADPlayerListener, and this class, as a listener, posts at most one load report and one click
 * report per instance, gated by the loadSuccess and isClick flags. destroy releases the players
 * held in the two player fields.
 */
package com.solrofen.liwo.adUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.R;
import com.solrofen.liwo.bean.ADDetailsInfo;
import com.solrofen.liwo.bean.ADPositionInfo;
import com.solrofen.liwo.bean.ADPositionListData;
import com.solrofen.liwo.bean.ADTokenInfo;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.utils.DataUtils;
import com.solrofen.liwo.utils.JsonParser;
import com.solrofen.liwo.utils.SharePreferenceUtils;
import com.solrofen.liwo.widget.GDTipView;

/**
 * Acts as its own ADPlayerListener, so players built with this report through loadSuccess and
 * clickAd; the flags persist across calls, so one instance's gates cover every ad it loads.
 */
public class ADPlayerUtils  implements ADPlayerListener {

    /**
     * Latest TTADPlayerUtils and GDADPlayerUtils kept for interstitial and full-screen ads (and
     * the GD banner); each new load replaces the field, and destroy releases only what they hold
     * at that time.
     */
    TTADPlayerUtils ttadPlayerUtils;
    GDADPlayerUtils gdadPlayerUtils;
    /**
     * The banner methods cast this to Activity to read the window width, so it must be an Activity
     * when they run.
     */
    Context context;
    ADPositionInfo adPositionInfo;
    /**
     * Overwritten by every ad-details response and read by the dispatch and banner methods rather
     * than passed to them.
     */
    ADDetailsInfo adDetailsInfo;
    String TAG = "ADPlayerUtils";

    float touch_x=0,touch_y=0;
    /**
     * Load time from the first reported load, reused in the click report.
     */
    long loadTime;
    /**
     * Set on the first reported load and never cleared, so later loads on the same instance send
     * no load report.
     */
    boolean loadSuccess = false;
    /**
     * Set on the first reported click and never reset, so each instance reports one click at most.
     */
    boolean isClick = false ;

    public ADPlayerUtils(Context context) {
        this.context = context;
    }

    /**
     * 加载banner广告
     * @param ll_content
     */
    public void loadBanner(LinearLayout ll_content, int adPositionID){
        // Refreshes the saved position list or the token when missing, before the position lookup
        // below.
        checkLocalADInfo(context);
        adPositionInfo = DataUtils.getADPositionInfo(adPositionID);
        // An unknown position id requests nothing and leaves ll_content untouched.
        if(adPositionInfo == null){
            return;
        }
        ZalsaRioSiteApi.getADByTypeId(adPositionInfo.getAd_type_id(), new OnResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                // A null result shows nothing, and onError is empty, so a failed request also
                // leaves ll_content unchanged.
                adDetailsInfo = (ADDetailsInfo) obj;
                System.out.println("banner广告接口返回："+ JsonParser.toJson(adDetailsInfo));
                if(adDetailsInfo != null){
                    loadBannerDetails(ll_content);
                }
            }
            @Override
            public void onError(String code, String msg, String result) {
            }
        });
    }

    /**
     * Same flow as loadBanner, only logged differently and routed through loadSmallBannerDetails,
     * which dispatches the same way.
     */
    public void loadSmallBanner(LinearLayout ll_content, int adPositionID){
        checkLocalADInfo(context);
        adPositionInfo = DataUtils.getADPositionInfo(adPositionID);
        if(adPositionInfo == null){
            return;
        }
        ZalsaRioSiteApi.getADByTypeId(adPositionInfo.getAd_type_id(), new OnResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                adDetailsInfo = (ADDetailsInfo) obj;
                System.out.println("小banner广告信息"+JsonParser.toJson(adDetailsInfo));
                if(adDetailsInfo != null){
                    loadSmallBannerDetails(ll_content);
                }
            }
            @Override
            public void onError(String code, String msg, String result) {
            }
        });
    }

    /**
     * Sizes a container to the window width minus 30dp of side margins while keeping the ad's
     * aspect ratio: with a 1080px window, dip2px(30) returning 90 and a 600x150 ad, the width is
     * 990 and the height 990*150/600 = 247 after integer division.
     */
    private void loadTTBanner(LinearLayout ll_content){
        int ad_width = adDetailsInfo.getWidth();
        int ad_height = adDetailsInfo.getHeight();
        System.out.println("返回的宽高："+ad_width+","+ad_height);
        int new_height = 0;
        int new_width = 0;
        new_height = (DensityUtil.getWindowWidth((Activity) context)-DensityUtil.dip2px(context,30)) * ad_height / ad_width;
        new_width = (DensityUtil.getWindowWidth((Activity) context)-DensityUtil.dip2px(context,30));

        FrameLayout ll_ad_content = new FrameLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = new_width;
        System.out.println("计算后的宽高："+layoutParams.width+","+new_height);
        layoutParams.leftMargin = DensityUtil.dip2px(context,15);
        layoutParams.rightMargin = DensityUtil.dip2px(context,15);
        layoutParams.topMargin = DensityUtil.dip2px(context,15);


        // Wraps the outer listener so an error removes everything in ll_content while load and
        // click still report through this instance's gates.
        TTADPlayerUtils bannerPlayerUtils = new TTADPlayerUtils(context, adDetailsInfo, new ADPlayerListener() {
            @Override
            public void loadSuccess(long loadTime, ADDetailsInfo adDetailsInfo) {
                ADPlayerUtils.this.loadSuccess(loadTime, adDetailsInfo);
            }

            @Override
            public void error(String code, String msg, ADDetailsInfo adDetailsInfo) {
                ll_content.removeAllViews();
            }

            @Override
            public void clickAd(float touchX, float touchY, long clickTime, ADDetailsInfo adDetailsInfo) {
                ADPlayerUtils.this.clickAd(touchX, touchY, clickTime, adDetailsInfo);
            }

            @Override
            public void close(ADDetailsInfo adDetailsInfo) {
            }
        });
        // The player gets the computed size before the container is attached; the height is then
        // applied and the container appended to ll_content.
        bannerPlayerUtils.showBanner(ll_ad_content,new_width,new_height,false);

        layoutParams.height = new_height;
        ll_ad_content.setLayoutParams(layoutParams);
        ll_content.addView(ll_ad_content);
    }

    /**
     * Same sizing and listener wiring as loadTTBanner but with GDADPlayerUtils, which is kept in
     * gdadPlayerUtils so destroy reaches it.
     */
    private void loadGDBanner(LinearLayout ll_content){
        int ad_width = adDetailsInfo.getWidth();
        int ad_height = adDetailsInfo.getHeight();
        System.out.println("返回的宽高："+ad_width+","+ad_height);
        int new_height = 0;
        int new_width = 0;
        new_height = (DensityUtil.getWindowWidth((Activity) context)-DensityUtil.dip2px(context,30)) * ad_height / ad_width;
        new_width = (DensityUtil.getWindowWidth((Activity) context)-DensityUtil.dip2px(context,30));

        FrameLayout ll_ad_content = new FrameLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = new_width;
        System.out.println("计算后的宽高："+layoutParams.width+","+new_height);
        layoutParams.leftMargin = DensityUtil.dip2px(context,15);
        layoutParams.rightMargin = DensityUtil.dip2px(context,15);
        layoutParams.topMargin = DensityUtil.dip2px(context,15);

        gdadPlayerUtils = new GDADPlayerUtils(context, adDetailsInfo, new ADPlayerListener() {
            @Override
            public void loadSuccess(long loadTime, ADDetailsInfo adDetailsInfo) {
                ADPlayerUtils.this.loadSuccess(loadTime, adDetailsInfo);
            }

            @Override
            public void error(String code, String msg, ADDetailsInfo adDetailsInfo) {
                ll_content.removeAllViews();
            }

            @Override
            public void clickAd(float touchX, float touchY, long clickTime, ADDetailsInfo adDetailsInfo) {
                ADPlayerUtils.this.clickAd(touchX, touchY, clickTime, adDetailsInfo);
            }

            @Override
            public void close(ADDetailsInfo adDetailsInfo) {
            }
        });
        gdadPlayerUtils.showGDBanner(ll_ad_content,new_width,new_height);

        layoutParams.height = new_height;
        ll_ad_content.setLayoutParams(layoutParams);
        ll_content.addView(ll_ad_content);
    }

    /**
     * Same sizing as the other banners, but the container is attached before the player fills it,
     * and this instance is the listener directly, so errors reach the empty error method and
     * ll_content is not cleared.
     */
    private void loadMuPaoBanner(LinearLayout ll_content){
        int ad_width = adDetailsInfo.getWidth();
        int ad_height = adDetailsInfo.getHeight();
        System.out.println("返回的宽高："+ad_width+","+ad_height);
        int new_height = 0;
        int new_width = 0;
        new_height = (DensityUtil.getWindowWidth((Activity) context)-DensityUtil.dip2px(context,30)) * ad_height / ad_width;
        new_width = (DensityUtil.getWindowWidth((Activity) context)-DensityUtil.dip2px(context,30));

        FrameLayout ll_ad_content = new FrameLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = new_width;
        layoutParams.height = new_height;
        System.out.println("计算后的宽高："+layoutParams.width+","+new_height);
        layoutParams.leftMargin = DensityUtil.dip2px(context,15);
        layoutParams.rightMargin = DensityUtil.dip2px(context,15);
        layoutParams.topMargin = DensityUtil.dip2px(context,15);

        layoutParams.height = new_height;
        ll_ad_content.setLayoutParams(layoutParams);
        ll_content.addView(ll_ad_content);


        MuPaoADPlayerUtils muPaoADPlayerUtils = new MuPaoADPlayerUtils(context,adDetailsInfo,ADPlayerUtils.this);
        muPaoADPlayerUtils.showBanner(ll_ad_content);
    }

    /**
     * Builds a 16:9 container at window width minus 30dp, for example width 990 gives height
     * 990*9/16 = 556. The inflated GDTipView goes inside it with the optional video listener,
     * which the banner paths pass as null; errors clear ll_content.
     */
    private void loadGDTip(LinearLayout ll_content, GDTipVideoListener gdTipVideoListener){
        int new_height = (DensityUtil.getWindowWidth((Activity) context)-DensityUtil.dip2px(context,30))/2;
        FrameLayout ll_ad_content = new FrameLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = (DensityUtil.getWindowWidth((Activity) context)-DensityUtil.dip2px(context,30));
        layoutParams.leftMargin = DensityUtil.dip2px(context,15);
        layoutParams.rightMargin = DensityUtil.dip2px(context,15);
        layoutParams.topMargin = DensityUtil.dip2px(context,15);

        layoutParams.height = layoutParams.width*9/16;
        ll_ad_content.setLayoutParams(layoutParams);
        ll_content.addView(ll_ad_content);

        // Inflated without a parent, so the view takes its placement from the FrameLayout it is
        // added to next.
        @SuppressLint("InflateParams")
        GDTipView tipView = (GDTipView) LayoutInflater.from(context).inflate(R.layout.layout_gd_tip_ad_view,null);
        ll_ad_content.addView(tipView);
        tipView.loadAd(gdTipVideoListener,ll_ad_content, adDetailsInfo, new ADPlayerListener() {
            @Override
            public void loadSuccess(long loadTime, ADDetailsInfo adDetailsInfo) {
                ADPlayerUtils.this.loadSuccess(loadTime, adDetailsInfo);
            }

            @Override
            public void clickAd(float touchX, float touchY, long clickTime, ADDetailsInfo adDetailsInfo) {
                ADPlayerUtils.this.clickAd(touchX, touchY, clickTime, adDetailsInfo);
            }

            @Override
            public void close(ADDetailsInfo adDetailsInfo) {
            }

            @Override
            public void error(String code, String msg, ADDetailsInfo adDetailsInfo) {
                ll_content.removeAllViews();
            }
        });
    }

    /**
     * Picks the banner builder by platform code; any other code, including null, shows nothing
     * because equals is called on the literal.
     */
    private void loadBannerDetails(LinearLayout ll_content){
        if("bytedance".equals(adDetailsInfo.getPlatfrom_code())){ //字节广告
            loadTTBanner(ll_content);
        }else if("tengxun".equals(adDetailsInfo.getPlatfrom_code())){ //腾讯广告
            loadGDTip(ll_content,null);
        }else if("mupao".equals(adDetailsInfo.getPlatfrom_code())){  //沐泡广告
            loadMuPaoBanner(ll_content);
        }
    }

    /**
     * Dispatches exactly like loadBannerDetails.
     */
    private void loadSmallBannerDetails(LinearLayout ll_content){
        if("bytedance".equals(adDetailsInfo.getPlatfrom_code())){ //字节广告
            loadTTBanner(ll_content);
        }else if("tengxun".equals(adDetailsInfo.getPlatfrom_code())){ //腾讯广告
            loadGDTip(ll_content,null);
        }else if("mupao".equals(adDetailsInfo.getPlatfrom_code())){  //沐泡广告
            loadMuPaoBanner(ll_content);
        }
    }

    /**
     * 获取进入插页广告
     */
    public void loadEnterPagePlaque(int adPositionID){
        // Shows an interstitial with this instance as listener, so its load and click pass the
        // reporting gates; an unknown platform code or a failed request shows nothing.
        checkLocalADInfo(context);
        adPositionInfo = DataUtils.getADPositionInfo(adPositionID);
        if(adPositionInfo == null){
            return;
        }
        ZalsaRioSiteApi.getADByTypeId(adPositionInfo.getAd_type_id(), new OnResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                adDetailsInfo = (ADDetailsInfo) obj;
                if(adDetailsInfo == null){
                    return;
                }
                if("bytedance".equals(adDetailsInfo.getPlatfrom_code())){ //字节广告
                    ttadPlayerUtils = new TTADPlayerUtils(context,adDetailsInfo,ADPlayerUtils.this);
                    ttadPlayerUtils.showInterAD();
                }else if("tengxun".equals(adDetailsInfo.getPlatfrom_code())){ //腾讯广告
                    gdadPlayerUtils = new GDADPlayerUtils(context,adDetailsInfo,ADPlayerUtils.this);
                    gdadPlayerUtils.showGDInterAD(false);
                }
            }

            @Override
            public void onError(String code, String msg, String result) {
            }
        });
    }

    /**
     * 获取播放视频前的全屏自动播放广告
     * @param isOffline  是否是离线下载视频
     * @param isLandscape 是否是横屏视频
     * @param checkShowStatus  是否需要判断跳过状态
     * @param listener 监听回调
     */
    public void loadADBeforePlayVideo(boolean isOffline, boolean isLandscape, boolean checkShowStatus, ADPlayerListener listener){
        // Each path that does not start a player calls listener.error with code "-1", so the
        // caller hears back whenever nothing is shown.
        checkLocalADInfo(context);
        adPositionInfo = DataUtils.getADPositionInfo(isOffline ?
                ConstantsPool.AD_POSITION_ID_OF_VIDEO_PLAY_OFFLINE_FULL_SCREEN :
                ConstantsPool.AD_POSITION_ID_OF_BEFORE_PLAY_VIDEO_ONLINE_FULL_SCREEN);
        // Proceeds when the position exists and either is enabled or checkShowStatus is false; a
        // missing position always takes the skip branch.
        if(adPositionInfo != null && (adPositionInfo.isShow_status() || !checkShowStatus)){ //是否需要展示
            // The type id comes from orientation, 2 for landscape and 3 otherwise, not from the
            // position's ad_type_id.
            ZalsaRioSiteApi.getADByTypeId(isLandscape ? 2 : 3, new OnResponseListener() {
                @Override
                public void onSuccess(Object obj) {
                    adDetailsInfo = (ADDetailsInfo) obj;
                    if(adDetailsInfo == null){
                        listener.error("-1","获取广告失败",null);
                    }else if("bytedance".equals(adDetailsInfo.getPlatfrom_code())){ //字节广告
                        // The caller's listener goes straight to the player, so this class's load
                        // and click reports are not sent for this ad.
                        ttadPlayerUtils = new TTADPlayerUtils(context,adDetailsInfo,listener);
                        //横屏播放，则竖屏广告；竖屏播放，则横屏广告
                        ttadPlayerUtils.showFullScreenAD(!isLandscape);
                    }else if("tengxun".equals(adDetailsInfo.getPlatfrom_code())){ //腾讯广告
                        gdadPlayerUtils = new GDADPlayerUtils(context,adDetailsInfo,listener);
                        gdadPlayerUtils.showGDInterAD(true);
                    }else{
                        listener.error("-1","获取广告失败",adDetailsInfo);
                    }
                }
                @Override
                public void onError(String code, String msg, String result) {
                    // adDetailsInfo here is whatever an earlier response left in the field,
                    // possibly null.
                    listener.error("-1","获取广告失败",adDetailsInfo);
                }
            });
        }else{ //跳过
            listener.error("-1","该广告位跳过",adDetailsInfo);
        }
    }

    /**
     * 获取播放暂停广告
     * @param isOffline 是否是离线下载视频
     */
    public void loadPlayPausePlaque(boolean isOffline){
        // Same flow as loadEnterPagePlaque, using the online or offline pause position.
        checkLocalADInfo(context);
        adPositionInfo = DataUtils.getADPositionInfo(isOffline ?
                ConstantsPool.AD_POSITION_ID_OF_VIDEO_PLAY_PAUSE_OFFLINE :
                ConstantsPool.AD_POSITION_ID_OF_VIDEO_PLAY_PAUSE_ONLINE);
        if(adPositionInfo == null){
            return;
        }

        ZalsaRioSiteApi.getADByTypeId(adPositionInfo.getAd_type_id(), new OnResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                adDetailsInfo = (ADDetailsInfo) obj;
                if(adDetailsInfo == null){
                    return;
                }
                if("bytedance".equals(adDetailsInfo.getPlatfrom_code())){ //字节广告
                    ttadPlayerUtils = new TTADPlayerUtils(context,adDetailsInfo,ADPlayerUtils.this);
                    ttadPlayerUtils.showInterAD();
                }else if("tengxun".equals(adDetailsInfo.getPlatfrom_code())){ //腾讯广告
                    gdadPlayerUtils = new GDADPlayerUtils(context,adDetailsInfo,ADPlayerUtils.this);
                    gdadPlayerUtils.showGDInterAD(false);
                }
            }

            @Override
            public void onError(String code, String msg, String result) {
            }
        });
    }

    /**
     * Posts a load report carrying the player's load time and the current time, only for the first
     * load on this instance.
     */
    @Override
    public void loadSuccess(long loadTime, ADDetailsInfo adDetailsInfo) {
        if(!loadSuccess){
            loadSuccess = true;
            this.loadTime = loadTime;
            //广告上报接口
            ZalsaRioSiteApi.postAdReport(context,"load",loadTime,System.currentTimeMillis(),0,0,adDetailsInfo);
        }
    }

    @Override
    public void close(ADDetailsInfo adDetailsInfo) {
    }

    /**
     * The click report carries the touch point and the saved load time; the clickTime argument is
     * not sent.
     */
    @Override
    public void clickAd(float touchX, float touchY, long clickTime, ADDetailsInfo adDetailsInfo) {
        // A click counts only after a reported load and only once, with that load's time.
        if(loadSuccess && !isClick){
            isClick = true;
            ZalsaRioSiteApi.postAdReport(context,"click",loadTime,System.currentTimeMillis(),touchX,touchY,adDetailsInfo);
        }
    }

    /**
     * close and error do nothing here; the banner wrappers handle errors themselves.
     */
    @Override
    public void error(String code, String msg, ADDetailsInfo adDetailsInfo) {
    }

    /**
     * 判断本地的广告位信息
     */
    private void checkLocalADInfo(Context context){
            //获取本地广告位ID
            if(SharePreferenceUtils.getAdPositionInfos(context) == null || SharePreferenceUtils.getAdPositionInfos(context).size() == 0){
                // No saved positions: fetch the config, whose success then fetches the token, so
                // the token branch is not checked on this call.
                getAdPositionConfig(context);
            }else if(TextUtils.isEmpty(SharePreferenceUtils.getADToken(context))){
                // Positions exist but the token is empty: only the token is requested.
                getADToken(context);
            }
    }

    /**
     * Saves the returned list, then requests the token; on failure nothing is saved, so the next
     * load call finds the list empty and requests again.
     */
    private void getAdPositionConfig(Context context){
        ZalsaRioSiteApi.getADPositionConfig(new OnResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                ADPositionListData listData = (ADPositionListData) obj;
                SharePreferenceUtils.saveADPositionInfos(context, listData.getList());
                getADToken(context);
            }

            @Override
            public void onError(String code, String msg, String result) {

            }
        });
    }

    /**
     * A null token info leaves the stored token unchanged, and a later load requests again while
     * it stays empty.
     */
    private void getADToken(Context context){
        ZalsaRioSiteApi.getADToken(new OnResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                ADTokenInfo tokenInfo = (ADTokenInfo) obj;
                if(tokenInfo != null){
                    SharePreferenceUtils.saveADToken(context,tokenInfo.getToken());
                }
            }

            @Override
            public void onError(String code, String msg, String result) {

            }
        });
    }

    /**
     * Releases the players the two fields hold now; earlier ones replaced by later loads are not
     * reached.
     */
    public void destroy(){
        if(ttadPlayerUtils != null)ttadPlayerUtils.destroy();
        if(gdadPlayerUtils != null)gdadPlayerUtils.destroy();
    }

}
