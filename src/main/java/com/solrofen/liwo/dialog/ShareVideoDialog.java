/*
 * Builds and immediately shows a full-screen share card for one movie, all inside rl_content: a
 * cover image, the name, a synopsis, a year/area/type line and a QR code of the share URL. Tapping
 * a share row first checks that WeChat or Weibo is installed. It then draws rl_content into a
 * bitmap and hands it to the WeChat API held by MyApplication, or to the Weibo handler registered
 * in the constructor. The context must be an Activity, because both the Weibo handler and the
 * cover-width calculation cast it. Every tap that gets past the install checks ends by dismissing
 * the dialog.
 */
package com.solrofen.liwo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.king.zxing.util.CodeUtils;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.adUtils.DensityUtil;
import com.solrofen.liwo.bean.MovieInfo;
import com.solrofen.liwo.utils.ImageLoadUtils;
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

public class ShareVideoDialog implements  View.OnClickListener{
    Context mContext;
    Dialog mDia;
    View mView;
    LinearLayout ll_shareFriend,ll_shareCircle,ll_shareSina;
    TipListener listener;
    MovieInfo movieInfo;
    RelativeLayout rl_content;

    /**
     * Created and registered once per dialog in the constructor, so shareSina can send without
     * further setup.
     */
    WbShareHandler shareHandler;

    /**
     * Text encoded into the QR code on the card.
     */
    String shareUrl;


    public interface TipListener{
        void clickSure();
        void clickCancel();
    }

    public void setTipListener(TipListener mTipListener){
        listener = mTipListener;
    }

    public ShareVideoDialog(Context context, MovieInfo info,String shareUrl) {
        mContext = context;
        movieInfo=info;
        this.shareUrl=shareUrl;
        // Registration happens before init, so the handler is ready before any share row can be
        // tapped.
        shareHandler = new WbShareHandler((Activity)mContext);
        shareHandler.registerApp();
        init();
    }

    private void init(){
        mDia = new Dialog(mContext, R.style.dialog);
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_video, null);

        Window window = mDia.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Zeroing the decor padding and using MATCH_PARENT for both sides lets the card layout
        // cover the whole screen.
        window.getDecorView().setPadding(0,0,0,0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        ImageView img_cover=(ImageView)mView.findViewById(R.id.img_cover);
        TextView tv_name=(TextView)mView.findViewById(R.id.tv_name);
        TextView tv_content=(TextView)mView.findViewById(R.id.tv_content);
        TextView tv_type=(TextView)mView.findViewById(R.id.tv_type);
        rl_content=(RelativeLayout) mView.findViewById(R.id.rl_content);
        ImageView img_qrCode = (ImageView)mView.findViewById(R.id.img_qrCode);


        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)img_cover.getLayoutParams();
        // Cover width is the window width minus 240dp, and the height keeps a 108:150 ratio. For
        // example, a 1080px window at density 3 gives 1080-720 = 360px wide and 360*150/108 =
        // 500px tall, with integer division truncating any remainder.
        layoutParams.width= DensityUtil.getWindowWidth((Activity)mContext)- DensityUtil.dip2px(mContext,240);
        layoutParams.height=layoutParams.width*150/108;
        img_cover.setLayoutParams(layoutParams);

        ImageLoadUtils.loadRoundVideo(mContext, DensityUtil.dip2px(mContext,3),movieInfo.getPic(),img_cover);
        tv_name.setText(movieInfo.getName());
        tv_content.setText(movieInfo.getContent());

        // Joins the non-empty fields with "/". For example, year "2019", an empty area and type
        // "Drama" give "2019/Drama". An empty year with a non-empty area makes the line start with
        // "/".
        StringBuilder builder=new StringBuilder("");
        if(!TextUtils.isEmpty(movieInfo.getYear())){
            builder.append(movieInfo.getYear());
        }
        if(!TextUtils.isEmpty(movieInfo.getArea())){
            builder.append("/"+movieInfo.getArea());
        }
        if(!TextUtils.isEmpty(movieInfo.getType())){
            builder.append("/"+movieInfo.getType());
        }
        tv_type.setText(builder.toString());

        // The QR bitmap is 95dp square, and the null argument means no logo is drawn in its
        // centre.
        Bitmap qrCodeBitmap = CodeUtils.createQRCode(shareUrl, DensityUtil.dip2px(mContext, 95), null);
        img_qrCode.setImageBitmap(qrCodeBitmap);

        ll_shareFriend= (LinearLayout) mView.findViewById(R.id.ll_shareFriend);
        ll_shareCircle= (LinearLayout) mView.findViewById(R.id.ll_shareCircle);
        ll_shareSina= (LinearLayout) mView.findViewById(R.id.ll_shareSina);

