/*
 * Static UI helpers for opening the video details screen with extras, clearing login state,
 * prompting removal of another package, dispatching a synthetic tap and setting the episode sort
 * label. Only uninstallOldPackage calls another helper, isAppInstalled.
 */
package com.solrofen.liwo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.activity.VideoDetailsActivity;

import java.io.File;
import java.util.Random;

public class UIUtils {


    /**
     * 跳转到
     * 视频详情页面
     *
     * @param ct
     */
    public static void goVideoDetails(Context ct, long videoID) {
        Intent intent = new Intent(ct, VideoDetailsActivity.class);
        // Uses the same "id" key as goVideoDetailsFromCache, so both paths pass the video id
        // alike.
        intent.putExtra("id", videoID);
        ct.startActivity(intent);
    }


    /**
     * 跳转到
     * 视频详情页面
     *
     * @param ct
     */
    public static void goVideoDetailsFromCache(Context ct, String videoName, String img, long videoID, boolean isM3u8, String path, String episodesName) {
        // Carries the cached path under "play", plus the m3u8 flag, image and names, next to the
        // id; none of these keys appear in goVideoDetails.
        Intent intent = new Intent(ct, VideoDetailsActivity.class);
        intent.putExtra("id", videoID);
        intent.putExtra("isM3u8", isM3u8);
        intent.putExtra("play", path);
        intent.putExtra("imageUrl", img);
        intent.putExtra("videoName", videoName);
        intent.putExtra("episodesName", episodesName);
        ct.startActivity(intent);
    }

    public static void loginOut(Context ct) {
        // Clears the stored user info, then the in-memory copy held by MyApplication, then removes
        // the cached head photo file if present.
        SharePreferenceUtils.saveUserInfo(ct, null);
        MyApplication.setUserInfo(null);
        File head_photo = new File(ConstantsPool.HEAD_PHOTO_PATH);
        if (head_photo.exists()) {
            head_photo.delete();
        }
    }


    /**
     * 将旧的包卸载
     */
    public static void uninstallOldPackage(Context ct) {
        // Launches the system uninstall prompt only when the package lookup succeeds; the user
        // still confirms the removal.
        boolean appInstalled = isAppInstalled(ct, "com.solrofen.liwo1");
        if (appInstalled) {
            Uri packageURI = Uri.parse("package:" + "com.solrofen.liwo1");
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            ct.startActivity(uninstallIntent);
        }
    }

    /**
     * 判断另外一个app是否已安装
     *
     * @param context
     * @param packagename
     */
    private static boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which maps to null and so to false.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();

        }
        return packageInfo != null;
    }


    public static void simulateClick(View view, float x, float y) {

        SystemClock.uptimeMillis();

        //触摸开始的event
        MotionEvent eventDown = MotionEvent.obtain(0L, new Random().nextInt(50), MotionEvent.ACTION_DOWN, x, y, 0);

        //触摸结束的event
        MotionEvent eventUp = MotionEvent.obtain(0L, new Random().nextInt(50), MotionEvent.ACTION_UP, x, y, 0);

        view.dispatchTouchEvent(eventDown);
        view.dispatchTouchEvent(eventUp);
        eventDown.recycle();
        eventUp.recycle();
    }


    public static void setEpisodesOrderText(TextView sort, boolean episodesStartOrder) {
        StringBuilder order = new StringBuilder();
        // true highlights 正序 in the accent colour and false highlights 倒序; the final setText
        // renders the built HTML in both branches.
        if (episodesStartOrder) {
            order.append("<font color='#F54B64'>");
            order.append("正序");
            order.append("</font>");
            order.append("/倒序");
            sort.setText(Html.fromHtml(order.toString()));
        } else {
            order.append("正序/");
            order.append("<font color='#F54B64'>");
            order.append("倒序");
            order.append("</font>");
        }
        sort.setText(Html.fromHtml(order.toString()));
    }
}
