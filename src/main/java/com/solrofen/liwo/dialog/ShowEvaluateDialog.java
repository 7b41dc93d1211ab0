/*
 * Shows a dialog from its constructor with a VIP entry and a close icon. Tapping the VIP entry
 * routes to PayActivity, or to LoginActivity with goBuy=true when there is no login bean. Any
 * other way of closing it, such as the close icon or a touch outside, chains into a new
 * ShowBuyOrSeeDialog. That new dialog is built with the same media info and type, which this class
 * only passes through.
 */
package com.solrofen.liwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.LoginActivity;
import com.solrofen.liwo.activity.PayActivity;
import com.solrofen.liwo.bean.MediaDetailsInfo;

public class ShowEvaluateDialog {
    Context mContext;
    Dialog mDia;
    View mView;
    LinearLayout ll_vip;
    /**
     * Separates a VIP tap from every other dismissal; the dismiss listener reads it to decide
     * whether to chain.
     */
    boolean isClickSure = false;
    int type = 0;
    MediaDetailsInfo mediaDetailsInfo;

    public ShowEvaluateDialog(Context context,MediaDetailsInfo mediaDetailsInfo,int type) {
        this.mediaDetailsInfo=mediaDetailsInfo;
        this.type=type;
        mContext = context;
        Init();
    }



    private void Init(){
        mDia = new Dialog(mContext, R.style.dialog);
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_evaluate_good, null);

        Window window = mDia.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(0,0,0,0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Only the width is forced to MATCH_PARENT; the height follows the layout.
        window.setAttributes(lp);

        ll_vip=(LinearLayout) mView.findViewById(R.id.ll_vip);
        mView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDia.dismiss();
            }
        });

        ll_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss() below, so the dismiss listener sees it and does not open
                // the buy dialog.
                isClickSure = true;
                // Same login check as ShowBuyOrSeeDialog: a null login bean sends the user to
                // LoginActivity first.
                if(MyApplication.getLoginBean()!=null){
                    mContext.startActivity(new Intent(mContext, PayActivity.class));
                }else{
                    mContext.startActivity(new Intent(mContext, LoginActivity.class).putExtra("goBuy",true));
                }
                mDia.dismiss();
            }
        });
        mDia.show();
        mDia.setContentView(mView);
        mDia.setCancelable(false);
        mDia.setCanceledOnTouchOutside(true);
        // Registered after show(), which still works because the listener only fires when the
        // dialog is later dismissed.
        mDia.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // ShowBuyOrSeeDialog shows itself on construction, so creating it is enough and no
                // reference is kept.
                if(!isClickSure){
                    //跳转付款弹框
                    new ShowBuyOrSeeDialog(mContext,mediaDetailsInfo,type);
                }
            }
        });

    }

}
