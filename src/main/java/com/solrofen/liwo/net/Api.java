package com.solrofen.liwo.net;

import androidx.lifecycle.LiveData;

import com.github.leonardoxh.livedatacalladapter.Resource;
import com.solrofen.liwo.bean.LoginBean;
import com.solrofen.liwo.bean.OrderAliBean;
import com.solrofen.liwo.bean.OrderInofBean;
import com.solrofen.liwo.bean.PackageBean;
import com.solrofen.liwo.bean.PayRulsetBean;
import com.solrofen.liwo.bean.UpdateAppInfo;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Api {
    String BASE_URL = "https://register.app-host.example";

    /**
     * 获取更新的信息
     *
     * @return LiveData<Resource>
     */
    @GET("/app/update")
    LiveData<Resource<Response<UpdateAppInfo>>> getUpdateInfo();

    /**
     * 获取基本数据
     *
     * @return callback
     */
    @GET("/app/config/host")
    Call<ResponseBody> getBaseConfigData();

    /**
     * 获取基本数据
     *
     * @return callback
     */
    @GET("/app/config")
    Call<ResponseBody> getConfig();

    /**
     * 获取所有栏目
     *
     * @return callback
     */
    @GET("/app/channel/?top-level=true")
    Call<ResponseBody> getChannels();

    /**
     * 登陆
     *
     * @param requestBody 登陆的身份等信息
     * @return callback
     */
    @POST("/app/users/login")
    Call<ResponseBody> login(@Body RequestBody requestBody);

    /**
     * 注册
     *
     * @param requestBody 注册的用户、密码
     * @return callback
     */
    @POST("/app/users/register")
    Call<ResponseBody> register(@Body RequestBody requestBody);

    /**
     * 登出
     *
     * @return callback
     */
    @POST("/app/users/logout")
    Call<ResponseBody> loginOut();

    /**
     * 忘记密码
     *
     * @param requestBody 手机号，验证码，密码等
     * @return callback
     */
    @POST("/app/users/retrieve")
    Call<ResponseBody> forgetPassword(@Body RequestBody requestBody);

    /**
     * 获取首页推荐内容
     *
     * @param channel 栏目的id
     * @param limit   多少条
     * @param page    页码
     * @return callback
     */
    @GET("/app/video/list")
    Call<ResponseBody> getRecommendVideos(@Query("channel") long channel, @Query("limit") int limit, @Query("page") int page, @Query("sort") String sort);

    /**
     * 通过类型的id获取筛选内容
     *
     * @param channel 栏目的id
     * @param type    类型id
     * @param area    地区
     * @param year    年
     * @param sort    排序规则
     * @param limit   多少条
     * @param page    页码
     * @return callback
     */
    @GET("/app/video/list")
    Call<ResponseBody> getFilterVideos(@Query("channel") long channel, @Query("type") String type, @Query("area") String area, @Query("year") String year, @Query("sort") String sort, @Query("limit") int limit, @Query("page") int page);

    /**
     * 获取用户信息
     *
     * @return callback
     */
    @GET("/app/users/info")
    Call<ResponseBody> getUserInfo();

    /**
     * 获取栏目下类型
     *
     * @param channel 栏目的id
     * @return callback
     */
    @GET("/app/channel/{id}")
    Call<ResponseBody> getTypesByChannelId(@Path("id") long channel);

    /**
     * 获取视频的url地址
     *
     * @param code  视频的id
     * @param part  视频清晰度
     * @param group 视频集数
     * @return callback
     */
    @GET("/app/video/play")
    Call<ResponseBody> getVideoPlayUrl(@Query("id") long code, @Query("part") String part, @Query("play") String group);

    /**
     * 发送验证码
     *
     * @param requestBody 手机号
     * @return callback
     */
    @POST("/app/users/smscode")
    Call<ResponseBody> sendSmsCode(@Body RequestBody requestBody);

    /**
     * 获取视频详情
     *
     * @param code 视频的id
     * @return callback
     */
    @GET("/app/video/detail")
    Call<ResponseBody> getVideoDetails(@Query("id") long code);

    /**
     * 通过关键字获取影片内容
     *
     * @param key 关键字
     * @return callback
     */
    @GET("/app/video/search")
    Call<ResponseBody> getVideosByKey(@Query("key") String key);

    /**
     * 通过关键字获取相关关键词
     *
     * @param key 关键字
     * @return callback
     */
    @GET("/app/video/key")
    Call<ResponseBody> getKeysByKey(@Query("key") String key);

    /**
     * 评论
     *
     * @param requestBody 评论内容
     * @return callback
     */
    @POST("/app/vod_comment/create")
    Call<ResponseBody> commitComment(@Body RequestBody requestBody);

    /**
     * 评论举报
     *
     * @param requestBody 举报id等
     * @return callback
     */
    @POST("/app/vod_comment/report")
    Call<ResponseBody> commentReport(@Body RequestBody requestBody);

    /**
     * 对评论点赞
     *
     * @param requestBody 点赞的id
     * @return callback
     */
    @POST("/app/vod_comment/likes")
    Call<ResponseBody> likeComment(@Body RequestBody requestBody);

    /**
     * 获取历史记录
     *
     * @param limit 多少条
     * @param page  页码
     * @return callback
     */
    @GET("/app/history/")
    Call<ResponseBody> getWatchHistory(@Query("limit") int limit, @Query("page") int page);

    /**
     * 发表看过的视频
     *
     * @param requestBody 看过的视频的片段等
     * @return callback
     */
    @POST("/app/history/")
    Call<ResponseBody> commitWatchHistory(@Body RequestBody requestBody);


    /**
     * 删除历史记录
     *
     * @param requestBody 需要删除的历史视频id
     * @return callback
     */
    @HTTP(method = "DELETE", path = "/app/history/", hasBody = true)
    Call<ResponseBody> deleteWatchHistory(@Body RequestBody requestBody);

    /**
     * 获取收藏
     *
     * @param limit 多少条
     * @param page  页码
     * @return callback
     */
    @GET("/app/collect/")
    Call<ResponseBody> getCollectVideo(@Query("limit") int limit, @Query("page") int page);

    /**
     * 收藏
     *
     * @param requestBody 收藏的id等
     * @return callback
     */
    @POST("/app/collect/")
    Call<ResponseBody> collectVideo(@Body RequestBody requestBody);

    /**
     * 取消收藏
     *
     * @param requestBody 取消收藏的id等
     * @return callback
     */
    @HTTP(method = "DELETE", path = "/app/collect/", hasBody = true)
    Call<ResponseBody> cancelCollectVideo(@Body RequestBody requestBody);

    /**
     * 更新密码
     *
     * @param requestBody 原密码，新密码等
     * @return callback
     */
    @POST("/app/users/change")
    Call<ResponseBody> updatePassword(@Body RequestBody requestBody);

    /**
     * 获取表情签名
     *
     * @param id 用户的id
     * @return callback
     */
    @GET("/app/users/picture/{id}")
    Call<ResponseBody> getHeadImage(@Path("id") long id);

    /**
     * 获取头像列表
     *
     * @return callback
     */
    @GET("/app/users/picture")
    Call<ResponseBody> getHeadPhoto();

    /**
     * 上传头像
     *
     * @param requestBody 上传的头像
     * @return callback
     */
    @POST("/app/users/picture")
    Call<ResponseBody> uploadPicture(@Body RequestBody requestBody);

    /**
     * 上传用户信息
     *
     * @param requestBody 用户的昵称等
     * @return callback
     */
    @POST("/app/users/update")
    Call<ResponseBody> updateUserInfo(@Body RequestBody requestBody);

    /**
     * 获取视频评论列表-最新-顶部
     *
     * @param id 视频的id
     * @return callback
     */
    @GET("/app/vod_comment/gettop")
    Call<ResponseBody> getCommentsNewTopByVideo(@Query("vid") long id);

    /**
     * 获取视频评论列表-最热-顶部
     *
     * @param id 视频的id
     * @return callback
     */
    @GET("/app/vod_comment/gethitstop")
    Call<ResponseBody> getCommentsTop3ByVideo(@Query("vid") long id);

    /**
     * 获取视频评论列表
     *
     * @param id    视频的id
     * @param limit 多少条
     * @param page  页码
     * @return callback
     */
    @GET("/app/vod_comment/getlist")
    Call<ResponseBody> getCommentsByVideo(@Query("vid") long id, @Query("limit") int limit, @Query("page") int page);

    /**
     * 获取视频弹幕
     *
     * @param id   视频的id
     * @param play 选集
     * @param part 清晰度
     * @return callback
     */
    @GET("/app/danmu")
    Call<ResponseBody> getBarrages(@Query("vid") long id, @Query("play") String play, @Query("part") String part);

    /**
     * 获取云播放的token
     *
     * @return callback
     */
    @GET("/app/catsecret")
    Call<ResponseBody> getCloudPlayerToken();


    /**
     * 口令兑换vip
     *
     * @param requestBody 兑换的口令
     * @return callback
     */
    @POST("/app/vip_ticket/exchange")
    Call<ResponseBody> cardExchangeVip(@Body RequestBody requestBody);

    /**
     * 获取vip列表
     *
     * @return callback
     */
    @GET("/app/vip_price/list")
    Call<ResponseBody> getVipList();

    /**
     * 购买vip
     *
     * @param requestBody 购买vip的id等
     * @return callback
     */
    @POST("/app/vip_price/buy")
    Call<ResponseBody> buyVip(@Body RequestBody requestBody);

    /**
     * 视频评分
     *
     * @param requestBody 评论
     * @return callback
     */
    @POST("/app/video/gold")
    Call<ResponseBody> evaluateVideo(@Body RequestBody requestBody);

    /**
     * 兑换视频
     *
     * @param requestBody 兑换的视频id等
     * @return callback
     */
    @POST("/app/video/buy")
    Call<ResponseBody> buyVideo(@Body RequestBody requestBody);

    /**
     * 发送弹幕
     *
     * @param requestBody 弹幕的内容等
     * @return callback
     */
    @POST("/app/danmu/")
    Call<ResponseBody> addBarrage(@Body RequestBody requestBody);

    /**
     * 获取云播放器的播放地址
     *
     * @param token 云播放器的密钥
     * @param vcode 视频的code
     * @return callback
     */
    @GET("/app/playaddr/v3/get")
    Call<ResponseBody> getCloudPlayerUrl(@Header("token") String token, @Header("Authentication") String authentication, @Query("vcode") String vcode);

    /**
     * 获取云播放器截图
     *
     * @param vcode 视频的id
     * @return callback
     */
    @GET("/app/video/covermap/get")
    LiveData<Resource<Response<String>>> getCloudPlayerCoverUrl(@Query("vcode") String vcode);

    /**
     * 反馈视频
     *
     * @param requestBody 反馈内容等
     * @return callback
     */
    @POST("/app/vod_report/create")
    Call<ResponseBody> commitVideoErrorSuggestion(@Body RequestBody requestBody);

    /**
     * 用户反馈
     *
     * @param requestBody 反馈的内容
     * @return callback
     */
    @POST("/app/feedbacks/create")
    Call<ResponseBody> commitSuggestion(@Body RequestBody requestBody);

    /**
     * 获取广播列表
     *
     * @param limit 多少条
     * @param page  页码
     * @return callback
     */
    @GET("/app/messagebox/sys/")
    Call<ResponseBody> getSystemMessage(@Query("limit") int limit, @Query("page") int page);

    /**
     * 获取反馈列表
     *
     * @param limit 多少条
     * @param page  页码
     * @return callback
     */
    @GET("app/messagebox/from_report")
    Call<ResponseBody> getSuggestionMessage(@Query("limit") int limit, @Query("page") int page);

    /**
     * 获取评论回复
     *
     * @param limit 多少条
     * @param page  页码
     * @return callback
     */
    @GET("/app/messagebox/reply/")
    Call<ResponseBody> getReplyMessage(@Query("limit") int limit, @Query("page") int page);

    /**
     * 获取未读信息
     *
     * @return callback
     */
    @GET("/app/messagebox")
    Call<ResponseBody> getNewMessage();

    /**
     * 获取荐中banner
     *
     * @return callback
     */
    @GET("/app/banners/{id}")
    Call<ResponseBody> getRecommendBanners(@Path("id") long id);

    /**
     * 获取顶部的公告
     *
     * @return callback
     */
    @GET("/app/affiche")
    Call<ResponseBody> getTopTips();

    /**
     * 分享的链接
     *
     * @return callback
     */
    @GET("/app/share/domain")
    Call<ResponseBody> getShareUrl();

    /**
     * 心跳包
     *
     * @param requestBody
     * @return callback
     */
    @POST("/sys/app/report")
    Call<ResponseBody> reportAliveToService(@Body RequestBody requestBody);


    /**
     * 获取签到的规则
     *
     * @return callback
     */
    @GET("/app/task/sign_rule")
    Call<ResponseBody> getSingRule();

    /**
     * 判断任务是否完成
     *
     * @return callback
     */
    @GET("/app/task/")
    Call<ResponseBody> getTask();

    /**
     * 提交任务
     *
     * @param action 任务的id
     * @return callback
     */
    @POST("/app/task/{action}")
    Call<ResponseBody> commitTask(@Path("action") String action);

//-------Package接口----------------------

    /**
     * 微信登录
     *
     * @param auth_code
     * @return
     */
    @FormUrlEncoded
    @POST("/dynamicwlpr/wx_login")
    LiveData<Resource<Response<LoginBean>>> wx_login(
            @Field("verName") String verName,//版本名称
            @Field("verCode") int verCode,//版本号
            @Field("b") String b,//手机品牌
            @Field("m") String m,//手机型号
            @Field("sv") String sv,//系统版本
            @Field("imei") String imei,//手机系列号
            @Field("code") String auth_code//wx auth_code
    );

    /**
     * 进入APP时初始化
     * @param verName
     * @param verCode
     * @param b
     * @param m
     * @param sv
     * @param imei
     * @param frontUserId
     * @param od
     * @param userStatus
     * @return
     */
    @FormUrlEncoded
    @POST("/dynamicwlpr/initV2")
    LiveData<Resource<Response<PackageBean>>> getPackage(
            @Field("verName") String verName,//版本名称
            @Field("verCode") int verCode,//版本号
            @Field("b") String b,//手机品牌
            @Field("m") String m,//手机型号
            @Field("sv") String sv,//系统版本
            @Field("imei") String imei,//手机系列号
            @Field("memberId") String frontUserId,//用户id
            @Field("od") String od,
            @Field("u_t") int userStatus
    );

    /**
     * 微信支付
     *
     * @return
     */
    @POST("/dynamicwlpr/wechat_pay")
    LiveData<Resource<Response<OrderInofBean>>> Wechat_pay(@Body() FormBody formBody);

    /**
     * 支付宝支付
     *
     * @return
     */
    @POST("/dynamicwlpr/ali_pay")
    LiveData<Resource<Response<OrderAliBean>>> Ali_Pay(@Body() FormBody formBody);

    /**
     * 微信支付查询
     *
     * @return
     */
    @POST("/dynamicwlpr/queryOrder")
    LiveData<Resource<Response<PayRulsetBean>>> QueryOrder(@Body() FormBody formBody);

    // --------AD Interface-----------------------

    @GET("/api/league/app/loadAdPositionConfig")
    Call<ResponseBody> getADPositionConfig(@Query("app_id") String appID);

    /**
     * The server matches query keys exactly. This call uses "appid" and "appkey", while
     * getADPositionConfig uses "app_id". Both values travel URL-encoded in the query string, and a
     * null value is dropped rather than sent as empty.
     */
    @GET("/api/league/auth/getAuthorization")
    Call<ResponseBody> getADToken(@Query("appid") String appID, @Query("appkey") String AppKey);

    /**
     * The Authorization header is sent exactly as given, so any scheme prefix must already be part
     * of AuthKey. A null AuthKey sends no header at all. ad_type_id is an int, so it is always
     * sent.
     */
    @GET("/api/league/ads/getAd")
    Call<ResponseBody> getADByTypeId(@Query("ad_type_id") int adID, @Header("Authorization") String AuthKey);

    /**
     * This is sent as a GET. The whole report goes URL-encoded into the "data" query parameter, so
     * its size is limited by the URL length the server accepts.
     */
    @GET("/report")
    Call<ResponseBody> postADReport(@Query("data") String message);
}
