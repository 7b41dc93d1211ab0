/*
 * Shows a full-screen dialog with a spinning image as soon as it is constructed. The rotation
 * animation gets a linear interpolator so it turns at a steady speed. show restarts the animation
 * each time the dialog reappears.
 */
package com.solrofen.liwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.solrofen.liwo.R;

public class LoadingDialog {
    Dialog mDia;
    Context mContext;
    ImageView img_loading;
    public LoadingDialog(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        mDia = new Dialog(mContext, R.style.dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null);
        Window window = mDia.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度铺满
        p.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度铺满
        window.setAttributes(p); // 设置生效
        img_loading = (ImageView)view.findViewById(R.id.img_loading);
        Animation rotate_loading_anim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_loading_anim);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the angular speed constant instead of easing at the start
        // and end of each turn.
        rotate_loading_anim.setInterpolator(lin);
        img_loading.startAnimation(rotate_loading_anim);
        mDia.show();
        mDia.setContentView(view);
        // The back key can close this dialog, but touches outside it cannot.
        mDia.setCancelable(true);
        mDia.setCanceledOnTouchOutside(false);
    }


    /**
     * A fresh animation is loaded and started so the image spins again after an earlier dismiss.
     */
    public void show() {
        mDia.show();
        if(img_loading!=null){
            Animation rotate_loading_anim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_loading_anim);
            LinearInterpolator lin = new LinearInterpolator();
            rotate_loading_anim.setInterpolator(lin);
            img_loading.startAnimation(rotate_loading_anim);
        }

    }

    public void dismiss() {
        mDia.dismiss();
    }
}
