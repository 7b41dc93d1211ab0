/*
 * Persists the app's settings, caches and login data in SharedPreferences through typed getters
 * and savers grouped by feature. Every public method resolves its file through app() or old(),
 * which fall back to the Application when the context is null and give null when none is
 * available. The private helpers turn that null into a default on read and a no-op on save.
 * Objects and lists are stored as JSON text. The two watch-time keys are written together in one
 * edit, so the daily counter and its dated record stay in step.
 */
package com.solrofen.liwo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.bean.ADPositionInfo;
import com.solrofen.liwo.bean.CloudPlayerConfig;
import com.solrofen.liwo.bean.DownLoadInfo;
import com.solrofen.liwo.bean.LocalWatchTimeInfo;
import com.solrofen.liwo.bean.LoginBean;
import com.solrofen.liwo.bean.LoginInfo;
import com.solrofen.liwo.bean.UserInfo;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 本地存储（SharedPreferences）：应用数据存在文件 "liwo"，旧版本的数据（用户信息、令牌、下载记录）在文件 "liwo_old"。
 * 对象以 JSON 保存（JsonParser），列表用 Gson TypeToken 解析；保存 null 即清除该项。
 * Context 为 null 时（如 Fragment 已脱离）改用 Application；都取不到时读取返回默认值，保存不做任何事。
 */
public class SharePreferenceUtils {
    private static final String FILE_NAME = "liwo";
    /**
     * 旧版本的存储文件，键：userInfo（UserInfo 的 JSON）、token（字符串）、downLoadInfo（DownLoadInfo 列表的 JSON）
     */
    private static final String OLD_FILE_NAME = "liwo_old";

    private static final String KEY_AD_POSITION_INFOS = "adPositionInfos";
    private static final String KEY_AD_TOKEN = "adToken";
    private static final String KEY_SITE_URL = "siteUrl";
    private static final String KEY_DOWNLOAD_INFO = "downLoadInfo";
    private static final String KEY_LOGIN_INFO = "loginInfo";
    private static final String KEY_USER_INFO = "userInfo";
    /**
     * Same string as KEY_USER_INFO, and the same goes for the old download key below; there is no
     * clash because these keys are only used with the old file.
     */
    private static final String KEY_OLD_USER_INFO = "userInfo";
    private static final String KEY_OLD_TOKEN = "token";
    private static final String KEY_OLD_DOWNLOAD_INFO = "downLoadInfo";
    private static final String KEY_CLOUD_PLAYER_CONFIG = "cloudPlayerConfig";
    private static final String KEY_CHANNELS = "channels";
    /**
     * Keys ending in "_" are prefixes with the channel id appended, so channel 12 uses
     * "channelChildBanners_12" and each channel keeps its own entry.
     */
    private static final String KEY_CHANNEL_CHILD_BANNERS = "channelChildBanners_";
    private static final String KEY_CHANNEL_CHILD_VIDEOS = "channelChildVideos_";
    private static final String KEY_RECOMMEND_BANNERS = "recommendBanners";
    private static final String KEY_RECOMMEND_TOP_TIPS = "recommendTopTips";
    private static final String KEY_RECOMMEND_CHANNEL_VIDEOS = "recommendChannelVideos_";
    private static final String KEY_WATCH_TIME = "watchTime";
    private static final String KEY_WATCH_TIME_INFO = "watchTimeInfo";
    private static final String KEY_HISTORIES = "histories";
    private static final String KEY_LAST_ACCOUNT = "lastAccount";
    private static final String KEY_PLAYER_CONFIG = "playerConfig";
    private static final String KEY_BARRAGE_STATUS = "barrageStatus";
    private static final String KEY_BARRAGE_COLOR = "barrageColor";
    private static final String KEY_BARRAGE_ALPHA = "barrageAlpha";
    private static final String KEY_BARRAGE_SPEED = "barrageSpeed";
    private static final String KEY_BARRAGE_TEXT_SIZE = "barrageTextSize";
    private static final String KEY_BARRAGE_SHOW_SCALE = "barrageShowScale";
    private static final String KEY_APP_START = "appStart";
    private static final String KEY_EVALUATE_COUNT = "evaluateCount";

