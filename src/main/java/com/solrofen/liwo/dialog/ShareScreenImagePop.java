/*
 * Popup that previews an image file and shares it to a WeChat chat, WeChat Moments or Weibo. The
 * constructor registers a Weibo share handler on the Activity and decodes the file into one
 * bitmap, used both for the preview and for every share. It then shows the popup at the right edge
 * of the parent, centered vertically. onClick checks whether the matching app is installed; if
 * not, it shows a toast and keeps the popup open, otherwise it sends the share and closes the
 * popup. The context must be an Activity, since it is cast for the share handler and for the
 * window size.
 */
package com.solrofen.liwo.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.adUtils.DensityUtil;
import com.solrofen.liwo.utils.ToastUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;

/**
 * 功能说明：分享海报
 */

public class ShareScreenImagePop implements View.OnClickListener{
    PopupWindow popupWindow;
    Context context;
    View parentView;
    String path = "";
    Bitmap bitmap;
    ImageView img_cover;
    /**
     * 微博分享接口实例
     */
    WbShareHandler shareHandler;
    public ShareScreenImagePop(Context context,View parentView,String path) {
        this.context = context;
        this.parentView = parentView;
        this.path = path;
        // The handler is registered here, before any shareMessage call can use it.
        shareHandler = new WbShareHandler((Activity) context);
        shareHandler.registerApp();
        init();
    }
    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.pop_share_screen_img,null);
        img_cover = (ImageView)view.findViewById(R.id.img_cover);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_cover.getLayoutParams();
        // The preview is one fifth of the window in each direction; a 1080x1920 window gives
        // 216x384.
        params.width = DensityUtil.getWindowWidth((Activity) context)/5;
        params.height = DensityUtil.getWindowHeight((Activity) context)/5;
        img_cover.setLayoutParams(params);
        bitmap = BitmapFactory.decodeFile(path);
        img_cover.setImageBitmap(bitmap);
        view.findViewById(R.id.img_friend).setOnClickListener(this);
        view.findViewById(R.id.img_circle).setOnClickListener(this);
        view.findViewById(R.id.img_sina).setOnClickListener(this);
        // The popup is 340dp wide and as tall as its content.
        popupWindow = new PopupWindow(view,DensityUtil.dip2px(context,340), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parentView, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
    }

    public void dismiss(){
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
    }
    /**
     * Each share button checks that its app is installed first. Returning early keeps the popup
     * open while the install tip is shown.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_friend:
                if (!isWeixinAvilible(context)) {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.install_wx_tip));
                    return;
                } else {
                    // false sends to a single chat; the timeline case below passes true for
                    // Moments.
                    shareImage("\u6807\u9898", "\u63cf\u8ff0",bitmap, false);
                }
                dismiss();
                break;
            case R.id.img_circle:
                if (!isWeixinAvilible(context)) {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.install_wx_tip));
                    return;
                } else {
                    shareImage("\u6807\u9898", "\u63cf\u8ff0",bitmap, true);

                }
                dismiss();
                break;
            case R.id.img_sina:
                if(!isWeiboIAvilible(context)){
                    ToastUtil.showToast(context, context.getResources().getString(R.string.install_sina_tip));
                    return;
                } else {
                    shareSina();
                }
                dismiss();
                break;
            default:
                // Any other view registered with this listener just closes the popup.
                dismiss();
                break;
        }
    }
    /**
     * Scans every installed package and compares its lower-cased name with the Weibo client
     * package. It returns false when no PackageManager is available.
     */
    public boolean isWeiboIAvilible(Context context) {
        PackageManager localPackageManager = context.getApplicationContext().getPackageManager();
        if (localPackageManager != null) {
            List<PackageInfo> installedPackages = localPackageManager
                    .getInstalledPackages(0);
            for (int i = 0; i < installedPackages.size(); i++) {
                if ("com.sina.weibo".equals(installedPackages.get(i).packageName
                        .toLowerCase(Locale.ENGLISH))) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Same scan for the WeChat client, but the match is exact and case-sensitive.
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * The Weibo message carries only the shared bitmap as an image object, with no text.
     */
    private void shareSina() {
        WeiboMultiMessage messages = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        messages.imageObject = imageObject;
        shareHandler.shareMessage(messages, true);// 分享到微博
    }
    private Bitmap loadViewTurnToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        view.setDrawingCacheEnabled(true);
        return bitmap;
    }
    /**
     * Sends the full bitmap as the media object, together with a 200x250 PNG thumbnail (200 +
     * 200/4), through the app-wide api in MyApplication. isTimelineCb chooses Moments or a chat.
     */
    protected void shareImage(String title, String description, Bitmap thumb, boolean isTimelineCb) {
                WXImageObject imageObject = new WXImageObject(thumb);
                WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imageObject;

                msg.title = title;
                msg.description = description;
                int THUMB_SIZE = 200;
                // The thumbnail is scaled to a fixed 200x250 whatever the source aspect ratio.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE+THUMB_SIZE/4, true);
                msg.thumbData = bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction tag is "img" followed by the current milliseconds, so each
                // request gets a distinct tag.
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = isTimelineCb?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
                MyApplication.api.sendReq(req);
    }
    /**
     * PNG ignores the quality value of 100 and is lossless. Recycling happens after compress, so
     * the encoded bytes are already captured.
     */
    private byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect on the bytes already read; a failure
            // here is only logged.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * A null type yields the bare timestamp; any other type gets the timestamp appended, e.g.
     * "img" plus milliseconds.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    public interface TipListener{
        public void clickSure();
        public void clickCancel();
    }
}
