/*
 * Wraps the app's HTTP endpoints as static methods. Most of them build a Retrofit call, often from
 * a HashMap turned into a body by DataUtils.getRequestBody, and hand it to one of six private
 * request helpers. Each helper enqueues the call. When a response arrives, the helper resets the
 * shared counters clientTime and maxClientTimes and passes the Response to a matching deal method,
 * which decodes the body and calls the OnResponseListener. The deal methods differ in how they
 * read the reply: through DataUtils.getResponseData or as raw JSON, and as an object of a given
 * class, a JSONArray, an ad token, ad details or an untouched string. Transport failures reach
 * onError with code "-2", HTTP and parse failures with "-1", and server-side failures with the
 * server's own code and message; getBaseUrl and downLoadHeadImage handle their replies inline with
 * their own codes.
 */
package com.solrofen.liwo.net.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.adUtils.DensityUtil;
import com.solrofen.liwo.bean.ADDetailsInfo;
import com.solrofen.liwo.bean.ADPositionListData;
import com.solrofen.liwo.bean.ADTokenInfo;
import com.solrofen.liwo.bean.BarrageListData;
import com.solrofen.liwo.bean.CloudPlayerData;
import com.solrofen.liwo.bean.CloudPlayerToken;
import com.solrofen.liwo.bean.CommentListData;
import com.solrofen.liwo.bean.CommitCommentSuccess;
import com.solrofen.liwo.bean.FilterTypeInfo;
import com.solrofen.liwo.bean.MovieInfo;
import com.solrofen.liwo.bean.ReplyMessageListData;
import com.solrofen.liwo.bean.SignRuleInfo;
import com.solrofen.liwo.bean.SystemMessageListData;
import com.solrofen.liwo.bean.TempVideoListData;
import com.solrofen.liwo.bean.UserInfo;
import com.solrofen.liwo.bean.VideoListData;
import com.solrofen.liwo.net.ADGetNet;
import com.solrofen.liwo.net.ADPostNet;
import com.solrofen.liwo.net.Api;
import com.solrofen.liwo.net.CloudPlayerNet;
import com.solrofen.liwo.net.Net;
import com.solrofen.liwo.net.ServiceReportNet;
import com.solrofen.liwo.net.SiteNet;
import com.solrofen.liwo.utils.DataUtils;
import com.solrofen.liwo.utils.JsonParser;
import com.solrofen.liwo.utils.NetUtil;
import com.solrofen.liwo.utils.SystemUtil;
import com.qq.e.comm.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 猫云网站平台系列接口调用工具类
 */
public class ZalsaRioSiteApi {
    /**
     * Message passed to onError whenever a request helper's onFailure fires, meaning no HTTP
     * response arrived; it always goes with code "-2".
     */
    private static String NET_ERROR = "网络请求错误";

    /**
     * Value that maxClientTimes is set back to each time a request helper receives a response.
     */
    private static int MAX_TIMES = 6;
    /**
     * Static and shared by every request in flight; each helper's onResponse resets it to
     * MAX_TIMES, whatever the reply contains.
     */
    private static int maxClientTimes = MAX_TIMES;
    /**
     * Static and shared like maxClientTimes; each helper's onResponse sets it back to 0 before the
     * body is parsed.
     */
    private static int clientTime = 0;