    /**
     * 弹幕默认值，与 CustomJzVd、VideoBarragePop 的初始进度一致；颜色默认白色 0xFFFFFFFF
     */
    private static final long DEFAULT_BARRAGE_COLOR = 0xFFFFFFFFL;
    private static final int DEFAULT_BARRAGE_ALPHA = 100;
    private static final int DEFAULT_BARRAGE_SPEED = 20;
    private static final int DEFAULT_BARRAGE_TEXT_SIZE = 25;
    private static final int DEFAULT_BARRAGE_SHOW_SCALE = 60;

    /**
     * Used only to parse lists, where the TypeToken supplies the element type; single objects and
     * all saved JSON go through JsonParser.
     */
    private static final Gson gson = new Gson();

    // ---------------------------------------------------------------- 广告

    public static ArrayList<ADPositionInfo> getAdPositionInfos(Context context) {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds ADPositionInfo objects rather than generic maps.
        return getList(app(context), KEY_AD_POSITION_INFOS, new TypeToken<ArrayList<ADPositionInfo>>() {
        }.getType());
    }

    public static void saveADPositionInfos(Context context, ArrayList<ADPositionInfo> positionInfos) {
        // Passing null removes the stored list.
        saveObject(app(context), KEY_AD_POSITION_INFOS, positionInfos);
    }

    public static String getADToken(Context context) {
        return getString(app(context), KEY_AD_TOKEN);
    }

    public static void saveADToken(Context context, String token) {
        saveString(app(context), KEY_AD_TOKEN, token);
    }

    // ---------------------------------------------------------------- 站点

    public static String getSiteUrl(Context context) {
        return getString(app(context), KEY_SITE_URL);
    }

    public static void saveSiteUrl(Context context, String siteUrl) {
        saveString(app(context), KEY_SITE_URL, siteUrl);
    }

    // ---------------------------------------------------------------- 下载记录

    /**
     * 当前版本的下载记录；从未保存过（或已清除）时返回 null
     */
    public static ArrayList<DownLoadInfo> getNewDownLoadInfo(Context context) {
        // Reads only the "liwo" file; older records come from "liwo_old" through
        // getOldDownLoadInfo.
        return getList(app(context), KEY_DOWNLOAD_INFO, new TypeToken<ArrayList<DownLoadInfo>>() {
        }.getType());
    }

    public static void saveDownLoadInfo(Context context, ArrayList<DownLoadInfo> downLoadInfos) {
        saveObject(app(context), KEY_DOWNLOAD_INFO, downLoadInfos);
    }

    /**
     * 旧版本的下载记录；没有时返回 null
     */
    public static ArrayList<DownLoadInfo> getOldDownLoadInfo(Context context) {
        return getList(old(context), KEY_OLD_DOWNLOAD_INFO, new TypeToken<ArrayList<DownLoadInfo>>() {
        }.getType());
    }

    /**
     * 旧下载记录已并入当前记录：清除旧记录，之后 getOldDownLoadInfo 返回 null
     */
    public static void saveOldDownLoadInfo(Context context) {
        // Removes the key from the old file; current records are written through saveDownLoadInfo.
        saveString(old(context), KEY_OLD_DOWNLOAD_INFO, null);
    }

    // ---------------------------------------------------------------- 登录、用户

    public static LoginBean getLoginInfo(Context context) {
        // Returns null when nothing is stored, when the stored text is empty, or when no storage
        // is reachable.
        return getObject(app(context), KEY_LOGIN_INFO, LoginBean.class);
    }

    public static void saveLoginInfo(Context context, LoginBean loginBean) {
        saveObject(app(context), KEY_LOGIN_INFO, loginBean);
    }

    /**
     * 当前版本保存的用户信息；没有时返回 null
     */
    public static UserInfo getUserInfo(Context context) {
        return getObject(app(context), KEY_USER_INFO, UserInfo.class);
    }

    public static void saveUserInfo(Context context, UserInfo userInfo) {
        saveObject(app(context), KEY_USER_INFO, userInfo);
    }

    /**
     * 旧版本保存的用户信息（不含令牌）；没有时返回 null
     */
    public static UserInfo getOldUserInfo(Context context) {
        // Reads the "liwo_old" file, where the user info and the token sit under separate keys.
        return getObject(old(context), KEY_OLD_USER_INFO, UserInfo.class);
    }

    /**
     * 旧版本单独保存的登录令牌；没有时返回 null
     */
    public static String getOldToken(Context context) {
        return getString(old(context), KEY_OLD_TOKEN);
    }

