/*
 * Builds a full-width dialog that offers a camera item and a gallery item, and shows it as soon as
 * it is constructed. A click on either item tells the optional TipListener which one was chosen
 * and then always closes the dialog, so callers only react to the choice. The listener can be set
 * after construction, because each click handler reads the field at click time, not when it is
 * built.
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

public class TakePhotoDialog {

    Context mContext;
    Dialog mDia;
    View mView;
    TextView tv_camera;
    TextView tv_galley;

    TipListener listener;

    public TakePhotoDialog(Context context) {
        mContext = context;
        init();
    }


    public void setTipListener(TipListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the camera item's label; a null or empty value keeps the text from the layout.
     */
    public void setSureButtonText(String sureValue) {
        if (!TextUtils.isEmpty(sureValue) && tv_camera != null) {
            tv_camera.setText(sureValue);
        }
    }

    public void setSureColor(int color) {
        tv_camera.setTextColor(color);
    }

    /**
     * GONE also takes the gallery item out of the layout, so it gives up its space instead of
     * leaving a gap.
     */
    public void setCancelVisible(boolean show) {
        tv_galley.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The layout is inflated with no parent, so its root's layout params are dropped; the window
     * width is forced to MATCH_PARENT and the decor padding is cleared so the content spans the
     * screen.
     */
    private void init() {
        mDia = new Dialog(mContext, R.style.dialog);

        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_take_photo, null);
        Window window = mDia.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        tv_galley = mView.findViewById(R.id.tv_galley);
        tv_camera = mView.findViewById(R.id.tv_camera);
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickCamera();
                }
                mDia.dismiss();
            }
        });
        tv_galley.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickGalley();
                }
                mDia.dismiss();
            }
        });

        mDia.show();
        mDia.setContentView(mView);
        mDia.setCancelable(false);
        mDia.setCanceledOnTouchOutside(true);
    }




    public void show() {
        mDia.show();
    }


    public void dismiss() {
        mDia.dismiss();
    }

    public interface TipListener {
        void clickCamera();
        void clickGalley();
    }

}
