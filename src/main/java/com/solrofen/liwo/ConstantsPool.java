/*
 * Holds the app-wide constants as static final fields: identifiers and keys for third-party
 * platforms and for the app's own site requests, service base URLs, the external storage folder
 * used for files, the download status value that means finished, and the numbers of the ad slots.
 * Nothing here changes at run time. APP_FOLDER and HEAD_PHOTO_PATH are computed once, when the
 * class is first loaded, from the device's external storage directory.
 */
package com.solrofen.liwo;

import android.os.Environment;

/**
 * 全局常量：应用与第三方平台的标识、服务地址、密钥、广告位编号、文件路径
 */
public class ConstantsPool {
    //微信
    public static final String WX_APP_ID = "wx5a1c0d4e7b9f2368";
    //广点通
    public static final String TECENT_AD_ID = "1110923467";
    //穿山甲
    public static final String TT_AD_APP_ID = "5126483";
    //乐播投屏
    public static final String MIRCAST_APP_ID = "13682";
    /**
     * Goes with MIRCAST_APP_ID under the same screen-casting heading; the two make one pair of
     * credentials.
     */
    public static final String MIRCAST_APP_SECRET = "5fd8e6c31916c2ad6e3a13fb52c4f9d3";

    //广告联盟
    public static final String AD_APP_ID = "100271";
    /**
     * Key paired with AD_APP_ID for the ad network.
     */
    public static final String AD_APP_KEY = "c9af16aa6d094b9a";
    /**
     * Ads are fetched from one host and reported to another, so the two base URLs can be changed
     * independently.
     */
    public static final String AD_HOST_FOR_GET = "https://ad.api-host.example";
    public static final String AD_HOST_FOR_REPORT = "https://ad.report-host.example";
    //心跳上报
    public static final String REPORT_SERVICE_BASE_URL = "https://report.api-host.example";

    //站点接口的应用标识（请求头 APPID）
    public static final String APP_ID = "liwo-android";
    //请求加密：服务端公钥（加密 AES 密钥）
    public static final String SEND_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDB6RsVcuSad9eNMI/lFTO9YrBmFLge9NOWK2sAo6PW4lC379Q3TevjDogOfLp40/1j7h1s5yUtJZppfPJ2xexCZvtDxrNOqTQbmWuPcrcVNPjySa9AHYSy9+erOSvHjW8E2zcplgDObUWevQ3bOD6g44k1B8IUco14vYndjeIu4QIDAQAB";
    //响应解密：客户端私钥（解密 AES 密钥）
    public static final String RECEIVE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEPZvMCMJD5WqDodLZL2ff9nHSkCcyuRsqF9Y3G49yom7YAXxERhstSv4XgUuoq/SMvb9hONZuzvpPXJa0jz1slD0PU81+8N6psAH/hwIpvj9P7KDyatjKVbHL1sNeOHleRTGHxibeIUR9MCJHnFzc+CccTl7frnAKTFDo42bsgJ/f381t6InOHKXEIkAAOatLJiaSnO9uJjSZsGsMojrw4c7l8TRxtMPsMs39yaan4jSvYbDRcY3wdpcMannYEcVDXdHE5Qh3iF+XGl7kSlJGNZIjXnmv5uKawGlVHwyXOhvyg5htqnrHVyNfTgK21aJgvuSwpaFut7jd+sAAmQp+5MRP+OQLh7I6k8AiqZHhPOBFaefctKTAcwIBVhKClSf5VIChJ+OVTQktFtiUMwbN1bmO8/QS131Yy0nZ+YcSLdMRFCSBaC20r9J95LJtHplEXPrKA8Mu7Dte0R7UI0ZnMA+505AnOwwCugwaVouK+WkVAcMoIUi/gbJW648IwdN8it6UxgO0wnm7we3BuodQoUR7YVAIHEErVzQwky7VrW78T3/Skvs6zTGAtw0y272vLY4leYLI44IjYAC3lbmhxW3mjeYH8p/XuzPfgg+LwhlwBqQARWZHDNMNwNSjgD+7zh8yFuBmCR2Gitn8oz/Ix31D8gdsFiGci4xGtr/rqFyCQzS3F0PTSmmn5QEzqnYTO1NXHCRzfBa8KMDGVFyDS+xaA0dkBt5vz5M2l28dCtbfZLymuu0E/+UWnC4cRh8U9tuUvaPEFUEA6eQWir0og91NdFtj38qxl7Wp=";
    //站点配置（/app/config/host）的 AES 密钥与向量
    public static final String BASE_SITE_AES_KEY = "wJCl02qLsnrjKbRu";
    /**
     * Key and vector are 16 characters each, which matches AES's 16-byte block size and the key
     * length of AES-128.
     */
    public static final String BASE_SITE_AES_IV = "xAlTAeZh2xHk8M3J";

    //文件
    public static final String APP_FOLDER = Environment.getExternalStorageDirectory().getPath() + "/ZALSARIO/";
    /**
     * Built by appending to APP_FOLDER, which already ends in a slash, so the picture sits
     * directly inside the app folder.
     */
    public static final String HEAD_PHOTO_PATH = APP_FOLDER + "head_photo.png";

    //下载状态：完成
    public static final int DOWNLOAD_STATUS_FINISH = 3;

    //广告位
    public static final int AD_POSITION_ID_OF_HOME_PLAQUE = 1;
    /**
     * Ad slot numbers run one by one from 1 to 18, one number for each place in the app where an
     * ad can appear.
     */
    public static final int AD_POSITION_ID_OF_RECOMMEND_BANNER = 2;
    public static final int AD_POSITION_ID_OF_CHANNEL_BANNER = 3;
    public static final int AD_POSITION_ID_OF_PERSON_CENTER_BANNER = 4;
    public static final int AD_POSITION_ID_OF_VIDEO_PLAYER_INFO_BANNER = 5;
    public static final int AD_POSITION_ID_OF_VIDEO_EPISODES_BANNER = 6;
    public static final int AD_POSITION_ID_OF_VIDEO_PLAY_PLAQUE = 7;
    /**
     * From here on, the player slots come in online and offline variants, and each variant has its
     * own number.
     */
    public static final int AD_POSITION_ID_OF_BEFORE_PLAY_VIDEO_ONLINE_FULL_SCREEN = 8;
    public static final int AD_POSITION_ID_OF_VIDEO_PLAY_OFFLINE_FULL_SCREEN = 9;
    public static final int AD_POSITION_ID_OF_VIDEO_PLAY_PAUSE_ONLINE = 10;
    public static final int AD_POSITION_ID_OF_VIDEO_PLAY_PAUSE_OFFLINE = 11;
    public static final int AD_POSITION_ID_OF_VIDEO_PLAY_ONLINE_TIP_TOP = 12;
    public static final int AD_POSITION_ID_OF_VIDEO_PLAY_ONLINE_TIP_MIDDLE = 13;
    public static final int AD_POSITION_ID_OF_VIDEO_PLAY_ONLINE_TIP_END = 14;
    public static final int AD_POSITION_ID_OF_VIDEO_PLAY_OFFLINE_TIP_TOP = 15;
    public static final int AD_POSITION_ID_OF_VIDEO_PLAY_OFFLINE_TIP_MIDDLE = 16;
    public static final int AD_POSITION_ID_OF_VIDEO_PLAY_OFFLINE_TIP_END = 17;
    public static final int AD_POSITION_ID_OF_WATCH_INVENTIVE_AD = 18;
}