    /**
     * 上次登录的账号，用于自动填写和重新登录
     */
    public static LoginInfo getLastAccount(Context context) {
        return getObject(app(context), KEY_LAST_ACCOUNT, LoginInfo.class);
    }

    public static void saveLastAccount(Context context, LoginInfo loginInfo) {
        saveObject(app(context), KEY_LAST_ACCOUNT, loginInfo);
    }

    // ---------------------------------------------------------------- 配置与首页缓存

    public static CloudPlayerConfig getCloudPlayerConfig(Context context) {
        return getObject(app(context), KEY_CLOUD_PLAYER_CONFIG, CloudPlayerConfig.class);
    }

    public static void saveCloudPlayerConfig(Context context, CloudPlayerConfig config) {
        saveObject(app(context), KEY_CLOUD_PLAYER_CONFIG, config);
    }

    /**
     * 频道列表（JSON 数组文本）
     */
    public static String getChannels(Context context) {
        return getString(app(context), KEY_CHANNELS);
    }

    public static void saveChannels(Context context, String channels) {
        saveString(app(context), KEY_CHANNELS, channels);
    }

    /**
     * 某频道的 banner（JSON 数组文本），按频道 id 分开保存
     */
    public static String getChannelChildBanners(Context context, long channelId) {
        // The text is stored raw and not parsed here; a channel with nothing saved returns null.
        return getString(app(context), KEY_CHANNEL_CHILD_BANNERS + channelId);
    }

    public static void saveChannelChildBanners(Context context, String banners, long channelId) {
        saveString(app(context), KEY_CHANNEL_CHILD_BANNERS + channelId, banners);
    }

    /**
     * 某频道的影片列表（VideoListData 的 JSON），按频道 id 分开保存
     */
    public static String getChannelChildVideos(Context context, long channelId) {
        return getString(app(context), KEY_CHANNEL_CHILD_VIDEOS + channelId);
    }

    public static void saveChannelChildVideos(Context context, String videos, long channelId) {
        saveString(app(context), KEY_CHANNEL_CHILD_VIDEOS + channelId, videos);
    }

    /**
     * 推荐页 banner（JSON 数组文本）
     */
    public static String getRecommendBanners(Context context) {
        return getString(app(context), KEY_RECOMMEND_BANNERS);
    }

    public static void saveRecommendBanners(Context context, String banners) {
        saveString(app(context), KEY_RECOMMEND_BANNERS, banners);
    }

    /**
     * 推荐页公告（JSON 数组文本）
     */
    public static String getRecommendTopTips(Context context) {
        return getString(app(context), KEY_RECOMMEND_TOP_TIPS);
    }

    public static void saveRecommendTopTips(Context context, String topTips) {
        saveString(app(context), KEY_RECOMMEND_TOP_TIPS, topTips);
    }

    /**
     * 推荐页中某频道的影片（VideoListData 的 JSON），按频道 id 分开保存
     */
    public static String getRecommendChannelVideos(Context context, long channelId) {
        return getString(app(context), KEY_RECOMMEND_CHANNEL_VIDEOS + channelId);
    }

    public static void saveRecommendChannelVideos(Context context, String videos, long channelId) {
        saveString(app(context), KEY_RECOMMEND_CHANNEL_VIDEOS + channelId, videos);
    }

    // ---------------------------------------------------------------- 观看时长

    /**
     * 当天累计观看分钟数；记录不是今天的（或没有记录）时为 0
     */
    public static int getWatchTime(Context context) {
        // Checked first, so that with no storage the result is 0 without reading the record.
        SharedPreferences sp = app(context);
        if (sp == null) {
            return 0;
        }
        LocalWatchTimeInfo info = getWatchTimeInfo(context);
        // The record's date is compared as "yyyy-MM-dd" text from today(). A record from yesterday
        // gives 0, even though its count stays stored until the next save.
        if (info == null || !today().equals(info.getTime())) {
            return 0;
        }
        return sp.getInt(KEY_WATCH_TIME, 0);
    }

    /**
     * 当天观看任务记录（日期 yyyy-MM-dd、是否已提交）；没有时返回 null
     */
    public static LocalWatchTimeInfo getWatchTimeInfo(Context context) {
        return getObject(app(context), KEY_WATCH_TIME_INFO, LocalWatchTimeInfo.class);
    }