        ll_shareFriend.setOnClickListener(this);
        ll_shareCircle.setOnClickListener(this);
        ll_shareSina.setOnClickListener(this);


        mView.findViewById(R.id.img_close).setOnClickListener(this);
        // init shows the dialog itself, so constructing the object alone puts it on screen; show()
        // only re-shows it after a dismiss.
        mDia.show();
        mDia.setContentView(mView);
        mDia.setCancelable(true);
        mDia.setCanceledOnTouchOutside(true);
    }

    public void show(){
        mDia.show();
    }

    public void dismiss(){
        mDia.dismiss();
    }

    @Override
    public void onClick(View v) {
        // A missing app returns early with a toast and leaves the dialog open. The timeline row
        // passes true and the friend row passes false, which picks the WeChat scene in shareImage.
        switch (v.getId()){
            case R.id.ll_shareCircle:
                if(!isWeixinAvilible(mContext)){
                    ToastUtil.showToast(mContext,mContext.getResources().getString(R.string.install_wx_tip));
                    return;
                }
                // The card is rendered at tap time, so the bitmap holds whatever the cover image
                // has loaded by then.
                shareImage("标题","描述",loadViewTurnToBitmap(rl_content),true);
                break;
            case R.id.ll_shareFriend:
                if(!isWeixinAvilible(mContext)){
                    ToastUtil.showToast(mContext,mContext.getResources().getString(R.string.install_wx_tip));
                    return;
                }
                shareImage("标题","描述",loadViewTurnToBitmap(rl_content),false);
                break;
            case R.id.ll_shareSina:
                if(!isWeiboIAvilible(mContext)){
                    ToastUtil.showToast(mContext,mContext.getResources().getString(R.string.install_sina_tip));
                    return;
                }
                shareSina();
                break;
            case R.id.img_close:
                dismiss();
                break;
        }

        // Runs for every id except the early returns, so a completed hand-off to WeChat or Weibo
        // also closes the dialog.
        dismiss();
    }

    /**
     * Scans every installed package for the Weibo package name. Names are lower-cased with an
     * English locale, so the comparison does not depend on the device language. Returns false when
     * the package manager is null.
     */
    public boolean isWeiboIAvilible(Context context) {
        final PackageManager packageManager = context.getApplicationContext().getPackageManager();// 获取packagemanager
        if (packageManager == null) {
            return false;
        }
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName.toLowerCase(Locale.ENGLISH);
            if ("com.sina.weibo".equals(pn)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan for the WeChat package name, but the name is compared exactly. Here the null guard
     * is on the package list rather than on the manager.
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
     * Sends the rendered card as the only content of a Weibo multi-message through the handler
     * registered in the constructor.
     */
    private void shareSina() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();

        imageObject.setImageObject(loadViewTurnToBitmap(rl_content));
        weiboMessage.imageObject = imageObject;
        shareHandler.shareMessage(weiboMessage, true);
    }

    //借助Canvas把视图按当前宽高绘制到一张Bitmap上
    private Bitmap loadViewTurnToBitmap(View view){
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        view.setDrawingCacheEnabled(true);
        return bitmap;
    }

    /**
     * Wraps the full bitmap as a WeChat image message and attaches a PNG thumbnail; title and desc
     * arrive as fixed strings from onClick.
     */
    protected void shareImage(String title, String desc, Bitmap bmp, boolean isTimelineCb) {
        //初始化一个WXImageObject对象
        WXImageObject imageObj = new WXImageObject(bmp);
        //用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        msg.title = title;
        msg.description = desc;
        // The thumbnail is forced to 200x250 whatever the card's aspect ratio; only this thumbnail
        // is recycled afterwards, because bmp is still held by imageObj.
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 200, 250, true);
        msg.thumbData = bmpToByteArray(thumb, true);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "img" followed by the current milliseconds, so requests sent in
        // different milliseconds get distinct tags.
        req.transaction = this.buildTransaction("img");
        req.message = msg;
        //表示发送给朋友圈  WXSceneTimeline,表示发送给朋友 WXSceneSession
        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        //调用api接口发送数据到微信
        MyApplication.api.sendReq(req);
    }

    /**
     * PNG is lossless, so the quality value 100 is ignored. Recycling comes after compress because
     * the pixels are no longer needed once the bytes are in the stream.
     */
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out by
            // toByteArray.
            output.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String buildTransaction(final String type) {
        // A null type yields just the millisecond count; otherwise the type is prefixed, as in
        // "img" followed by the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
