/*
 * Shows a dialog from its constructor that offers a buy option and a see option. Buy goes to
 * PayActivity when MyApplication has a login bean; otherwise it goes to LoginActivity with the
 * "goBuy" extra set to true. Either way the dialog then closes. The close icon and the see option
 * only dismiss. ShowEvaluateDialog opens this dialog whenever it is closed without its VIP entry
 * being tapped.
 */
package com.solrofen.liwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.LoginActivity;
import com.solrofen.liwo.activity.PayActivity;
import com.solrofen.liwo.bean.MediaDetailsInfo;

public class ShowBuyOrSeeDialog {
    Context mContext;
    Dialog mDia;
    View mView;
    TextView tv_buy,tv_see;
    boolean isClickSure = false;
    int type = 0;
    MediaDetailsInfo mediaDetailsInfo;

    public ShowBuyOrSeeDialog(Context context,MediaDetailsInfo mediaDetailsInfo,int type) {
        this.mediaDetailsInfo=mediaDetailsInfo;
        this.type=type;
        mContext = context;
        Init();
    }



    private void Init(){
        mDia = new Dialog(mContext, R.style.dialog);
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_buy_or_see, null);

        Window window = mDia.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(0,0,0,0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Only the width is forced to MATCH_PARENT, so the dialog spans the screen horizontally
        // and keeps its layout height.
        window.setAttributes(lp);

        tv_buy=(TextView) mView.findViewById(R.id.tv_buy);
        tv_see=(TextView) mView.findViewById(R.id.tv_see);

        mView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDia.dismiss();
            }
        });

        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickSure = true;
                // A null login bean counts as logged out, so the user is sent to LoginActivity
                // carrying goBuy=true instead of straight to payment.
                if(MyApplication.getLoginBean()!=null){
                    mContext.startActivity(new Intent(mContext, PayActivity.class));
                }else{
                    mContext.startActivity(new Intent(mContext, LoginActivity.class).putExtra("goBuy",true));
                }
                // Dismisses after starting either activity, so the dialog does not stay on screen
                // behind the next screen.
                mDia.dismiss();
            }
        });
        tv_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDia.dismiss();
            }
        });

        // The dialog shows itself during construction; there is no separate show method, so
        // callers only create an instance.
        mDia.show();
        mDia.setContentView(mView);
        mDia.setCancelable(false);
        mDia.setCanceledOnTouchOutside(true);
    }
}