    /**
     * 保存观看任务记录；null 清除记录和累计分钟数
     */
    public static void saveWatchTime(Context context, LocalWatchTimeInfo watchTimeInfo) {
        SharedPreferences sp = app(context);
        if (sp == null) {
            return;
        }
        if (watchTimeInfo == null) {
            // Both keys go in one edit, so the minute count cannot outlive the record that dates
            // it.
            sp.edit().remove(KEY_WATCH_TIME_INFO).remove(KEY_WATCH_TIME).apply();
        } else {
            // Only the record is replaced; the stored minutes stay as they were.
            saveObject(sp, KEY_WATCH_TIME_INFO, watchTimeInfo);
        }
    }

    /**
     * 累加当天观看分钟数。记录不是今天的（或没有记录）时先重新开始：分钟数归零、记录改为今天且未完成。
     * 例：今天已看 30 分钟，再存 45 得 75；传 0 只确保今天的记录存在。
     */
    public static void saveWatchTime(Context context, int minutes) {
        SharedPreferences sp = app(context);
        if (sp == null) {
            return;
        }
        String today = today();
        // getWatchTimeInfo resolves storage again from the same context, so it reads the same file
        // as sp.
        LocalWatchTimeInfo info = getWatchTimeInfo(context);
        int total;
        // A new day starts from a fresh record marked unfinished, which drops the previous day's
        // count and finish flag.
        if (info == null || !today.equals(info.getTime())) {
            info = new LocalWatchTimeInfo();
            info.setTime(today);
            info.setFinish(false);
            total = 0;
        } else {
            total = sp.getInt(KEY_WATCH_TIME, 0);
        }
        // Negative input adds nothing: a call with -5 leaves the total unchanged rather than
        // lowering it.
        total += Math.max(minutes, 0);
        // The record and the total are written in one apply, so a reader never sees today's record
        // paired with an older total.
        sp.edit().putString(KEY_WATCH_TIME_INFO, JsonParser.toJson(info))
                .putInt(KEY_WATCH_TIME, total)
                .apply();
    }

    // ---------------------------------------------------------------- 搜索历史