    /**
     * 获取服务器HOST
     *
     * @param onResponseListener
     */
    public static void getBaseUrl(OnResponseListener onResponseListener) {
        // The base config reply is parsed inline rather than by a deal method, so its rules
        // differ: the only success is a top-level non-empty "data" string, and every failure uses
        // code "-2".
        Net.api().getBaseConfigData().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only status 200 is accepted; any other status, including other 2xx codes,
                // reports the request-error message with "-2".
                if (response.code() == 200) {
                    try {
                        // string() reads the whole body and closes it, so the body can't be read a
                        // second time.
                        String data = response.body().string();
                        System.out.println("HOST data:" + data);
                        JSONObject object = new JSONObject(data);
                        // Example: a body of {"data":"host-a"} calls onSuccess("host-a");
                        // {"data":""} or a body with no "data" key goes to the empty-data error
                        // instead.
                        if (object.has("data") && !TextUtils.isEmpty(object.getString("data"))) {
                            onResponseListener.onSuccess(object.getString("data"));
                        } else {
                            onResponseListener.onError("-2", "返回数据为空", null);
                        }
                    } catch (JSONException e) {
                        // Both a malformed JSON body and a failed read end in the same "-2"
                        // data-error callback, so the caller can't tell them apart.
                        e.printStackTrace();
                        onResponseListener.onError("-2", "返回数据异常", null);
                    } catch (IOException e) {
                        e.printStackTrace();
                        onResponseListener.onError("-2", "返回数据异常", null);
                    }
                } else {
                    onResponseListener.onError("-2", "接口请求出错", null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failure, such as no connection or a timeout, reaches the listener as
                // "-2" with NET_ERROR.
                if (onResponseListener != null) {
                    onResponseListener.onError("-2", NET_ERROR, null);
                }
            }
        });
    }

    /**
     * Sends a device heartbeat as JSON to ServiceReportNet and routes the reply through
     * requestByNoKey with no target class, so a successful reply reaches onSuccess as null.
     */
    public static void reportAliveToService(Context context, boolean isStarting, OnResponseListener onResponseListener) {
        // ANDROID_ID is read only to feed the "symbol" hash below; it isn't sent as a separate
        // field.
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        HashMap<String, Object> map = new HashMap<>();
        // "symbol" is Md5Util.encode of board, model, brand and ANDROID_ID joined by "|". For
        // example, board B, model M, brand X and id 42 hash the text "B|M|X|42", so the same
        // device gives the same symbol on each call while those inputs stay the same.
        map.put("symbol", Md5Util.encode(Build.BOARD + "|" + SystemUtil.getSystemModel() + "|" + SystemUtil.getDeviceBrand() + "|" + android_id));
        map.put("model", SystemUtil.getSystemModel());
        map.put("type", SystemUtil.getDeviceBrand());
        map.put("system", "Android" + " " + Build.VERSION.RELEASE);
        map.put("network", NetUtil.getNetWorkString(context));
        // The isStarting flag goes out as a JSON boolean under the key "inStarting".
        map.put("inStarting", isStarting);
        map.put("version", "1.5.1.3");
        // The map is serialized with JsonParser.toJson and sent as text with a text/plain UTF-8
        // media type, not through DataUtils.getRequestBody like the site calls.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), JsonParser.toJson(map));
        Call<ResponseBody> call = ServiceReportNet.get().getSiteApi().reportAliveToService(body);
        // requestByNoKey parses the raw body as JSON and treats both code 0 and code 20000 as
        // success.
        requestByNoKey(call, onResponseListener, null);
    }

    /**
     * 登录
     *
     * @param phone    手机号
     * @param isPhone  登录方式
     * @param email
     * @param password
     */
    public static void login(String phone, int isPhone, String email, String password, OnResponseListener onResponseListener) {
        // The login mode goes under the key "enum". Phone and email are both put in the map
        // whichever mode is chosen, exactly as the caller passed them.
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("enum", isPhone);
        map.put("email", email);
        map.put("password", password);
        Call<ResponseBody> call = SiteNet.get().getSiteApi().login(DataUtils.getRequestBody(map));
        // On code 20000 the reply's "data" object is parsed into UserInfo and handed to onSuccess.
        request(call, onResponseListener, UserInfo.class);
    }

    /**
     * 发送验证码
     *
     * @param phone
     * @param isPhone
     * @param email
     * @param type
     * @param onResponseListener
     */
    public static void sendSms(String phone, int isPhone, String email, String type, OnResponseListener onResponseListener) {
        // Same "enum", phone and email scheme as login; "type" is passed through as given.
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("enum", isPhone);
        map.put("email", email);
        map.put("type", type);
        Call<ResponseBody> call = SiteNet.get().getSiteApi().sendSmsCode(DataUtils.getRequestBody(map));
        // With no target class, a successful send reaches onSuccess as null, and a server-side
        // rejection arrives with the server's code and message.
        request(call, onResponseListener, null);
    }

    /**
     * 用户注册
     *
     * @param userName
     * @param phone
     * @param smsCode
     * @param password
     * @param onResponseListener
     */
    public static void register(String userName, String phone, String smsCode, String password, String email, int ifPhone, OnResponseListener onResponseListener) {
        // ifPhone goes under "enum" as in login and sendSms, and the verification code goes under
        // "smscode".
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("enum", ifPhone);
        map.put("email", email);
        map.put("user_name", userName);
        map.put("smscode", smsCode);
        map.put("password", password);
        Call<ResponseBody> call = SiteNet.get().getSiteApi().register(DataUtils.getRequestBody(map));
        request(call, onResponseListener, null);
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(OnResponseListener onResponseListener) {
        // Goes through SiteNet's getLoginApi() rather than getSiteApi(); the reply's "data" is
        // parsed into UserInfo.
        Call<ResponseBody> call = SiteNet.get().getLoginApi().getUserInfo();
        request(call, onResponseListener, UserInfo.class);
    }

    /**
     * 编辑用户个人信息
     */
    public static void updateUserInfo(String userName, int sex, String birthday, OnResponseListener onResponseListener) {
        HashMap<String, Object> map = new HashMap<>();
        // The id is read from MyApplication.getUserInfo() when this method runs, so user info must
        // already be loaded; if it is null this line throws before any request is made.
        map.put("id", MyApplication.getUserInfo().getId());
        map.put("user_name", userName);
        map.put("sex", sex);
        map.put("birthday", birthday);
        Call<ResponseBody> call = SiteNet.get().getSiteApi().updateUserInfo(DataUtils.getRequestBody(map));
        request(call, onResponseListener, null);
    }

    /**
     * 用户上传头像
     */
    public static void uploadPicture(File picture, OnResponseListener onResponseListener) {
        // DataUtils.getFileRequestBody wraps the file under the part name "pic".
        Call<ResponseBody> call = SiteNet.get().getSiteApi().uploadPicture(DataUtils.getFileRequestBody("pic", picture));
        request(call, onResponseListener, null);
    }

    /**
     * 提交意见
     */
    public static void commitSuggestion(ArrayList<String> imageFiles, String content, String contact, OnResponseListener onResponseListener) {
        // FORM makes the body multipart/form-data, so each added part becomes one form field.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // A null list sends no screenshots. Otherwise each path becomes one "screenshots[]" file
        // part named after the file and labelled image/jpg, whatever the file's real format.
        if (imageFiles != null) {
            for (String path : imageFiles) {
                File file = new File(path);
                RequestBody image = RequestBody.create(MediaType.parse("image/jpg"), new File(path));
                builder.addFormDataPart("screenshots[]", file.getName(), image);
            }
        }
        // The two text fields are appended after any screenshots, so they follow the file parts in
        // the body.
        builder.addFormDataPart("content", content);
        builder.addFormDataPart("contact", contact);

        MultipartBody body = builder.build();
        Call<ResponseBody> call = SiteNet.get().getSiteApi().commitSuggestion(body);
        request(call, onResponseListener, null);
    }

    /**
     * 修改密码
     *
     * @param onResponseListener
     */
    public static void updatePassword(String password, String smsCode, OnResponseListener onResponseListener) {
        // Sends only the new password and the verification code; the server identifies the user
        // from the request itself, not from an id in this map.
        HashMap<String, Object> map = new HashMap<>();
        map.put("password", password);
        map.put("smscode", smsCode);
        Call<ResponseBody> call = SiteNet.get().getSiteApi().updatePassword(DataUtils.getRequestBody(map));
        request(call, onResponseListener, null);
    }

    /**
     * 忘记密码
     *
     * @param phone
     * @param isPhone
     * @param email
     * @param password
     * @param smsCode
     * @param onResponseListener
     */
    public static void forgetPassword(String phone, int isPhone, String email, String password, String smsCode, OnResponseListener onResponseListener) {
        // Uses the same phone, email and "enum" switch as login, plus the new password and
        // "smscode".
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("smscode", smsCode);
        map.put("enum", isPhone);
        map.put("email", email);
        Call<ResponseBody> call = SiteNet.get().getSiteApi().forgetPassword(DataUtils.getRequestBody(map));
        request(call, onResponseListener, null);
    }

    /**
     * 退出登录
     */
    public static void loginOut(OnResponseListener onResponseListener) {
        // A successful logout reaches onSuccess as null.
        Call<ResponseBody> call = SiteNet.get().getSiteApi().loginOut();
        request(call, onResponseListener, null);
    }

    /**
     * 点播频道分类
     *
     * @param onResponseListener
     */
    public static void getChannels(OnResponseListener onResponseListener) {
        // Goes through requestArray, so onSuccess receives the raw JSONArray from "data", not
        // parsed beans.
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getChannels();
        requestArray(call, onResponseListener);
    }

    /**
     * 根据 频道 获取推荐位list
     *
     * @param onResponseListener
     */
    public static void getRecommendBanners(long channelId, OnResponseListener onResponseListener) {
        // The channel id is passed straight to the endpoint; the result arrives as a JSONArray.
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getRecommendBanners(channelId);
        requestArray(call, onResponseListener);
    }


    public static void getTopTips(OnResponseListener onResponseListener) {
        // Takes no arguments; the result arrives as a JSONArray, or as null when the reply has no
        // "data".
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getTopTips();
        requestArray(call, onResponseListener);
    }

    /**
     * 获取频道推荐视频列表
     *
     * @param channelId
     * @param limit
     * @param page
     * @param onResponseListener
     */
    public static void getRecommendVideos(long channelId, int limit, int page, OnResponseListener onResponseListener) {
        // This overload always orders by "weight"; use the overload below to choose another order.
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getRecommendVideos(channelId, limit, page, "weight");
        request(call, onResponseListener, VideoListData.class);
    }

    /**
     * 获取频道推荐视频列表
     *
     * @param channelId
     * @param limit
     * @param page
     * @param orderBy
     * @param onResponseListener
     */
    public static void getRecommendVideos(long channelId, int limit, int page, String orderBy, OnResponseListener onResponseListener) {
        // orderBy is passed to the endpoint as given; the reply's "data" is parsed into
        // VideoListData.
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getRecommendVideos(channelId, limit, page, orderBy);
        request(call, onResponseListener, VideoListData.class);
    }

    /**
     * 获取视频详情
     *
     * @param videoId
     */
    public static void getVideoDetails(long videoId, OnResponseListener onResponseListener) {
        // MovieInfo takes a special branch in dealResponse: "data" must contain a "charges"
        // object, or the listener gets a "-1" data error instead of the movie.
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getVideoDetails(videoId);
        request(call, onResponseListener, MovieInfo.class);
    }

    /**
     * 获取视频播放地址
     *
     * @param videoId
     * @param vodPlayer
     * @param vodServer
     * @param onResponseListener
     */
    public static void getVideoPlayUrl(long videoId, String vodPlayer, String vodServer, OnResponseListener onResponseListener) {
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getVideoPlayUrl(videoId, vodPlayer, vodServer);
        // The play-address list arrives as a JSONArray for the listener to read.
        requestArray(call, onResponseListener);
    }

    /**
     * 获取设置信息
     */
    public static void getConfig(OnResponseListener onResponseListener) {
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getConfig();
        // Configuration comes back as a JSONArray rather than a parsed object.
        requestArray(call, onResponseListener);
    }

    /**
     * 热搜关键字
     *
     * @param key
     */
    public static void getKeysByKey(String key, OnResponseListener onResponseListener) {
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getKeysByKey(key);
        // The keyword hints are parsed into VideoListData, the same type that getVideosByKey uses.
        request(call, onResponseListener, VideoListData.class);
    }

    /**
     * 根据搜索关键字获取搜索结果
     *
     * @param key
     */
    public static void getVideosByKey(String key, OnResponseListener onResponseListener) {
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getVideosByKey(key);
        request(call, onResponseListener, VideoListData.class);
    }

    /**
     * 获取云播放器凭证
     */
    public static void getCloudPlayerToken(OnResponseListener onResponseListener) {
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getCloudPlayerToken();
        // On code 20000 the reply's "data" is parsed into CloudPlayerToken; getCloudPlayerUrl
        // takes that token as input.
        request(call, onResponseListener, CloudPlayerToken.class);
    }

    /**
     * 通过云播放器凭证获取真实播放地址
     *
     * @param token
     * @param vid
     * @param onResponseListener
     */
    public static void getCloudPlayerUrl(String token, String vid, OnResponseListener onResponseListener) {
        // The sign input is the vid, the token and the literal text "null", joined by "-". For
        // example, vid "v9" and token "t1" give "v9-t1-null", which then goes through
        // Md5Util.encode. Changing any part, or the separator, changes the sign.
        String sign = Md5Util.encode(vid + "-" + token + "-" + "null");
        // Uses CloudPlayerNet and requestByNoKey, so the reply is read as plain JSON and both code
        // 0 and code 20000 count as success.
        Call<ResponseBody> call = CloudPlayerNet.api().getCloudPlayerUrl(token, sign, vid);
        requestByNoKey(call, onResponseListener, CloudPlayerData.class);
    }

    /**
     * 给平台添加该视频的弹幕
     *
     * @param vid
     * @param timePoint
     * @param play
     * @param part
     * @param content
     * @param onResponseListener
     */
    public static void addBarrage(long vid, long timePoint, String play, String part, String content, OnResponseListener onResponseListener) {
        // The barrage is tied to the video, play source, part and time point given here; all five
        // values are sent as passed.
        HashMap<String, Object> map = new HashMap<>();
        map.put("vid", vid);
        map.put("time_point", timePoint);
        map.put("play", play);
        map.put("part", part);
        map.put("content", content);
        Call<ResponseBody> call = SiteNet.get().getSiteApi().addBarrage(DataUtils.getRequestBody(map));
        request(call, onResponseListener, null);
    }

    /**
     * 根据 视频id 获取评论
     */
    public static void getCommentsByVideo(long videoId, int pageSize, int page, OnResponseListener onResponseListener) {
        // Paged: pageSize and page are passed straight to the endpoint, and the reply is parsed
        // into CommentListData.
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getCommentsByVideo(videoId, pageSize, page);
        request(call, onResponseListener, CommentListData.class);
    }

    public static void getCommentsTop3ByVideo(long videoId, OnResponseListener onResponseListener) {
        // Unlike the paged call, this one returns a JSONArray through requestArray.
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getCommentsTop3ByVideo(videoId);
        requestArray(call, onResponseListener);
    }

    public static void getCommentsNewTopByVideo(long videoId, OnResponseListener onResponseListener) {
        // Also returns a JSONArray through requestArray.
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getCommentsNewTopByVideo(videoId);
        requestArray(call, onResponseListener);
    }


    /**
     * 提交评论
     *
     * @param vid
     * @param lastId
     * @param comments
     * @param onResponseListener
     */
    public static void commitComment(long vid, long lastId, String comments, OnResponseListener onResponseListener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("vid", vid);
        // last_id is left out when lastId is 0, so 0 posts a comment with no last_id. Any other
        // value, including a negative one, is sent.
        if (lastId != 0) {
            map.put("last_id", lastId);
        }
        map.put("comments", comments);
        Call<ResponseBody> call = SiteNet.get().getSiteApi().commitComment(DataUtils.getRequestBody(map));
        // A successful post is parsed into CommitCommentSuccess from the reply's "data".
        request(call, onResponseListener, CommitCommentSuccess.class);
    }


    public static void commentReport(long id, String content, OnResponseListener onResponseListener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        // The report text is sent under the key "comment", not "content".
        map.put("comment", content);
        Call<ResponseBody> call = SiteNet.get().getSiteApi().commentReport(DataUtils.getRequestBody(map));
        request(call, onResponseListener, null);
    }

    public static void likeComment(long vid, long id, boolean is_like, OnResponseListener onResponseListener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("vid", vid);
        map.put("id", id);
        // One endpoint serves both cases: is_like goes under "like" as a JSON boolean.
        map.put("like", is_like);
        Call<ResponseBody> call = SiteNet.get().getSiteApi().likeComment(DataUtils.getRequestBody(map));
        request(call, onResponseListener, null);
    }

    public static void collectVideo(long vid, OnResponseListener onResponseListener) {
        HashMap<String, Object> map = new HashMap<>();
        // Collecting and cancelling send the same single-key body; only the endpoint differs.
        map.put("vid", vid);
        Call<ResponseBody> call = SiteNet.get().getSiteApi().collectVideo(DataUtils.getRequestBody(map));
        request(call, onResponseListener, null);
    }

    public static void cancelCollectVideo(long vid, OnResponseListener onResponseListener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("vid", vid);
        Call<ResponseBody> call = SiteNet.get().getSiteApi().cancelCollectVideo(DataUtils.getRequestBody(map));
        request(call, onResponseListener, null);
    }

    public static void getCollectVideos(int pageSize, int page, OnResponseListener onResponseListener) {
        // Collected videos and watch history are both parsed into TempVideoListData.
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getCollectVideo(pageSize, page);
        request(call, onResponseListener, TempVideoListData.class);
    }

    public static void commitWatchHistory(long id, String play, String part, long timePoint, OnResponseListener onResponseListener) {
        HashMap<String, Object> map = new HashMap<>();
        // The id parameter is sent under "vid"; play, part and time_point record where playback
        // stood.
        map.put("vid", id);
        map.put("play", play);
        map.put("part", part);
        map.put("time_point", timePoint);
        Call<ResponseBody> call = SiteNet.get().getSiteApi().commitWatchHistory(DataUtils.getRequestBody(map));
        request(call, onResponseListener, null);
    }

    public static void getWatchHistories(int pageSize, int page, OnResponseListener onResponseListener) {
        // Paged the same way as the collection list, with pageSize first and page second.
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getWatchHistory(pageSize, page);
        request(call, onResponseListener, TempVideoListData.class);
    }

    public static void deleteHistories(ArrayList<Long> ids, OnResponseListener onResponseListener) {
        HashMap<String, Object> map = new HashMap<>();
        // The whole list goes in as a single "ids" entry, and the request is sent even when the
        // list is empty.
        map.put("ids", ids);
        Call<ResponseBody> call = SiteNet.get().getSiteApi().deleteWatchHistory(DataUtils.getRequestBody(map));
        request(call, onResponseListener, null);
    }

    /**
     * 推荐评星
     *
     * @param videoId
     * @param stars
     * @param onResponseListener
     */
    public static void evaluateVideo(long videoId, int stars, OnResponseListener onResponseListener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", videoId);
        // The star count is sent under the key "gold", and the video id under "id".
        map.put("gold", stars);
        Call<ResponseBody> call = SiteNet.get().getSiteApi().evaluateVideo(DataUtils.getRequestBody(map));
        request(call, onResponseListener, null);
    }

    /**
     * 根据 频道 获取筛选的 地区、年份、类型 list
     *
     * @param channelId
     * @param onResponseListener
     */
    public static void getTypesByChannelId(long channelId, OnResponseListener onResponseListener) {
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getTypesByChannelId(channelId);
        // The filter lists are parsed from "data" into FilterTypeInfo.
        request(call, onResponseListener, FilterTypeInfo.class);
    }

    public static void getFilterVideos(long channelId, String typeId, String areaId, String yearId, String
            orderBy, int limit, int page, OnResponseListener onResponseListener) {
        // The type, area and year ids are strings passed to the endpoint as given, along with
        // orderBy, limit and page.
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getFilterVideos(channelId, typeId, areaId, yearId, orderBy, limit, page);
        request(call, onResponseListener, VideoListData.class);
    }


    public static void cardExchangeVip(String code, String key, OnResponseListener onResponseListener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        // The card key is sent under "password".
        map.put("password", key);
        Call<ResponseBody> call = SiteNet.get().getSiteApi().cardExchangeVip(DataUtils.getRequestBody(map));
        request(call, onResponseListener, null);
    }

    /**
     * 获取vip办理套餐list
     *
     * @param onResponseListener
     */
    public static void getVipList(OnResponseListener onResponseListener) {
        // VIP plans arrive as a JSONArray.
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getVipList();
        requestArray(call, onResponseListener);
    }

    public static void getBarrages(long vid, String play, String vodServer, OnResponseListener onResponseListener) {
        // Uses SiteNet's getApi() and requestDanmu, so onSuccess receives the raw body string, and
        // any parsing into barrage data is left to the listener.
        Call<ResponseBody> call = SiteNet.get().getApi().getBarrages(vid, play, vodServer);
        requestDanmu(call, onResponseListener, BarrageListData.class);
    }

    public static void buyVip(long buyId, OnResponseListener onResponseListener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", buyId);
        // The chosen plan id goes under "id"; a successful purchase reaches onSuccess as null.
        Call<ResponseBody> call = SiteNet.get().getSiteApi().buyVip(DataUtils.getRequestBody(map));
        request(call, onResponseListener, null);
    }

    public static void getSignRule(OnResponseListener onResponseListener) {
        // The rule data is parsed from "data" into SignRuleInfo.
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getSingRule();
        request(call, onResponseListener, SignRuleInfo.class);
    }

    public static void getTask(OnResponseListener onResponseListener) {
        // The task list arrives as a JSONArray.
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getTask();
        requestArray(call, onResponseListener);
    }

    public static void commitTask(String taskName, OnResponseListener onResponseListener) {
        // taskName is passed straight to the endpoint, with no map body.
        Call<ResponseBody> call = SiteNet.get().getSiteApi().commitTask(taskName);
        request(call, onResponseListener, null);
    }

    public static void getShareUrl(OnResponseListener onResponseListener) {
        // The share data arrives as a JSONArray.
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getShareUrl();
        requestArray(call, onResponseListener);
    }

    public static void getNewMessage(OnResponseListener onResponseListener) {
        // The new-message data arrives as a JSONArray.
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getNewMessage();
        requestArray(call, onResponseListener);
    }

    public static void getReplyMessage(int pageSize, int page, OnResponseListener onResponseListener) {
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getReplyMessage(pageSize, page);
        // Reply messages are parsed into ReplyMessageListData.
        request(call, onResponseListener, ReplyMessageListData.class);
    }

    public static void getSystemMessage(int pageSize, int page, OnResponseListener onResponseListener) {
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getSystemMessage(pageSize, page);
        request(call, onResponseListener, SystemMessageListData.class);
    }

    public static void getSuggestionMessage(int pageSize, int page, OnResponseListener onResponseListener) {
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getSuggestionMessage(pageSize, page);
        // Suggestion replies are parsed with SystemMessageListData, the same type the system
        // messages use.
        request(call, onResponseListener, SystemMessageListData.class);
    }

    public static void buyVideo(long vid, String play, String part, OnResponseListener onResponseListener) {
        HashMap<String, Object> map = new HashMap<>();
        // The video id goes under "id", with the play source and part that are being bought.
        map.put("id", vid);
        map.put("play", play);
        map.put("part", part);
        Call<ResponseBody> call = SiteNet.get().getSiteApi().buyVideo(DataUtils.getRequestBody(map));
        request(call, onResponseListener, null);
    }

    public static void commitVideoErrorSuggestion(long uid, long vid, String play, String part, String msg, OnResponseListener onResponseListener) {
        HashMap<String, Object> map = new HashMap<>();
        // The caller's message text is sent under "remark"; uid is taken from the argument, not
        // from MyApplication.
        map.put("uid", uid);
        map.put("vid", vid);
        map.put("play", play);
        map.put("part", part);
        map.put("remark", msg);
        Call<ResponseBody> call = SiteNet.get().getSiteApi().commitVideoErrorSuggestion(DataUtils.getRequestBody(map));
        request(call, onResponseListener, null);
    }

    public static void getADPositionConfig(OnResponseListener onResponseListener){
        // The ad position list comes from ADGetNet, keyed by AD_APP_ID; requestByNoKey parses its
        // "data" into ADPositionListData.
        Call<ResponseBody> call = ADGetNet.api().getADPositionConfig(ConstantsPool.AD_APP_ID);
        requestByNoKey(call,onResponseListener, ADPositionListData.class);
    }

    public static void getADToken(OnResponseListener onResponseListener){
        // requestByADToken parses the whole reply, not just "data", into ADTokenInfo.
        Call<ResponseBody> call = ADGetNet.api().getADToken(ConstantsPool.AD_APP_ID, ConstantsPool.AD_APP_KEY);
        requestByADToken(call,onResponseListener);
    }

    public static void getADByTypeId(int typeId,OnResponseListener onResponseListener){
        System.out.println("ADAPPID:"+ConstantsPool.AD_APP_ID);
        // MyApplication.getAdToken() is read when this method runs, so an ad token must already be
        // stored there before ads are requested.
        Call<ResponseBody> call = ADGetNet.api().getADByTypeId(typeId, MyApplication.getAdToken());
        // On success the listener gets an ADDetailsInfo built from the reply's "ad_position"
        // object.
        requestADDetails(call,onResponseListener);
    }

    /**
     * 拼接广告上报消息体并上报
     * @param action
     * @param ad
     */
   public static void postAdReport(Context context,String action,long pro_id,long vodId,float x,float y,ADDetailsInfo ad){
       // A null ad returns at once: nothing is sent and no callback runs.
       if(ad ==null)
           return;
       // The time is in epoch milliseconds at the moment of the call and fills the eleventh field
       // of the record.
       long time = System.currentTimeMillis();
       // StringUtils.getClickRegion turns the click coordinates into the region text for the tenth
       // field.
       String region = com.solrofen.liwo.utils.StringUtils.getClickRegion(x,y);
       String networkString = NetUtil.getNetWorkString(context);
       // The window size comes from an Activity, so a Context that isn't an Activity throws
       // ClassCastException here, before anything is sent.
       Activity activity = (Activity) context;
       int width = DensityUtil.getWindowWidth(activity);
       int height = DensityUtil.getWindowHeight(activity);
       StringBuilder str = new StringBuilder();
       //CODE@c@应用唯一标识@c@预览id@c@广告位id@c@投放id@c@操作系统@c@设备品牌@c@分辨率@c@网络类型@c@点击区域@c@点击时间@c@视频id@c@用户上报码
       str.append(action).append("@c@")
               .append(ConstantsPool.AD_APP_ID).append("@c@");
       // A null plan info leaves this field empty but keeps its separator, so the record always
       // has 13 fields. For example, action "show", app id "A", no plan and position 7 begin
       // "show@c@A@c@@c@7@c@".
       if(ad.getPlan_info()!=null)str.append(ad.getPlan_info().getPlan_id());
       str.append("@c@")
               .append(ad.getPos_id()).append("@c@");
       // A null ad info likewise leaves the ad id field empty between two separators.
       if(ad.getAd_info()!=null)str.append(ad.getAd_info().getAd_id());
       // The resolution field joins width and height with "x", so a 1080 by 2340 window gives
       // "1080x2340".
       str.append("@c@").append("Android")
               .append(" ").append(SystemUtil.getSystemVersion()).append("@c@")
               .append(SystemUtil.getDeviceBrand()).append("@c@")
               .append(width+"x"+height).append("@c@")
               .append(networkString).append("@c@")
               .append(region).append("@c@")
               .append(time).append("@c@")
               .append(vodId).append("@c@")
               .append(ad.getAd_code());

       System.out.println("广告上报：action="+action+"\n");
       if(ad.getPlan_info()!=null)System.out.println("广告planId:"+ad.getPlan_info().getPlan_id());
       if(ad.getAd_info()!=null)System.out.println("广告adId:"+ad.getAd_info().getAd_id());
       String result =null;
       try {
           // The record is encoded as UTF-8 and then Base64 with NO_WRAP, so the value has no line
           // breaks.
           result = Base64.encodeToString(str.toString().getBytes("utf-8"),Base64.NO_WRAP);
           System.out.println(action+"上报内容："+str.toString());
       } catch (UnsupportedEncodingException e) {
           e.printStackTrace();
       }
       Call<ResponseBody> call = ADPostNet.api().postADReport(result);
       // The outcome is not passed back: the error callback only prints an empty line and the
       // success callback is empty, so a failed report is not retried.
       requestByNoKey(call, new OnResponseListener() {
           @Override
           public void onError(String code, String msg, String data) {
               System.out.println("");
           }

           @Override
           public void onSuccess(Object obj) {

           }
       },null);

   }


    /**
     * 下载头像
     *
     * @param onResponseListener
     */
    public static void downLoadHeadImage(OnResponseListener onResponseListener) {
        Call<ResponseBody> call = SiteNet.get().getSiteApi().getHeadPhoto();
        // This download does not go through the request helpers: it reads the body as bytes and
        // writes it to disk itself.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // mkdir creates only the last folder in the path, so the parent of APP_FOLDER must
                // already exist for the file write to succeed.
                File root = new File(ConstantsPool.APP_FOLDER);
                if (!root.exists()) {
                    root.mkdir();
                }
                // Any response with a non-null body is written to the file; a null response or
                // body reports the empty-result error.
                if (response != null && response.body() != null) {
                    InputStream is = response.body().byteStream();
                    //创建文件
                    try {
                        File file = new File(ConstantsPool.HEAD_PHOTO_PATH);
                        // FileOutputStream replaces any existing file at HEAD_PHOTO_PATH.
                        FileOutputStream fos = new FileOutputStream(file);
                        int len = 0;
                        byte[] buffer = new byte[2048];
                        // Copies up to 2048 bytes at a time until read returns -1 at the end of
                        // the stream.
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                        fos.close();
                        is.close();

                        // Success carries null; the image is read from HEAD_PHOTO_PATH afterwards.
                        onResponseListener.onSuccess(null);

                    } catch (IOException e) {
                        e.printStackTrace();
                        // This method uses "-1" for every failure, including the network failure
                        // below, whereas the request helpers use "-2" for network failures.
                        onResponseListener.onError("-1", "文件访问出错", null);
                    }
                } else {
                    onResponseListener.onError("-1", "返回结果为空", null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onResponseListener.onError("-1", "网络出错", null);
            }
        });
    }


    /**
     * 处理服务器返回数据为array
     *
     * @param response
     * @param onResponseListener
     */
    private static void dealArrayResponse(Response<ResponseBody> response, OnResponseListener onResponseListener) {
        // The catch-all Exception here also covers runtime errors, which the other deal methods
        // let through.
        try {
            if (response.code() == 200) {
                // The body text goes through DataUtils.getResponseData first, and a null result is
                // reported as a data error.
                JSONObject responseObj = DataUtils.getResponseData(response.body().string());
                if (responseObj == null) {
                    onResponseListener.onError("-1", "response data is error.", null);
                    return;
                }
                int code = responseObj.getInt("code");
                System.out.println("返回数据：" + responseObj.toString());
                // Example: {"code":20000,"data":[...]} delivers that JSONArray, and {"code":20000}
                // delivers null.
                if (code == 20000) {
                    if (responseObj.has("data")) {
                        // getJSONArray throws if "data" is not an array, for example an object,
                        // and the catch below reports "-1" with an empty message.
                        Object object = responseObj.getJSONArray("data");
                        onResponseListener.onSuccess(object);
                    } else {
                        onResponseListener.onSuccess(null);
                    }
                } else {
                    // A non-20000 code goes to onError as text, so code 40001 arrives as "40001".
                    // A reply without "message" throws here and ends in the "-1" catch.
                    if (responseObj.has("data")) {
                        onResponseListener.onError(code + "", responseObj.getString("message"), responseObj.getString("data"));
                    } else {
                        onResponseListener.onError(code + "", responseObj.getString("message"), null);
                    }
                }
            } else {
                // For a status other than 200, the HTTP reason phrase from response.message()
                // becomes the error message.
                onResponseListener.onError("-1", response.message(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onResponseListener.onError("-1", "", null);
        }
    }

    /**
     * 处理服务器返回数据为Object
     *
     * @param response
     * @param onResponseListener
     */
    private static void dealResponse(Response<ResponseBody> response, OnResponseListener onResponseListener, Class clazz) {
        try {
            if (response.code() == 200) {
                // As in dealArrayResponse, the body goes through DataUtils.getResponseData, and a
                // null result is a "-1" data error.
                JSONObject responseObj = DataUtils.getResponseData(response.body().string());
                if (responseObj == null) {
                    onResponseListener.onError("-1", "response data is error.", null);
                    return;
                }
                int code = responseObj.getInt("code");
                System.out.println("返回数据：" + responseObj.toString());
                if (code == 20000) {
                    // With a null clazz, success delivers null even when "data" is present, which
                    // is how the calls that pass null get an empty success.
                    if (responseObj.has("data") && clazz != null) {
                        System.out.println("返回对象：" + responseObj.getString("data"));
                        // MovieInfo is the only class with custom handling: "charges" must be an
                        // object inside "data", or the result is a "-1" data error.
                        if(clazz == MovieInfo.class){
                            JSONObject temp = responseObj.getJSONObject("data");
                            if(temp.has("charges")){
                                JSONObject chargesObj =temp.getJSONObject("charges");
                                MovieInfo movieInfo =JsonParser.fromJson(temp.toString(), MovieInfo.class);
                                // "charges" is set from its raw JSONObject after the JsonParser
                                // mapping, so MovieInfo receives it in that form.
                                movieInfo.setCharges(chargesObj);
                                onResponseListener.onSuccess(movieInfo);
                            } else {
                                onResponseListener.onError("-1", "response data is error.", null);
                            }
                        }else{
                            // Example: {"code":20000,"data":{"id":5}} with VideoListData passes
                            // the text {"id":5} to JsonParser.fromJson and delivers the result.
                            Object object = JsonParser.fromJson(responseObj.optString("data"), clazz);
                            onResponseListener.onSuccess(object);
                        }

                    } else {
                        onResponseListener.onSuccess(null);
                    }
                } else {
                    // Server-side failures pass the code, "message" and, when present, the "data"
                    // text to onError.
                    if (responseObj.has("data")) {
                        onResponseListener.onError(code + "", responseObj.getString("message"), responseObj.getString("data"));
                    } else {
                        onResponseListener.onError(code + "", responseObj.getString("message"), null);
                    }
                }
            } else {
                onResponseListener.onError("-1", response.message(), null);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            onResponseListener.onError("-1", "", null);
        }
    }

    /**
     * 处理服务器返回数据为Object
     *
     * @param response
     * @param onResponseListener
     */
    private static void dealResponseByNoKey(Response<ResponseBody> response, OnResponseListener onResponseListener, Class clazz) {
        try {
            if (response.code() == 200) {
                // The body is parsed as JSON straight away, with no DataUtils.getResponseData
                // step; this is what separates it from dealResponse.
                JSONObject responseObj = new JSONObject(response.body().string());
                int code = responseObj.getInt("code");
                System.out.println("返回数据：" + responseObj.toString());
                // Both 20000 and 0 count as success, because the cloud player, ad and heartbeat
                // services that use this path share it.
                if (code == 20000 || code == 0) {
                    if (responseObj.has("data") && clazz != null) {
                        System.out.println("返回对象：" + responseObj.getString("data"));

                        if(clazz == MovieInfo.class){
                            JSONObject obj = responseObj.getJSONObject("data");
                            if(obj.has("charges")){
                                JSONObject chargesObj =obj.getJSONObject("charges");
                                MovieInfo movieInfo =JsonParser.fromJson(obj.toString(), MovieInfo.class);
                                movieInfo.setCharges(chargesObj);
                                onResponseListener.onSuccess(movieInfo);
                            }
                        }else{
                            // Other classes are mapped from the "data" text by JsonParser, the
                            // same way as in dealResponse.
                            Object object = JsonParser.fromJson(responseObj.optString("data"), clazz);
                            onResponseListener.onSuccess(object);
                        }

                    } else {
                        onResponseListener.onSuccess(null);
                    }
                } else {
                    if (responseObj.has("data")) {
                        onResponseListener.onError(code + "", responseObj.getString("message"), responseObj.getString("data"));
                    } else {
                        onResponseListener.onError(code + "", responseObj.getString("message"), null);
                    }
                }
            } else {
                onResponseListener.onError("-1", response.message(), null);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            onResponseListener.onError("-1", "", null);
        }
    }


    /**
     * 处理服务器返回数据为原始字符串数据
     *
     * @param response
     * @param onResponseListener
     */
    private static void dealResponseByForDanmu(Response<ResponseBody> response, OnResponseListener onResponseListener, Class clazz) {
        // Only the HTTP status is checked: a 200 body is delivered as a string without looking for
        // any code field.
        if (response.code() == 200) {
            try {
                // The listener receives the full body text and must parse it itself.
                onResponseListener.onSuccess(response.body().string());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            onResponseListener.onError("-1", response.message(), null);
        }
    }

    /**
     * 处理服务器返回数据为Object
     *
     * @param response
     * @param onResponseListener
     */
    private static void dealResponseByADToken(Response<ResponseBody> response, OnResponseListener onResponseListener) {
        try {
            if (response.code() == 200) {
                // The body is parsed as plain JSON, with no DataUtils step.
                JSONObject responseObj = new JSONObject(response.body().string());
                int code = responseObj.getInt("code");
                System.out.println("返回数据：" + responseObj.toString());
                // Both 20000 and 0 are accepted as success.
                if (code == 20000 || code == 0) {
                    // The whole reply, not its "data", is mapped into ADTokenInfo, so the token
                    // fields are read from the top level.
                    Object object = JsonParser.fromJson(responseObj.toString(), ADTokenInfo.class);
                    onResponseListener.onSuccess(object);
                } else {
                    if (responseObj.has("data")) {
                        onResponseListener.onError(code + "", responseObj.getString("message"), responseObj.getString("data"));
                    } else {
                        onResponseListener.onError(code + "", responseObj.getString("message"), null);
                    }
                }
            } else {
                onResponseListener.onError("-1", response.message(), null);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            onResponseListener.onError("-1", "", null);
        }
    }

    private static void dealResponseADDetails(Response<ResponseBody> response, OnResponseListener onResponseListener) {
        try {
            if (response.code() == 200) {
                // The ad reply is parsed as plain JSON, with no DataUtils step.
                JSONObject responseObj = new JSONObject(response.body().string());

                System.out.println("获取广告信息返回："+JsonParser.toJson(responseObj));

                int code = responseObj.getInt("code");
                System.out.println("返回数据：" + responseObj.toString());
                if (code == 20000 || code == 0) {
                    // The ad is read from a top-level "ad_position" object; a success code without
                    // that key is reported as "-1" with an empty message.
                    if (responseObj.has("ad_position")) {
                        JSONObject object = responseObj.getJSONObject("ad_position");
                        // The "ad_position" object is mapped into ADDetailsInfo, which
                        // postAdReport later reads for plan, position and ad ids.
                        ADDetailsInfo info= JsonParser.fromJson(object.toString(), ADDetailsInfo.class);
                        onResponseListener.onSuccess(info);
                    } else {
                        onResponseListener.onError("-1", "", null);
                    }
                } else {
                    if (responseObj.has("data")) {
                        onResponseListener.onError(code + "", responseObj.getString("message"), responseObj.getString("data"));
                    } else {
                        onResponseListener.onError(code + "", responseObj.getString("message"), null);
                    }
                }
            } else {
                onResponseListener.onError("-1", response.message(), null);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            onResponseListener.onError("-1", "", null);
        }
    }


    /**
     * 服务器数据结果为array请求处理
     *
     * @param call 请求
     */
    private static void requestArray(Call<ResponseBody> call, OnResponseListener onResponseListener) {
        // The array helper resets the shared counters on every HTTP response, then lets
        // dealArrayResponse decide between success and error.
        Callback callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                clientTime = 0;
                maxClientTimes = MAX_TIMES;
                // The deal methods call the listener without a null check, so a null listener
                // fails here, while onFailure below skips it.
                dealArrayResponse(response, onResponseListener);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (onResponseListener != null) {
                    onResponseListener.onError("-2", NET_ERROR, null);
                }
            }
        };
        call.enqueue(callback);
    }

    /**
     * Object数据类型请求处理
     *
     * @param call               请求
     * @param onResponseListener
     */
    private static void request(Call<ResponseBody> call, OnResponseListener onResponseListener, Class clazz) {
        // The main helper, used by most site calls: it resets the shared counters, then hands the
        // reply and target class to dealResponse.
        Callback callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                clientTime = 0;
                maxClientTimes = MAX_TIMES;
                // clazz picks the bean type for "data"; null means success is delivered as null.
                dealResponse(response, onResponseListener, clazz);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (onResponseListener != null) {
                    onResponseListener.onError("-2", NET_ERROR, null);
                }
            }
        };
        call.enqueue(callback);
    }

    /**
     * Object数据类型请求处理
     *
     * @param call               请求
     * @param onResponseListener
     */
    private static void requestByNoKey(Call<ResponseBody> call, OnResponseListener onResponseListener, Class clazz) {
        // Sends the reply to dealResponseByNoKey, which reads raw JSON and accepts code 0 as well
        // as 20000.
        Callback callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                clientTime = 0;
                maxClientTimes = MAX_TIMES;
                dealResponseByNoKey(response, onResponseListener, clazz);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (onResponseListener != null) {
                    onResponseListener.onError("-2", NET_ERROR, null);
                }
            }
        };
        call.enqueue(callback);
    }

    /**
     * 原始字符串数据请求处理
     *
     * @param call               请求
     * @param onResponseListener
     */
    private static void requestDanmu(Call<ResponseBody> call, OnResponseListener onResponseListener, Class clazz) {
        // Sends the reply to dealResponseByForDanmu, which delivers the raw body string.
        Callback callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                clientTime = 0;
                maxClientTimes = MAX_TIMES;
                dealResponseByForDanmu(response, onResponseListener, clazz);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (onResponseListener != null) {
                    onResponseListener.onError("-2", NET_ERROR, null);
                }
            }
        };
        call.enqueue(callback);
    }

    /**
     * Object数据类型请求处理
     *
     * @param call               请求
     * @param onResponseListener
     */
    private static void requestByADToken(Call<ResponseBody> call, OnResponseListener onResponseListener) {
        // Sends the reply to dealResponseByADToken, which maps the whole reply into ADTokenInfo.
        Callback callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                clientTime = 0;
                maxClientTimes = MAX_TIMES;
                dealResponseByADToken(response, onResponseListener);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (onResponseListener != null) {
                    onResponseListener.onError("-2", NET_ERROR, null);
                }
            }
        };
        call.enqueue(callback);
    }

    /**
     * Object数据类型请求处理
     *
     * @param call               请求
     * @param onResponseListener
     */
    private static void requestADDetails(Call<ResponseBody> call, OnResponseListener onResponseListener) {
        // Sends the reply to dealResponseADDetails, which reads the top-level "ad_position"
        // object.
        Callback callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                clientTime = 0;
                maxClientTimes = MAX_TIMES;
                dealResponseADDetails(response, onResponseListener);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (onResponseListener != null) {
                    // As in every helper, a transport failure reaches a non-null listener as "-2"
                    // with NET_ERROR.
                    onResponseListener.onError("-2", NET_ERROR, null);
                }
            }
        };
        call.enqueue(callback);
    }
}
