/*
 * Shows a confirmation dialog with a title and sure and cancel buttons as soon as it is
 * constructed. Each button calls the matching TipListener method and then dismisses the dialog.
 * The views are looked up in Init, so the title, the sure text and its color can be changed
 * afterwards. setTipListener must be called before either button is tapped, because the click
 * handlers call the listener without checking for null.
 */
package com.solrofen.liwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solrofen.liwo.R;

public class LoginOutDialog {
    Dialog mDia;
    Context mContext;
    View mView;
    TipListener listener;
    Button bt_cancel,bt_sure;
    TextView tv_title;
    public void setTipListener(TipListener listener){
        this.listener = listener;
    }
    public LoginOutDialog(Context context) {
        this.mContext = context;
        Init();
    }

    /**
     * Null or empty text is ignored, and the layout's own label stays.
     */
    public void setSureButtonText(String text){
        if(!TextUtils.isEmpty(text)){
            if(bt_sure != null){
                bt_sure.setText(text);
            }
        }
    }

    public void setTitle(String title){
        tv_title.setText(title);
    }

    public void setSureColor(int color){
        bt_sure.setTextColor(color);
    }

    private void Init() {
        mDia = new Dialog(mContext, R.style.dialog);
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_login_out, null);
        tv_title = (TextView)mView.findViewById(R.id.tv_title);
        Window window = mDia.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度铺满
        window.setAttributes(p); // 设置生效
        bt_cancel = (Button) mView.findViewById(R.id.bt_cancel);
        bt_sure = (Button) mView.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            // The listener runs before the dialog closes, so it can still read dialog state.
            @Override
            public void onClick(View view) {
                listener.clickSure();
                mDia.dismiss();
            }
        });

        // Cancel follows the same order: notify the listener first, then dismiss.
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.clickCancel();
                mDia.dismiss();
            }
        });

        mDia.show();
        mDia.setContentView(mView);
        mDia.setCancelable(false);
        // A touch outside closes the dialog without calling either listener method.
        mDia.setCanceledOnTouchOutside(true);
    }

    public void show() {
        mDia.show();
    }

    public void dismiss() {
        mDia.dismiss();
    }

    /**
     * Callbacks for the two buttons; each one fires just before the dialog is dismissed.
     */
    public interface TipListener{
        public void clickSure();
        public void clickCancel();
    }
}
