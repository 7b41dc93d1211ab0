/*
 * Glide wrappers for four image styles, all starting with canLoad, which walks the context's
 * wrapper chain and refuses to load into a destroyed Activity. Avatars use a circle crop with the
 * default head picture as placeholder and error image. The signed-in user's avatar comes from a
 * local file that is downloaded once through ZalsaRioSiteApi and then loaded with a signature of
 * its timestamp and size. Other users' avatars are fetched by URL from the site.
 */
package com.solrofen.liwo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solrofen.liwo.ConstantsPool;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.adUtils.DensityUtil;
import com.solrofen.liwo.bean.UserInfo;
import com.solrofen.liwo.net.utils.OnResponseListener;
import com.solrofen.liwo.net.utils.ZalsaRioSiteApi;

import java.io.File;

/**
 * 图片加载（Glide）：普通图片、圆角封面、圆形图片和头像。
 * 页面已销毁时不加载。
 */
public class ImageLoadUtils {

    /**
     * 原样加载图片
     */
    public static void load(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 圆角封面，居中裁剪；radius 为圆角半径（dp）。url 可以是网址或本地文件路径（视频文件取一帧）
     */
    public static void loadRoundVideo(Context context, int radius, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // Clamped to at least 1 pixel because Glide's RoundedCorners rejects a radius of 0, so a
        // radius that converts to 0 still loads.
        int radiusPx = Math.max(DensityUtil.dip2px(context, radius), 1);
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radiusPx)))
                .into(imageView);
    }

    /**
     * 圆形图片，如刚选好的头像文件
     */
    public static void loadRoundImage(Context context, String path, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context)
                .load(path)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.pic_head_default)
                        .error(R.drawable.pic_head_default))
                .into(imageView);
    }

    /**
     * 用户头像（圆形）。uid 为空或是当前登录用户时显示自己的头像（见 loadMyHeadImage），
     * 否则从站点的 /app/users/picture/{uid} 加载，取不到时显示默认头像
     */
    public static void loadHeadImage(Context context, String uid, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        UserInfo userInfo = MyApplication.getUserInfo();
        // An empty uid is treated as the current user.
        if (TextUtils.isEmpty(uid) || (userInfo != null && uid.equals(userInfo.getId()))) {
            loadMyHeadImage(context, imageView);
            return;
        }
        String siteUrl = MyApplication.getSiteUrl();
        if (TextUtils.isEmpty(siteUrl)) {
            imageView.setImageResource(R.drawable.pic_head_default);
            return;
        }
        String url = (siteUrl.endsWith("/") ? siteUrl.substring(0, siteUrl.length() - 1) : siteUrl)
                + "/app/users/picture/" + uid;
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.pic_head_default)
                        .error(R.drawable.pic_head_default))
                .into(imageView);
    }

    /**
     * 当前登录用户的头像（圆形）：本地有 ConstantsPool.HEAD_PHOTO_PATH 时直接显示，
     * 没有时从站点下载到该路径再显示；未登录或下载失败时显示默认头像
     */
    public static void loadMyHeadImage(final Context context, final ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // Signed-out users always get the default picture, and no download is attempted.
        if (MyApplication.getUserInfo() == null) {
            imageView.setImageResource(R.drawable.pic_head_default);
            return;
        }
        File head = new File(ConstantsPool.HEAD_PHOTO_PATH);
        if (head.exists()) {
            loadHeadFile(context, head, imageView);
            return;
        }
        // The default picture shows while the download runs, and it stays if the download fails or
        // no site is set.
        imageView.setImageResource(R.drawable.pic_head_default);
        if (TextUtils.isEmpty(MyApplication.getSiteUrl())) {
            return;
        }
        ZalsaRioSiteApi.downLoadHeadImage(new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                File file = new File(ConstantsPool.HEAD_PHOTO_PATH);
                // The page may have closed during the download, so canLoad is checked again before
                // loading.
                if (file.exists() && canLoad(context, imageView)) {
                    loadHeadFile(context, file, imageView);
                }
            }

            @Override
            public void onError(String code, String message, String data) {
            }
        });
    }

    /**
     * 同一路径的头像文件会被换掉，以文件修改时间和大小作缓存签名
     */
    private static void loadHeadFile(Context context, File file, ImageView imageView) {
        Glide.with(context)
                .load(file)
                .apply(RequestOptions.circleCropTransform()
                        .signature(new ObjectKey(file.lastModified() + "_" + file.length()))
                        .placeholder(R.drawable.pic_head_default)
                        .error(R.drawable.pic_head_default))
                .into(imageView);
    }

    /**
     * Context 和 ImageView 都在，且所属 Activity 没有销毁（Glide 不接受已销毁的 Activity）
     */
    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        Context ctx = context;
        // Unwraps wrappers such as a themed context until it reaches an Activity or a non-wrapper
        // base; an application context ends at its base, and loading is allowed.
        while (ctx instanceof ContextWrapper && !(ctx instanceof Activity)) {
            Context base = ((ContextWrapper) ctx).getBaseContext();
            // Stops on a null base or on a wrapper that returns itself, which would otherwise loop
            // forever.
            if (base == null || base == ctx) {
                break;
            }
            ctx = base;
        }
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            return !activity.isDestroyed();
        }
        return true;
    }
}
