/*
 * Shows a full-width confirm dialog with a message and sure/cancel buttons as soon as it is
 * constructed. Either button reports to the optional TipListener and then always dismisses the
 * dialog. The text and visibility setters act on views that init has already built, so they change
 * a dialog that is already on screen. Whether an outside touch closes the dialog is fixed per
 * instance by the constructor that is used.
 */
package com.solrofen.liwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrofen.liwo.R;

public class TipDialog {

    Context mContext;
    String content;
    Dialog mDia;
    View mView;
    TextView tv_cancel;
    TextView tv_sure;
    /**
     * Defaults to true, and only the three-argument constructor changes it; it has to be assigned
     * before init runs, because init reads it only once.
     */
    boolean canTouchOutside = true;

    TipListener listener;

    public TipDialog(Context context, String content) {
        this.content = content;
        mContext = context;
        init();
    }

    public TipDialog(Context context, String content, boolean canTouchOutside) {
        this.content = content;
        mContext = context;
        this.canTouchOutside = canTouchOutside;
        init();
    }

    public void setTipListener(TipListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty value leaves the layout's default label in place.
     */
    public void setSureButtonText(String sureValue) {
        if (!TextUtils.isEmpty(sureValue) && tv_sure != null) {
            tv_sure.setText(sureValue);
        }
    }

    public void setCancelButtonText(String cancelValue) {
        if (!TextUtils.isEmpty(cancelValue) && tv_sure != null) {
            tv_cancel.setText(cancelValue);
        }
    }

    public void setSureColor(int color) {
        tv_sure.setTextColor(color);
    }

    /**
     * GONE takes the cancel button out of the layout entirely, leaving sure as the only choice.
     */
    public void setCancelVisible(boolean show) {
        tv_cancel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void init() {
        mDia = new Dialog(mContext, R.style.dialog);

        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_tip, null);
        Window window = mDia.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        tv_cancel = mView.findViewById(R.id.tv_cancel);
        tv_sure = mView.findViewById(R.id.tv_sure);
        TextView tv_content = mView.findViewById(R.id.tv_content);
        // A null or empty message keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }

        // The listener is read when the button is clicked, so one set after construction is still
        // called; the dialog closes whether or not a listener is set.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickSure();
                }
                mDia.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickCancel();
                }
                mDia.dismiss();
            }
        });

        mDia.show();
        mDia.setContentView(mView);
        mDia.setCancelable(false);
        // Applies the outside-touch setting chosen in the constructor, true unless the caller
        // passed false.
        mDia.setCanceledOnTouchOutside(canTouchOutside);
    }


    public void show() {
        mDia.show();
    }


    public void dismiss() {
        mDia.dismiss();
    }



    public  interface TipListener {
        void clickCancel();
        void clickSure();
    }

}