    /**
     * 搜索历史，最新的在前；没有时返回 null
     */
    public static ArrayList<String> getHistories(Context context) {
        return getList(app(context), KEY_HISTORIES, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static void saveHistories(Context context, ArrayList<String> histories) {
        saveObject(app(context), KEY_HISTORIES, histories);
    }

    // ---------------------------------------------------------------- 播放器、弹幕

    /**
     * 播放器：0 自动，1 Exo，2 Ijk；默认 0
     */
    public static int getPlayerConfig(Context context) {
        // getInt gives the default 0 both when the key is missing and when no storage is
        // reachable.
        return getInt(app(context), KEY_PLAYER_CONFIG, 0);
    }

    public static void savePlayerConfig(Context context, int playerConfig) {
        saveInt(app(context), KEY_PLAYER_CONFIG, playerConfig);
    }

    /**
     * 弹幕开关，默认打开
     */
    public static boolean getBarrageStatus(Context context) {
        SharedPreferences sp = app(context);
        // Short-circuits to true when no storage is reachable, which matches the default for a
        // missing key.
        return sp == null || sp.getBoolean(KEY_BARRAGE_STATUS, true);
    }

    public static void saveBarrageStatus(Context context, boolean status) {
        SharedPreferences sp = app(context);
        if (sp != null) {
            sp.edit().putBoolean(KEY_BARRAGE_STATUS, status).apply();
        }
    }

    /**
     * 发送弹幕的颜色（ARGB），默认白色
     */
    public static long getBarrageColor(Context context) {
        SharedPreferences sp = app(context);
        // Stored with putLong, so the full unsigned ARGB value fits; the default 0xFFFFFFFFL is
        // 4294967295.
        return sp == null ? DEFAULT_BARRAGE_COLOR : sp.getLong(KEY_BARRAGE_COLOR, DEFAULT_BARRAGE_COLOR);
    }

    public static void saveBarrageColor(Context context, long color) {
        SharedPreferences sp = app(context);
        if (sp != null) {
            sp.edit().putLong(KEY_BARRAGE_COLOR, color).apply();
        }
    }

    /**
     * 弹幕不透明度进度 0..100
     */
    public static int getBarrageAlpha(Context context) {
        return getInt(app(context), KEY_BARRAGE_ALPHA, DEFAULT_BARRAGE_ALPHA);
    }

    public static void saveBarrageAlpha(Context context, int progress) {
        saveInt(app(context), KEY_BARRAGE_ALPHA, progress);
    }

    /**
     * 弹幕速度进度 0..100
     */
    public static int getBarrageSpeed(Context context) {
        return getInt(app(context), KEY_BARRAGE_SPEED, DEFAULT_BARRAGE_SPEED);
    }

    public static void saveBarrageSpeed(Context context, int progress) {
        saveInt(app(context), KEY_BARRAGE_SPEED, progress);
    }

    /**
     * 弹幕字号进度 0..100
     */
    public static int getBarrageTextSize(Context context) {
        return getInt(app(context), KEY_BARRAGE_TEXT_SIZE, DEFAULT_BARRAGE_TEXT_SIZE);
    }

    public static void saveBarrageTextSize(Context context, int progress) {
        saveInt(app(context), KEY_BARRAGE_TEXT_SIZE, progress);
    }

    /**
     * 弹幕占屏比例进度 0..100
     */
    public static int getBarrageShowScale(Context context) {
        return getInt(app(context), KEY_BARRAGE_SHOW_SCALE, DEFAULT_BARRAGE_SHOW_SCALE);
    }

    public static void saveBarrageShowScale(Context context, int progress) {
        saveInt(app(context), KEY_BARRAGE_SHOW_SCALE, progress);
    }

    // ---------------------------------------------------------------- 其他

    /**
     * 用户已同意启动时的隐私提示
     */
    public static void saveAppStart(Context context, boolean agreed) {
        SharedPreferences sp = app(context);
        if (sp != null) {
            sp.edit().putBoolean(KEY_APP_START, agreed).apply();
        }
    }

    /**
     * 评价提示已弹出的次数
     */
    public static void saveEvaluateCount(Context context, int count) {
        saveInt(app(context), KEY_EVALUATE_COUNT, count);
    }

    // ---------------------------------------------------------------- 内部

    private static SharedPreferences app(Context context) {
        // Both accessors share preferences(), so the null-context fallback works the same for
        // current and old data.
        return preferences(context, FILE_NAME);
    }

    private static SharedPreferences old(Context context) {
        return preferences(context, OLD_FILE_NAME);
    }

    private static SharedPreferences preferences(Context context, String name) {
        Context ctx = context;
        if (ctx == null) {
            try {
                // If getmInstance throws IllegalStateException, null is returned and every caller
                // falls back to its default or skips the save.
                ctx = MyApplication.getmInstance();
            } catch (IllegalStateException e) {
                return null;
            }
        }
        Context appContext = ctx.getApplicationContext();
        // getApplicationContext can return null for some contexts; then the given context opens
        // the file itself. MODE_PRIVATE limits the file to this app.
        return (appContext != null ? appContext : ctx).getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String today() {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. The
        // date follows the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    private static String getString(SharedPreferences sp, String key) {
        // A missing key and unreachable storage both read as null.
        return sp == null ? null : sp.getString(key, null);
    }

    /**
     * null 时删除该键
     */
    private static void saveString(SharedPreferences sp, String key, String value) {
        if (sp == null) {
            return;
        }
        if (value == null) {
            // Each save is its own apply, which updates memory at once and writes the file in the
            // background.
            sp.edit().remove(key).apply();
        } else {
            sp.edit().putString(key, value).apply();
        }
    }

    private static int getInt(SharedPreferences sp, String key, int defValue) {
        // The default covers both a missing key and unreachable storage.
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    private static void saveInt(SharedPreferences sp, String key, int value) {
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    private static <T> T getObject(SharedPreferences sp, String key, Class<T> clazz) {
        String json = getString(sp, key);
        // An empty string is treated like a missing key, so it never reaches the parser.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonParser.fromJson(json, clazz);
    }

    private static <T> ArrayList<T> getList(SharedPreferences sp, String key, Type type) {
        String json = getString(sp, key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Malformed JSON throws JsonSyntaxException, a subclass of JsonParseException; it is
            // logged and read as null.
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 对象转 JSON 保存，null 清除。列表正被别的线程修改而转换失败时不保存，保留上次的值。
     */
    private static void saveObject(SharedPreferences sp, String key, Object value) {
        if (sp == null) {
            return;
        }
        if (value == null) {
            // Delegates to the null branch of saveString, which removes the key.
            saveString(sp, key, null);
            return;
        }
        String json;
        try {
            // A RuntimeException during conversion returns early, so the previously stored value
            // is kept instead of being erased.
            json = JsonParser.toJson(value);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        saveString(sp, key, json);
    }
}
