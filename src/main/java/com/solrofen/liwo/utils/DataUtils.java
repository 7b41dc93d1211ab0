/*
 * Static helpers that gather media lists, encrypt requests and decrypt responses, and turn server
 * JSON into the app's bean lists. Outgoing bodies are sealed with a fresh AES key that is wrapped
 * by RsaUtils. getResponseData reverses that layout and falls back to parsing the raw text as
 * JSON. Episode building joins each video part with coin prices from the server and with download
 * state from MyApplication's download list. That download state is indexed by getCacheMap under a
 * key of video id + source type + part name. Other helpers resolve redirects, sniff M3U8
 * playlists, check cloud-play configuration and pick active ad positions.
 */
package com.solrofen.liwo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.bean.ADDetailsInfo;
import com.solrofen.liwo.bean.ADPositionInfo;
import com.solrofen.liwo.bean.BannerInfo;
import com.solrofen.liwo.bean.ChannelCategoryInfo;
import com.solrofen.liwo.bean.CloudPlayerConfig;
import com.solrofen.liwo.bean.DownLoadInfo;
import com.solrofen.liwo.bean.DownLoadTaskInfo;
import com.solrofen.liwo.bean.EpisodesInfo;
import com.solrofen.liwo.bean.MediaDetailsInfo;
import com.solrofen.liwo.bean.TopTipInfo;
import com.solrofen.liwo.bean.VideoPartInfo;
import com.solrofen.liwo.net.utils.BaseNet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {
    public static String dataUrl = "http://media-store.example/wallpaperDatas.txt";

    public static ArrayList<MediaDetailsInfo> getData() {
        URL url = null;
        HttpURLConnection uc = null;
        ArrayList<MediaDetailsInfo> mediaDetailsInfos = new ArrayList<>();
        String datas = new String();
        try {
            // The address is passed through BaseNet.redirect before the connection opens. The data
            // is read only on HTTP 200; any other status returns the empty list.
            url = BaseNet.redirect(HttpUrl.get(dataUrl)).url();
            uc = (HttpURLConnection) url.openConnection();
            uc.connect();
            int code = uc.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {//如果返回码不是200，说明链接不上
                System.out.print("无法连接到");
            } else {
                int len = uc.getContentLength();
                InputStreamReader ins = new InputStreamReader(
                        uc.getInputStream(), "UTF-8");
                BufferedReader reader = new BufferedReader(ins);
                String line = "";
                StringBuffer stringBuffer = new StringBuffer();
                line = reader.readLine();
                while (line != null) {
                    String[] strings = line.split(",");
                    // Each line must hold name, path and category separated by commas. Lines with
                    // fewer than three fields are skipped, and any fields after the third are
                    // ignored.
                    if (strings != null && strings.length >= 3) {
                        MediaDetailsInfo mMediaDetailsInfo = new MediaDetailsInfo();
                        mMediaDetailsInfo.setName(strings[0]);
                        mMediaDetailsInfo.setPath(strings[1]);
                        mMediaDetailsInfo.setCategoryName(strings[2]);
                        // Assigns a random view count from 1000 to 10000: nextInt gives 0..9999,
                        // and % 9001 folds 9001..9999 back to 0..998. For example, 9500 % 9001 =
                        // 499, which gives 1499.
                        mMediaDetailsInfo.setViews(new Random().nextInt(10000) % 9001 + 1000);
                        System.out.println(mMediaDetailsInfo.toString());
                        mediaDetailsInfos.add(mMediaDetailsInfo);
                    }
                    stringBuffer.append(line);
                    stringBuffer.append(" ");
                    line = reader.readLine();
                }
                System.out.print(stringBuffer.toString());
                datas = stringBuffer.toString();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (uc != null) {
                uc.disconnect();
            }
        }
        // I/O errors are only printed, so callers always receive a list, which may be empty or
        // hold the lines read before the failure.
        return mediaDetailsInfos;
    }

    public static ArrayList<MediaDetailsInfo> getLocalVideo(Context context) {
        // A null context or null cursor returns null, while a query with no rows returns an empty
        // list; callers must handle both.
        if (context == null) {
            return null;
        }


        String path = null;
        // 查询器
        ContentResolver resolver = context.getContentResolver();
        // 开始查询
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);
        if (null == cursor) {
            // 未查询到数据返回null
            return null;
        }
        ArrayList<MediaDetailsInfo> mediaDetailsInfos = new ArrayList<>();
        while (cursor.moveToNext()) {
            // 获取视频的名称
            String name = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
            // 获取视频的路径
            path = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            MediaDetailsInfo mediaDetailsInfo = new MediaDetailsInfo();
            mediaDetailsInfo.setName(name);
            mediaDetailsInfo.setPath(path);
            mediaDetailsInfos.add(mediaDetailsInfo);
        }
        // 释放资源
        cursor.close();
        return mediaDetailsInfos;
    }

    public static ArrayList<MediaDetailsInfo> getAllPhotoInfo(Context context) {
        ArrayList<MediaDetailsInfo> photoList = new ArrayList<MediaDetailsInfo>();
        Uri photoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String projection[] = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DISPLAY_NAME
        };
        // Only JPEG and PNG rows are returned, newest modification first.
        Cursor cursor = context.getContentResolver()
                .query(photoUri, projection, "mime_type=? or mime_type=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)) / 1024;
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                MediaDetailsInfo mediaDetailsInfo = new MediaDetailsInfo();
                mediaDetailsInfo.setPath(path);
                // Photos are tagged with media type 1; getLocalVideo leaves the type unset on the
                // entries it builds.
                mediaDetailsInfo.setMediaType(1);
                mediaDetailsInfo.setName(name);
                photoList.add(mediaDetailsInfo);
            }
            cursor.close();
        }
        return photoList;
    }

    public static RequestBody getRequestBody(HashMap<String, Object> paramsMap) {
        System.out.println("请求数据：" + JsonParser.toJson(paramsMap));
        StringBuilder sb = new StringBuilder();
        // Makes a new AES key for every request. Because the IV is the reversed key, only the
        // RSA-wrapped key has to travel with the data.
        String key = AESPKCS7PaddingUtils.getKey();
        String Iv = AESPKCS7PaddingUtils.getIvByKey(key);
        String baseData = AESPKCS7PaddingUtils.encrypt(JsonParser.toJson(paramsMap), key, Iv);
        String keyRSA = RsaUtils.encryptByPublicKey(key, ConstantsPool.SEND_KEY);
        // The body is "<RSA-wrapped key>.<Base64 AES ciphertext>". The ciphertext uses the Base64
        // alphabet, which has no '.', so the first dot separates the two parts.
        sb.append(keyRSA);
        sb.append(".");
        sb.append(baseData);
        System.out.println("请求数据加密后：" + sb.toString());
        return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), sb.toString());
    }

    public static RequestBody getFileRequestBody(String key, File file) {
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart(key, file.getName(), fileBody);
        return builder.build();
    }

    public static JSONObject getResponseData(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            // Splits on every dot; only the first two parts are used, and any further parts are
            // ignored.
            String[] strs = result.split("\\.");
            System.out.println("切割后的：strs:" + JsonParser.toJson(strs));
            // A reply with no dot is taken as plain, unencrypted JSON.
            if (strs == null || strs.length < 2) {
                return new JSONObject(result);
            }
            long startTime = System.currentTimeMillis();

            System.out.println("得到的值：" + result);
            String AESKEY = RsaUtils.decryptByPrivateKey(strs[0], ConstantsPool.RECEIVE_KEY);
            // If the key cannot be unwrapped, the raw text is tried as JSON, which throws for the
            // dotted form and ends in null.
            if (TextUtils.isEmpty(AESKEY)) {
                return new JSONObject(result);
            }
            String AESIV = AESPKCS7PaddingUtils.getIvByKey(AESKEY);
            // The IV is rebuilt exactly as getRequestBody builds it, by reversing the AES key.
            String decryptData = AESPKCS7PaddingUtils.decryptNew(strs[1], AESKEY, AESIV);
            // decryptNew gives null when the cipher fails, and this branch again falls back to
            // parsing the raw reply.
            if (TextUtils.isEmpty(decryptData)) {
                long endTime = System.currentTimeMillis();
                System.out.println("处理加密时间：" + (endTime - startTime));
                return new JSONObject(result);
            }
            long endTime = System.currentTimeMillis();

            System.out.println("处理加密时间：" + (endTime - startTime));
            return new JSONObject(decryptData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any JSON parse failure returns null. This also covers the case where decryptNew handed
        // back the Base64 ciphertext, which cannot start with '{'.
        return null;
    }

    public static ArrayList<ChannelCategoryInfo> getChannelListFromArray(JSONArray datas) {
        ArrayList<ChannelCategoryInfo> channelCategoryInfos = new ArrayList<>();
        if (datas != null) {
            if (datas.length() > 0) {
                for (int i = 0; i < datas.length(); i++) {
                    // Each element is read as a string through optString and mapped by JsonParser.
                    // A null or empty array gives an empty list, never null; the banner and tip
                    // helpers below follow the same rule.
                    ChannelCategoryInfo channelCategoryInfo = JsonParser.fromJson(datas.optString(i), ChannelCategoryInfo.class);
                    channelCategoryInfos.add(channelCategoryInfo);
                }
            }
        }
        return channelCategoryInfos;
    }

    public static ArrayList<BannerInfo> getBannerListFromArray(JSONArray datas) {
        ArrayList<BannerInfo> bannerInfos = new ArrayList<>();
        if (datas != null) {
            if (datas.length() > 0) {
                for (int i = 0; i < datas.length(); i++) {
                    bannerInfos.add(JsonParser.fromJson(datas.optString(i), BannerInfo.class));
                }
            }
        }
        return bannerInfos;
    }

    public static ArrayList<TopTipInfo> getTopTipListFromArray(JSONArray datas) {
        ArrayList<TopTipInfo> topTipInfos = new ArrayList<>();
        if (datas != null) {
            if (datas.length() > 0) {
                for (int i = 0; i < datas.length(); i++) {
                   topTipInfos.add(JsonParser.fromJson(datas.optString(i), TopTipInfo.class));
                }
            }
        }
        return topTipInfos;
    }

    public static ArrayList<VideoPartInfo> dealVideoPartInfos(long vid, ArrayList<VideoPartInfo> datas, JSONObject coins) {
        if (datas == null || datas.size() == 0) {
            return null;
        }
        // Sorts the caller's list in place by ascending oid before building episodes, so each
        // part's episodes are attached in that order.
        Collections.sort(datas, new Comparator<VideoPartInfo>() {
            @Override
            public int compare(VideoPartInfo lhs, VideoPartInfo rhs) {
                return lhs.getOid() - rhs.getOid();
            }
        });
        HashMap<String, DownLoadTaskInfo> cacheMap = getCacheMap();
        try {
            for (int j = 0; j < datas.size(); j++) {
                ArrayList<EpisodesInfo> episodesInfos = new ArrayList<>();
                JSONObject jsonObject = null;
                // coins maps a source name (getPlay) to an object that maps each episode name to
                // its coin price. Episodes without an entry keep their default coin.
                if (coins.has(datas.get(j).getPlay())) {
                    jsonObject = coins.getJSONObject(datas.get(j).getPlay());
                }
                ArrayList<String> partList = datas.get(j).getPart();
                if (partList != null) {
                    for (int i = 0; i < partList.size(); i++) {
                        EpisodesInfo episodesInfo = new EpisodesInfo();
                        episodesInfo.setPlay(datas.get(j).getPlay());
                        episodesInfo.setPlay_zh(datas.get(j).getPlay_zh());
                        episodesInfo.setName(partList.get(i));
                        if (jsonObject != null) {
                            if (jsonObject.has(partList.get(i))) {
                                episodesInfo.setCoin(jsonObject.getLong(partList.get(i)));
                            }
                        }
                        if (cacheMap != null) {
                            // The lookup key is a plain string concatenation, e.g. vid 12, play
                            // "m3u", episode "01" gives "12m3u01". It must match the key
                            // getCacheMap builds from downloads.
                            if (cacheMap.containsKey(vid + datas.get(j).getPlay() + episodesInfo.getName())) {
                                episodesInfo.setDownLoadStatus(
                                        cacheMap.get(vid
                                                + datas.get(j).getPlay()
                                                + episodesInfo.getName()).getDownStatus());
                                // The episode is marked M3U8 exactly when the cached task's isMp4
                                // text is "false".
                                episodesInfo.setM3U8("false".equals(
                                                cacheMap.get(vid
                                                        + datas.get(j).getPlay()
                                                        + episodesInfo.getName()).getIsMp4()));
                            }
                        }
                        episodesInfos.add(episodesInfo);
                    }
                }
                System.out.println("转化Episodes:" + JsonParser.toJson(episodesInfos));
                datas.get(j).setEpisodesInfos(episodesInfos);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the same list it was given, now sorted and filled with episodes; a null or empty
        // input gives null.
        return datas;
    }

    public static boolean isCloudPlay(Context context, String resource) {
        CloudPlayerConfig cloudPlayerConfig = SharePreferenceUtils.getCloudPlayerConfig(context);
        if (cloudPlayerConfig != null) {
            if (cloudPlayerConfig.getValue() != null) {
                if (cloudPlayerConfig.getValue().contains(resource)) {
                    if (cloudPlayerConfig.getValue().contains(resource)) {
                        // True only when the character right after the first occurrence of
                        // resource in the config value is a double quote. For a value of
                        // ["abc","xyz"], "abc" gives true, but "ab" gives false because 'c'
                        // follows it.
                        if (cloudPlayerConfig.getValue().substring(
                                cloudPlayerConfig.getValue().indexOf(resource)
                                        + resource.length()
                                ,
                                cloudPlayerConfig.getValue().indexOf(resource)
                                        + resource.length() + 1).equals("\"")) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static String getRealUrl(String strUrl) {
        String fileName = null;
        OkHttpClient client;
        try {
            if (!TextUtils.isEmpty(strUrl)) {
                client = new OkHttpClient();//OkHttpClient 的配置是通过 Builder 来完成的，你可以配置包括缓存大小等之类的信息，它使用建造者工厂来生产 OkHttpClient的实例

                // The app id and the current user's token go on the request; the token is sent as
                // "" when no user is logged in.
                Request request = new Request.Builder()
                        .url(strUrl)
                        .addHeader("APPID", ConstantsPool.APP_ID)
                        .addHeader("x-token", MyApplication.getUserInfo() == null ? "" : MyApplication.getUserInfo().getToken())
                        .build();
                Response response = client.newCall(request).execute();
                // OkHttp follows redirects, so the request attached to the response carries the
                // final address; the body is never read, which is why the response can be closed
                // at once.
                HttpUrl url = response.request().url();// 跳转之后的真实地址
                response.close();
                Log.e("DataUtils", "real:" + url);
                if (url != null) {
                    String fileUrl = url.toString();
                    fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                    if (fileUrl.indexOf("//")>0){
                        String http = fileUrl.substring(0,fileUrl.indexOf("//")+"//".length());
                        System.out.println("打印真实地址1:"+http+fileUrl.substring(http.length(),fileUrl.substring(http.length()).indexOf("/")+http.length()));
                    }
                    System.out.println("打印真实地址2:"+fileUrl.substring(0,fileUrl.lastIndexOf("/")));
                    // The full final URL is returned. The dot-free last path segment in fileName
                    // is what gets returned when the steps before this return throw.
                    return fileUrl;
                }
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("DataUtils", "Get File Name:error" + e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("DataUtils", "fileName--->" + fileName);
        // An empty input returns null here, and a failed call returns fileName, still null if the
        // request never completed.
        return fileName;
    }

    // 判断一个文件是否是M3U8格式
    public static boolean guessFileTypeIsM3u8(String filepath) {
        System.out.println("判断链接："+filepath);
        BufferedReader bufferedReader = null;
        try {
            URL url = new URL(filepath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            bufferedReader = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            while (true) {
                String data = bufferedReader.readLine();
                if (data == null) {
                    break;
                }
                // Blank lines are skipped, and only the first non-blank line decides the result:
                // it must equal "#EXTM3U" exactly, so any other first line, even one with trailing
                // spaces, returns false.
                if (!TextUtils.isEmpty(data)
                        && "#EXTM3U".equals(data)) {
                    System.out.println("字节"+data);
                    return true;
                } else if (TextUtils.isEmpty(data)) {
                    // 跳过空行
                    continue;
                }
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            // 其他异常按非M3U8处理
        } finally {

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        System.out.println("报错:");
        return false;
    }

    /**
     * 获取本地缓存数据，key为视频id+资源类型+分集名称
     *
     * @return
     */
    public static HashMap<String, DownLoadTaskInfo> getCacheMap() {
        HashMap<String, DownLoadTaskInfo> cacheMap = null;
        // Returns null rather than an empty map when there are no downloads, so callers such as
        // dealVideoPartInfos must check for null.
        if (MyApplication.getDownLoadInfos() != null && MyApplication.getDownLoadInfos().size() > 0) {
            cacheMap = new HashMap<>();
            for (DownLoadInfo downLoadInfo : MyApplication.getDownLoadInfos()) {
                if (downLoadInfo.getPartTask() != null && downLoadInfo.getPartTask().size() > 0) {
                    for (DownLoadTaskInfo downLoadTaskInfo : downLoadInfo.getPartTask()) {
                        // Keys are video id + source type + part name; a later task with the same
                        // key replaces an earlier one.
                        cacheMap.put(downLoadInfo.getVid() + downLoadTaskInfo.getSourceType() + downLoadTaskInfo.getPartName(), downLoadTaskInfo);
                    }
                }
            }
        }
        return cacheMap;
    }

    public static ADPositionInfo getADPositionInfo(int position_id) {
        ArrayList<ADPositionInfo> adPositionInfos = MyApplication.getPositionInfos();
        if (adPositionInfos != null && adPositionInfos.size() != 0) {
            for (int i = 0; i < adPositionInfos.size(); i++) {
                // The incentive-video position is returned whatever its status; every other
                // position must also have status "on". A matching id that is off does not stop the
                // scan, so a later entry with the same id can still be returned.
                if (position_id == adPositionInfos.get(i).getId()
                        && position_id == ConstantsPool.AD_POSITION_ID_OF_WATCH_INVENTIVE_AD) {
                    return adPositionInfos.get(i);
                }
                if (position_id == adPositionInfos.get(i).getId()
                        && "on".equals(adPositionInfos.get(i).getStatus())) {
                    return adPositionInfos.get(i);
                }
            }
        }
        return null;
    }
    public static int getAdRate(ADDetailsInfo adDetailsInfo){
        // Returns 0 when ad_info or its param is missing; the adDetailsInfo argument itself must
        // not be null.
        if (adDetailsInfo.getAd_info()!=null&&adDetailsInfo.getAd_info().getParam()!=null){
            return adDetailsInfo.getAd_info().getParam().getFake_skip_rate();
        }
        return 0;
    }
}
