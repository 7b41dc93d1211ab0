/*
 * Runs the video details screen. It loads a title's metadata, its lines (partInfos) and their
 * episodes from ZalsaRioSiteApi, then gets a playable address for the chosen episode. That address
 * goes to the embedded CustomJzVd player, to a cast target through LelinkSourceSDK, or to a
 * downloaded local copy. Control flows from initViews through getVideoDetails, flushPartUi and
 * flushEpisodeUiByPart into getPlayUrl and getPlayInfo, then into playByPlayInfo, which may show a
 * pre-roll ad before startPlayVideo chooses a direct, Lua-parsed or cloud address. The async
 * callbacks share the fields selectPartIndex, selectEpisodesIndex, episodesInfos, videoPlayInfo,
 * videoUrl and isFromMiracast, so each step must set them before the next request fires. The same
 * screen also handles barrage messages, paged comments with replies and likes, collecting, rating,
 * sharing, rewarded-ad tasks, and download-status events from EventBus.
 */
package com.solrofen.liwo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.github.leonardoxh.livedatacalladapter.Resource;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.bean.BrowserConfigBean;
import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.zalsario.p2p_engine.P2pEngine;
import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.adUtils.ADPlayerListener;
import com.solrofen.liwo.adUtils.ADPlayerUtils;
import com.solrofen.liwo.adUtils.DensityUtil;
import com.solrofen.liwo.adUtils.GDADPlayerUtils;
import com.solrofen.liwo.adUtils.TTADPlayerUtils;
import com.solrofen.liwo.adapter.OnCommentReportListener;
import com.solrofen.liwo.adapter.VideoDetailsCommentsAdapter;
import com.solrofen.liwo.adapter.VideoDetailsCommentsChildAdapter;
import com.solrofen.liwo.adapter.VideoDetailsEpisodesAdapter;
import com.solrofen.liwo.adapter.VideoDetailsRecommendVideosAdapter;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.bean.ADDetailsInfo;
import com.solrofen.liwo.bean.ADPositionInfo;
import com.solrofen.liwo.bean.BarrageListData;
import com.solrofen.liwo.bean.CloudPlayerData;
import com.solrofen.liwo.bean.CloudPlayerToken;
import com.solrofen.liwo.bean.CommentInfo;
import com.solrofen.liwo.bean.CommentListData;
import com.solrofen.liwo.bean.CommitCommentSuccess;
import com.solrofen.liwo.bean.DailyWorkInfo;
import com.solrofen.liwo.bean.DownLoadTaskInfo;
import com.solrofen.liwo.bean.EB_Devices;
import com.solrofen.liwo.bean.EB_MiracastSuccess;
import com.solrofen.liwo.bean.EB_NotifyDownload;
import com.solrofen.liwo.bean.EB_NotifyFlushUserInfo;
import com.solrofen.liwo.bean.EpisodesInfo;
import com.solrofen.liwo.bean.MovieInfo;
import com.solrofen.liwo.bean.ShareDoMainInfo;
import com.solrofen.liwo.bean.UserInfo;
import com.solrofen.liwo.bean.VideoListData;
import com.solrofen.liwo.bean.VideoPartInfo;
import com.solrofen.liwo.bean.VideoPlayInfo;
import com.solrofen.liwo.dialog.ChoosePartDialog;
import com.solrofen.liwo.dialog.CommentReportPop;
import com.solrofen.liwo.dialog.ShareVideoDialog;
import com.solrofen.liwo.dialog.TipDialog;
import com.solrofen.liwo.net.CloudPlayerNet;
import com.solrofen.liwo.net.Response;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.utils.CustomJzVd;
import com.solrofen.liwo.utils.DataUtils;
import com.solrofen.liwo.utils.ImageLoadUtils;
import com.solrofen.liwo.utils.JZMediaExo;
import com.solrofen.liwo.utils.JsonParser;
import com.solrofen.liwo.utils.LuaUtils;
import com.solrofen.liwo.utils.NetUtil;
import com.solrofen.liwo.utils.SharePreferenceUtils;
import com.solrofen.liwo.utils.StringUtils;
import com.solrofen.liwo.utils.ToastUtil;
import com.solrofen.liwo.utils.UIUtils;
import com.solrofen.liwo.utils.WrapContentLinearLayoutManager;
import com.solrofen.liwo.utils.miracast.CastManager;
import com.solrofen.liwo.utils.miracast.IUIUpdateListener;
import com.solrofen.liwo.utils.miracast.Logger;
import com.solrofen.liwo.utils.miracast.PushConfig;
import com.solrofen.liwo.widget.CommentParentView;
import com.solrofen.liwo.widget.MyEpisodesDetailsView;
import com.solrofen.liwo.widget.MyMiracastControlView;
import com.solrofen.liwo.widget.MyStarView;
import com.nesp.android.cling.control.ClingPlayControl;
import com.nesp.android.cling.control.callback.ControlCallback;
import com.nesp.android.cling.control.callback.ControlReceiveCallback;
import com.nesp.android.cling.entity.ClingPositionResponse;
import com.nesp.android.cling.entity.IDevice;
import com.nesp.android.cling.entity.IResponse;
import com.nesp.android.cling.listener.BrowseRegistryListener;
import com.nesp.android.cling.listener.DeviceListChangedListener;
import com.nesp.android.cling.service.ClingUpnpService;
import com.nesp.android.cling.service.manager.ClingManager;
import com.nesp.android.cling.service.manager.DeviceManager;
import com.qq.e.comm.util.Md5Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.fourthline.cling.support.model.PositionInfo;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ADPlayerListener methods on the activity itself send ad load and click reports to the site
 * API, each stamped with the current time. close and error have empty bodies, so those events
 * change nothing on this screen. The pre-roll and rewarded flows further down use their own
 * anonymous listeners instead.
 */
