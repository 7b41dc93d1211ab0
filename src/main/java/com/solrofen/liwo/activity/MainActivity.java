package com.solrofen.liwo.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalsario.p2p_engine.P2pEngine;
import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.adUtils.ADPlayerUtils;
import com.solrofen.liwo.basefloat.FloatWindowParamManager;
import com.solrofen.liwo.basefloat.RomUtils;
import com.solrofen.liwo.bean.CloudPlayerData;
import com.solrofen.liwo.bean.CloudPlayerToken;
import com.solrofen.liwo.bean.DownLoadInfo;
import com.solrofen.liwo.bean.DownLoadTaskInfo;
import com.solrofen.liwo.bean.EB_GetBaseUrl;
import com.solrofen.liwo.bean.EB_NotifyDownload;
import com.solrofen.liwo.bean.EB_NotifyDownloadForMain;
import com.solrofen.liwo.bean.EB_NotifySystemMessage;
import com.solrofen.liwo.bean.EB_SendGoSign;
import com.solrofen.liwo.bean.EB_SendGoVideo;
import com.solrofen.liwo.bean.LocalWatchTimeInfo;
import com.solrofen.liwo.bean.SystemNotifyMessageInfo;
import com.solrofen.liwo.bean.VideoPlayInfo;
import com.solrofen.liwo.dialog.TipDialog;
import com.solrofen.liwo.fragment.ChannelFragment;
import com.solrofen.liwo.fragment.MineFragment;
import com.solrofen.liwo.fragment.WorkFragment;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.utils.DataUtils;
import com.solrofen.liwo.utils.FileUtils;
import com.solrofen.liwo.utils.JsonParser;
import com.solrofen.liwo.utils.LuaUtils;
import com.solrofen.liwo.utils.NetUtil;
import com.solrofen.liwo.utils.SharePreferenceUtils;
import com.solrofen.liwo.utils.StatusBarUtils;
import com.solrofen.liwo.utils.StringUtils;
import com.solrofen.liwo.utils.ToastUtil;
import com.solrofen.liwo.utils.UIUtils;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.download.DownInfo;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.download.DownLoadListener.MyFileTypeListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.download.HttpDownManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends AppCompatActivity {

    @BindViews({R.id.img_find, R.id.img_channel, R.id.img_work, R.id.img_mine})
    List<ImageView> imageViews;
    @BindViews({R.id.tv_find, R.id.tv_channel, R.id.tv_work, R.id.tv_mine})
    List<TextView> textViews;


    @BindView(R.id.tv_unReadCount)
    TextView tv_unReadCount;
    @BindView(R.id.ll_find)
    LinearLayout ll_find;

    Fragment currentFragment;
    FragmentManager fragmentManager;

    ChannelFragment channelFragment;
    WorkFragment workFragment;
    MineFragment mineFragment;

    TipDialog tipDialog;

    private MyHandler reportHandler; //心跳保活的定时器
    Timer reportTimer;
    TimerTask reportTask = new TimerTask() {
        @Override
        public void run() {
            if (reportHandler != null) {
                reportHandler.sendEmptyMessage(0);
            }
        }
    };

    NetWorkStateReceiver netWorkStateReceiver;

    String luaString = "local socket = _G[\"socket\"] local json = _G[\"json\"] --[[ret[0] is state, ret[1] is url, ret[3] is headers, ret[4] is type]] function parser(source) parsers = { \"http://203.0.113.7:7323/vo1v01.php?url=\" } for i = 1, #parsers do local response_body = {} local res, code, response_headers = socket.http.request{ url = parsers[i]..source, method = \"GET\", sink = ltn12.sink.table(response_body), } local jsonData = table.concat(response_body) local obj, pos, err = json.decode (jsonData, 1, nil) if not err and (obj.code == 200 or obj.code == \"200\") then headers = {} if obj.type ~= nil and (obj.type == \"m3u8\" or obj.type == \"mp4\" or obj.type == \"hls\") then return \"OK\",obj.url,json.encode(headers),obj.type elseif obj.utype ~= nil and (obj.utype == \"m3u8\" or obj.utype == \"url\") then return \"OK\",obj.url,json.encode(headers),obj.utype end end response_body = nil end return \"ERROR\",\"\",\"\" end";
    String params = "v0300f570000bslpmitr324asnuo2ji0_xgvid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        reportHandler = new MyHandler(this);
        EventBus.getDefault().register(this);
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.title_bg));
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().add(R.id.frameLayout, channelFragment = new ChannelFragment(), channelFragment.getClass().getSimpleName()).commit();
        currentFragment = channelFragment;
        changeUi(1);
        timeHandler = new TimeHandler(MainActivity.this);
        timer = new Timer();
        timer.schedule(timerTask, 3 * 60 * 1000);
        checkPermission();//检查权限
        UIUtils.uninstallOldPackage(this);
        P2pEngine.requestPermissions(this);

        reportService(true);// 上报存活状态
        reportTimer = new Timer();
        reportTimer.schedule(reportTask, REPORT_TIME, REPORT_TIME); // 定时上报存活状态

        ll_find.setVisibility(View.VISIBLE);
        ADPlayerUtils adPlayerUtils = new ADPlayerUtils(this);
        adPlayerUtils.loadEnterPagePlaque(ConstantsPool.AD_POSITION_ID_OF_HOME_PLAQUE);


        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);

        timeChangeReceiver = new TimeChangeReceiver();
        registerReceiver(timeChangeReceiver, intentFilter);


    }

    private void reportService(boolean isFirst) {
        ZalsaRioSiteApi.reportAliveToService(this, isFirst, new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(String code, String msg, String exception) {

            }
        });
    }

    private class MyHandler extends Handler {
        private final WeakReference<MainActivity> mActivty;

        private MyHandler(MainActivity activity) {
            mActivty = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity activity = mActivty.get();
            if (activity != null) {
                reportService(false);
            }
        }
    }

    // 存活上报间隔：30分钟
    private long REPORT_TIME = 1000 * 60 * 30;

    @Override
    protected void onPause() {
        System.out.println("本地下载信息：" + JsonParser.toJson(MyApplication.getDownLoadInfos()));
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private HttpDownManager manager;

    @Override
    protected void onDestroy() {
        System.out.println("结束主页");

        if (downTaskPool != null && downTaskPool.size() > 0) {
            if (manager != null)
                manager.stopAllDown();
        }
        unregisterReceiver(timeChangeReceiver);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_SendGoSign eb_sendGoSign) {
        if (eb_sendGoSign.sendGoSign) {
            clickWork(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_SendGoVideo eb_sendGoVideo) {
        if (eb_sendGoVideo.sendGoVideo) {
            clickChannel(null);
        }
    }

    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
        }
    }


    /**
     * 申请悬浮窗权限
     */
    private void checkWindowPermission() {
        if (!FloatWindowParamManager.checkPermission(getApplicationContext()) || RomUtils.isVivoRom()) {
            Toast.makeText(this, "请打开悬浮窗权限", Toast.LENGTH_LONG).show();
            FloatWindowParamManager.tryJumpToPermissionPage(getApplicationContext());
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        P2pEngine.permissionsCallback(this, requestCode, grantResults);
        if (requestCode == 0) {// 如果request code是0
            if (permissions.length != 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "获取权限失败，请允许存储权限后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    long clickBackTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - clickBackTime > 2500) {
                ToastUtil.showToast(MainActivity.this, "再按一次，退出APP");
                clickBackTime = System.currentTimeMillis();
                return true;
            }
            finish();
            System.exit(0);
            return true;
        }
        return false;
    }

    @OnClick(R.id.ll_find)
    public void clickHome(View view) {
        ToastUtil.showToast(MainActivity.this, "发现功能暂未开放");
    }

    @OnClick(R.id.ll_channel)
    public void clickChannel(View view) {
        if (channelFragment == null) {
            channelFragment = new ChannelFragment();
        }
        switchFragment(currentFragment, channelFragment);
        changeUi(1);
    }

    @OnClick(R.id.ll_work)
    public void clickWork(View view) {
        if (workFragment == null) {
            workFragment = new WorkFragment();
        }
        switchFragment(currentFragment, workFragment);
        changeUi(2);
    }

    @OnClick(R.id.ll_mine)
    public void clickMine(View view) {
        boolean mineExisted = true;
        if (mineFragment == null) {
            mineFragment = new MineFragment();
            mineExisted = false;
        }
        switchFragment(currentFragment, mineFragment);
        changeUi(3);
        if (!mineExisted)
            getNewMessage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyApplication.appOpenManager.showAdIfAvailable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isAppStart) {
            isAppStart = false;
        }
        if (!TextUtils.isEmpty(MyApplication.getSiteUrl())) {
            getNewMessage();
            checkAndCommitWatchTimeTask();
        }
    }

    private void checkAndCommitWatchTimeTask() {
        System.out.println("本地当天播放时间：" + SharePreferenceUtils.getWatchTime(this) + "分钟");
        if (TextUtils.isEmpty(MyApplication.getSiteUrl())) {
            return;
        }
        if (MyApplication.getUserInfo() != null && SharePreferenceUtils.getWatchTime(this) >= 60 && SharePreferenceUtils.getWatchTimeInfo(this) != null && !SharePreferenceUtils.getWatchTimeInfo(this).isFinish()) {
            ZalsaRioSiteApi.commitTask("watch_total", new OnResponseListener() {
                @Override
                public void onSuccess(Object o) {
                    LocalWatchTimeInfo watchTimeInfo = SharePreferenceUtils.getWatchTimeInfo(MainActivity.this);
                    watchTimeInfo.setFinish(true);
                    SharePreferenceUtils.saveWatchTime(MainActivity.this, watchTimeInfo);
                }

                @Override
                public void onError(String code, String msg, String exception) {

                }
            });
        }
    }

    private void changeUi(int index) {
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            imageView.setSelected(i == index);
            TextView textView = textViews.get(i);
            textView.setSelected(i == index);
        }
    }

    private void switchFragment(Fragment from, Fragment to) {
        if (currentFragment != to) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (to.isAdded()) {
                transaction.hide(from).show(to).commitAllowingStateLoss();
            } else {
                transaction.hide(from).add(R.id.frameLayout, to, to.getClass().getSimpleName()).commitAllowingStateLoss();
            }
            currentFragment = to;
        }
    }


    TimeHandler timeHandler;
    Timer timer;
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            timeHandler.sendEmptyMessage(0);
        }
    };

    private class TimeHandler extends Handler {
        private WeakReference<MainActivity> activityWeakReference;

        public TimeHandler(MainActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity activity = activityWeakReference.get();
            if (activity != null) {
                getNewMessage();
            }
        }
    }

    private void getNewMessage() {
        if (MyApplication.getUserInfo() == null) {

            return;
        }
        if (TextUtils.isEmpty(MyApplication.getSiteUrl())) {
            return;
        }
        ZalsaRioSiteApi.getNewMessage(new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                JSONArray jsonArray = (JSONArray) o;
                if (jsonArray != null && jsonArray.length() > 0) {
                    int unReadCount = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            SystemNotifyMessageInfo systemNotifyMessageInfo = JsonParser.fromJson(jsonArray.getJSONObject(i).toString(), SystemNotifyMessageInfo.class);
                            unReadCount += systemNotifyMessageInfo.getUnread();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    tv_unReadCount.setVisibility(unReadCount == 0 ? View.INVISIBLE : View.VISIBLE);
                    tv_unReadCount.setText(unReadCount + "");
                    EventBus.getDefault().post(new EB_NotifySystemMessage(unReadCount));
                }
            }

            @Override
            public void onError(String code, String msg, String exception) {

            }
        });
    }

    VideoPlayInfo videoPlayInfo;

    public void getPlayInfo(DownLoadTaskInfo downLoadTaskInfo) {
        System.out.println("获取播放信息并下载:" + downLoadTaskInfo.getVid());
        File externalFilesDir = getExternalFilesDir("download");
        File parentFile = new File(externalFilesDir, downLoadTaskInfo.getVid() + "");
        if (!parentFile.exists()) {
            parentFile.mkdir();
        }
        File parentFile2 = new File(parentFile, downLoadTaskInfo.getSourceType());
        if (!parentFile2.exists()) {
            parentFile2.mkdir();
        }
        File parentFile3 = new File(parentFile2, downLoadTaskInfo.getPartName());
        if (!parentFile3.exists()) {
            parentFile3.mkdir();
        }

        if (TextUtils.isEmpty(MyApplication.getSiteUrl())) {
            downLoadErrorAndCheckNext(downLoadTaskInfo);
            return;
        }
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, "请检查网络连接后重试");
            downLoadErrorAndCheckNext(downLoadTaskInfo);
            return;
        }

        DownInfo waiting = new DownInfo();
        downTaskPool.put(downLoadTaskInfo.getVid(), waiting);

        ZalsaRioSiteApi.getVideoPlayUrl(downLoadTaskInfo.getVid(), downLoadTaskInfo.getPartName(), downLoadTaskInfo.getSourceType(), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                // The episode was deleted while its play info loaded: its slot is gone
                if (downTaskPool.get(downLoadTaskInfo.getVid()) != waiting) return;
                JSONArray jsonArray = (JSONArray) o;
                System.out.println("获取playInfo信息："+jsonArray.toString());
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {

                        videoPlayInfo = JsonParser.fromJson(jsonArray.getJSONObject(0).toString(), VideoPlayInfo.class);
                        playByPlayInfo(downLoadTaskInfo);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String code, String msg, String exception) {
                if (downTaskPool.get(downLoadTaskInfo.getVid()) != waiting) return;

                if (Integer.parseInt(code) == 403101) {
                    new TipDialog(MainActivity.this, "对不起您尚未购买此影片，确认购买此影片下载？").setTipListener(new TipDialog.TipListener() {
                        @Override
                        public void clickSure() {

                            buyVideo(downLoadTaskInfo);
                        }

                        @Override
                        public void clickCancel() {
                            System.out.println("downTaskPool.remove1");
                            downLoadErrorAndCheckNext(downLoadTaskInfo);
                        }
                    });
                } else if (Integer.parseInt(code) == 50008) {
                    ToastUtil.showToast(MainActivity.this, getResources().getString(R.string.please_login));
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    System.out.println("downTaskPool.remove2");
                    downLoadErrorAndCheckNext(downLoadTaskInfo);
                } else {
                    downLoadErrorAndCheckNext(downLoadTaskInfo);
                    ToastUtil.showToast(MainActivity.this, msg);
                }
            }
        });
    }

    private void downLoadErrorAndCheckNext(DownLoadTaskInfo downLoadTaskInfo) {
        downLoadTaskInfo.setDownStatus(-1);
        updateDownloadTaskInfo(downLoadTaskInfo);
        System.out.println("downTaskPool.remove9");
        downTaskPool.remove(downLoadTaskInfo.getVid());
        checkDownloadAfterFinish(downLoadTaskInfo.getVid());
    }


    private void buyVideo(DownLoadTaskInfo downLoadTaskInfo) {
        if (TextUtils.isEmpty(MyApplication.getSiteUrl())) {
            return;
        }
        ZalsaRioSiteApi.buyVideo(downLoadTaskInfo.getVid(), downLoadTaskInfo.getSourceType(), downLoadTaskInfo.getPartName(), new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                // 购买成功后重新获取播放信息
                getPlayInfo(downLoadTaskInfo);
            }

            @Override
            public void onError(String code, String msg, String exception) {
                System.out.println("downTaskPool.remove4");
                downLoadErrorAndCheckNext(downLoadTaskInfo);
            }
        });

    }

    private void playByPlayInfo(DownLoadTaskInfo downLoadTaskInfo) {
        if (videoPlayInfo == null) {


            new TipDialog(MainActivity.this, "对不起您尚未购买此影片，确认购买此影片下载？").setTipListener(new TipDialog.TipListener() {
                @Override
                public void clickSure() {
                    buyVideo(downLoadTaskInfo);
                }

                @Override
                public void clickCancel() {
                    downLoadErrorAndCheckNext(downLoadTaskInfo);
                }
            });
            ToastUtil.showToast(this, "下载信息有误");
            return;
        }
        if (DataUtils.isCloudPlay(this, videoPlayInfo.getPlay())) {
            getCloudPlayerToken(downLoadTaskInfo, videoPlayInfo);
            System.out.println("云点播+++++++" + videoPlayInfo.getUrl());
        } else {
            if (videoPlayInfo.getPs() == 0) {
                String url = videoPlayInfo.getUrl();
                System.out.println("直链+++++++++++++++++++++++++++" + url);
                downLoadVideo(downLoadTaskInfo, url);

            } else {
                String[] videoUrlByLua = LuaUtils.getVideoUrlByLua(this, videoPlayInfo.getParse(), videoPlayInfo.getUrl());
                String real_url = "";
                if (videoUrlByLua != null && videoUrlByLua.length > 2) {
                    real_url = videoUrlByLua[2];
                }
                System.out.println("LUA链接+++++++++++++++++++++++++++" + real_url);
                downLoadVideo(downLoadTaskInfo, real_url);
            }
        }

    }

    private void getCloudPlayerToken(DownLoadTaskInfo downLoadTaskInfo, VideoPlayInfo videoPlayInfo) {
        System.out.println("获取云点播token");
        if (TextUtils.isEmpty(MyApplication.getSiteUrl())) {
            downLoadErrorAndCheckNext(downLoadTaskInfo);
            return;
        }
        ZalsaRioSiteApi.getCloudPlayerToken(new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {
                CloudPlayerToken cloudPlayerToken = (CloudPlayerToken) o;
                if (cloudPlayerToken != null && !TextUtils.isEmpty(cloudPlayerToken.getToken())) {
                    getCloudPlayerUrl(downLoadTaskInfo, cloudPlayerToken.getToken(), videoPlayInfo.getUrl());
                } else {
                    downLoadErrorAndCheckNext(downLoadTaskInfo);
                }
            }

            @Override
            public void onError(String code, String msg, String exception) {
                downLoadErrorAndCheckNext(downLoadTaskInfo);
            }
        });
    }

    private void getCloudPlayerUrl(DownLoadTaskInfo downLoadTaskInfo, String token, String url) {

        ZalsaRioSiteApi.getCloudPlayerUrl(token, url, new OnResponseListener() {
            @Override
            public void onSuccess(Object o) {

                CloudPlayerData cloudPlayerData = (CloudPlayerData) o;
                if (cloudPlayerData == null || cloudPlayerData.getPlayAddr() == null || cloudPlayerData.getPlayAddr().size() == 0) {
                    ToastUtil.showToast(MainActivity.this, "无云点播有效信息");
                    downLoadErrorAndCheckNext(downLoadTaskInfo);
                    return;
                }
                String downLoadUrl = "https://vod.api.example" + cloudPlayerData.getPlayAddr().get(0).getAddr();
                System.out.println("获得云点播下载链接：" + downLoadUrl);
                downLoadVideo(downLoadTaskInfo, downLoadUrl);
            }


            @Override
            public void onError(String code, String msg, String exception) {
                downLoadErrorAndCheckNext(downLoadTaskInfo);
            }
        });
    }

    private long getSpeed(long size, long time) {
        if (size > 10000 && time > 2000) {
            return getSpeed(size / 2, time / 2);
        }

        return size * 1000 / (time == 0 ? 1 : time);
    }

    HashMap<Long, DownInfo> downTaskPool = new HashMap<>();

    private void downLoadVideo(DownLoadTaskInfo downLoadTaskInfo, String url) {
        DownInfo downInfo = new DownInfo();
        File file = createVideoFile(downLoadTaskInfo);
        downLoadTaskInfo.setPartPath(file.getAbsolutePath());
        downInfo.setId(downLoadTaskInfo.getVid());
        downInfo.setUpdateProgress(true);
        downInfo.setPlay(downLoadTaskInfo.getSourceType());
        downInfo.setPart(downLoadTaskInfo.getPartName());

        downInfo.setSavePath(file.getAbsolutePath());
        if (TextUtils.isEmpty(downLoadTaskInfo.getIsMp4()) || Boolean.parseBoolean(downLoadTaskInfo.getIsMp4())) {
            downInfo.setReadLength(downLoadTaskInfo.getReadLength());
            downInfo.setCountLength(downLoadTaskInfo.getCountLength());
        } else {
            if (downLoadTaskInfo.getTsList().size() != 0) {
                downInfo.setReadLength(downLoadTaskInfo.getReadLength());
                downInfo.setCountLength(downLoadTaskInfo.getCountLength());
            }
        }
        downInfo.setUrl(url);
        downInfo.setListener(new MyDownLoadListener(downLoadTaskInfo));
        downTaskPool.put(downInfo.getId(), downInfo);
        manager = HttpDownManager.getInstance();
        manager.startDown(downInfo);
    }

    private File createVideoFile(DownLoadTaskInfo downLoadTaskInfo) {
        File externalFilesDir = getExternalFilesDir("download");
        File parentFile = new File(externalFilesDir, downLoadTaskInfo.getVid() + "");
        if (!parentFile.exists()) {
            parentFile.mkdir();
        }
        File parentFile2 = new File(parentFile, downLoadTaskInfo.getSourceType());
        if (!parentFile2.exists()) {
            parentFile2.mkdir();
        }
        File parentFile3 = new File(parentFile2, downLoadTaskInfo.getPartName());
        if (!parentFile3.exists()) {
            parentFile3.mkdir();
        }
        if (TextUtils.isEmpty(downLoadTaskInfo.getIsMp4()) || "true".equals(downLoadTaskInfo.getIsMp4())) {
            return new File(parentFile3, "video.mp4");
        } else {
            if (downLoadTaskInfo.getTsList().size() == 0) {
                File videoFile = new File(parentFile3, "video.mp4");
                clearInfoForFile(videoFile);
                return videoFile;
            }
            if (downLoadTaskInfo.getDownloadIndex() + 1 < downLoadTaskInfo.getTsList().size()) {
                File videoFile = new File(parentFile3, (downLoadTaskInfo.getDownloadIndex() + 1) + ".ts");
                clearInfoForFile(videoFile);
                return videoFile;
            } else {
                File videoFile = new File(parentFile3, downLoadTaskInfo.getDownloadIndex() + ".ts");
                clearInfoForFile(videoFile);
                return videoFile;
            }
        }
    }

    public static void clearInfoForFile(File file) {
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_GetBaseUrl eb_getBaseUrl) {
        if (!TextUtils.isEmpty(MyApplication.getSiteUrl())) {
            getNewMessage();
            checkAndCommitWatchTimeTask();
            checkDownloadTask();
        }
    }

    boolean isAppStart = true;

    class TimeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_TIME_CHANGED: //时间修改

                    break;
                case Intent.ACTION_TIMEZONE_CHANGED: //时区修改

                    break;
                case Intent.ACTION_TIME_TICK:
                    LocalWatchTimeInfo watchTimeInfo = SharePreferenceUtils.getWatchTimeInfo(context);
                    if (watchTimeInfo != null && !TextUtils.isEmpty(watchTimeInfo.getTime())) {// 有数据
                        String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        if (!format.equals(watchTimeInfo.getTime())) {// 数据需要重置
                            SharePreferenceUtils.saveWatchTime(context, null);
                            SharePreferenceUtils.saveWatchTime(context, 0);
                        }
                    }
                    break;
            }
        }
    }

    private TimeChangeReceiver timeChangeReceiver;
    private IntentFilter intentFilter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_NotifyDownload eb_notifyDownload) {
        ArrayList<DownLoadInfo> downLoadInfos = MyApplication.getDownLoadInfos();
        if (downLoadInfos == null) {
            downLoadInfos = new ArrayList<>();
        }
        switch (eb_notifyDownload.operationStatus) {
            case 0: //添加影片
                System.out.println("添加影片");
                boolean hasSameEpisode = false;
                for (int i = 0; i < downLoadInfos.size(); i++) {
                    if (downLoadInfos.get(i).getVid() == eb_notifyDownload.vid) {//存在该影片
                        System.out.println("存在该影片");
                        boolean isSameEpisode = false;
                        for (int j = 0; j < downLoadInfos.get(i).getPartTask().size(); j++) {
                            if (eb_notifyDownload.play.equals(downLoadInfos.get(i).getPartTask().get(j).getSourceType())
                                    && eb_notifyDownload.episodesName.equals(downLoadInfos.get(i).getPartTask().get(j).getPartName())) {//存在该剧集
                                isSameEpisode = true;
                                if (!downTaskPool.containsKey(downLoadInfos.get(i).getVid()) && downTaskPool.size() < 3) {//该影片没有下载任务，且当前线程池有空余
                                    downLoadInfos.get(i).getPartTask().get(j).setDownStatus(1);
                                    getPlayInfo(downLoadInfos.get(i).getPartTask().get(j));
                                    updateDownloadTaskInfo(downLoadInfos.get(i).getPartTask().get(j));
                                } else {//该影片已有下载任务或者线程池已满
                                    downLoadInfos.get(i).getPartTask().get(j).setDownStatus(0);
                                    updateDownloadTaskInfo(downLoadInfos.get(i).getPartTask().get(j));
                                }
                                System.out.println("存在该剧集" + JsonParser.toJson(downLoadInfos.get(i).getPartTask().get(j)));
                                break;
                            }
                        }
                        if (!isSameEpisode) {//不存在该剧集
                            DownLoadTaskInfo downLoadTaskInfo = new DownLoadTaskInfo();
                            downLoadTaskInfo.setVid(eb_notifyDownload.vid);
                            downLoadTaskInfo.setPartName(eb_notifyDownload.episodesName);
                            downLoadTaskInfo.setSourceType(eb_notifyDownload.play);
                            if (!downTaskPool.containsKey(downLoadTaskInfo.getVid()) && downTaskPool.size() < 3) {//该影片没有下载任务，且当前线程池有空余
                                getPlayInfo(downLoadTaskInfo);
                            } else {//该影片已有下载任务或者线程池已满
                                downLoadTaskInfo.setDownStatus(0);
                            }
                            downLoadInfos.get(i).getPartTask().add(downLoadTaskInfo);
                            updateDownloadTaskInfo(downLoadTaskInfo);
                        }
                        hasSameEpisode = true;
                    }
                }
                if (!hasSameEpisode) {//不存在该影片
                    ArrayList<DownLoadTaskInfo> partTask = new ArrayList<>();
                    DownLoadTaskInfo downLoadTaskInfo = new DownLoadTaskInfo();
                    downLoadTaskInfo.setVid(eb_notifyDownload.vid);
                    downLoadTaskInfo.setPartName(eb_notifyDownload.episodesName);
                    downLoadTaskInfo.setSourceType(eb_notifyDownload.play);
                    partTask.add(downLoadTaskInfo);
                    DownLoadInfo downLoadInfo = new DownLoadInfo();
                    downLoadInfo.setVid(eb_notifyDownload.vid);
                    downLoadInfo.setImageUrl(eb_notifyDownload.imageUrl);
                    downLoadInfo.setVideoName(eb_notifyDownload.videoName);
                    downLoadInfo.setPartTask(partTask);
                    downLoadInfos.add(downLoadInfo);
                    MyApplication.setDownLoadInfos(downLoadInfos);
                    if (!downTaskPool.containsKey(downLoadTaskInfo.getVid()) && downTaskPool.size() < 3) {//该影片没有下载任务，且当前线程池有空余
                        getPlayInfo(downLoadTaskInfo);
                    } else {//该影片已有下载任务或者线程池已满
                        downLoadTaskInfo.setDownStatus(0);
                    }
                    updateDownloadTaskInfo(downLoadTaskInfo);
                }
                break;
            case 1: //暂停下载
                if (downTaskPool.containsKey(eb_notifyDownload.vid)) {
                    if (eb_notifyDownload.play.equals(downTaskPool.get(eb_notifyDownload.vid).getPlay()) && eb_notifyDownload.episodesName.equals(downTaskPool.get(eb_notifyDownload.vid).getPart())) {//线程池中有该剧集的下载任务
                        System.out.println("停止下载任务");
                        System.out.println("线程池个数：" + downTaskPool.size());
                        manager.stopDown(downTaskPool.get(eb_notifyDownload.vid));
                        System.out.println("downTaskPool.remove12");
                        downTaskPool.remove(eb_notifyDownload.vid);
                    }
                }
                for (int i = 0; i < downLoadInfos.size(); i++) {
                    if (downLoadInfos.get(i).getPartTask() != null) {
                        for (int j = 0; j < downLoadInfos.get(i).getPartTask().size(); j++) {
                            if (eb_notifyDownload.vid == downLoadInfos.get(i).getVid()) {
                                if (downLoadInfos.get(i).getPartTask().get(j).getSourceType().equals(eb_notifyDownload.play)
                                        && downLoadInfos.get(i).getPartTask().get(j).getPartName().equals(eb_notifyDownload.episodesName)) {//存在该剧集
                                    downLoadInfos.get(i).getPartTask().get(j).setDownStatus(2);
                                    updateDownloadTaskInfo(downLoadInfos.get(i).getPartTask().get(j));
                                }
                            }
                        }
                    }
                }
                getNextDownTaskInfoAndDown(downLoadInfos, eb_notifyDownload);
                break;
            case 2: //删除影片
                System.out.println("删除影片");
                break;
            case 3: //设为等待状态
                System.out.println("设为等待状态");
                for (int i = 0; i < downLoadInfos.size(); i++) {
                    if (downLoadInfos.get(i).getPartTask() != null) {
                        for (int j = 0; j < downLoadInfos.get(i).getPartTask().size(); j++) {
                            if (eb_notifyDownload.vid == downLoadInfos.get(i).getVid()) {
                                if (downLoadInfos.get(i).getPartTask().get(j).getSourceType().equals(eb_notifyDownload.play)
                                        && downLoadInfos.get(i).getPartTask().get(j).getPartName().equals(eb_notifyDownload.episodesName)) {
                                    downLoadInfos.get(i).getPartTask().get(j).setDownStatus(0);
                                    updateDownloadTaskInfo(downLoadInfos.get(i).getPartTask().get(j));
                                }
                            }
                        }
                    }
                }
                break;
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_NotifyDownloadForMain eb_notifyDownload) {
        ArrayList<DownLoadInfo> downLoadInfos = MyApplication.getDownLoadInfos();
        if (downLoadInfos == null) {
            downLoadInfos = new ArrayList<>();
        }
        System.out.println("被通知删除线程");
        if (downTaskPool.containsKey(eb_notifyDownload.vid)) {
            System.out.println("被通知删除线程id:" + eb_notifyDownload.vid);
            // No manager yet while the first task still waits for its play info
            if (manager != null)
                manager.stopDown(downTaskPool.get(eb_notifyDownload.vid));
            System.out.println("downTaskPool.remove13");
            downTaskPool.remove(eb_notifyDownload.vid);
        }
        for (int i = 0; i < downLoadInfos.size(); i++) {
            if (downLoadInfos.get(i).getPartTask() != null) {
                for (int j = 0; j < downLoadInfos.get(i).getPartTask().size(); j++) {
                    if (eb_notifyDownload.vid == downLoadInfos.get(i).getVid()) {
                        if (downLoadInfos.get(i).getPartTask().get(j).getSourceType().equals(eb_notifyDownload.play)
                                && downLoadInfos.get(i).getPartTask().get(j).getPartName().equals(eb_notifyDownload.episodesName)) {
                            FileUtils.deleteEpisodes(MainActivity.this, eb_notifyDownload.vid, eb_notifyDownload.play, eb_notifyDownload.episodesName);
                            if (downLoadInfos.get(i).getPartTask().size() == 1) {
                                downLoadInfos.remove(i);
                                break;
                            } else {
                                downLoadInfos.get(i).getPartTask().remove(j);
                                downLoadInfos.get(i).setPartTask(downLoadInfos.get(i).getPartTask());
                                break;
                            }
                        }
                    }
                }
            }
        }
        getNextDownTaskInfoAndDown(downLoadInfos, new EB_NotifyDownload(eb_notifyDownload.vid, eb_notifyDownload.play, eb_notifyDownload.episodesName, 2));
    }

    /**
     * 根据eb_notifyDownload状态检查ArrayList<DownLoadInfo> downLoadInfos信息并进行处理
     */
    private void getNextDownTaskInfoAndDown(ArrayList<DownLoadInfo> downLoadInfos, EB_NotifyDownload eb_notifyDownload) {
        if (downTaskPool.containsKey(eb_notifyDownload.vid)) {// 线程池中有正在下载的任务则无需处理
            return;
        }
        DownLoadTaskInfo selectedDownLoadTaskInfo = null;
        for (int i = 0; i < downLoadInfos.size(); i++) {// 在已有数据中进行循环处理
            if (downLoadInfos.get(i).getPartTask() != null) {
                for (int j = 0; j < downLoadInfos.get(i).getPartTask().size(); j++) {
                    if (eb_notifyDownload.vid == downLoadInfos.get(i).getVid()) {// 匹配的影片
                        if (downLoadInfos.get(i).getPartTask().get(j).getSourceType().equals(eb_notifyDownload.play)
                                && downLoadInfos.get(i).getPartTask().get(j).getPartName().equals(eb_notifyDownload.episodesName)) {// 匹配到剧集 => 暂停/失败的剧集
                            downLoadInfos.get(i).getPartTask().get(j).setDownStatus(2);
                            downLoadInfos.get(i).getPartTask().get(j).setTsList(null);
                            updateDownloadTaskInfo(downLoadInfos.get(i).getPartTask().get(j));
                        } else {// 未匹配到相应分集
                            if (downLoadInfos.get(i).getPartTask().get(j).getDownStatus() == 0) {
                                // 找到第一个等待中的影片
                                getPlayInfo(downLoadInfos.get(i).getPartTask().get(j));
                                MyApplication.setDownLoadInfos(downLoadInfos);
                                return;
                            }
                        }
                    } else if (!downTaskPool.containsKey(downLoadInfos.get(i).getVid()) && downLoadInfos.get(i).getPartTask().get(j).getDownStatus() == 0 && selectedDownLoadTaskInfo == null) {
                        //与被删除剧集不同影片时，如果没有正在下载的影片且当前影片未被选定下载则挑选当前影片为待下载任务
                        selectedDownLoadTaskInfo = downLoadInfos.get(i).getPartTask().get(j);
                    }
                }
            }
        }
        if (selectedDownLoadTaskInfo != null) {
            getPlayInfo(selectedDownLoadTaskInfo);
        }
        MyApplication.setDownLoadInfos(downLoadInfos);
    }

    public void updateDownloadTaskInfo(DownLoadTaskInfo downloadTaskInfo) {
        ArrayList<DownLoadInfo> downLoadInfos = MyApplication.getDownLoadInfos();
        if (downLoadInfos != null) {
            for (int i = 0; i < downLoadInfos.size(); i++) {
                if (downLoadInfos.get(i).getVid() == downloadTaskInfo.getVid()) {
                    for (int k = 0; k < downLoadInfos.get(i).getPartTask().size(); k++) {
                        if (downLoadInfos.get(i).getPartTask().get(k).getSourceType().equals(downloadTaskInfo.getSourceType())
                                && downLoadInfos.get(i).getPartTask().get(k).getPartName().equals(downloadTaskInfo.getPartName())) {
                            downLoadInfos.get(i).getPartTask().set(k, downloadTaskInfo);
                            MyApplication.setDownLoadInfos(downLoadInfos);
                            EventBus.getDefault().post(downloadTaskInfo);
                            return;
                        }
                    }
                }
            }
        }
    }

    private void checkDownloadAfterFinish(long vid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SharePreferenceUtils.saveDownLoadInfo(MainActivity.this, MyApplication.getDownLoadInfos());
                ArrayList<DownLoadInfo> downLoadInfos = MyApplication.getDownLoadInfos();

                System.out.println("检查下一个等待任务：" + JsonParser.toJson(downLoadInfos));
                if (downLoadInfos == null || downLoadInfos.size() == 0) {
                    return;
                }
                DownLoadTaskInfo selectedDownLoadTaskInfo = null;
                for (int i = 0; i < downLoadInfos.size(); i++) {// 在已有数据中进行循环处理
                    if (downLoadInfos.get(i).getPartTask() != null) {
                        for (int j = 0; j < downLoadInfos.get(i).getPartTask().size(); j++) {
                            if (vid == downLoadInfos.get(i).getVid()) {// 匹配的影片
                                if (downLoadInfos.get(i).getPartTask().get(j).getDownStatus() == 0) {
                                    // 找到第一个等待中的影片
                                    System.out.println("找到等待中的影片");
                                    getPlayInfo(downLoadInfos.get(i).getPartTask().get(j));
                                    return;
                                }
                            } else if (!downTaskPool.containsKey(downLoadInfos.get(i).getVid()) && downLoadInfos.get(i).getPartTask().get(j).getDownStatus() == 0 && selectedDownLoadTaskInfo == null) {
                                //与刚结束任务不同影片时，如果没有正在下载的影片且当前影片未被选定下载则挑选当前影片为待下载任务
                                selectedDownLoadTaskInfo = downLoadInfos.get(i).getPartTask().get(j);
                            }
                        }
                    }
                }

                System.out.println("没找到等待中的影片:" + selectedDownLoadTaskInfo);

                if (selectedDownLoadTaskInfo != null) {
                    getPlayInfo(selectedDownLoadTaskInfo);
                }
            }
        });

    }

    public void changeDownloadAllPause() {
        ArrayList<DownLoadInfo> downLoadInfos = MyApplication.getDownLoadInfos();
        if (downLoadInfos != null) {
            for (int i = 0; i < downLoadInfos.size(); i++) {
                if (downLoadInfos.get(i) != null) {
                    for (int k = 0; k < downLoadInfos.get(i).getPartTask().size(); k++) {
                        if (downLoadInfos.get(i).getPartTask().get(k).getDownStatus() == 0 || downLoadInfos.get(i).getPartTask().get(k).getDownStatus() == 1) {
                            downLoadInfos.get(i).getPartTask().get(k).setDownStatus(2);
                        }
                    }
                }
            }
        }
        SharePreferenceUtils.saveDownLoadInfo(this, downLoadInfos);
    }

    public void saveDownInfo(DownLoadTaskInfo downLoadTaskInfo) {
        MyApplication.setDownLoadInfos(MyApplication.getDownLoadInfos());
    }

    private class MyDownLoadListener extends MyFileTypeListener<DownInfo> {
        DownLoadTaskInfo downLoadTaskInfo;

        public MyDownLoadListener(DownLoadTaskInfo downLoadTaskInfo) {
            this.downLoadTaskInfo = downLoadTaskInfo;
        }

        @Override
        public void getRealUrl(String url) {
            downLoadTaskInfo.setUrl(url);
        }

        boolean isMp4 = true;
        boolean isCanPost = false;
        boolean downLoadm3u8Success = false;
        ArrayList<String> tsList = new ArrayList<>();

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            System.out.println("下载失败：" + e.getMessage());

            downLoadErrorAndCheckNext(downLoadTaskInfo);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void getType(boolean isMp4) {
            isCanPost = true;
            this.isMp4 = isMp4;
            if (TextUtils.isEmpty(downLoadTaskInfo.getIsMp4())) {
                downLoadTaskInfo.setIsMp4(isMp4);
            }
        }

        @Override
        public void getTs(String url) {
            String part = StringUtils.getTsDownloadUrl(downLoadTaskInfo.getUrl(), url);
            tsList.add(part);
        }

        @Override
        public void m3u8FileFinish(boolean b) {
            downLoadm3u8Success = true;
            // 列表先存为 video.mp4（下载前还不知道类型），本地播放服务读的是同目录的 hls.m3u8
            File m3u8File = new File(downLoadTaskInfo.getPartPath());
            m3u8File.renameTo(new File(m3u8File.getParentFile(), "hls.m3u8"));
            downLoadTaskInfo.setCreateTime(0);
            downLoadTaskInfo.setUpdateTime(0);
        }

        @Override
        public void onStop() {
            System.out.println("downLoadTask-Stop");
            if (MyApplication.isBackGround) {
                SharePreferenceUtils.saveDownLoadInfo(MainActivity.this, MyApplication.getDownLoadInfos());
            }
            super.onStop();
        }

        @Override
        public void onNext(DownInfo t) {
            if ("true".equals(downLoadTaskInfo.getIsMp4())) {
                downLoadTaskInfo.setDownStatus(ConstantsPool.DOWNLOAD_STATUS_FINISH);
                downLoadTaskInfo.setPercent(100);
                downLoadTaskInfo.setDownloaded(true);
                System.out.println("downTaskPool.remove10");
                updateDownloadTaskInfo(downLoadTaskInfo);
                System.out.println("downTaskPool.remove11");
                downTaskPool.remove(downLoadTaskInfo.getVid());
                checkDownloadAfterFinish(downLoadTaskInfo.getVid());
                if (MyApplication.isBackGround) {
                    SharePreferenceUtils.saveDownLoadInfo(MainActivity.this, MyApplication.getDownLoadInfos());
                }
            } else {
                if (downLoadm3u8Success || (downLoadTaskInfo.getTsList() != null && downLoadTaskInfo.getTsList().size() > 0)) {
                    downLoadTaskInfo.setReadLength(0);
                    downLoadTaskInfo.setDownloadFileLength(downLoadTaskInfo.getDownloadFileLength() + t.getReadLength());
                    if (downLoadTaskInfo.getTsList().size() == 0) {
                        downLoadTaskInfo.setTsList(tsList);
                        if (downLoadTaskInfo.getDownloadIndex() + 1 < downLoadTaskInfo.getTsList().size()) {
                            downLoadVideo(downLoadTaskInfo, downLoadTaskInfo.getTsList().get(downLoadTaskInfo.getDownloadIndex() + 1));
                        }
                    } else {
                        downLoadTaskInfo.setDownloadIndex(downLoadTaskInfo.getDownloadIndex() + 1);
                        if (downLoadTaskInfo.getDownloadIndex() + 1 < downLoadTaskInfo.getTsList().size()) {

                            int percent = (downLoadTaskInfo.getDownloadIndex() + 1) * 100 / downLoadTaskInfo.getTsList().size();
                            percent = percent < downLoadTaskInfo.getPercent() ? downLoadTaskInfo.getPercent() : percent;
                            downLoadTaskInfo.setPercent(percent);

                            downLoadVideo(downLoadTaskInfo, downLoadTaskInfo.getTsList().get(downLoadTaskInfo.getDownloadIndex() + 1));
                            updateDownloadTaskInfo(downLoadTaskInfo);
                        }else {
                            downLoadTaskInfo.setDownStatus(ConstantsPool.DOWNLOAD_STATUS_FINISH);
                            downLoadTaskInfo.setPercent(100);
                            downLoadTaskInfo.setDownloaded(true);
                            tsList.clear();
                            downLoadTaskInfo.setTsList(null);
                            updateDownloadTaskInfo(downLoadTaskInfo);
                            System.out.println("downTaskPool.remove11");
                            downTaskPool.remove(downLoadTaskInfo.getVid());
                            checkDownloadAfterFinish(downLoadTaskInfo.getVid());
                        }

                        if (MyApplication.isBackGround) {
                            SharePreferenceUtils.saveDownLoadInfo(MainActivity.this, MyApplication.getDownLoadInfos());
                        }
                    }
                }
            }
        }

        @Override
        public void updateProgress(long readLength, long countLength) {
            if (downLoadTaskInfo.getCreateTime() != 0) {
                long time = System.currentTimeMillis() - (downLoadTaskInfo.getUpdateTime() == 0 ? downLoadTaskInfo.getCreateTime() : downLoadTaskInfo.getUpdateTime());
                if (time >= 500) {
                    downLoadTaskInfo.setUpdateTime(System.currentTimeMillis());
                    long speedBest = downLoadTaskInfo.getDownloadFileLength() + readLength - downLoadTaskInfo.getLastLoadFileLenght();
                    downLoadTaskInfo.setLastLoadFileLenght(downLoadTaskInfo.getDownloadFileLength() + readLength);
                    speedBest = getSpeed(speedBest, time);
                    speedBest = speedBest > 0 ? speedBest : 0;
                    downLoadTaskInfo.setDownSpeed(speedBest);
                }
                downLoadTaskInfo.setDownStatus(1);
                downLoadTaskInfo.setDownloaded(false);
                if ("true".equals(downLoadTaskInfo.getIsMp4())) {
                    downLoadTaskInfo.setReadLength(readLength);
                    downLoadTaskInfo.setCountLength(countLength);
                    downLoadTaskInfo.setPercent((int) (readLength * 100 / countLength));
                } else {
                    downLoadTaskInfo.setReadLength(readLength);
                    downLoadTaskInfo.setCountLength(countLength);
                    if (downLoadTaskInfo.getTsList().size() > 0 && downLoadTaskInfo.getDownloadIndex() > 0) {
                        int percent = downLoadTaskInfo.getDownloadIndex() * 100 / downLoadTaskInfo.getTsList().size();
                        if (percent > downLoadTaskInfo.getPercent()) {
                            downLoadTaskInfo.setPercent(percent);
                        }
                    }
                }
                if (isCanPost) {
                    updateDownloadTaskInfo(downLoadTaskInfo);
                }
            } else {
                downLoadTaskInfo.setCreateTime(System.currentTimeMillis());
            }


        }
    }

    private void deleteM3u8(DownLoadTaskInfo downloadTaskInfo) {
        File externalFilesDir = getExternalFilesDir("download");
        File file = new File(externalFilesDir, downloadTaskInfo.getVid() + "/" + downloadTaskInfo.getSourceType() + "/" + downloadTaskInfo.getPartName() + "/video.mp4");
        FileUtils.deleteFile(file.getAbsolutePath());
    }

    private void checkDownloadTask() {
        ArrayList<DownLoadInfo> oldDownLoadInfo = SharePreferenceUtils.getOldDownLoadInfo(MainActivity.this);
        if (oldDownLoadInfo != null) {
            for (int i = 0; i < oldDownLoadInfo.size(); i++) {
                if (oldDownLoadInfo.get(i).getPartTask() != null) {
                    for (int j = 0; j < oldDownLoadInfo.get(i).getPartTask().size(); j++) {
                        if (oldDownLoadInfo.get(i).getPartTask().get(j).getPercent() != 100) {
                            oldDownLoadInfo.get(i).getPartTask().get(j).setDownStatus(2);
                            oldDownLoadInfo.get(i).getPartTask().get(j).setPercent(0);
                        } else {
                            oldDownLoadInfo.get(i).getPartTask().get(j).setDownStatus(ConstantsPool.DOWNLOAD_STATUS_FINISH);
                        }
                    }
                }
            }
            ArrayList<DownLoadInfo> allDownLoadInfo = new ArrayList<>();
            allDownLoadInfo.addAll(oldDownLoadInfo);
            SharePreferenceUtils.saveDownLoadInfo(MainActivity.this, allDownLoadInfo);
            MyApplication.setDownLoadInfos(allDownLoadInfo);
            SharePreferenceUtils.saveOldDownLoadInfo(MainActivity.this);

        }
        System.out.println("老的下载信息：" + JsonParser.toJson(oldDownLoadInfo));

        ArrayList<DownLoadInfo> allDownLoadInfo = MyApplication.getDownLoadInfos();

        if (allDownLoadInfo != null && oldDownLoadInfo == null) {
            System.out.println("进检查");
            boolean hasDownloading = false;
            for (int i = 0; i < allDownLoadInfo.size(); i++) {
                ArrayList<DownLoadTaskInfo> partTask = allDownLoadInfo.get(i).getPartTask();
                if (partTask != null) {
                    for (int i1 = 0; i1 < partTask.size(); i1++) {
                        if (partTask.get(i1).getDownStatus() == 1) {
                            hasDownloading = true;
                            break;
                        }
                    }
                }
            }

            if (hasDownloading && isAppStart && NetUtil.isNetworkAvailable(this) && NetUtil.getNetWorkStart(this) == 0) {
                TipDialog tipDialog = new TipDialog(MainActivity.this, "您当前存在下载任务，当前网络为非WIFI环境，需要继续下载吗？", false);
                tipDialog.setTipListener(new TipDialog.TipListener() {
                    @Override
                    public void clickSure() {
                        for (int i = 0; i < allDownLoadInfo.size(); i++) {
                            ArrayList<DownLoadTaskInfo> partTask = allDownLoadInfo.get(i).getPartTask();
                            if (partTask != null) {
                                for (int i1 = 0; i1 < partTask.size(); i1++) {
                                    if (partTask.get(i1).getDownStatus() == 1) {
                                        getPlayInfo(partTask.get(i1));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void clickCancel() {
                        changeDownloadAllPause();
                    }
                });
                tipDialog.show();
            } else {
                for (int i = 0; i < allDownLoadInfo.size(); i++) {
                    ArrayList<DownLoadTaskInfo> partTask = allDownLoadInfo.get(i).getPartTask();
                    if (partTask != null) {
                        for (int i1 = 0; i1 < partTask.size(); i1++) {
                            if (partTask.get(i1).getDownStatus() == 1) {
                                getPlayInfo(partTask.get(i1));
                            }
                        }
                    }
                }
            }
        }

    }

    public class NetWorkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("网络状态发生变化");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                System.out.println("API level 大于23");
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network[] networks = cm.getAllNetworks();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < networks.length; i++) {
                    //获取ConnectivityManager对象对应的NetworkInfo对象
                    NetworkInfo networkInfo = cm.getNetworkInfo(networks[i]);
                    if (networkInfo.isConnected()) {
                        return;
                    }
                    sb.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
                }
            } else {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (wifiNetworkInfo.isConnected() && mobNetworkInfo.isConnected()) {
                } else if (wifiNetworkInfo.isConnected() && !mobNetworkInfo.isConnected()) {
                } else if (!wifiNetworkInfo.isConnected()) {
                    if (mobNetworkInfo.isConnected()) {
                    }
                }
            }
        }
    }

}
