/*
 * Acts as the process-wide application object: it keeps lazily loaded session, ad and download
 * state in static fields, starts the third-party share, statistics and ad SDKs, and runs a local
 * HTTP server that streams downloaded HLS videos from app storage. Most static getters read
 * SharedPreferences through mInstance, so they depend on onCreate having run first. Players
 * register a download directory with setLocalPlay and receive an integer key. The server maps a
 * request path /key/file to a file in that directory. Playlists are rewritten by readM3u8File
 * before sending, and the chosen port is published through getPort.
 */
package com.solrofen.liwo;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.baidu.mobstat.StatService;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;
import com.zalsario.p2p_engine.P2pEngine;
import com.solrofen.liwo.adUtils.AppOpenManager;
import com.solrofen.liwo.adUtils.TTAdManagerHolder;
import com.solrofen.liwo.bean.ADPositionInfo;
import com.solrofen.liwo.bean.DownLoadInfo;
import com.solrofen.liwo.bean.LoginBean;
import com.solrofen.liwo.bean.MediaDetailsInfo;
import com.solrofen.liwo.bean.UserInfo;
import com.solrofen.liwo.utils.CrashHandler;
import com.solrofen.liwo.utils.SharePreferenceUtils;
import com.solrofen.liwo.widget.MyFileNameGenerator;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class MyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    private static MyApplication mInstance;
    /**
     * Set to false on every activity resume and to true on every pause, so it is false only while
     * some activity is resumed.
     */
    public static boolean isBackGround;
    private HttpProxyCacheServer proxy;

    private static String siteUrl ;//用户设置的站点

    private static ArrayList<DownLoadInfo> downLoadInfos;

    /**
     * Stays 0 until initServer stores the port the system assigned to the local server.
     */
    private static int port=0;

    /**
     * Maps the keys handed out by setLocalPlay to relative directory paths under the external
     * "download" folder, and is read by getLocalFileForService.
     */
    private static HashMap<Integer, String> playMap;

    private static ArrayList<MediaDetailsInfo> mediaDetailsInfos;

    private static LoginBean loginBean;

    private static UserInfo userInfo;

    public static IWXAPI api;

    //广告
    private static ArrayList<ADPositionInfo> positionInfos;
    private static String adToken;

    public static AppOpenManager appOpenManager;



    /**
     * Loads from preferences on first use and caches the list. A stored null leaves the field
     * null, so every later call reads preferences again.
     */
    public static ArrayList<ADPositionInfo> getPositionInfos() {
        if (positionInfos==null){
            positionInfos= SharePreferenceUtils.getAdPositionInfos(mInstance);
        }
        return positionInfos;
    }

    /**
     * Empty or null cached tokens are re-read from preferences on each call, so a token saved
     * elsewhere is picked up without a restart.
     */
    public static String getAdToken() {
        if (TextUtils.isEmpty(adToken)){
            adToken= SharePreferenceUtils.getADToken(mInstance);
        }
        return adToken;
    }

    /**
     * Keys are the map size at insertion time, which gives 0, 1, 2 and so on. Nothing is ever
     * removed, so keys never collide. The same arguments passed twice get two different keys.
     * Example: on an empty map, id 5, name "a", uri "b" returns 0 and stores "5/a/b", which later
     * serves as the directory for /0/... requests.
     */
    public static int  setLocalPlay(long id,String name,String uri){
        if (playMap==null){
            playMap=new HashMap<>();
        }
        int key=playMap.size();
        playMap.put(playMap.size(),id+"/"+name+"/"+uri);
        return key;
    }

    public static HashMap<Integer, String> getPlayMap() {
        return playMap;
    }

    public static int getPort() {
        return port;
    }

    public static void setPort(int port) {
        MyApplication.port = port;
    }


    /**
     * Prefers the new stored format and falls back to the old one. It can still return null when
     * neither format has data.
     */
    public static ArrayList<DownLoadInfo> getDownLoadInfos() {
        if (downLoadInfos==null){
            downLoadInfos= SharePreferenceUtils.getNewDownLoadInfo(mInstance);
            if (downLoadInfos==null){
                downLoadInfos= SharePreferenceUtils.getOldDownLoadInfo(mInstance);
            }
        }
        return downLoadInfos;
    }

    public static void setDownLoadInfos(ArrayList<DownLoadInfo> downLoadInfos) {
        MyApplication.downLoadInfos = downLoadInfos;
    }

    /**
     * Unlike the other getters it does not cache the stored value, so while siteUrl is empty each
     * call reads preferences.
     */
    public static String getSiteUrl() {
        if (TextUtils.isEmpty(siteUrl)){
            return  SharePreferenceUtils.getSiteUrl(mInstance);
        }
        return siteUrl;
    }

    public static void setSiteUrl(String siteUrl) {
        MyApplication.siteUrl = siteUrl;
        SharePreferenceUtils.saveSiteUrl(mInstance,siteUrl);
    }

    /**
     * The proxy is created on first request and then reused for the life of the application
     * object.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(1024 * 1024 * 1024)       // 1 Gb for cache
                .fileNameGenerator(new MyFileNameGenerator())
                .build();
    }

    /**
     * Throws until onCreate has assigned the instance.
     */
    public static MyApplication getmInstance() {
        if (mInstance==null){
            throw new IllegalStateException("Not yet initialized");
        }
        return mInstance;
    }

    public static ArrayList<MediaDetailsInfo> getMediaDetailsInfos() {
        return mediaDetailsInfos;
    }

    public static void setMediaDetailsInfos(ArrayList<MediaDetailsInfo> mediaDetailsInfos) {
        MyApplication.mediaDetailsInfos = mediaDetailsInfos;
    }

    public static LoginBean getLoginBean() {
        if (loginBean==null){
            loginBean=SharePreferenceUtils.getLoginInfo(mInstance);
        }
        return loginBean;
    }

    public static void setLoginBean(LoginBean loginBean) {
        MyApplication.loginBean = loginBean;
        SharePreferenceUtils.saveLoginInfo(mInstance,loginBean);
    }

    /**
     * Migration path. When the new-format user is missing, the old user is adopted only if an old
     * token also exists. The token is copied into it and the result is saved in the new format.
     * Otherwise the new-format entry is cleared and null is returned, so a user without a token is
     * never kept.
     */
    public static UserInfo getUserInfo() {
        if (userInfo==null){
            userInfo=SharePreferenceUtils.getUserInfo(mInstance);
            if (userInfo==null){
                userInfo=SharePreferenceUtils.getOldUserInfo(mInstance);
                if (userInfo!=null){
                    String token=SharePreferenceUtils.getOldToken(mInstance);
                    if (!TextUtils.isEmpty(token)){
                        userInfo.setToken(token);
                        SharePreferenceUtils.saveUserInfo(mInstance, userInfo);
                    }else {
                        userInfo=null;
                        SharePreferenceUtils.saveUserInfo(mInstance,null);
                    }
                }
            }

        }
        return userInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        MyApplication.userInfo = userInfo;
        SharePreferenceUtils.saveUserInfo(mInstance,userInfo);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A second onCreate on a new instance would replace the static state, so it fails fast
        // instead.
        if (mInstance!=null){
            throw new IllegalStateException("Not a singleton");
        }
        // Must be assigned before anything below that can call the static getters, because they
        // pass mInstance to SharePreferenceUtils.
        mInstance=this;
        P2pEngine.init(this);
        registerActivityLifecycleCallbacks(this);
        api = WXAPIFactory.createWXAPI(this, ConstantsPool.WX_APP_ID, false);
        api.registerApp(ConstantsPool.WX_APP_ID);

        WbSdk.install(this, new AuthInfo(this,
        "YOUR_WEIBO_APP_KEY","http://www.sina.com","email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        //初始化奔溃日志管理类
        CrashHandler.getInstance().init(getApplicationContext());
        //前台流量统计，移动端
        StatService.setAuthorizedState(this, true);
        StatService.start(this);
        TTAdManagerHolder.init(this);
        //初始化广点通
        GDTADManager.getInstance().initWith(this, ConstantsPool.TECENT_AD_ID);
        //集成管理工具
        GlobalSetting.setChannel(1);
        GlobalSetting.setEnableMediationTool(true);

        //初始化谷歌广告
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

            }
        });
        appOpenManager = new AppOpenManager(this);
        appOpenManager.fetchAd();

        // When the refresh broadcast arrives, the app ID is registered again with the shared api
        // object.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(ConstantsPool.WX_APP_ID);
            }
        };
        registerReceiver(receiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        //初始化视频播放需要的服务
        initServer();

    }

    private void initServer() {
        // Two GET routes share getLocalFileForService: one for playlists named hls.m3u8 and one
        // for any other file under a numeric key.
        AsyncHttpServer server = new AsyncHttpServer();
        server.get("/[0-9]*/hls.m3u8", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
                response.setContentType("application/x-mpegURL;charset=UTF-8");
                System.out.println("本地m3u8文件播放地址：" + request.getPath());
                System.out.println("链接处理后得到地址：" + getLocalFileForService(request.getPath()));
                // Playlists are rewritten to local segment names before sending. All other files
                // go out unchanged, and a key with no local play gets a 404.
                if (getLocalFileForService(request.getPath()) == null) {
                    response.code(404);
                    response.end();
                } else if (getLocalFileForService(request.getPath()).getName().endsWith(".m3u8")){
                    System.out.println("本地m3u8文件播放地址 修正文件：");
                    response.sendFile(readM3u8File(getLocalFileForService(request.getPath()).getPath()));
                }else {
                    response.sendFile(getLocalFileForService(request.getPath()));
                }
            }
        });
        server.get("/[0-9]*/(.*)", new HttpServerRequestCallback() {
            @Override
            public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {

                System.out.println("request.getPath():" + request.getPath());
                // Every segment is served with this content type, whatever the file's real
                // extension is.
                response.setContentType("video/MP2;charset=utf-8");
                System.out.println("第二个API响应链接处理后得到地址：" + getLocalFileForService(request.getPath()));
                if (getLocalFileForService(request.getPath()) == null) {
                    response.code(404);
                    response.end();
                    return;
                }
                response.sendFile(getLocalFileForService(request.getPath()));
            }
        });

        // Listening on port 0 lets the system choose a free port. The real port is then read back
        // and stored in the static field.
        int port = server.listen(0).getLocalPort();
        setPort(port);
    }

    /**
     * Splits a path such as "/3/0.ts" into key 3 and name "0.ts". It resolves the name against
     * download/playMap.get(3) and returns null when the key is unknown or the name resolves
     * outside that directory. Integer.parseInt throws if the text before the last slash is not a
     * plain number.
     */
    private File getLocalFileForService(String path) {
        int intPath = Integer.parseInt(path.substring(1, path.lastIndexOf("/")));
        String name = path.substring(path.lastIndexOf("/") + 1);
        String dirName;
        if (playMap != null && playMap.containsKey(intPath)) {
            dirName = playMap.get(intPath);
            File partStorage = getExternalFilesDir("download");
            File playDir = new File(partStorage, dirName);
            File file = new File(playDir, name);
            // Rejects names such as "../x" that would escape the play directory once
            // canonicalised.
            if (!isInsideDir(playDir, file)) {
                return null;
            }
            System.out.println("返回文件");
            return new File(partStorage, dirName + "/" + name);
        }
        return null;
    }

    /**
     * Compares canonical paths and requires the separator after dirPath, so a sibling such as
     * "download/12" is not accepted as inside "download/1". The directory itself does not count as
     * inside. Any IOException while resolving the paths counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        isBackGround=false;
        System.out.println("切换到前台");
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        System.out.println("切换到后台");
        isBackGround=true;
        // Saves the download list on every activity pause, so progress survives if the process is
        // killed while in the background.
        SharePreferenceUtils.saveDownLoadInfo(this,getDownLoadInfos());
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }


    /**
     * FileWriter truncates the file on open, so the file ends up holding exactly str. An
     * IOException is printed and ignored, which leaves the file in whatever state the writer
     * reached.
     */
    private void writeFile (String str,String path){
        //存放文件的路径
        File file = new File(path);
        try {
            //写入内容
            FileWriter fw = new FileWriter(file.getPath());
            //清空文件内容
            fw.write("");
            //传入需要写入的字符串，实现文件写入操作。
            fw.write(str);
            //强制将字符缓冲区的内容输出到指定的文件
            fw.flush();
            //关闭此文件对象
            fw.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**m3u8文件中会有http://之类的，需要进行处理  **/
    private File readM3u8File(String filePath){
        BufferedReader reader = null;
        String tempString = null;
        int number=0;
        //判断是否需要修改下一行
        boolean lastInfoLine=false;
        StringBuilder stringBuilder=new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(filePath)), "UTF-8"));
            // 一次读入一行，直到读入null为文件结束
            while ((tempString = reader.readLine()) != null) {
                // Every line starting with "#EXT", including tags such as #EXT-X-KEY, is kept as
                // is. Lines that are neither tags nor the URI right after an #EXTINF are dropped.
                if (tempString.startsWith("#EXT")){
                    // A header is added only before the first kept line, and only when that line
                    // is not already #EXTM3U.
                    if (TextUtils.isEmpty(stringBuilder.toString())){
                        if (!tempString.startsWith("#EXTM3U")){
                            stringBuilder.append("#EXTM3U");
                            stringBuilder.append("\r\n");
                        }
                    }
                    stringBuilder.append(tempString);
                    stringBuilder.append("\r\n");
                    if (tempString.startsWith("#EXTINF")){
                        lastInfoLine=true;
                    }
                }
                else if (lastInfoLine){
                    stringBuilder.append(number);
                    stringBuilder.append(".ts");
                    stringBuilder.append("\r\n");
                    lastInfoLine=false;
                    number++;
                }
            }
            System.out.println("修正的内容："+stringBuilder.toString());
            reader.close();
            // The rewritten text replaces the original file. A second pass gives the same
            // numbering. If the read fails, writeFile is skipped, and the untouched file is
            // returned.
            writeFile(stringBuilder.toString(),filePath);
        } catch (Exception e) {
            System.err.println("read errors :" + e);
        }
        return new File(filePath);
    }
}