public class VideoDetailsActivity extends BaseActivity implements ADPlayerListener {
    public String TAG = VideoDetailsActivity.class.getSimpleName();
    /**
     * Kept in a field so onDestroy can unregister exactly the instance that registerNetReceiver
     * registered. It stays null if initViews never reached registerNetReceiver, and onDestroy
     * checks for that.
     */
    private ConnectivityReceiver connectivityReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_details;
    }

    @BindView(R.id.myStarView)
    MyStarView myStarView;
    @BindView(R.id.tv_videoDetailsIntroduce)
    TextView tv_videoDetailsIntroduce;
    @BindView(R.id.tv_videoDetailsEvaluate)
    TextView tv_videoDetailsEvaluate;
    @BindView(R.id.rv_episodes)
    RecyclerView rv_episodes;
    @BindView(R.id.rv_videos)
    RecyclerView rv_videos;
    @BindView(R.id.rv_comments)
    RecyclerView rv_comments;
    /**
     * The embedded player. Every playback path on this screen ends by passing an address to
     * videoView.setVideoUrl, unless a cast session is active. Its episode list, selected index and
     * barrage state are kept in step with this activity's fields.
     */
    @BindView(R.id.videoView)
    CustomJzVd videoView;
    @BindView(R.id.et_videoAddress)
    EditText et_videoAddress;
    @BindView(R.id.tv_play)
    TextView tv_play;
    @BindView(R.id.rv_replyComments)
    RecyclerView rv_replyComments;
    @BindView(R.id.tv_myScore)
    TextView tv_myScore;
    @BindView(R.id.tv_videoDetailsName)
    TextView tv_videoDetailsName;
    @BindView(R.id.tv_videoType)
    TextView tv_videoType;
    @BindView(R.id.tv_evaluate)
    TextView tv_evaluate;
    @BindView(R.id.tv_EpisodesName)
    TextView tv_episodesName;
    @BindView(R.id.tv_videoDetailsType)
    TextView tv_videoDetailsType;
    @BindView(R.id.tv_videoName)
    TextView tv_videoName;
    /**
     * A full-height overlay with the long description. tv_tip2 shows it and hides ll_base;
     * img_closeIntroduceDetails reverses both.
     */
    @BindView(R.id.introduceDetailsView)
    View introduceDetailsView;
    @BindView(R.id.ll_base)
    LinearLayout ll_base;
    @BindView(R.id.img_barrageSwitch)
    ImageView img_barrageSwitch;
    /**
     * The reply panel for one parent comment. Its visibility is the switch that commitComment,
     * likeComment and the send button use to choose between the main list and the reply list, so
     * it must be hidden whenever parentCommentSelectedIndex is reset.
     */
    @BindView(R.id.commentDetailsView)
    View commentDetailsView;
    @BindView(R.id.et_sendMessage)
    EditText et_sendMessage;
    @BindView(R.id.srl_comment)
    SwipeRefreshLayout srl_comment;
    @BindView(R.id.img_collection)
    ImageView img_collection;
    @BindView(R.id.tv_collection)
    TextView tv_collection;
    @BindView(R.id.tv_introduceTab)
    TextView tv_introduceTab;
    @BindView(R.id.tv_commentNum)
    TextView tv_commentNum;
    @BindView(R.id.tv_noData)
    TextView tv_noData;
    /**
     * The full episode grid. Its selection is kept in step with episodesAdapter and videoView in
     * changeEpisodes and flushEpisodeUiByPart.
     */
    @BindView(R.id.episodesDetailsView)
    MyEpisodesDetailsView episodesDetailsView;
    @BindView(R.id.rl_choosePart)
    RelativeLayout rl_choosePart;
    @BindView(R.id.tv_partName)
    TextView tv_partName;
    /**
     * Replaces videoView while a cast session is active. onBackPressed checks its visibility to
     * decide whether to ask about ending the cast before finishing.
     */
    @BindView(R.id.myMiracastControlView)
    MyMiracastControlView myMiracastControlView;
    /**
     * The entry point for the rewarded ad. initViews hides it when no ad position is configured
     * for that slot or when the position's status is "off".
     */
    @BindView(R.id.rl_watchADBecomeVip)
    RelativeLayout rl_watchADBecomeVip;
    @BindView(R.id.tv_watchADBecomeVip)
    TextView tv_watchADBecomeVip;
    @BindView(R.id.ll_banner)
    LinearLayout bannerContainer;
    @BindView(R.id.ll_smallBanner)
    LinearLayout ll_smallBanner;
    @BindView(R.id.tv_commentTab)
    TextView tv_commentTab;
    @BindView(R.id.introduceTabLine)
    View introduceTabLine;
    @BindView(R.id.commentTabLine)
    View commentTabLine;

    /**
     * Reply-count label inside the header view of the reply list. It is rewritten whenever the
     * reply list for a parent changes.
     */
    TextView tv_commentChildCount;
    VideoDetailsRecommendVideosAdapter recommendVideosAdapter;
    VideoDetailsEpisodesAdapter episodesAdapter;
    VideoDetailsCommentsAdapter commentsAdapter;
    VideoDetailsCommentsChildAdapter commentsChildAdapter;
    /**
     * Play info for the current episode, taken from the first element returned by getVideoPlayUrl.
     * getPlayInfo, changeEpisodes and every failure path reset it to null. playByPlayInfo treats
     * null as "not purchased or not yet fetched", and luaHandler treats null as "episode changed,
     * ignore this result".
     */
    VideoPlayInfo videoPlayInfo;
    /**
     * Stays null until getVideoDetails succeeds. The paths that run before that, such as offline
     * play from the cache extras, check it before reading the title name.
     */
    MovieInfo movieInfo;
    String shareUrl;
    CommentInfo parentComment;
    long videoId;
    /**
     * The line code and episode name passed in the intent when the screen is opened from the
     * download cache. They drive offline playback and, once details arrive, preselect the matching
     * line and episode.
     */
    String fromCachePlay;
    String fromCacheEpisodesName;
    boolean fromCacheM3U8;
    String imageUrl;
    CommentParentView commentChildView;
    /**
     * Decides what the shared send button does: true posts a barrage message to the player, false
     * posts a comment. changeTab also uses it to swap the input hint and tab styling.
     */
    boolean isIntroduceTab = true;
    /**
     * These lists are handed to their adapters by reference at construction. episodesInfos and
     * commentInfos are therefore refilled in place with clear and addAll so the adapters keep
     * seeing the same list. recommendMovies and childCommentInfos are reassigned instead and
     * pushed again through setNewData.
     */
    ArrayList<MovieInfo> recommendMovies = new ArrayList<>();
    ArrayList<EpisodesInfo> episodesInfos = new ArrayList<>();
    ArrayList<CommentInfo> commentInfos = new ArrayList<>();
    /**
     * Points at the children list of the parent comment that was opened, not at a copy. Replies
     * added in commitComment therefore land in that parent's own list, and setChildren is then
     * called with the same list.
     */
    ArrayList<CommentInfo> childCommentInfos = new ArrayList<>();
    /**
     * Both indices use -1 for "nothing selected". The parent index also picks the target of a
     * reply or like in the main list. The child index is used only while the reply panel is open.
     */
    int parentCommentSelectedIndex = -1;
    int childCommentSelectedIndex = -1;
    /**
     * Replaced wholesale by the parts list from getVideoDetails. It stays an empty list until
     * then, so the line chooser returns early before details load.
     */
    ArrayList<VideoPartInfo> partInfos = new ArrayList<>();
    /**
     * The video's own frame size, taken from the texture view the first time a resize option is
     * chosen. Later resizes reuse these values, because the texture view's current size changes
     * after setVideoSize.
     */
    int originalWidth = 0;
    int originalHeight = 0;
    String luaString = "local socket = _G[\"socket\"] local json = _G[\"json\"] --[[ret[0] is state, ret[1] is url, ret[3] is headers, ret[4] is type]] function parser(source) parsers = { \"http://203.0.113.10:7323/vo1v01.php?url=\" } for i = 1, #parsers do local response_body = {} local res, code, response_headers = socket.http.request{ url = parsers[i]..source, method = \"GET\", sink = ltn12.sink.table(response_body), } local jsonData = table.concat(response_body) local obj, pos, err = json.decode (jsonData, 1, nil) if not err and (obj.code == 200 or obj.code == \"200\") then headers = {} if obj.type ~= nil and (obj.type == \"m3u8\" or obj.type == \"mp4\" or obj.type == \"hls\") then return \"OK\",obj.url,json.encode(headers),obj.type elseif obj.utype ~= nil and (obj.utype == \"m3u8\" or obj.utype == \"url\") then return \"OK\",obj.url,json.encode(headers),obj.utype end end response_body = nil end return \"ERROR\",\"\",\"\" end";
    String params = "v0300f570000bslpmitr324asnuo2ji0_xgvid";
    /**
     * Index into partInfos for the line being shown. It defaults to the first line and can be
     * moved by watch history, by the cache extras or by the line chooser dialog.
     */
    int selectPartIndex = 0;
    /**
     * Index into episodesInfos for the episode being shown. It starts at -1 and becomes valid once
     * getVideoDetails or flushEpisodeUiByPart has run. Most click handlers guard only on the list
     * being non-empty before indexing with it.
     */
    int selectEpisodesIndex = -1;
    /**
     * Resume point in the last watched episode, taken from the server's history in
     * getVideoDetails. playByPlayInfo consumes it once and resets it to 0. While it is above 0,
     * flushEpisodeUiByPart skips its automatic play-info request.
     */
    long watchHistoryTime = 0;
    /**
     * Copied from videoView after each episode switch and passed to the pre-roll ad loader, so the
     * ad flow can tell a fresh start from an episode change.
     */
    boolean isChangeEpisode = false;
    boolean isOrderByPositive = true;
    /**
     * Time of the last tap on the rewarded-ad button, used for a 4-second debounce in onClick.
     */
    long clickADTime = 0;
    String m3u8Url = "https://cdn4.mh-qiyi.com/20210407/403_40aee1eb/index.m3u8";
    String mp4Url = "http://192.168.0.86:8089/test.mp4";
    /**
     * The last resolved play address. While it is empty, changeEpisodes accepts a reselection of
     * the current index, which lets the first load go through even though the index has not
     * changed.
     */
    String videoUrl = "";
    String path = "/storage/emulated/0/Android/data/com.solrofen.liwo/files/download/24/mao/第01集";
    /**
     * The network type seen in the previous connectivity broadcast. Only a switch from true to
     * mobile triggers the player's mobile-network handling.
     */
    boolean isWifi = false;

    @Override
    public void loadSuccess(long adId,ADDetailsInfo detailsInfo) {
        System.out.println("广告加载上报");
        ZalsaRioSiteApi.postAdReport(context,"load",adId,System.currentTimeMillis(),0,0,detailsInfo);
    }

    /**
     * The tap coordinates go into the click report.
     */
    @Override
    public void clickAd(float x,float y,long adId,ADDetailsInfo detailsInfo) {
        System.out.println("广告点击上报");
        ZalsaRioSiteApi.postAdReport(context,"click",0,System.currentTimeMillis(),x,y,detailsInfo);
    }

    @Override
    public void close(ADDetailsInfo adDetailsInfo) {

    }

    @Override
    public void error(String code, String msg, ADDetailsInfo adDetailsInfo) {

    }

    /**
     * Listens for CONNECTIVITY_ACTION broadcasts and keeps isWifi current. Only a transition from
     * Wi-Fi to mobile calls changeMobileNet, so the player is warned once per switch and not on
     * every mobile broadcast.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no network, and then isWifi keeps
            // its previous value. Network types other than Wi-Fi and mobile also leave it
            // unchanged.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                switch (info.getType()){
                    case ConnectivityManager.TYPE_WIFI:
                        isWifi = true;
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        // isWifi is still the previous state at this point, so this check means
                        // "we were on Wi-Fi and are now on mobile". The flag is updated only after
                        // the check.
                        if (isWifi&&videoView!=null){
                            videoView.changeMobileNet();
                        }
                        isWifi = false;
                        break;
                }

            }

        }
    }

    /**
     * Receives the Lua parser result that the background thread in startPlayVideo posts. It runs
     * the playback hand-off on the thread this Handler was created on. arg1 is 0 for "play". obj
     * is a String array: index 2 holds the address and index 3 holds the headers as JSON.
     */
    private Handler luaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int code = msg.arg1;
            String backUrlParams[] = (String[]) msg.obj;
            // Shorter or null arrays degrade to an empty address. For example, a two-element error
            // result gives "" and null headers, and that empty address is still handed to the
            // player or the cast target below.
            videoUrl = backUrlParams != null && backUrlParams.length > 2 ? backUrlParams[2] : "";
            String headersJson = backUrlParams != null && backUrlParams.length > 3 ? backUrlParams[3] : null;
            // The header JSON is turned into a HashMap so the player can send those headers with
            // its requests. A missing entry leaves headers null.
            HashMap<String, String> headers = headersJson != null ? JsonParser.fromJson(headersJson, HashMap.class) : null;
            System.out.println("headers:" + JsonParser.toJson(headers));
            //播放
            if (code == 0) {
                //投屏操作
                if (isFromMiracast) {
                    // In cast mode the address goes to the cast receiver, labelled with the title
                    // name followed by the episode name.
                    startPlayByMiracast(videoUrl, false, movieInfo.getName()+episodesInfos.get(selectEpisodesIndex).getName());
                } else {
                    // changeEpisodes clears videoPlayInfo. A parser result that arrives after the
                    // user has switched episodes, and before new play info has been fetched, is
                    // therefore not played.
                    if (videoPlayInfo != null){
                        videoView.setVideoUrl(movieInfo.getName(),videoPlayInfo.getPart(), videoUrl, headers);
                    }
                }
            }
        }
    };
    /**
     * Receives barrage JSON that getBarrages parsed on a worker thread. Only a response with a
     * data field reaches initBarrage; anything else leaves the barrage layer as it was.
     */
    private Handler dealDanMuHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            runOnUiThread(() -> {
                JSONObject jsonObject = (JSONObject) msg.obj;
                if (jsonObject != null && jsonObject.has("data")) {
                    BarrageListData barrageListData = JsonParser.fromJson(jsonObject.optString("data"), BarrageListData.class);
                    videoView.initBarrage(barrageListData.getBarrageInfos());
                }
            });
        }
    };

    @Override
    protected void initViews() {
        // Extras are present when another screen opens this one. id is the title, and the play,
        // episodesName and isM3u8 extras describe a downloaded episode that can be played without
        // the server.
        if (getIntent().getExtras() != null) {
            videoId = getIntent().getExtras().getLong("id");
            fromCacheM3U8 = getIntent().getExtras().getBoolean("isM3u8");
            fromCachePlay = getIntent().getExtras().getString("play");
            imageUrl = getIntent().getExtras().getString("imageUrl");
            String episodesName = getIntent().getExtras().getString("videoName");
            fromCacheEpisodesName = getIntent().getExtras().getString("episodesName");
            if (!TextUtils.isEmpty(episodesName) && videoView != null) {
                videoView.setVideoName(episodesName);
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoadUtils.load(context, imageUrl, videoView.thumbImageView);
            }
        }
        // The rewarded-ad button appears only when an ad position for that slot exists and is not
        // switched off. showInviteAD looks up the same position again before showing an ad.
        ADPositionInfo adPositionInfo = DataUtils.getADPositionInfo(ConstantsPool.AD_POSITION_ID_OF_WATCH_INVENTIVE_AD);
        rl_watchADBecomeVip.setVisibility(adPositionInfo == null || "off".equals(adPositionInfo.getStatus()) ? View.GONE : View.VISIBLE);
        // Applies the initial tab state (introduction) before any data loads, so the input hint
        // and tab styling are correct from the first frame.
        changeTab();
        // Routes every control the player raises back into this activity. Resizing, casting,
        // barrage sending, episode choice, starting playback, ad triggers and line changes all go
        // through here.
        videoView.setOperationListener(new CustomJzVd.MyCustomOperationListener() {

            @Override
            public void setSpeed(float speed) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    videoView.mediaInterface.setSpeed(speed);
                }
            }

            @Override
            public void setResize(int type) {
                // A zero width or height means no frame size has been captured yet. Capturing once
                // keeps later resizes based on the real video size rather than on a size set by an
                // earlier resize.
                if (originalWidth == 0 || originalHeight == 0) {
                    originalWidth = videoView.textureView.currentVideoWidth;
                    originalHeight = videoView.textureView.currentVideoHeight;
                }
                // Worked sizes for a window width of 1080: 16:9 sets 1920 by 1080, and 4:3 sets
                // 1440 by 1080. Default sets 16:9 first, then the video's own ratio; for a 1280 by
                // 720 video that is 1280 * 1080 / 720 = 1920, so 1920 by 1080. Integer division
                // drops any fraction.
                int width = DensityUtil.getWindowWidth((Activity) context);
                switch (type) {
                    case 0://默认
                        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
                        videoView.textureView.setVideoSize(width * 16 / 9, width);
                        videoView.textureView.setVideoSize(originalWidth * width / originalHeight, width);
                        break;
                    case 1://压缩-显示完整
                        // Fill-parent mode sets no explicit size and lets the player stretch the
                        // image to its container.
                        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
                        break;
                    case 2://16:9
                        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
                        videoView.textureView.setVideoSize(width * 16 / 9, width);
                        break;
                    case 3://4:3
                        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
                        videoView.textureView.setVideoSize(width * 4 / 3, width);
                        break;
                }

            }

            @Override
            public void goToMiracast() {
                // Checks or requests the casting permissions and binds the cast SDK, then opens
                // the device picker with whatever device names are known. The list can be empty on
                // the first call, because devices found later arrive as EB_Devices events.
                goToMiracastActivity();
                startActivity(new Intent(context, MiracastActivity.class).putExtra("list", getDevicesNameArray()));
            }

            @Override
            public void addBarrage(String content, long moveTime) {
                // Barrage messages are stored against the selected episode's line and name, so
                // selectEpisodesIndex must already point at a loaded episode.
                sendBarrage(moveTime, content, episodesInfos.get(selectEpisodesIndex).getPlay(), episodesInfos.get(selectEpisodesIndex).getName());
            }

            @Override
            public void chooseEpisodes(int index, boolean isFinish) {
                changeEpisodes(index, isFinish);
            }

            @Override
            public void startPlay() {
                // A finished download plays from local storage. Barrage messages are still fetched
                // when a network is available; otherwise the barrage layer is cleared. The three
                // branches below pick which title, line and episode identify the barrage request.
                if (episodesInfos != null && episodesInfos.size() > 0 && episodesInfos.get(selectEpisodesIndex).getDownLoadStatus() == ConstantsPool.DOWNLOAD_STATUS_FINISH) {
                    if (NetUtil.isNetworkAvailable(context)) {
                        if (movieInfo != null && !TextUtils.isEmpty(fromCachePlay) && !TextUtils.isEmpty(fromCacheEpisodesName)) {
                            getBarrages(videoId, episodesInfos.get(selectEpisodesIndex).getPlay(), episodesInfos.get(selectEpisodesIndex).getName());
                        } else if (videoPlayInfo != null) {
                            getBarrages(movieInfo.getId(), videoPlayInfo.getPlay(), videoPlayInfo.getPart());
                        } else {
                            if (episodesInfos != null && selectEpisodesIndex < episodesInfos.size()) {
                                getBarrages(videoId, episodesInfos.get(selectEpisodesIndex).getPlay(), episodesInfos.get(selectEpisodesIndex).getName());
                            }
                        }
                    } else {
                        videoView.initBarrage(null);
                    }
                    playByLocal(episodesInfos.get(selectEpisodesIndex).isM3U8(), videoId, episodesInfos.get(selectEpisodesIndex).getPlay(), episodesInfos.get(selectEpisodesIndex).getName());
                } else if (!NetUtil.isNetworkAvailable(VideoDetailsActivity.this) && episodesInfos != null && episodesInfos.size() > 0) {
                    ToastUtil.showToast(context, "请检查当前网络");
                    videoView.onStateError();
                } else {
                    if (!NetUtil.isNetworkAvailable(VideoDetailsActivity.this)) {
                        // Offline with no episode list yet (details never loaded): fall back to
                        // the downloaded episode named by the intent extras, if any.
                        if (!TextUtils.isEmpty(fromCachePlay) && !TextUtils.isEmpty(fromCacheEpisodesName)) {
                            playByLocal(fromCacheM3U8, videoId, fromCachePlay, fromCacheEpisodesName);
                        } else {
                            ToastUtil.showToast(context, "请检查当前网络");
                            videoView.onStateError();
                        }
                    } else {

                        // Online but details gave no episodes, so there is nothing to request a
                        // play address for.
                        if (episodesInfos == null || episodesInfos.size() == 0) {
                            ToastUtil.showToast(context, "未获取到播放信息");
                            videoView.onStateError();
                            return;
                        }
                        //判断网络是非Wifi，并且当前视频没有下载过
                        if (NetUtil.getNetWorkStart(context) == 0 && episodesInfos.get(selectEpisodesIndex).getDownLoadStatus() != ConstantsPool.DOWNLOAD_STATUS_FINISH) {
                            // Non-Wi-Fi streaming needs confirmation. Confirm requests play info
                            // with autoplay; cancel releases every player and returns the view to
                            // its idle state.
                            new TipDialog(context, getResources().getString(R.string.current_net_is_not_wifi_tip_for_play), false)
                                    .setTipListener(new TipDialog.TipListener() {
                                        @Override
                                        public void clickSure() {
                                            // Both branches request play info with continuePlay
                                            // true, so a successful response goes straight on to
                                            // playByPlayInfo.
                                            if (isGetPlayInfoReLogin) {
                                                getPlayUrl(episodesInfos.get(selectEpisodesIndex).getName(), episodesInfos.get(selectEpisodesIndex).getPlay(), true);
                                            } else {
                                                getPlayUrl(episodesInfos.get(selectEpisodesIndex).getName(), episodesInfos.get(selectEpisodesIndex).getPlay(), true);
                                            }
                                        }

                                        @Override
                                        public void clickCancel() {
                                            Jzvd.releaseAllVideos();
                                            videoView.flushVideoUrl();
                                            videoView.onStateNormal();
                                        }
                                    });
                        } else {
                            if (isGetPlayInfoReLogin) {
                                getPlayUrl(episodesInfos.get(selectEpisodesIndex).getName(), episodesInfos.get(selectEpisodesIndex).getPlay(), true);
                            } else {
                                getPlayUrl(episodesInfos.get(selectEpisodesIndex).getName(), episodesInfos.get(selectEpisodesIndex).getPlay(), true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onBarrageVisible(boolean visible) {
                // Persists the visibility so the next visit restores it in initViews, and keeps
                // the switch icon in step with the player's own toggle.
                SharePreferenceUtils.saveBarrageStatus(context, visible);
                img_barrageSwitch.setSelected(visible);
            }

            @Override
            public void watchAD() {
                // watchAD passes true so videoView.loadTipAdFinish is called when the rewarded ad
                // closes, fails or cannot be found. clickGetVip passes false and skips that
                // callback.
                showInviteAD(true);
            }

            @Override
            public void clickGetVip() {
                showInviteAD(false);
            }

            @Override
            public void changeSource() {
                // Opens the line chooser. Picking the line already in use changes nothing; a
                // different line refreshes the episode list through flushPartUi.
                new ChoosePartDialog(context, selectPartIndex, partInfos)
                        .setChoosePartListener(new ChoosePartDialog.OnChoosePartListener() {
                            @Override
                            public void chooseParListener(int index) {
                                if (selectPartIndex != index) {
                                    selectPartIndex = index;
                                    flushPartUi();
                                }
                            }
                        });
            }

        });
        myMiracastControlView.setControlListener(new MyMiracastControlView.OnMiracastControlListener() {
            @Override
            public void onPlay() {
                // These controls act on the active cast session through LelinkSourceSDK, not on
                // the local player.
                LelinkSourceSDK.getInstance().resume();
            }

            @Override
            public void onPause() {
                LelinkSourceSDK.getInstance().pause();
            }

            @Override
            public void onExit() {
                // Clears isFromMiracast and disconnects, so later address resolutions go to the
                // embedded player again, which is made visible here.
                exitMiracast();
                videoView.setVisibility(View.VISIBLE);
                myMiracastControlView.setVisibility(View.GONE);
            }

            @Override
            public void onSeekTo(long diffTime) {
                seekForMiracast(diffTime);
            }

            @Override
            public void onClickToGoMiracast() {
                goToMiracastActivity();
                startActivity(new Intent(context, MiracastActivity.class).putExtra("list", getDevicesNameArray()));
            }
        });
        // Each adapter is built over the activity's own list. The reply adapter starts on
        // commentInfos, but its data is replaced with a parent's children before the reply panel
        // is shown.
        recommendVideosAdapter = new VideoDetailsRecommendVideosAdapter(recommendMovies);
        episodesAdapter = new VideoDetailsEpisodesAdapter(episodesInfos);
        commentsAdapter = new VideoDetailsCommentsAdapter(commentInfos);
        commentsChildAdapter = new VideoDetailsCommentsChildAdapter(commentInfos);
        // Episodes and recommendations scroll horizontally. Both comment lists use
        // WrapContentLinearLayoutManager.
        LinearLayoutManager episodesLinearLayoutManager = new LinearLayoutManager(this);
        episodesLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_episodes.setLayoutManager(episodesLinearLayoutManager);
        LinearLayoutManager videosLinearLayoutManager = new LinearLayoutManager(this);
        videosLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_videos.setLayoutManager(videosLinearLayoutManager);
        rv_comments.setLayoutManager(new WrapContentLinearLayoutManager(this));
        rv_replyComments.setLayoutManager(new WrapContentLinearLayoutManager(this));

        srl_comment.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from the first page, which also re-fetches the
                // pinned comments in getCommentsByVideo.
                commentPage = 1;
                getCommentsByVideo(commentPage);
            }
        });
        // Inflated with no parent and added as the reply list's header. Reply rows therefore sit
        // one position after their list index, which likeComment allows for when it refreshes a
        // row.
        commentChildView = (CommentParentView) LayoutInflater.from(VideoDetailsActivity.this).inflate(R.layout.listitem_video_details_comment_child_head, null);
        tv_commentChildCount = commentChildView.findViewById(R.id.tv_commentChildCount);
        rv_replyComments.setAdapter(commentsChildAdapter);
        commentsChildAdapter.addHeaderView(commentChildView);
        rv_episodes.setAdapter(episodesAdapter);
        rv_videos.setAdapter(recommendVideosAdapter);
        rv_comments.setAdapter(commentsAdapter);

        // Ratings use ten stars. The chosen mark is written to tv_myScore as text, and the
        // evaluate button parses that text back into an int.
        myStarView.setNumStars(10);

        commentsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pages are fetched while below maxCommentPage. For example, with maxCommentPage
                // 3, pages 2 and 3 are loaded in turn, and the next request disables load-more.
                if (commentPage < maxCommentPage) {
                    commentPage++;
                    getCommentsByVideo(commentPage);
                } else {
                    commentsAdapter.setEnableLoadMore(false);
                }
            }
        }, rv_comments);
        recommendVideosAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens a new details screen for the tapped recommendation rather than reusing
                // this one.
                UIUtils.goVideoDetails(context, recommendMovies.get(position).getId());
            }
        });
        myStarView.setListener(new MyStarView.OnStarListener() {
            @Override
            public void onStarChangeListener(int mark) {
                tv_myScore.setText(mark + "");
            }
        });
        tv_evaluate.setEnabled(true);

        //剧集选择
        episodesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An episode tap is a manual choice (isFinish false), so the player returns to its
                // idle state instead of continuing automatically.
                changeEpisodes(position, false);
            }
        });
        episodesDetailsView.setSelectEpisodesListener(new MyEpisodesDetailsView.OnSelectEpisodesListener() {
            @Override
            public void onSelect(int index) {
                changeEpisodes(index, false);
            }
        });

        commentChildView.setCommentListener(new CommentParentView.OnClickCommentListener() {
            @Override
            public void replyComment(CommentInfo commentInfo) {
                // Replying from the header targets the parent comment, so any selected reply is
                // cleared first.
                childCommentSelectedIndex = -1;
                et_sendMessage.setHint("回复评论：");
                et_sendMessage.setFocusable(true);
                et_sendMessage.requestFocus();

            }

            @Override
            public void like(CommentInfo commentInfo) {
                childCommentSelectedIndex = -1;
                likeComment(commentInfo);
            }

            @Override
            public void more(View view, long commentId) {
                showCommentReportPop(view, commentId);
            }
        });
        commentsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opening a parent fixes the reply target. The reply panel list, its count and the
                // parent id used by the reply adapter all come from this comment.
                parentCommentSelectedIndex = position;
                childCommentSelectedIndex = -1;
                childCommentInfos = commentInfos.get(position).getChildren();
                commentChildView.setCommentInfo(commentInfos.get(position));
                // The parent id is read through parentCommentSelectedIndex, which was set to the
                // same position just above.
                commentsChildAdapter.setParentId(commentInfos.get(parentCommentSelectedIndex).getId());
                commentsChildAdapter.setNewData(childCommentInfos);
                tv_commentChildCount.setText("相关回复共" + (childCommentInfos != null ? childCommentInfos.size() : 0) + "条");
                commentDetailsView.setVisibility(View.VISIBLE);
                System.out.println("点击评论：" + parentCommentSelectedIndex);
                et_sendMessage.setHint("回复评论：");
                et_sendMessage.setFocusable(true);
                et_sendMessage.requestFocus();
            }
        });
        commentsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    //点赞
                    case R.id.img_like:
                    case R.id.tv_hitCount:
                        // Liking a parent also records it as the selected parent. likeComment's
                        // success handler uses that index, not its argument, to decide which row
                        // to update.
                        parentCommentSelectedIndex = position;
                        likeComment(commentInfos.get(position));
                        break;
                }
                return true;
            }
        });
        commentsAdapter.setListener(new OnCommentReportListener() {
            @Override
            public void onListener(View view, long commentId) {
                showCommentReportPop(view, commentId);
            }
        });
        commentsChildAdapter.setListener(new OnCommentReportListener() {
            @Override
            public void onListener(View view, long commentId) {
                showCommentReportPop(view, commentId);
            }
        });
        commentsChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting a reply makes later sends go to that reply, and the hint shows the
                // reply author's name.
                childCommentSelectedIndex = position;
                et_sendMessage.setHint("回复" + childCommentInfos.get(position).getUname() + "：");
                et_sendMessage.setFocusable(true);
                et_sendMessage.requestFocus();
            }
        });
        commentsChildAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                System.out.println("点击position:" + position);
                switch (view.getId()) {
                    //点赞
                    case R.id.img_like:
                    case R.id.tv_hitCount:
                        childCommentSelectedIndex = position;
                        likeComment(childCommentInfos.get(position));
                        break;
                }
                return true;
            }
        });
        mBrowseRegistryListener.setOnDeviceListChangedListener(new DeviceListChangedListener() {
            @Override
            public void onDeviceAdded(IDevice device) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onDeviceRemoved(IDevice device) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

        });
        // The barrage switch and the player both start from the saved preference, so the two agree
        // before any toggle.
        img_barrageSwitch.setSelected(SharePreferenceUtils.getBarrageStatus(context));
        videoView.setBarrageVisible(SharePreferenceUtils.getBarrageStatus(context));
        // Any value from NetUtil.getNetWorkStart other than 1 loads details from the server. When
        // it is 1 and the screen came from the cache with a line and episode, the download is
        // played directly and no details are requested.
        if (NetUtil.getNetWorkStart(this) != 1) {
            getData();
        } else if (!TextUtils.isEmpty(fromCachePlay) && !TextUtils.isEmpty(fromCacheEpisodesName)) {
            playByLocal(fromCacheM3U8, videoId, fromCachePlay, fromCacheEpisodesName);
        }
        // The ad slots and the network receiver are set up after the first data request has been
        // started.
        loadBanner();
        loadSmallBanner();
        loadPlaque();
        getTaskForWatchADCount();
        registerNetReceiver();
    }

    private void registerNetReceiver() {
        // Registered dynamically for CONNECTIVITY_ACTION; onDestroy unregisters it.
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    private void showCommentReportPop(View view, long commentId) {
        new CommentReportPop(VideoDetailsActivity.this, view, commentId);
    }

    private void loadBanner() {
        // The two banners use local ADPlayerUtils instances. The interstitial below is kept in the
        // adPlayerUtils field so onDestroy can release it.
        ADPlayerUtils adPlayerUtils = new ADPlayerUtils(this);
        adPlayerUtils.loadBanner(bannerContainer, ConstantsPool.AD_POSITION_ID_OF_VIDEO_EPISODES_BANNER);
    }
    private void loadSmallBanner() {
        ADPlayerUtils adPlayerUtils = new ADPlayerUtils(this);
        adPlayerUtils.loadSmallBanner(ll_smallBanner, ConstantsPool.AD_POSITION_ID_OF_VIDEO_PLAYER_INFO_BANNER);
    }
    private void loadPlaque() {
        adPlayerUtils = new ADPlayerUtils(this);
        adPlayerUtils.loadEnterPagePlaque(ConstantsPool.AD_POSITION_ID_OF_VIDEO_PLAY_PLAQUE);
    }

    @OnClick({R.id.img_closeIntroduceDetails, R.id.tv_tip2, R.id.ll_downLoad, R.id.img_send, R.id.img_closeEpisodesDetails, R.id.img_closeCommentDetails, R.id.rl_choosePart, R.id.img_barrageSwitch, R.id.ll_collect, R.id.ll_share, R.id.tv_evaluate, R.id.tv_EpisodesName, R.id.ll_suggestion, R.id.ll_introduce, R.id.ll_comments, R.id.tv_watchADBecomeVip})
    public void onClick(View view) {
        // Login is checked per action: send, download, suggestion, collect and evaluate all
        // redirect to LoginActivity when no user is stored.
        switch (view.getId()) {
            case R.id.img_send:
                if (MyApplication.getUserInfo() == null) {
                    ToastUtil.showToast(this, "请先登录！");
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // On the introduction tab the send button posts a barrage message, which requires
                // the barrage layer to be switched on.
                if (isIntroduceTab) {
                    if (!img_barrageSwitch.isSelected()) {
                        ToastUtil.showToast(this, "请先开启弹幕");
                        return;
                    }
                    // At most one barrage message per 10 seconds. A send 9.5 s after the previous
                    // one is refused and the keyboard hidden; at 10 s or later it goes through.
                    if (System.currentTimeMillis() - sendBarrageTime < 10000) {
                        hideInput();
                        ToastUtil.showToast(this, getResources().getString(R.string.add_barrage_error_too_fast));
                        return;
                    }
                    sendBarrageTime = System.currentTimeMillis();
                    // The player receives the message as JSON with content and color, the color
                    // coming from the saved barrage preference.
                    HashMap<String,Object> dm = new HashMap<>();
                    dm.put("content",et_sendMessage.getText().toString());
                    dm.put("color",SharePreferenceUtils.getBarrageColor(context));
                    videoView.addBarrage(JsonParser.toJson(dm));
                    et_sendMessage.setText("");
                    hideInput();
                } else {
                    // Same 10-second throttle for comments. The timestamp is taken before the
                    // empty-content check, so an empty attempt also starts a new window.
                    if (System.currentTimeMillis() - sendCommentTime < 10000) {
                        hideInput();
                        ToastUtil.showToast(this, getResources().getString(R.string.add_comment_error_too_fast));
                        return;
                    }
                    sendCommentTime = System.currentTimeMillis();
                    String content = et_sendMessage.getText().toString();

                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showToast(this, "请输入评论内容");
                        return;
                    }
                    // With the reply panel closed, a selected parent index (set by opening or
                    // liking a parent) makes the comment a reply to that parent; -1 posts a
                    // top-level comment.
                    if (commentDetailsView.getVisibility() == View.GONE) {
                        if (parentCommentSelectedIndex != -1) {
                            commitComment(commentInfos.get(parentCommentSelectedIndex), content);
                        } else {
                            commitComment(null, content);
                        }
                    } else {

                        // With the panel open, a selected reply is the target; otherwise the reply
                        // goes to the parent whose panel is open.
                        if (childCommentSelectedIndex != -1) {
                            commitComment(childCommentInfos.get(childCommentSelectedIndex), content);
                        } else {
                            commitComment(commentInfos.get(parentCommentSelectedIndex), content);
                        }
                    }
                }

                break;
            case R.id.ll_downLoad:
                // Downloading needs a logged-in VIP user. It opens the cache list for the current
                // line and episode.
                if (MyApplication.getUserInfo() == null) {
                    ToastUtil.showToast(this, "请先登录！");
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }if (!MyApplication.getUserInfo().isVip()){
                    ToastUtil.showToast(this, "VIP会员权限功能");
                    return;
                }
                if (episodesInfos == null || episodesInfos.size() == 0) {
                    return;
                } else {
                    VideoEpisodesCacheListActivity.goThis(context, false, videoId, episodesInfos.get(selectEpisodesIndex).getPlay(), episodesInfos.get(selectEpisodesIndex).getName());
                }
                break;
            case R.id.img_closeEpisodesDetails:
                episodesDetailsView.setVisibility(View.GONE);
                break;
            case R.id.tv_EpisodesName:
                episodesDetailsView.setVisibility(View.VISIBLE);
                break;
            case R.id.img_closeCommentDetails:
                // Closing the reply panel drops the parent selection, so the next comment is
                // top-level again.
                parentCommentSelectedIndex = -1;
                commentDetailsView.setVisibility(View.GONE);
                et_sendMessage.setHint("发布评论");
                break;
            case R.id.img_closeIntroduceDetails:
                // Hides the description overlay and shows the main layout again.
                introduceDetailsView.setVisibility(View.GONE);
                ll_base.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_introduce:
                isIntroduceTab = true;
                changeTab();
                break;
            case R.id.ll_suggestion:
                if (MyApplication.getUserInfo() == null) {
                    ToastUtil.showToast(VideoDetailsActivity.this, getResources().getString(R.string.please_login));
                    startActivity(new Intent(VideoDetailsActivity.this, LoginActivity.class));
                    break;
                }
                // A suggestion is tied to the current line and episode, so it is skipped until
                // episodes exist.
                if (episodesInfos == null || episodesInfos.size() == 0) {
                    break;
                }
                startActivity(new Intent(VideoDetailsActivity.this, SuggestionActivity.class)
                        .putExtra("vid", videoId)
                        .putExtra("play", episodesInfos.get(selectEpisodesIndex).getPlay())
                        .putExtra("part", episodesInfos.get(selectEpisodesIndex).getName()));
                break;
            case R.id.ll_comments:
                isIntroduceTab = false;
                changeTab();
                break;
            case R.id.rl_choosePart:
                // The line chooser opens only when details supplied at least one line.
                if (partInfos == null || partInfos.size() == 0) {
                    break;
                }
                new ChoosePartDialog(context, selectPartIndex, partInfos)
                        .setChoosePartListener(new ChoosePartDialog.OnChoosePartListener() {
                            @Override
                            public void chooseParListener(int index) {
                                // Only a different line index triggers a refresh, so choosing the
                                // current line again does not reset playback.
                                if (selectPartIndex != index) {
                                    selectPartIndex = index;
                                    flushPartUi();
                                }
                            }
                        });
                break;
            case R.id.img_barrageSwitch:
                changeBarrageSwitch();
                break;
            case R.id.ll_collect:
                if (MyApplication.getUserInfo() == null) {
                    ToastUtil.showToast(VideoDetailsActivity.this, "请先登录！");
                    startActivity(new Intent(VideoDetailsActivity.this, LoginActivity.class));
                    break;
                }
                collectOrCancelCollect();
                break;
            case R.id.tv_evaluate:
                if (MyApplication.getUserInfo() == null) {
                    ToastUtil.showToast(VideoDetailsActivity.this, "请先登录！");
                    startActivity(new Intent(VideoDetailsActivity.this, LoginActivity.class));
                    break;
                }
                // An empty score means no star was chosen. After the check the text is always a
                // number the star view wrote.
                if (TextUtils.isEmpty(tv_myScore.getText().toString())) {
                    ToastUtil.showToast(VideoDetailsActivity.this, getResources().getString(R.string.please_evaluate_tip));
                    break;
                }
                // The star count goes straight to evaluateVideo, which locks rating on success.
                evaluateVideo(Integer.parseInt(tv_myScore.getText().toString()));
                break;
            case R.id.ll_share:
                getShareUrl();
                break;
            case R.id.tv_tip2:
                introduceDetailsView.setVisibility(View.VISIBLE);
                ll_base.setVisibility(View.GONE);
                break;
            case R.id.tv_watchADBecomeVip:
                // Taps within 4 seconds of the previous one are ignored. showInviteAD applies its
                // own 2-second gate as well.
                if (System.currentTimeMillis() - clickADTime < 4 * 1000) {
                    return;
                }
                clickADTime = System.currentTimeMillis();
                showInviteAD(false);
                break;
        }
    }

    private void getVideoDetails(long videoId) {
        // Fetches the title's details, then refreshes the details UI and picks the starting line
        // and episode. The starting point comes from server watch history, overridden by the cache
        // extras when those are present. Failure only shows a toast and leaves the screen without
        // episodes.
        ZalsaRioSiteApi.getVideoDetails(videoId, new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                movieInfo = (MovieInfo) o;
                // The cached part list is replaced here. Everything that indexes by
                // selectPartIndex depends on this list from now on.
                partInfos = movieInfo.getParts();
                videoView.setMovieInfo(movieInfo);
                System.out.println("影片详情：" + JsonParser.toJson(o));
                tv_commentNum.setText(movieInfo.getComment_total() + "");
                // A null parts list stops here, after the player and comment count were updated
                // but before the episode UI is built.
                if (partInfos ==null) {
                    ToastUtil.showToast(context,"数据出错");
                    return;
                }else {
                    tv_episodesName.setText(movieInfo.getContinu());
                    videoView.setVideoName(movieInfo.getName());
                    imageUrl = movieInfo.getPic();
                    ImageLoadUtils.load(context, imageUrl, videoView.thumbImageView);
                }
                // Recommendations use the title's category id, so they are requested only after
                // movieInfo is set.
                flushDetailsUi();
                //获取推荐视频
                getVideosGuessYouLike();
                //这里判断显示视频线路
                if (partInfos != null && partInfos.size() > 1) {
                    // The source-change button in the player and the line chooser row appear only
                    // when there is more than one line.
                    videoView.setCanChangeSource(true);
                    rl_choosePart.setVisibility(View.VISIBLE);
                    tv_partName.setText(partInfos.get(selectPartIndex).getPlay_zh());
                } else {
                    rl_choosePart.setVisibility(View.GONE);
                    videoView.setCanChangeSource(false);
                }
                //这里匹配历史，找到对应的artPart artPlay name，上次观看的时间点
                if (movieInfo.getHistory() != null && partInfos != null && partInfos.size() > 0) {
                    // Matches history by line code, then by episode name within that line. The
                    // outer loop does not stop at a match, so the last matching line wins. A match
                    // sets watchHistoryTime to the saved position.
                    for (int i = 0; i < partInfos.size(); i++) {
                        if (movieInfo.getHistory().getPlayer().equals(partInfos.get(i).getPlay())) {
                            selectPartIndex = i;
                            if (partInfos.get(i).getEpisodesInfos() != null) {
                                for (int j = 0; j < partInfos.get(i).getEpisodesInfos().size(); j++) {
                                    if (movieInfo.getHistory().getPart().equals(partInfos.get(i).getEpisodesInfos().get(j).getName())) {
                                        selectEpisodesIndex = j;
                                        watchHistoryTime = movieInfo.getHistory().getTime_point();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // With no history position and no cache extras, flushPartUi builds the episode
                // list and fetches play info without autoplay. Otherwise the branch below selects
                // the episode explicitly.
                if (watchHistoryTime <= 0 && TextUtils.isEmpty(fromCachePlay)) {
                    watchHistoryTime = 0;
                    flushPartUi();
                }//播放历史记录
                else {
                    // Cache extras override history: the downloaded line and episode become the
                    // selection. Because this loop runs after the history loop, it wins when both
                    // match.
                    if (!TextUtils.isEmpty(fromCachePlay) && !TextUtils.isEmpty(fromCacheEpisodesName) && partInfos != null && partInfos.size() > 0) {
                        for (int i = 0; i < partInfos.size(); i++) {
                            if (fromCachePlay.equals(partInfos.get(i).getPlay())) {
                                selectPartIndex = i;
                                if (partInfos.get(i).getEpisodesInfos() != null) {
                                    for (int j = 0; j < partInfos.get(i).getEpisodesInfos().size(); j++) {
                                        if (fromCacheEpisodesName.equals(partInfos.get(i).getEpisodesInfos().get(j).getName())) {
                                            selectEpisodesIndex = j;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Records the chosen line as oldPlay, so saveHistory has a line to report when
                    // the user later leaves this episode.
                    tv_partName.setText(partInfos.get(selectPartIndex).getPlay_zh());
                    oldPlay = partInfos.get(selectPartIndex).getPlay();

                    //剧集
                    episodesInfos.clear();
                    // Refilled in place because episodesAdapter, episodesDetailsView and videoView
                    // all reference this list.
                    episodesInfos.addAll(partInfos.get(selectPartIndex).getEpisodesInfos());
                    //剧集排列样式
                    boolean style = StringUtils.isEpisodesStyle(episodesInfos);
                    episodesAdapter.setEpisodesStyle(style);
                    episodesAdapter.setNewData(episodesInfos);
                    episodesDetailsView.setEpisodesInfos(episodesInfos);
                    //设置数据源
                    videoView.setEpisodesInfos(episodesInfos);
                    // The player learns the list and index before changeEpisodes runs, so its own
                    // UI shows the right episode.
                    videoView.setSelectEpisodesIndex(selectEpisodesIndex, false);

                    // videoUrl is still empty on the first load, so changeEpisodes does not
                    // short-circuit even though selectEpisodesIndex already equals the index
                    // passed.
                    changeEpisodes(selectEpisodesIndex, false);
                }
            }

            @Override
            public void onError(String code, String msg, String data) {
                dismissLoadingDialog();
                ToastUtil.showToast(context, "获取影片详情失败");
            }
        });
    }

    private void getShareUrl() {
        // Builds a share link on one of the share domains the server returns. The domain is picked
        // at random, and the link carries the title id plus the current line and episode.
        ZalsaRioSiteApi.getShareUrl(new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                JSONArray jsonArray = (JSONArray) o;
                if (jsonArray != null && jsonArray.length() > 0) {
                    ArrayList<ShareDoMainInfo> doMainInfos = new ArrayList<>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            // An entry that fails to parse is skipped, and the rest are still
                            // used.
                            ShareDoMainInfo doMainInfo = JsonParser.fromJson(jsonArray.getJSONObject(i).toString(), ShareDoMainInfo.class);
                            doMainInfos.add(doMainInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    ShareDoMainInfo doMainInfo = doMainInfos.get(new Random().nextInt(doMainInfos.size()));
                    // Protocol 0 means http and anything else https. Port 80 adds no port suffix;
                    // port 8443 with protocol 1 gives https, the domain, then ":8443". The path
                    // /app/share/down is appended either way.
                    shareUrl = ((doMainInfo.getProtocol() == 0 ? "http://" : "https://") + doMainInfo.getDomain() + (doMainInfo.getPort() == 80 ? "" : ":" + doMainInfo.getPort())) + "/app/share/down";
                    shareUrl += "?platform=Android&from=video&videoId=" + videoId + "&source=" + episodesInfos.get(selectEpisodesIndex).getPlay() + "&part=" + episodesInfos.get(selectEpisodesIndex).getName();
                    // The dialog gets the title and the finished link; the current episode must be
                    // valid for the query string above.
                    new ShareVideoDialog(context, movieInfo, shareUrl);
                } else {
                    ToastUtil.showToast(context, "分享失败，暂无分享链接");
                }
            }

            @Override
            public void onError(String code, String msg, String data) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    private void saveHistory() {
        // History needs both the line and the episode being left; before the first episode is
        // resolved either may be empty, and nothing is sent.
        if (TextUtils.isEmpty(oldPlay) || TextUtils.isEmpty(oldEpisodesName)) {
            return;
        }
        System.out.println("保存历史记录：" + oldPlay + oldEpisodesName + "\tCurrentTime" + videoView.getCurrentTime());
        // A zero position means nothing has played, and then no history is sent. Success and
        // failure are both ignored.
        if (episodesInfos != null && episodesInfos.size() > 0 && videoView.getCurrentTime() != 0 && !TextUtils.isEmpty(oldPlay) && !TextUtils.isEmpty(oldEpisodesName)) {
            ZalsaRioSiteApi.commitWatchHistory(videoId, oldPlay, oldEpisodesName, videoView.getCurrentTime(), new OnResponseListener() {
                @Override
                public void onSuccess(Object o) {

                }

                @Override
                public void onError(String code, String msg, String data) {

                }
            });
        }
    }

    /**
     * The line and episode being left, captured before an episode switch so saveHistory reports
     * where the user stopped rather than where they are going.
     */
    String oldPlay = null;
    String oldEpisodesName = null;

    private void changeEpisodes(int index, boolean isFinish) {
        // Reselecting the current episode is ignored once an address has been resolved. With
        // videoUrl still empty, the same index is accepted so the initial load goes through.
        if (!TextUtils.isEmpty(videoUrl) && selectEpisodesIndex == index) {
            return;
        }
        // The episode name is read from the player before it is told about the new index; after
        // that it would name the new episode.
        oldEpisodesName = videoView.getEpisodesName();
        // History is committed before the player is released below, so getCurrentTime still holds
        // the old position.
        saveHistory();
        selectEpisodesIndex = index;
        episodesDetailsView.setSelectIndex(selectEpisodesIndex);
        episodesAdapter.setSelectedIndex(selectEpisodesIndex);
        rv_episodes.scrollToPosition(selectEpisodesIndex);

        // Every player instance is released and the address and play info cleared. A pending Lua
        // result is then dropped by luaHandler. This method requests no play info itself.
        Jzvd.releaseAllVideos();
        videoView.flushVideoUrl();
        videoPlayInfo = null;
        // When the previous episode finished and playback is moving on (isFinish), the player is
        // not reset to its idle state.
        if (!isFinish) {
            videoView.onStateNormal();
        }
        videoView.setSelectEpisodesIndex(selectEpisodesIndex, isFinish);
        // Read back after setSelectEpisodesIndex, so it reflects the player's view of this switch.
        // playByPlayInfo passes it to the ad loader.
        isChangeEpisode = videoView.isChangeEpisode();
        System.out.println("isChangeEpisode changeEpisode:" + isChangeEpisode);
        System.out.println("状态:episodesInfos.get(selectEpisodesIndex).getDownLoadStatus() == ConstantsPool.DOWNLOAD_STATUS_FINISH =="+episodesInfos.get(selectEpisodesIndex).getDownLoadStatus());

    }

    /**
     * Id MyApplication returns for the local playlist currently being served; -1 until an m3u8
     * download is played.
     */
    int localPlayId = -1;

    private void playByLocal(boolean isM3U8, long vid, String play, String episodesName) {
        dismissLoadingDialog();
        ToastUtil.showToast(context, "当前是本地播放");
        if (isM3U8) {
            localPlayId = MyApplication.setLocalPlay(vid, play, episodesName);
            // MyApplication.getPort supplies the local server port, and the id from setLocalPlay
            // picks the playlist.
            String playUrl = "http://127.0.0.1:" + MyApplication.getPort() + "/" + localPlayId;
            getExternalFilesDir("download");

            playUrl += "/hls.m3u8";
            System.out.println("播放本地链接：" + playUrl);
            videoView.setVideoUrl(movieInfo != null && !TextUtils.isEmpty(movieInfo.getName()) ? movieInfo.getName() : episodesName,episodesName, playUrl, null);
        } else {
            File file = getExternalFilesDir("download");
            // For vid 24, line "L" and episode "E1" the file is <external
            // files>/download/24/L/E1/video.mp4. The layout must match where downloads are
            // written.
            String playUrl = file.getAbsolutePath() + "/" + vid + "/" + play;
            playUrl += "/" + episodesName + "/video.mp4";
            videoView.setVideoUrl(movieInfo != null && !TextUtils.isEmpty(movieInfo.getName()) ? movieInfo.getName() : episodesName,episodesName,playUrl, null);
        }

    }

    private void getPlayUrl(String episodesName, String play, boolean isFinishSelect) {
        // The cover image is reloaded before each request, so the player shows the title's poster
        // while the address is fetched.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoadUtils.load(context, imageUrl, videoView.thumbImageView);
        }
        System.out.println("获取播放链接：" + play + "part:" + episodesName);
        // isFinishSelect becomes continuePlay. With false, the play info is only cached for a
        // later start tap.
        getPlayInfo(play, episodesName, isFinishSelect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes layers in order: full screen first, then the reply panel, then the episode
        // grid, and only then the screen. Each press closes one layer.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (videoView.screen == Jzvd.SCREEN_FULLSCREEN) {
                CustomJzVd.backPress();
            } else {
                // Closing the reply panel resets the parent selection and hint, as
                // img_closeCommentDetails does.
                if (commentDetailsView.getVisibility() == View.VISIBLE) {
                    parentCommentSelectedIndex = -1;
                    commentDetailsView.setVisibility(View.GONE);
                    et_sendMessage.setHint("发布评论");
                }else if (episodesDetailsView.getVisibility() == View.VISIBLE){
                    episodesDetailsView.setVisibility(View.GONE);
                } else {
                    onBackPressed();
                }
            }
            return true;
        }
        return false;
    }

    public void getPlayInfo(String play, String part, boolean continuePlay) {
        // Cleared at once, so a failed or pending request cannot leave an older episode's play
        // info in place.
        videoPlayInfo = null;
        // Offline requests stop with a toast and no player reset.
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, "网络错误");
            return;
        }
        ZalsaRioSiteApi.getVideoPlayUrl(movieInfo.getId(), part, play, new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                // A successful response clears the re-login flag set by a 50008 error.
                isGetPlayInfoReLogin = false;
                JSONArray jsonArray = (JSONArray) o;
                System.out.println();
                System.out.println(play + part + "获取playInfo信息：" + jsonArray.toString());
                // An empty array leaves videoPlayInfo null and does nothing more. A later start
                // tap sees null and goes through the retry or purchase path in playByPlayInfo.
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        // Only the first play info entry is used.
                        videoPlayInfo = JsonParser.fromJson(jsonArray.getJSONObject(0).toString(), VideoPlayInfo.class);
                        // Cloud lines get their cover from the cloud API, keyed by the play info
                        // url. Other lines use the title's own picture.
                        if (DataUtils.isCloudPlay(context,play)){
                            getCloudPlayerCoverUrl(videoPlayInfo.getUrl());
                        }else {
                            imageUrl = movieInfo.getPic();
                            ImageLoadUtils.load(context, movieInfo.getPic(), videoView.thumbImageView);
                        }
                        // 这里播放
                        if (continuePlay) {
                            playByPlayInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String code, String msg, String data) {
                // 403101 with autoplay requested offers a purchase. 50008 sends the user to log in
                // and sets isGetPlayInfoReLogin. Any other code shows the server message. In every
                // case the player is reset below, even while the purchase dialog is open.
                if (continuePlay && Integer.parseInt(code) == 403101) {
                    isGetPlayInfoReLogin = false;
                    new TipDialog(context, "对不起您尚未购买此影片，确认购买此影片播放？", false)
                            .setTipListener(new TipDialog.TipListener() {
                                @Override
                                public void clickSure() {
                                    buyVideo();
                                }

                                @Override
                                public void clickCancel() {
                                    Jzvd.releaseAllVideos();
                                    videoView.flushVideoUrl();
                                    videoPlayInfo = null;
                                    videoView.onStateNormal();
                                }
                            });
                } else if (Integer.parseInt(code) == 50008) {
                    // Marks that a login is needed; startPlay reads this flag when it requests
                    // play info again.
                    isGetPlayInfoReLogin = true;
                    ToastUtil.showToast(context, getResources().getString(R.string.please_login));
                    startActivity(new Intent(context, LoginActivity.class));
                } else if (Integer.parseInt(code) != 403101) {
                    ToastUtil.showToast(context, msg);
                }
                // The player is reset on every error path, so the start button works again
                // afterwards.
                Jzvd.releaseAllVideos();
                videoView.flushVideoUrl();
                videoPlayInfo = null;
                videoView.onStateNormal();
                dismissLoadingDialog();

            }
        });
    }

    /**
     * Lets playByPlayInfo retry a missing play info exactly once before giving up. Any non-null
     * play info re-arms it.
     */
    boolean tryGetPlayInfoAgain = true;
    boolean isGetPlayInfoReLogin = false;

    private void buyVideo() {
        // Buys the current episode, then fetches its play info again with autoplay. On failure the
        // server's message is shown.
        showLoadingDialog();
        ZalsaRioSiteApi.buyVideo(videoId, episodesInfos.get(selectEpisodesIndex).getPlay(), episodesInfos.get(selectEpisodesIndex).getName(), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                getPlayInfo(episodesInfos.get(selectEpisodesIndex).getPlay(), episodesInfos.get(selectEpisodesIndex).getName(), true);
            }

            @Override
            public void onError(String code, String msg, String data) {
                ToastUtil.showToast(context, msg);
                dismissLoadingDialog();
            }
        });
    }

    private void playByPlayInfo() {
        // Runs once play info is known (or known to be missing). It picks between a purchase
        // prompt, one retry, local play, direct play for VIP users, and a pre-roll ad for everyone
        // else.
        if (episodesInfos == null || episodesInfos.size() == 0) {
            ToastUtil.showToast(context, "未获取到播放信息");
            return;
        }

        // No play info and no local copy: a paid episode (coin not 0) offers purchase; a free one
        // retries once.
        if (videoPlayInfo == null && episodesInfos.get(selectEpisodesIndex).getDownLoadStatus() != ConstantsPool.DOWNLOAD_STATUS_FINISH) {
            if (episodesInfos.get(selectEpisodesIndex).getCoin() != 0) {
                new TipDialog(context, "对不起您尚未购买此影片，确认购买此影片播放？")
                        .setTipListener(new TipDialog.TipListener() {
                            @Override
                            public void clickSure() {
                                buyVideo();
                            }

                            @Override
                            public void clickCancel() {
                            }
                        });
            } else {
                // Trace: the first miss clears the flag and refetches. If the refetch also returns
                // nothing, the toast shows and the flag is re-armed, so the user's next attempt
                // gets one more retry.
                if (tryGetPlayInfoAgain && episodesInfos != null && selectEpisodesIndex < episodesInfos.size()) {
                    tryGetPlayInfoAgain = false;
                    getPlayInfo(episodesInfos.get(selectEpisodesIndex).getPlay(), episodesInfos.get(selectEpisodesIndex).getName(), true);
                } else {
                    ToastUtil.showToast(context, "未获取到播放信息");
                    tryGetPlayInfoAgain = true;
                }

            }
            return;
        } else {
            // Reaching this point with play info re-arms the retry for the next failure.
            tryGetPlayInfoAgain = true;
        }

        // The saved position goes to the barrage layer only on the first play after details load.
        // It is then zeroed, so later episodes start at 0.
        if (watchHistoryTime > 0) {
            videoView.setFirstBarrageSeekTime(watchHistoryTime);
            watchHistoryTime = 0;
        } else {
            videoView.setFirstBarrageSeekTime(watchHistoryTime);
        }
        // Barrage messages for the episode are requested before playback starts, using the line
        // and part named in the play info.
        getBarrages(movieInfo.getId(), videoPlayInfo.getPlay(), videoPlayInfo.getPart());
        // VIP users skip the pre-roll ad. A finished download still plays locally unless a cast
        // session needs a network address.
        if (MyApplication.getUserInfo() != null && MyApplication.getUserInfo().isVip()) {
            //看是否已经下载了视频  如果已经下载的话就播放本地视频
            if (episodesInfos.get(selectEpisodesIndex).getDownLoadStatus() == ConstantsPool.DOWNLOAD_STATUS_FINISH && !isFromMiracast) {
                playByLocal(episodesInfos.get(selectEpisodesIndex).isM3U8(), videoId, episodesInfos.get(selectEpisodesIndex).getPlay(), episodesInfos.get(selectEpisodesIndex).getName());
            } else {
                startPlayVideo(videoPlayInfo);
            }
        } else {
            //看广告
            ADPlayerUtils adPlayerUtils = new ADPlayerUtils(this);
            // The loader is told whether the episode is downloaded, whether the player is full
            // screen and whether this is an episode change. Its callbacks decide when playback may
            // begin.
            adPlayerUtils.loadADBeforePlayVideo(episodesInfos.get(selectEpisodesIndex).getDownLoadStatus() == ConstantsPool.DOWNLOAD_STATUS_FINISH, videoView.screen == Jzvd.SCREEN_FULLSCREEN, isChangeEpisode, new ADPlayerListener() {
                @Override
                public void loadSuccess(long adId,ADDetailsInfo detailsInfo) {
                    // Set when an ad has loaded. If the ad screen pauses this activity, onResume
                    // sees the flag and starts playback.
                    isStartADGotoOther = true;
                    ZalsaRioSiteApi.postAdReport(context,"load",adId,0,0,0,detailsInfo);
                    dismissLoadingDialog();
                }

                @Override
                public void close(ADDetailsInfo adDetailsInfo) {
                    // While the activity is paused, close does nothing here; onResume starts
                    // playback instead, via isStartADGotoOther.
                    if (isPauseState) {
                        return;
                    }
                    // After the ad a downloaded episode plays locally, unless casting.
                    if (episodesInfos.get(selectEpisodesIndex).getDownLoadStatus() == ConstantsPool.DOWNLOAD_STATUS_FINISH && !isFromMiracast) {
                        playByLocal(episodesInfos.get(selectEpisodesIndex).isM3U8(), videoId, episodesInfos.get(selectEpisodesIndex).getPlay(), episodesInfos.get(selectEpisodesIndex).getName());
                    } else {
                        isStartADGotoOther = false;
                        startPlayVideo(videoPlayInfo);
                    }
                }

                @Override
                public void error(String code, String msg, ADDetailsInfo adDetailsInfo) {
                    System.out.println("走ERROR OUT");
                    dismissLoadingDialog();
                    // An ad error counts as "no ad": the flag is cleared, so onResume does not
                    // start a second playback, and playback begins here unless the activity is
                    // paused.
                    isStartADGotoOther = false;
                    if (isPauseState) {
                        return;
                    }
                    if (episodesInfos.get(selectEpisodesIndex).getDownLoadStatus() == ConstantsPool.DOWNLOAD_STATUS_FINISH && !isFromMiracast) {
                        playByLocal(episodesInfos.get(selectEpisodesIndex).isM3U8(), videoId, episodesInfos.get(selectEpisodesIndex).getPlay(), episodesInfos.get(selectEpisodesIndex).getName());
                    } else {
                        startPlayVideo(videoPlayInfo);
                    }
                }

                @Override
                public void clickAd(float x,float y,long adId,ADDetailsInfo detailsInfo) {
                    ZalsaRioSiteApi.postAdReport(context,"click",0,System.currentTimeMillis(),x,y,detailsInfo);
                }
            });

        }
    }
    private void startPlayVideo(VideoPlayInfo videoPlayInfo){

        // Cloud lines need a token, then a signed address (getCloudPlayerToken, then
        // getCloudPlayerUrl). ps 0 means the url is directly playable. Any other ps means the url
        // must be resolved by a Lua script from the server.
        if (DataUtils.isCloudPlay(context,videoPlayInfo.getPlay())){
            getCloudPlayerToken(videoPlayInfo);
            System.out.println("云点播+++++++++++++++++++++++++++"+videoPlayInfo.getUrl());
        }else {
            dismissLoadingDialog();
            if (videoPlayInfo.getPs() == 0) {
                videoUrl = videoPlayInfo.getUrl();
                System.out.println("playInfo直链解析出来得URL+++++++++++++++++++++++++++"+videoUrl);
                if (isFromMiracast) {
                    startPlayByMiracast(videoUrl, false, movieInfo.getName() + episodesInfos.get(selectEpisodesIndex).getName());
                } else {
                    videoView.setVideoUrl(movieInfo.getName(), videoPlayInfo.getPart(), videoPlayInfo.getUrl(), null);
                }
            } else {
                System.out.println("playInfo:" + JsonParser.toJson(videoPlayInfo));
                // These locals hold the server's script and the url it resolves; they shadow the
                // fields of the same names.
                String luaString = videoPlayInfo.getParse();
                String params = videoPlayInfo.getUrl();
                System.out.println("playInfo luaString:" + luaString);
                System.out.println("playInfo params:" + params);
                // Without a script there is no way to resolve the address, so the player shows an
                // error and its address is cleared.
                if (TextUtils.isEmpty(luaString)) {
                    ToastUtil.showToast(this, "播放链接有误");
                    videoView.onStateError();
                    videoView.flushVideoUrl();
                    return;
                }

                // The script runs off the main thread. Its result is posted to luaHandler, which
                // checks videoPlayInfo again before playing.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // LuaUtils returns the script's results as a String array. luaHandler
                        // reads the address from index 2 and the headers from index 3.
                        String[] backUrlParams = LuaUtils.getVideoUrlByLua(context, luaString, params);
                        //得到真实视频地址
                        String videoUrl = backUrlParams != null && backUrlParams.length > 2 ? backUrlParams[2] : "";
                        System.out.println("LUA脚本：" + luaString);
                        System.out.println("LUAparams:" + params);
                        System.out.println("LUA脚本运行结果：" + JsonParser.toJson(backUrlParams));
                        System.out.println("playInfoLUA链接+++++++++++++++++++++++++++" + videoUrl);
                        Message message = new Message();
                        message.obj = backUrlParams;
                        // arg1 0 is the only code luaHandler acts on.
                        message.arg1 = 0;
                        luaHandler.sendMessage(message);

                    }
                }).start();
            }
        }

    }

    private void getCloudPlayerToken(VideoPlayInfo videoPlayInfo){
        ZalsaRioSiteApi.getCloudPlayerToken(new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                CloudPlayerToken cloudPlayerToken = (CloudPlayerToken) o;
                // Only a non-empty token leads to the address request. A null or empty token ends
                // the attempt without a message.
                if (cloudPlayerToken!=null && !TextUtils.isEmpty(cloudPlayerToken.getToken())){
                    getCloudPlayerUrl(cloudPlayerToken.getToken(),videoPlayInfo.getUrl());
                }
            }

            @Override
            public void onError(String code, String msg, String data) {
                dismissLoadingDialog();
                System.out.println("云点播TOKEN获取失败:"+msg);
                // Resets the player's start button so the user can tap again after a failure.
                videoView.setClickStartButton(false);
            }
        });
    }
    private void getCloudPlayerUrl(String token,String vcode){
        String nonce = vcode+"-"+token+"-null";
        Md5Util.encode(nonce);

        // Requests playback addresses for the vcode using the token.
        ZalsaRioSiteApi.getCloudPlayerUrl(token, vcode, new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                CloudPlayerData cloudPlayerData = (CloudPlayerData) o;
                if (cloudPlayerData == null || cloudPlayerData.getPlayAddr() == null || cloudPlayerData.getPlayAddr().size() == 0){
                    ToastUtil.showToast(context,"无云点播有效信息");
                    return;
                }else {
                    // Only the first address is used. It is a path, so the service host is
                    // prefixed to form a full address.
                    videoUrl = cloudPlayerData.getPlayAddr().get(0).getAddr();
                    videoUrl = "https://vod.api.videocloud.example"+videoUrl;
                    System.out.println("云点播地址："+videoUrl);
                    // The cast receiver gets the plain address. The embedded player gets the
                    // address returned by P2pEngine.getPlayUrl, keyed by the vcode with "_1"
                    // appended.
                    if (isFromMiracast) {
                        startPlayByMiracast(videoUrl, false, movieInfo.getName() + "\t" + episodesInfos.get(selectEpisodesIndex).getName());
                    } else {
                        videoUrl = P2pEngine.getPlayUrl(vcode+"_1", videoUrl);
                        videoView.setVideoUrl(movieInfo.getName(), episodesInfos.get(selectEpisodesIndex).getName(),videoUrl, null);
                    }
                }
            }

            @Override
            public void onError(String code, String msg, String data) {
                dismissLoadingDialog();
                System.out.println("云点播报错："+msg);
                videoView.setClickStartButton(false);
            }
        });

    }
    private void getCloudPlayerCoverUrl(String vcode){
        // Observed with this activity as lifecycle owner, so the callback stops when the screen is
        // destroyed. A non-empty result replaces imageUrl and the player's thumbnail.
        CloudPlayerNet.api().getCloudPlayerCoverUrl(vcode).observe(this, new Observer<Resource<Response<String>>>() {
            @Override
            public void onChanged(Resource<Response<String>> responseResource) {
                if (responseResource!=null && responseResource.getResource()!=null&&!TextUtils.isEmpty(responseResource.getResource().getData())){
                    imageUrl = responseResource.getResource().getData();
                    ImageLoadUtils.load(context, imageUrl, videoView.thumbImageView);
                }

            }
        });
    }
    private void getBarrages(long vid, String play, String part) {
        // Fetches the episode's barrage messages. The response is parsed on a new thread and
        // posted to dealDanMuHandler. An error clears the barrage layer with initBarrage(null).
        ZalsaRioSiteApi.getBarrages(vid, play, part, new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                String result = (String) o;
                // Parsing can be slow for long barrage lists, so DataUtils.getResponseData runs
                // off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = DataUtils.getResponseData(result);
                        Message message = new Message();
                        message.obj = jsonObject;
                        dealDanMuHandler.sendMessage(message);
                    }
                }).start();
            }

            @Override
            public void onError(String code, String msg, String data) {
                videoView.initBarrage(null);
            }
        });
    }


    private void getVideosGuessYouLike() {
        // Requests up to 10 titles from the same category, page 1, ordered by "addtime".
        ZalsaRioSiteApi.getRecommendVideos(movieInfo.getCid(), 10,1,"addtime", new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                VideoListData recommendListData = (VideoListData) o;
                if (recommendListData != null && recommendListData.getItems() != null) {
                    recommendMovies = recommendListData.getItems();
                    // Removes the current title from its own recommendations; only the first match
                    // is removed.
                    for (int j = 0; j < recommendMovies.size(); j++) {
                        if (recommendMovies.get(j).getId() == videoId) {
                            recommendMovies.remove(j);
                            break;
                        }
                    }
                    // recommendMovies now points at the response list, which the item click
                    // handler also reads, so the adapter and the click positions stay in step.
                    recommendVideosAdapter.setNewData(recommendMovies);
                }
            }

            @Override
            public void onError(String code, String msg, String data) {

            }
        });
    }


    private void sendBarrage(long moveTime, String content, String play, String part) {
        showLoadingDialog();

        // The server stores the barrage message at moveTime within the given line and part of this
        // title. On failure the server message is shown.
        ZalsaRioSiteApi.addBarrage(videoId, moveTime, play, part, content, new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
            }

            @Override
            public void onError(String code, String msg, String data) {
                hideInput();
                ToastUtil.showToast(context, msg);
                dismissLoadingDialog();
            }
        });
    }

    private void getCommentsTopByVideo(int page) {
        // Fallback when the newer pinned-comments request fails. It fills commentInfos with the
        // top three comments (not marked as pinned) and then always loads the requested page.
        ZalsaRioSiteApi.getCommentsTop3ByVideo(videoId, new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                System.out.println("获取置顶评论成功Top3");
                commentInfos.clear();
                JSONArray jsonArray = (JSONArray) o;
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            CommentInfo commentInfo = JsonParser.fromJson(jsonArray.getJSONObject(i).toString(), CommentInfo.class);
                            commentInfos.add(commentInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Runs on success and on failure, so the paged list loads either way.
                getCommentsByPage(page);
            }

            @Override
            public void onError(String code, String msg, String data) {
                commentInfos.clear();
                getCommentsByPage(page);
            }
        });
    }

    private void getCommentsByVideo(int page) {
        // During pull-to-refresh the swipe spinner is already showing, so the loading dialog is
        // skipped.
        if (!srl_comment.isRefreshing()) {
            showLoadingDialog();
        }
        // Page 1 starts with pinned comments. Later pages append to what is already loaded.
        if (page == 1) {
            ZalsaRioSiteApi.getCommentsNewTopByVideo(videoId, new OnResponseListener() {
                @Override
                public void onSuccess(Object o) {
                    System.out.println("获取置顶评论成功");
                    commentInfos.clear();
                    JSONArray jsonArray = (JSONArray) o;
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                CommentInfo commentInfo = JsonParser.fromJson(jsonArray.getJSONObject(i).toString(), CommentInfo.class);
                                // Pinned comments are flagged so the adapter can mark them.
                                // getCommentsByPage later removes their duplicates from page 1.
                                commentInfo.setTop(true);
                                commentInfos.add(commentInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    getCommentsByPage(page);
                }

                @Override
                public void onError(String code, String msg, String data) {
                    System.out.println("获取置顶评论失败");
                    commentInfos.clear();
                    // Pinned comments fall back to the top-three endpoint, which then continues to
                    // the page request.
                    getCommentsTopByVideo(page);
                }
            });
        } else {
            // Later pages skip the pinned request and append directly.
            getCommentsByPage(page);
        }

    }

    /**
     * commentPage is the last page requested. maxCommentPage comes from the total count the server
     * reports, in pages of 100.
     */
    int commentPage = 1;
    int maxCommentPage = 1;

    private void getCommentsByPage(int page) {
        // Pages hold 100 comments. The page-1 dedupe and the no-data handling below test the
        // commentPage field, not the page argument.
        ZalsaRioSiteApi.getCommentsByVideo(videoId, 100, page, new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                CommentListData commentListData = (CommentListData) o;
                if (commentListData != null) {
                    // Ceiling division: a total of 250 gives 250 / 100 + 1 = 3 pages, 200 gives
                    // exactly 2, and 0 gives 0.
                    maxCommentPage = commentListData.getTotal() % 100 != 0 ? (commentListData.getTotal() / 100 + 1) : commentListData.getTotal() / 100;
                }
                if (commentListData != null && commentListData.getItems() != null) {
                    System.out.println("评论获取到的结果是：" + JsonParser.toJson(commentListData.getItems()));

                    // On page 1, comments already in the list as pinned or top comments are
                    // dropped by id, so each comment appears once.
                    if (commentPage == 1) {
                        //过滤掉热评

                        ArrayList<CommentInfo> newDatas = commentListData.getItems();
                        ArrayList<CommentInfo> datas = new ArrayList<>();
                        if (commentInfos != null && commentInfos.size() > 0) {
                            // Nested id comparison: each new comment is checked against every
                            // comment already held.
                            for (int i = 0; i < newDatas.size(); i++) {
                                boolean flag = false;
                                for (int j = 0; j < commentInfos.size(); j++) {
                                    if (commentInfos.get(j).getId() == newDatas.get(i).getId()) {
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    datas.add(newDatas.get(i));
                                }
                            }
                            System.out.println("热评过滤后的结果是：" + JsonParser.toJson(datas));
                            commentInfos.addAll(datas);
                        } else {
                            System.out.println("源数据的结果是：" + JsonParser.toJson(commentListData.getItems()));
                            commentInfos.addAll(commentListData.getItems());
                        }
                    } else {
                        System.out.println("源数据的结果是：" + JsonParser.toJson(commentListData.getItems()));
                        commentInfos.addAll(commentListData.getItems());
                    }
                }
                // The adapter gets a copy, so later in-place changes to commentInfos do not alter
                // the adapter's data until setNewData is called again.
                ArrayList<CommentInfo> newDatas = new ArrayList<>();
                newDatas.addAll(commentInfos);
                commentsAdapter.setNewData(newDatas);
                commentsAdapter.loadMoreComplete();
                // Only page 1 decides the empty-state label, and it re-enables load-more, which
                // the last page disables.
                if (commentPage == 1) {
                    tv_noData.setVisibility(commentInfos == null || commentInfos.size() == 0 ? View.VISIBLE : View.GONE);
                    commentsAdapter.setEnableLoadMore(true);
                }
                srl_comment.setRefreshing(false);
            }

            @Override
            public void onError(String code, String msg, String data) {
                // On error the empty-state label is shown only while the comments tab is active
                // and nothing is loaded.
                tv_noData.setVisibility((commentInfos == null || commentInfos.size() == 0) && !isIntroduceTab ? View.VISIBLE : View.GONE);
                commentsAdapter.loadMoreComplete();
                srl_comment.setRefreshing(false);
                dismissLoadingDialog();
            }
        });
    }

    private void commitComment(CommentInfo parentComment, String content) {
        showLoadingDialog();
        // Parent id 0 posts a top-level comment; otherwise the comment replies to the given one.
        ZalsaRioSiteApi.commitComment(videoId, parentComment == null ? 0 : parentComment.getId(), content, new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                tv_noData.setVisibility(View.GONE);
                // The count is bumped locally instead of being fetched again.
                movieInfo.setComment_total(movieInfo.getComment_total() + 1);
                tv_commentNum.setText(movieInfo.getComment_total() + "");
                CommitCommentSuccess commitCommentSuccess = (CommitCommentSuccess) o;
                if (commitCommentSuccess != null) {
                    // The local copy gets a timestamp in the yyyy-MM-dd'T'HH:mm:ssZ pattern, where
                    // Z is the device's numeric zone offset.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                    String createdAt = sdf.format(new Date());
                    CommentInfo sendComment = new CommentInfo();
                    sendComment.setId(commitCommentSuccess.getId());
                    sendComment.setLast_id(commitCommentSuccess.getLast_id());
                    sendComment.setUid(Long.parseLong(MyApplication.getUserInfo().getId()));
                    sendComment.setUname(MyApplication.getUserInfo().getUser_name());
                    // Reads the input box before it is cleared further down. Clearing it first
                    // would store an empty comment locally.
                    sendComment.setComments(et_sendMessage.getText().toString());
                    sendComment.setCreated_at(createdAt);
                    sendComment.setIsvip(MyApplication.getUserInfo().isVip());
                    // For a reply, the target's name, VIP flag, role and id are copied so the row
                    // can show whom it answers.
                    if (parentComment != null) {
                        sendComment.setLast_isvip(parentComment.isIsvip());
                        sendComment.setLast_name(parentComment.getUname());
                        sendComment.setLast_roles(parentComment.getRoles());
                        sendComment.setLast_uid(parentComment.getUid());
                    }
                    // Panel closed: the new comment goes to the top of the main list. Panel open:
                    // it goes to the top of the open parent's replies, and the parent's children
                    // and the reply count are updated.
                    if (commentDetailsView.getVisibility() == View.GONE) {
                        commentInfos.add(0, sendComment);
                        ArrayList<CommentInfo> comments = new ArrayList<>();
                        comments.addAll(commentInfos);
                        commentsAdapter.setNewData(comments);
                    } else {
                        // A parent with no replies yet has a null children list, so one is created
                        // before the first reply is added.
                        if (childCommentInfos == null) {
                            childCommentInfos = new ArrayList<>();
                        }
                        childCommentInfos.add(0, sendComment);
                        // Writes the list back to the parent so the main list, which is rebuilt
                        // next, carries the new reply.
                        commentInfos.get(parentCommentSelectedIndex).setChildren(childCommentInfos);
                        ArrayList<CommentInfo> newDatas = new ArrayList<>();
                        newDatas.addAll(commentInfos);
                        commentsAdapter.setNewData(newDatas);
                        commentsChildAdapter.setNewData(childCommentInfos);
                        tv_commentChildCount.setText("相关回复共" + childCommentInfos.size() + "条");
                    }
                    et_sendMessage.setText("");
                    hideInput();
                }
            }

            @Override
            public void onError(String code, String msg, String data) {
                hideInput();
                ToastUtil.showToast(context, msg);
                dismissLoadingDialog();
            }
        });
    }

    private void likeComment(CommentInfo commentInfo) {
        // Liking needs a logged-in user.
        if (MyApplication.getUserInfo() == null) {
            ToastUtil.showToast(this, getResources().getString(R.string.please_login));
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        System.out.println("点赞评论ID：" + commentInfo.getId());
        showLoadingDialog();
        // Sends the opposite of the current like state, so the same call both likes and unlikes.
        ZalsaRioSiteApi.likeComment(videoId, commentInfo.getId(), !commentInfo.isIslike(), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                // The row to update is chosen from the panel state and the selected indices, not
                // from the comment passed in. Callers must set parentCommentSelectedIndex or
                // childCommentSelectedIndex before calling.
                if (commentDetailsView.getVisibility() == View.GONE || childCommentSelectedIndex == -1) {
                    // Toggles locally after the server accepts. For example, hits 5 with islike
                    // false becomes islike true and hits 6; toggling again gives 5.
                    commentInfos.get(parentCommentSelectedIndex).setIslike(!commentInfos.get(parentCommentSelectedIndex).isIslike());
                    if (commentInfos.get(parentCommentSelectedIndex).isIslike()) {
                        commentInfos.get(parentCommentSelectedIndex).setHits(commentInfos.get(parentCommentSelectedIndex).getHits() + 1);
                    } else {
                        commentInfos.get(parentCommentSelectedIndex).setHits(commentInfos.get(parentCommentSelectedIndex).getHits() - 1);
                    }
                    commentsAdapter.notifyItemChanged(parentCommentSelectedIndex);
                    if (commentDetailsView.getVisibility() == View.VISIBLE) {
                        commentChildView.setCommentInfo(commentInfos.get(parentCommentSelectedIndex));
                    }
                } else {
                    // Same toggle for a reply in the open panel.
                    childCommentInfos.get(childCommentSelectedIndex).setIslike(!childCommentInfos.get(childCommentSelectedIndex).isIslike());
                    if (childCommentInfos.get(childCommentSelectedIndex).isIslike()) {
                        childCommentInfos.get(childCommentSelectedIndex).setHits(childCommentInfos.get(childCommentSelectedIndex).getHits() + 1);
                    } else {
                        childCommentInfos.get(childCommentSelectedIndex).setHits(childCommentInfos.get(childCommentSelectedIndex).getHits() - 1);
                    }
                    // 子评论列表带一个头部视图，位置需要加一
                    commentsChildAdapter.notifyItemChanged(childCommentSelectedIndex + 1);
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(String code, String msg, String data) {
                dismissLoadingDialog();
            }
        });
    }

    private void collectOrCancelCollect() {
        OnResponseListener onResponseListener = new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                // Flips between 1 (collected) and 0 only after the server accepts, then redraws
                // the button.
                movieInfo.setIscollect(movieInfo.getIscollect() == 1 ? 0 : 1);
                changeCollectUi();
                dismissLoadingDialog();
            }

            @Override
            public void onError(String code, String msg, String data) {
                dismissLoadingDialog();
            }
        };
        // Nothing can be collected before details have loaded.
        if (movieInfo == null) {
            return;
        }
        showLoadingDialog();
        // 0 means not collected, so this call collects; any other value cancels.
        if (movieInfo.getIscollect() == 0) {
            ZalsaRioSiteApi.collectVideo(videoId, onResponseListener);
        } else {
            ZalsaRioSiteApi.cancelCollectVideo(videoId, onResponseListener);
        }

    }

    private void evaluateVideo(int star) {
        showLoadingDialog();
        ZalsaRioSiteApi.evaluateVideo(videoId, star, new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                // After a successful rating the button and stars are locked, so the title is rated
                // once per visit.
                tv_evaluate.setEnabled(false);
                tv_evaluate.setText(getResources().getString(R.string.evaluate_finish));
                myStarView.setClickAble(false);
                dismissLoadingDialog();
            }

            @Override
            public void onError(String code, String msg, String data) {
                ToastUtil.showToast(context, msg);
                dismissLoadingDialog();
            }
        });

    }

    /**
     * Set only by loadPlaque; onDestroy releases it.
     */
    ADPlayerUtils adPlayerUtils;

    private void initVideoView() {
        videoView.setUp("https://n1.szjal.cn/20210623/byQvL6Ng/index.m3u8", "测试", Jzvd.SCREEN_NORMAL, JZMediaExo.class);
        videoView.startVideo();
        et_videoAddress.setText("4297c3a896194292ba38a589246b7010");
        et_videoAddress.setText("/storage/emulated/0/Android/data/com.solrofen.liwo/files/download/24/mao/第01集/");
        et_videoAddress.setText("http://127.0.0.1:9797/1/hls.m3u8");
        tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_videoAddress.getText().toString())) {
                    ToastUtil.showToast(context, et_videoAddress.getHint().toString());
                    return;
                }
                videoView.setVideoUrl("测试", "测试", et_videoAddress.getText().toString(), null);
            }
        });
    }


    private void playByUrl(String videoUrl, String play) {
        videoView.startVideo();
    }

    private void flushDetailsUi() {
        // Does nothing before details load. Each field is written only when present, so missing
        // values keep the layout's defaults.
        if (movieInfo == null) return;
        if (!TextUtils.isEmpty(movieInfo.getName())) {
            // The title is shown with its score in an HTML colour tag, rendered by Html.fromHtml.
            String value = movieInfo.getName() + "\t<font color='#F54B64'>" + movieInfo.getGold() + "</font>";
            tv_videoName.setText(Html.fromHtml(value));
            tv_videoDetailsName.setText(movieInfo.getName());
        }
        tv_videoDetailsEvaluate.setText(movieInfo.getGold() + "");

        // Joined with "/", leading with the year. Year Y, area A and type T give "Y/A/T"; with no
        // year the text starts with "/", as in "/A/T".
        StringBuilder type = new StringBuilder("");
        if (!TextUtils.isEmpty(movieInfo.getYear())) {
            type.append(movieInfo.getYear());
        }
        if (!TextUtils.isEmpty(movieInfo.getArea())) {
            type.append("/" + movieInfo.getArea());
        }
        if (!TextUtils.isEmpty(movieInfo.getType())) {
            type.append("/" + movieInfo.getType());
        }
        tv_videoType.setText(type.toString());

        // One line per present field, with no trailing newline after the type line.
        StringBuilder introduceMore = new StringBuilder("");
        if (!TextUtils.isEmpty(movieInfo.getDirector())) {
            introduceMore.append("导演：" + movieInfo.getDirector() + "\n");
        }
        if (!TextUtils.isEmpty(movieInfo.getActor())) {
            introduceMore.append("主演：" + movieInfo.getActor() + "\n");
        }
        if (!TextUtils.isEmpty(movieInfo.getArea())) {
            introduceMore.append("地区：" + movieInfo.getArea() + "\n");
        }
        if (!TextUtils.isEmpty(movieInfo.getType())) {
            introduceMore.append("类型：" + movieInfo.getType());
        }
        tv_videoDetailsType.setText(introduceMore.toString());

        if (!TextUtils.isEmpty(movieInfo.getContent())) {
            tv_videoDetailsIntroduce.setText("简介：" + movieInfo.getContent());
        }
        // The collect button state comes from the same movieInfo.
        changeCollectUi();
    }

    private void changeCollectUi() {
        // 1 shows the selected (collected) icon and the cancel label; 0 shows the collect label.
        img_collection.setSelected(movieInfo.getIscollect() == 1);
        tv_collection.setText(movieInfo.getIscollect() == 0 ? getResources().getString(R.string.collect) : getResources().getString(R.string.cancel_collect));
    }

    private void flushEpisodeUiByPart() {
        // Rebuilds the episode list for the line at selectPartIndex, keeping the same episode name
        // if the new line has it and otherwise falling back to the first episode. It then resets
        // the player and, when no history position is pending, fetches play info without autoplay.
        episodesInfos.clear();
        selectEpisodesIndex = 0;
        // episodesInfos is refilled in place because several views hold the same list.
        episodesInfos.addAll(partInfos.get(selectPartIndex).getEpisodesInfos());
        episodesDetailsView.setEpisodesInfos(episodesInfos);
        //剧集排列样式
        boolean style = episodesDetailsView.isEpisodesStyle();
        // The layout style for the strip comes from episodesDetailsView, after it has received the
        // new list.
        episodesAdapter.setEpisodesStyle(style);
        episodesAdapter.setNewData(episodesInfos);
        // Keeps the user on the same episode across lines. For example, if episode "E3" exists in
        // both lines, its index in the new line is selected.
        String episodesName = videoView.getEpisodesName();
        if (!TextUtils.isEmpty(episodesName)) {
            for (int i = 0; i < episodesInfos.size(); i++) {
                if (episodesName.equals(episodesInfos.get(i).getName())) {
                    selectEpisodesIndex = i;
                    break;
                }
            }
        } else {
            selectEpisodesIndex = 0;
        }

        //设置数据源
        videoView.setEpisodesInfos(episodesInfos);
        videoView.setSelectEpisodesIndex(selectEpisodesIndex, false);
        // The old line's address is released so the new line's address is fetched fresh.
        Jzvd.releaseAllVideos();
        if (videoView != null) {
            videoView.flushVideoUrl();
            videoView.onStateNormal();
        }
        System.out.println("刷新详细信息===" + JsonParser.toJson(movieInfo));
        // A pending history position means getVideoDetails will select and start the episode
        // itself, so the request here is skipped.
        if (episodesInfos.size() > 0 && watchHistoryTime == 0) {
            System.out.println("切换线路selectEpisodesIndex:" + selectEpisodesIndex);
            System.out.println("切换线路watchHistoryTime:" + watchHistoryTime);
            episodesDetailsView.setSelectIndex(selectEpisodesIndex);
            getPlayUrl(episodesInfos.get(selectEpisodesIndex).getName(), episodesInfos.get(selectEpisodesIndex).getPlay(), false);
        }

    }

    private void flushPartUi() {
        //播放缓存数据（尚未选定线路时）
        if (!TextUtils.isEmpty(fromCachePlay) && TextUtils.isEmpty(oldPlay)) {
            // The cache extras choose the line only before any line has been recorded in oldPlay.
            // A later manual line change is not overridden.
            for (int i = 0; i < partInfos.size(); i++) {
                if (fromCachePlay.equals(partInfos.get(i).getPlay())) {
                    selectPartIndex = i;
                    break;
                }
            }
        }
        // oldPlay follows the selected line, so history commits name the line actually used.
        if (selectPartIndex != -1 && partInfos != null && selectPartIndex < partInfos.size()) {
            oldPlay = partInfos.get(selectPartIndex).getPlay();
        }
        // The line chooser is shown only when there is more than one line.
        if (partInfos != null && partInfos.size() > 1) {
            rl_choosePart.setVisibility(View.VISIBLE);
            tv_partName.setText(partInfos.get(selectPartIndex).getPlay_zh());
        } else {
            rl_choosePart.setVisibility(View.GONE);
        }
        //刷新剧集ui
        flushEpisodeUiByPart();
    }

    @Override
    public void onBackPressed() {
        // While casting, the user chooses. "Yes" (sure) closes the screen and leaves the cast
        // running; "no" (cancel) stops playback on the receiver and disconnects before closing.
        if (myMiracastControlView.getVisibility() == View.VISIBLE) {
            TipDialog tipDialog = new TipDialog(context, "退出投屏后是否继续播放？", false);
            tipDialog.setSureButtonText("是");
            tipDialog.setCancelButtonText("否");
            tipDialog.setTipListener(new TipDialog.TipListener() {
                @Override
                public void clickSure() {
                    // Closes without touching the cast session, so the receiver keeps playing.
                    finish();
                }

                @Override
                public void clickCancel() {
                    // Stops the receiver's playback and disconnects from the selected device, if
                    // any, before finishing.
                    LelinkSourceSDK.getInstance().stopPlay();
                    if (selectServiceInfo != null) {
                        LelinkSourceSDK.getInstance().disconnect(selectServiceInfo);
                    }
                    finish();
                }
            });
        } else {
            finish();
        }

    }

    /**
     * True between onPause and onResume. The pre-roll ad callbacks use it to defer playback to
     * onResume.
     */
    boolean isPauseState = false;

    @Override
    protected void onPause() {
        // Tells the player it is paused before history is saved and playback is suspended.
        isPauseState = true;
        videoView.setPause(true);
        System.out.println("isPauseState");

        // Saves the current episode's position on every pause, not just on exit, skipping only
        // when nothing has played.
        if (episodesInfos != null && episodesInfos.size() > 0 && videoView.getCurrentTime() != 0) {
            System.out.println("退出保存历史记录：" + episodesInfos.get(selectEpisodesIndex).getPlay() + episodesInfos.get(selectEpisodesIndex).getName());
            ZalsaRioSiteApi.commitWatchHistory(videoId, episodesInfos.get(selectEpisodesIndex).getPlay(), episodesInfos.get(selectEpisodesIndex).getName(), videoView.getCurrentTime(), new OnResponseListener() {
                @Override
                public void onSuccess(Object o) {

                }

                @Override
                public void onError(String code, String msg, String data) {

                }
            });
        }

        // Suspends the player so it can continue when the screen returns.
        Jzvd.goOnPlayOnPause();
        isPlayResume = true;
        super.onPause();

    }

    /**
     * True while a loaded pre-roll ad may have taken over the screen. onResume then starts the
     * episode once.
     */
    boolean isStartADGotoOther = false;

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("isPauseState:isStartADGotoOther" + isStartADGotoOther);
        isPauseState = false;
        videoView.setPause(false);
        // The flag is cleared before playing, so one ad leads to exactly one playback start.
        if (isStartADGotoOther) {
            isStartADGotoOther = false;
            // A downloaded episode plays locally. Otherwise playback starts from the cached play
            // info.
            if (episodesInfos.get(selectEpisodesIndex).getDownLoadStatus() == ConstantsPool.DOWNLOAD_STATUS_FINISH) {
                playByLocal(episodesInfos.get(selectEpisodesIndex).isM3U8(), videoId, episodesInfos.get(selectEpisodesIndex).getPlay(), episodesInfos.get(selectEpisodesIndex).getName());
            } else {
                startPlayVideo(videoPlayInfo);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial ad helper created in loadPlaque.
        if (adPlayerUtils != null) {
            adPlayerUtils.destroy();
        }
        if (videoView != null) {
            // Resets the global display type that setResize may have changed, then releases all
            // players.
            Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
            Jzvd.releaseAllVideos();
        }
        if (videoView != null) {
            videoView.setDestroy();
        }
        // Unregisters the connectivity receiver only if it was registered.
        if (connectivityReceiver!=null){
            unregisterReceiver(connectivityReceiver);
        }
        // Stops device discovery and unbinds the cast SDK.
        LelinkSourceSDK.getInstance().stopBrowse();
        LelinkSourceSDK.getInstance().unBindSdk();
        super.onDestroy();
    }

    private boolean isPlayResume = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void changeTab() {
        // The comments list is hidden on the introduction tab.
        srl_comment.setVisibility(isIntroduceTab ? View.GONE : View.VISIBLE);
        if (isIntroduceTab) {
            tv_noData.setVisibility(View.GONE);
        } else {
            // Comments load lazily: the first switch to the comments tab with nothing loaded and
            // page 1 fetches them.
            if (commentInfos == null || commentInfos.size() == 0) {
                tv_noData.setVisibility(View.VISIBLE);
                if (commentPage == 1) {
                    getCommentsByVideo(commentPage);
                }
            }
        }
        tv_introduceTab.getPaint().setFakeBoldText(isIntroduceTab);
        tv_commentTab.getPaint().setFakeBoldText(!isIntroduceTab);
        tv_introduceTab.setSelected(isIntroduceTab);
        tv_commentTab.setSelected(!isIntroduceTab);
        introduceTabLine.setVisibility(isIntroduceTab ? View.VISIBLE : View.GONE);
        commentTabLine.setVisibility(isIntroduceTab ? View.GONE : View.VISIBLE);
        et_sendMessage.setHint(getResources().getString((isIntroduceTab ? R.string.send_barrage : R.string.send_comment)));
    }

    /**
     * Last send times, used for the 10-second throttles on barrage messages and comments.
     */
    long sendBarrageTime = 0;
    long sendCommentTime = 0;

    private void changeBarrageSwitch() {
        // The new state goes to the player and is persisted, matching what onBarrageVisible does
        // for toggles started from the player.
        img_barrageSwitch.setSelected(!img_barrageSwitch.isSelected());
        videoView.setBarrageVisible(img_barrageSwitch.isSelected());
        SharePreferenceUtils.saveBarrageStatus(context, img_barrageSwitch.isSelected());
    }

    private void getData() {
        // The loading dialog is dismissed by getVideoDetails on success and on error.
        showLoadingDialog();
        getVideoDetails(videoId);
    }

    /**
     * Registry listener for the Cling UPnP service. initViews attaches its device callbacks, and
     * onServiceConnected adds it to the registry.
     */
    private BrowseRegistryListener mBrowseRegistryListener = new BrowseRegistryListener();

    private void bindServices() {
        try {
            // Binds the Cling UPnP service with BIND_AUTO_CREATE. Any exception is only logged to
            // standard output.
            Intent upnpServiceIntent = new Intent(
                    VideoDetailsActivity.this,
                    ClingUpnpService.class
            );
            bindService(
                    upnpServiceIntent,
                    mUpnpServiceConnection,
                    Context.BIND_AUTO_CREATE
            );
        } catch (Exception e) {
            System.out.println("投屏服务报错");
        }

    }

    /**
     * Sets up ClingManager when the UPnP service binds: it attaches the service and a new
     * DeviceManager, registers the browse listener and starts device search. Losing the service
     * clears the manager's service reference.
     */
    private ServiceConnection mUpnpServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 获取服务实例
            ClingUpnpService.LocalBinder binder = (ClingUpnpService.LocalBinder) service;
            ClingUpnpService upnpService = binder.getService();

            ClingManager clingUpnpServiceManager = ClingManager.getInstance();
            // The service must be set on the manager before its registry can be read and searched.
            clingUpnpServiceManager.setUpnpService(upnpService);
            clingUpnpServiceManager.setDeviceManager(new DeviceManager());
            clingUpnpServiceManager.getRegistry().addListener(mBrowseRegistryListener);

            clingUpnpServiceManager.searchDevices();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ClingManager.getInstance().setUpnpService(null);
        }
    };
    /**
     * Cling playback control. Its current-state number (1 play, 2 pause, 3 stop) decides between
     * resume and playNew in playByMiracast.
     */
    private ClingPlayControl mClingPlayControl = new ClingPlayControl();

    /**
     * Message codes for InnerHandler, sent by TransportStateBroadcastReceiver and the Cling
     * callbacks.
     */
    public static final int STOP_ACTION = 0xa3;
    public static final int PAUSE_ACTION = 0xa2;
    public static final int PLAY_ACTION = 0xa1;
    public static final int ERROR_ACTION = 0xa5;
    public static final int TRANSITIONING_ACTION = 0xa4;
    public static final int GET_POSITION_INFO_ACTION = 0xa5;
    private BroadcastReceiver mTransportStateBroadcastReceiver;
    /**
     * Created on the main thread when the activity is constructed, so its messages update cast
     * views on that thread.
     */
    private Handler mHandler = new InnerHandler();
    int watchADCount = 0;
    /**
     * Turns Cling transport events into control-state numbers and control-view updates. A
     * transitioning event requests the current position, and an error shows a toast.
     */
    private final class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PLAY_ACTION:
                    // State 1 playing, 2 paused, 3 stopped. Only state 3 makes playByMiracast send
                    // a new URL.
                    mClingPlayControl.setCurrentState(1);
                    myMiracastControlView.play();
                    break;

                case PAUSE_ACTION:
                    mClingPlayControl.setCurrentState(2);
                    myMiracastControlView.pause();
                    break;

                case STOP_ACTION:
                    mClingPlayControl.setCurrentState(3);
                    myMiracastControlView.pause();
                    break;

                // Transitioning usually means new media is loading, so the position and duration
                // are fetched to initialise the progress bar.
                case TRANSITIONING_ACTION:
                    getPositionInfo(1);
                    break;

                case ERROR_ACTION:
                    Toast.makeText(context, "投放失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps the four Cling transport broadcast actions to InnerHandler messages. It is registered
     * in registerReceivers with the same action strings.
     */
    private class TransportStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(TAG, "Receive playback intent:" + action);
            if ("com.zane.androidupnpdemo.action.playing".equals(action)) {
                mHandler.sendEmptyMessage(PLAY_ACTION);
            } else if ("com.zane.androidupnpdemo.action.paused_playback".equals(action)) {
                mHandler.sendEmptyMessage(PAUSE_ACTION);
            } else if ("com.zane.androidupnpdemo.action.stopped".equals(action)) {
                mHandler.sendEmptyMessage(STOP_ACTION);
            } else if ("com.zane.androidupnpdemo.action.transitioning".equals(action)) {
                mHandler.sendEmptyMessage(TRANSITIONING_ACTION);
            }
        }
    }

    /**
     * Handles a Cling position query. The type only tags the log line; both the transitioning path
     * (1) and the playNew path (0) update the cast progress bar the same way.
     */
    private class MyReceiveInfoCallBack implements ControlReceiveCallback {
        private int type;

        public MyReceiveInfoCallBack(int type) {
            this.type = type;
        }

        @Override
        public void receive(IResponse response) {
            ClingPositionResponse positionResponse = (ClingPositionResponse) response;
            // Kept in a field so the UI runnable can read it after this callback returns.
            positionInfo = positionResponse.getResponse();
            System.out.println("获取positionInfo type:" + type);
            System.out.println("获取positionInfo:" + JsonParser.toJson(positionInfo));
            if (positionInfo == null) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A zero duration means the receiver has not reported the media yet, so the
                    // bar is left as it was.
                    if (positionInfo.getTrackDurationSeconds() != 0) {
                        myMiracastControlView.init(positionInfo.getTrackDurationSeconds(), positionInfo.getTrackElapsedSeconds());
                        myMiracastControlView.setProgress(positionInfo.getTrackElapsedSeconds());
                    }

                }
            });

        }

        @Override
        public void fail(IResponse response) {

        }

        @Override
        public void success(IResponse response) {

        }
    }

    /**
     * Request code for the casting permission request, echoed back in onRequestPermissionsResult.
     */
    private static final int REQUEST_MUST_PERMISSION = 1010;

    private void goToMiracastActivity() {
        // If any of storage, fine location or coarse location is missing, all three are requested;
        // the cast SDK is initialised only when all are already granted.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            String[] needPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            ActivityCompat.requestPermissions(this, needPermissions, REQUEST_MUST_PERMISSION);
        } else {
            initSDK();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. That is the storage permission, the first of the three
        // requested.
        boolean isOK = grantResults.length >= 1 && PackageManager.PERMISSION_GRANTED == grantResults[0];
        if (isOK) {
            initSDK();
        } else {
            Logger.w(TAG, "onRequestPermissionsResult ignore ");
            ToastUtil.showToast(context, "请同意投屏所需权限！");
        }

    }

    private void initSDK() {
        // The shared cast DeviceManager gets this screen's UI listener, which receives device
        // lists, connection results and the bind result.
        com.solrofen.liwo.utils.miracast.DeviceManager instance = com.solrofen.liwo.utils.miracast.DeviceManager.getInstance();
        instance.setUIListener(mUIListener);
        // Registers the bind, browse, connect and play listeners, the SDK credentials from
        // ConstantsPool, then binds. Discovery starts only after onBindSuccess.
        LelinkSourceSDK.getInstance()
                .setBindSdkListener(instance.getBindListener())
                .setBrowseResultListener(instance.getBrowseListener())
                .setConnectListener(instance.getConnectListener())
                .setPlayListener(CastManager.getInstance().getLelinkPlayerListener())
                .setSdkInitInfo(getApplicationContext(), ConstantsPool.MIRCAST_APP_ID, ConstantsPool.MIRCAST_APP_SECRET)
                .bindSdk();
        // Adds this screen's listener so cast playback events update the control view.
        CastManager.getInstance().addPlayerListener(mPushListener);
    }

    /**
     * Devices from the last discovery update. EB_MiracastSuccess indexes into this list, so its
     * order must match the names sent to the picker.
     */
    ArrayList<LelinkServiceInfo> devices = new ArrayList<>();

    /**
     * Collects device names in list order, skipping null names. Since the picker's index is
     * applied to devices, a skipped null name would shift later indices.
     */
    private ArrayList<String> getDevicesNameArray() {
        ArrayList<String> devicesStr = new ArrayList<>();
        if (devices != null && devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getName() != null) {
                    devicesStr.add(devices.get(i).getName());
                }
            }
        }
        return devicesStr;
    }

    /**
     * The device connected through EB_MiracastSuccess. Cast playback targets it, and exit and back
     * disconnect from it.
     */
    LelinkServiceInfo selectServiceInfo = null;
    /**
     * Receives cast SDK events. Device list updates are forwarded to the picker through EventBus;
     * a connection switches playback to cast mode and requests the current episode's address
     * again.
     */
    private final IUIUpdateListener mUIListener = new IUIUpdateListener() {
        @Override
        public void onUpdateDevices(List<LelinkServiceInfo> lelinkServiceInfos) {
            if (lelinkServiceInfos == null) {
                return;
            }
            // Stores the list for later indexing and sends the names to the picker as an
            // EB_Devices event.
            devices = (ArrayList<LelinkServiceInfo>) lelinkServiceInfos;
            ArrayList<String> deviceNames = getDevicesNameArray();
            EventBus.getDefault().post(new EB_Devices(deviceNames));
        }

        @Override
        public void onConnect(final LelinkServiceInfo lelinkServiceInfo) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(MyApplication.getmInstance(), lelinkServiceInfo.getName() + "连接成功");
                    // Must be set before getPlayUrl, so the resolved address goes to the receiver
                    // rather than the local player.
                    isFromMiracast = true;
                    // Needs either cache extras or a valid episode index. Even with cache extras,
                    // playback still requires a loaded episode list, checked just below.
                    if (!TextUtils.isEmpty(fromCachePlay) || (episodesInfos != null && selectEpisodesIndex < episodesInfos.size())) {
                        if (episodesInfos.size() == 0 || selectEpisodesIndex >= episodesInfos.size()) {
                            return;
                        }
                        getPlayUrl(episodesInfos.get(selectEpisodesIndex).getName(),
                                episodesInfos.get(selectEpisodesIndex).getPlay(), true);
                    } else {
                        ToastUtil.showToast(context, "播放信息有误");
                    }

                }
            });

        }

        @Override
        public void onBindSuccess() {
            // Discovery uses DLNA only; the other discovery methods are turned off.
            BrowserConfigBean config = new BrowserConfigBean();
            config.useLelink = false;
            config.useDlna = true;
            config.useBLE = false;
            config.useSonic = false;
            LelinkSourceSDK.getInstance().startBrowse(config);
        }

        @Override
        public void onDisconnect(LelinkServiceInfo lelinkServiceInfo) {

        }

        @Override
        public void onNetChanged() {

        }
    };

    /**
     * Sends an address to the connected device. The name labels the media, and the duration comes
     * from PushConfig for that address. The control view is initialised with that duration and
     * position 0 before any progress arrives.
     */
    private void startPlayByMiracast(String videoUrl, boolean isLocal, String name) {
        LelinkPlayerInfo localPlayerInfo = new LelinkPlayerInfo();
        if (isLocal) {
            localPlayerInfo.setLocalPath(videoUrl);
        } else {
            localPlayerInfo.setUrl(videoUrl);
        }
        // The media type code 102 is passed through to LelinkPlayerInfo as given.
        localPlayerInfo.setType(102);
        localPlayerInfo.setUrl(videoUrl);
        MediaAssetBean mediaAssetBean = new MediaAssetBean();
        mediaAssetBean.setName(name);
        mediaAssetBean.setDuration(PushConfig.getInstance().getDuration(videoUrl));
        Logger.i(TAG, "startPlay duration:" + mediaAssetBean.getDuration());
        localPlayerInfo.setMediaAsset(mediaAssetBean);

        // Targets the device chosen in EB_MiracastSuccess. It is null if none was chosen.
        localPlayerInfo.setLelinkServiceInfo(selectServiceInfo);
        LelinkSourceSDK.getInstance().startPlayMedia(localPlayerInfo);
        myMiracastControlView.init(mediaAssetBean.getDuration(), 0, name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_MiracastSuccess eb_miracastSuccess) {
        // The picker's index is only trusted when it is inside the current device list.
        if (devices != null && devices.size() > eb_miracastSuccess.selectIndex) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("链接设备+++++++++" + devices.get(eb_miracastSuccess.selectIndex).getName());
                    // Connects to the chosen device, stores it in the shared DeviceManager, swaps
                    // the player for the cast controls and suspends local playback. onConnect then
                    // sends the address.
                    selectServiceInfo = devices.get(eb_miracastSuccess.selectIndex);
                    com.solrofen.liwo.utils.miracast.DeviceManager.getInstance().setSelectInfo(selectServiceInfo);
                    LelinkSourceSDK.getInstance().connect(selectServiceInfo);
                    myMiracastControlView.setVisibility(View.VISIBLE);
                    videoView.changeUiToMiracast();
                    videoView.setVisibility(View.GONE);
                    Jzvd.goOnPlayOnPause();
                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownLoadTaskInfo taskInfo) {
        // Download progress events for other titles are ignored.
        if (taskInfo.getVid() != videoId){
            return;
        }
        // Status 1 is ignored; every other status is written into the matching episode.
        if (taskInfo.getDownStatus() == 1){
            return;
        }
        if (episodesInfos != null && episodesInfos.size() > 0) {
            for (int i = 0; i < episodesInfos.size(); i++) {
                // Matches the episode by line code and episode name, the same pair used to start
                // the download.
                if (taskInfo.getSourceType().equals(episodesInfos.get(i).getPlay()) && taskInfo.getPartName().equals(episodesInfos.get(i).getName())) {
                    if (taskInfo.getDownStatus() == ConstantsPool.DOWNLOAD_STATUS_FINISH){
                        System.out.println("通知taskInfo下载成功");
                    }
                    episodesInfos.get(i).setDownLoadStatus(taskInfo.getDownStatus());
                    // An isMp4 value of "false" marks the episode as m3u8, which makes playByLocal
                    // serve it through the local HTTP endpoint.
                    episodesInfos.get(i).setM3U8("false".equals(taskInfo.getIsMp4()));
                    episodesAdapter.setNewData(episodesInfos);
                    episodesDetailsView.setEpisodesInfos(episodesInfos);
                    videoView.setEpisodesInfos(episodesInfos);
                    break;
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_NotifyDownload eb_notifyDownload) {
        // Handles download removal notices for this title.
        if (eb_notifyDownload.vid!=videoId){
            return;
        }
        if (episodesInfos != null && episodesInfos.size() > 0) {
            for (int i = 0; i < episodesInfos.size(); i++) {
                // Operation status 2 resets the matching episode's download status to -1 and
                // refreshes the three episode views.
                if (eb_notifyDownload.operationStatus == 2&&eb_notifyDownload.play.equals(episodesInfos.get(i).getPlay()) && eb_notifyDownload.episodesName.equals(episodesInfos.get(i).getName())) {
                    episodesInfos.get(i).setDownLoadStatus(-1);
                    episodesAdapter.setNewData(episodesInfos);
                    episodesDetailsView.setEpisodesInfos(episodesInfos);
                    videoView.setEpisodesInfos(episodesInfos);
                    break;
                }
            }
        }
    }

    /**
     * Registers TransportStateBroadcastReceiver for the four Cling transport actions.
     */
    private void registerReceivers() {
        // Register for Clings intent broadcasts
        mTransportStateBroadcastReceiver = new TransportStateBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zane.androidupnpdemo.action.playing");
        intentFilter.addAction("com.zane.androidupnpdemo.action.paused_playback");
        intentFilter.addAction("com.zane.androidupnpdemo.action.stopped");
        intentFilter.addAction("com.zane.androidupnpdemo.action.transitioning");
        registerReceiver(mTransportStateBroadcastReceiver, intentFilter);
    }

    public void getPositionInfo(int type) {
        // Asks the Cling control for position info; the answer goes to MyReceiveInfoCallBack with
        // the given type.
        mClingPlayControl.getPositionInfo(new MyReceiveInfoCallBack(type));
    }

    PositionInfo positionInfo;

    private void seekForMiracast(long diffTime) {
        // Seeks the receiver to diffTime, narrowed to int for the SDK call.
        LelinkSourceSDK.getInstance().seekTo((int) diffTime);
    }

    private void playByMiracast(String url) {
        // Stopped (3) needs the URL sent again with playNew; any other state resumes the media
        // already loaded.
        int playSate = mClingPlayControl.getCurrentState();
        System.out.println("当前投屏状态:currentState:" + playSate + "播放链接：" + url);
        if (playSate != 3) {
            mClingPlayControl.play(new ControlCallback() {
                @Override
                public void success(IResponse response) {
                }

                @Override
                public void fail(IResponse response) {
                    mHandler.sendEmptyMessage(ERROR_ACTION);
                }
            });
        } else {
            // After a new URL starts, the position is fetched and the AVTransport and
            // RenderingControl subscriptions are registered, so transport broadcasts follow this
            // session.
            mClingPlayControl.playNew(url, new ControlCallback() {
                @Override
                public void success(IResponse response) {
                    getPositionInfo(0);
                    // Registers the AVTransport and RenderingControl subscriptions with
                    // ClingManager.
                    ClingManager.getInstance().registerAVTransport(context);
                    ClingManager.getInstance().registerRenderingControl(context);
                }

                @Override
                public void fail(IResponse response) {
                    mHandler.sendEmptyMessage(ERROR_ACTION);
                }
            });
        }
    }

    private void pauseByMiracast() {
        // Sends a pause to the Cling control. Success and failure are both ignored.
        mClingPlayControl.pause(new ControlCallback() {
            @Override
            public void success(IResponse response) {

            }

            @Override
            public void fail(IResponse response) {

            }
        });
    }

    /**
     * True from a cast device connecting until exitMiracast. While set, every resolved address is
     * sent to the receiver instead of the embedded player, and local downloads are not used.
     */
    boolean isFromMiracast = false;

    /**
     * Mirrors cast playback into the control view: start shows playing, pause and stop show
     * paused, and position updates move the progress bar. Errors are mapped to a message and only
     * logged.
     */
    private final ILelinkPlayerListener mPushListener = new ILelinkPlayerListener() {
        @Override
        public void onLoading() {
            Logger.i(TAG, "mPushListener onLoading");
        }

        @Override
        public void onStart() {
            Logger.i(TAG, "mPushListener onStart");
            myMiracastControlView.play();
        }

        @Override
        public void onPause() {
            Logger.i(TAG, "mPushListener onPause");
            myMiracastControlView.pause();
        }

        @Override
        public void onCompletion() {
            Logger.i(TAG, "mPushListener onCompletion");

        }

        @Override
        public void onStop() {
            Logger.i(TAG, "mPushListener onStop");
            myMiracastControlView.pause();

        }

        @Override
        public void onInfo(int what, int extra) {
            Logger.i(TAG, "mPushListener onInfo:" + what + "/" + extra);
        }

        @Override
        public void onInfo(int what, String data) {
            Logger.i(TAG, "mPushListener onInfo:" + what + "/" + data);
        }

        @Override
        public void onError(int type, int errorCode) {
            String errorInfo;
            // Known SDK error codes map to messages. Both 0 and -2 are reported as an
            // authentication failure, and any other code falls into the default message.
            switch (errorCode) {
                case 0:
                case -2:
                    errorInfo = "SDK认证失败";
                    break;
                case 210004:
                    errorInfo = "接收端不在线";
                    break;
                case 211026:
                    errorInfo = "请输入密码";
                    break;
                case 210011:
                    errorInfo = "网络通讯异常";
                    break;
                default:
                    errorInfo = "未知异常";
                    break;
            }
            if (TextUtils.isEmpty(errorInfo)) {
                errorInfo = "推送 onError " + type + "/" + errorCode;
            }
            Logger.i(TAG, "mPushListener onError:" + errorInfo);
        }

        @Override
        public void onPositionUpdate(long duration, long position) {

            System.out.println("投屏影片时长：" + duration);
            System.out.println("投屏影片当前进度：" + position);
            // Zero duration updates are skipped so the bar is never initialised with a zero
            // length.
            if (duration != 0) {
                myMiracastControlView.init(duration, position);
            }
        }

        @Override
        public void onSeekComplete(int i) {

        }

        @Override
        public void onVolumeChanged(float v) {

        }
    };

    private void exitMiracast() {
        // Cleared first, so a late address resolution plays locally rather than being sent to the
        // device being disconnected.
        isFromMiracast = false;
        LelinkSourceSDK.getInstance().stopPlay();
        if (selectServiceInfo != null) {
            LelinkSourceSDK.getInstance().disconnect(selectServiceInfo);
        }
    }

    /**
     * 获取看广告激励任务的剩余次数
     */
    private void getTaskForWatchADCount() {
        // Remaining rewarded-ad views are the task's num minus fulfill. For example, 5 and 2 give
        // 3; at 0 the button is disabled and shows the "over" text. Tasks with any other action
        // are ignored.
        ZalsaRioSiteApi.getTask(new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                JSONArray jsonArray = (JSONArray) o;
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            DailyWorkInfo dailyWorkInfo = JsonParser.fromJson(jsonArray.getJSONObject(i).toString(), DailyWorkInfo.class);
                            if ("ad".equals(dailyWorkInfo.getAction())) {
                                // This activity's button state comes only from the task whose
                                // action is "ad".
                                watchADCount = dailyWorkInfo.getNum() - dailyWorkInfo.getFulfill();
                                tv_watchADBecomeVip.setEnabled(watchADCount != 0);
                                tv_watchADBecomeVip.setText(watchADCount != 0 ? getResources().getString(R.string.watch_ad_button_tip) : getResources().getString(R.string.over_get));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onError(String code, String msg, String data) {

            }
        });
    }

    /**
     * 提交看广告激励任务
     */
    private void commitTaskForWatchAD() {
        // Reports one completed ad view to the server.
        ZalsaRioSiteApi.commitTask("ad", new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                // Counts down locally after the server accepts. At 0 the button locks, and the
                // user is reloaded in case the reward granted VIP.
                watchADCount--;
                tv_watchADBecomeVip.setEnabled(watchADCount != 0);
                tv_watchADBecomeVip.setText(watchADCount == 0 ? getResources().getString(R.string.over_get) : getResources().getString(R.string.watch_ad_button_tip));
                flushUserInfo();
            }

            @Override
            public void onError(String code, String msg, String data) {
                ToastUtil.showToast(context, msg);
            }

        });

    }

    /**
     * Time the last rewarded ad was requested, used for a 2-second gate.
     */
    long showADtime = 0;

    private void showInviteAD(boolean isWatchAD) {
        // A second request within 2 seconds is ignored, so double taps do not open two ads.
        if (System.currentTimeMillis() - showADtime < 2 * 1000) {
            return;
        }
        showADtime = System.currentTimeMillis();
        ADPositionInfo adPositionInfo = DataUtils.getADPositionInfo(ConstantsPool.AD_POSITION_ID_OF_WATCH_INVENTIVE_AD);
        // With no ad position configured, the player is still told the tip ad finished when it was
        // the one asking, so it does not wait.
        if (adPositionInfo == null) {
            if (isWatchAD) {
                videoView.loadTipAdFinish();
            }
            return;
        }

        // Shared by both ad platforms. Closing the ad completes the task for a logged-in user.
        // Errors only release the player's wait.
        ADPlayerListener adPlayerListener = new ADPlayerListener() {
            @Override
            public void loadSuccess(long adId,ADDetailsInfo detailsInfo) {
                dismissLoadingDialog();
                ZalsaRioSiteApi.postAdReport(context,"load",adId,System.currentTimeMillis(),0,0,detailsInfo);
            }

            @Override
            public void close(ADDetailsInfo adDetailsInfo) {
                dismissLoadingDialog();
                // Without a login the reward cannot be credited, so the task is not committed and
                // the player's tip wait is not released here.
                if (MyApplication.getUserInfo() == null) {
                    ToastUtil.showToast(context, getResources().getString(R.string.watch_ad_but_do_not_login));
                    return;
                }
                if (isWatchAD) {
                    videoView.loadTipAdFinish();
                }
                commitTaskForWatchAD();
            }

            @Override
            public void error(String code, String msg, ADDetailsInfo adDetailsInfo) {
                dismissLoadingDialog();
                if (isWatchAD) {
                    videoView.loadTipAdFinish();
                }
            }

            @Override
            public void clickAd(float x,float y,long adId,ADDetailsInfo detailsInfo) {
                ZalsaRioSiteApi.postAdReport(context,"click",0,System.currentTimeMillis(),x,y,detailsInfo);
            }
        };

        // Requests the ad for the position's ad type. The platform code in the response picks
        // TTADPlayerUtils or GDADPlayerUtils; any other code shows nothing, and the player is not
        // notified.
        ZalsaRioSiteApi.getADByTypeId(adPositionInfo.getAd_type_id(), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                ADDetailsInfo adDetailsInfo = (ADDetailsInfo) o;
                // Only these two platform codes are handled.
                if ("bytedance".equals(adDetailsInfo.getPlatfrom_code())) {
                    TTADPlayerUtils ttadPlayerUtils = new TTADPlayerUtils(context, adDetailsInfo, adPlayerListener);
                    ttadPlayerUtils.showIncentiveAD();
                } else if ("tengxun".equals(adDetailsInfo.getPlatfrom_code())) {
                    GDADPlayerUtils gdadPlayerUtils = new GDADPlayerUtils(context, adDetailsInfo, adPlayerListener);
                    gdadPlayerUtils.show2_0RewardAD();
                }
            }

            @Override
            public void onError(String code, String msg, String data) {
                if (isWatchAD) {
                    videoView.loadTipAdFinish();
                }
            }
        });
    }

    private void flushUserInfo() {
        // Reloads the user after a reward and replaces the stored user. EB_NotifyFlushUserInfo is
        // then posted so other screens refresh. A toast announces VIP status when the new user has
        // it.
        ZalsaRioSiteApi.getUserInfo(new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("刷新用户信息:" + JsonParser.toJson(o));
                        UserInfo userInfo = (UserInfo) o;
                        // The uuid and token are copied from the stored user onto the fresh one
                        // before it replaces the stored user, so the session survives the refresh.
                        userInfo.setUuid(MyApplication.getUserInfo().getUuid());
                        userInfo.setToken(MyApplication.getUserInfo().getToken());
                        MyApplication.setUserInfo(userInfo);
                        if (MyApplication.getUserInfo().isVip()) {
                            ToastUtil.showToast(context, "恭喜您获得会员特权资格！");
                        }
                        EventBus.getDefault().post(new EB_NotifyFlushUserInfo(true));
                    }
                });

            }

            @Override
            public void onError(String code, String msg, String data) {

            }
        });
    }

}
