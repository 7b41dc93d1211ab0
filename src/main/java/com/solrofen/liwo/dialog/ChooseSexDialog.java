/*
 * Shows a full-width dialog with three sex options, coded 1, 2 and 3 for the man, woman and secret
 * rows. The sex field holds the current code; each row click overwrites it and calls changeUi,
 * which selects one RelativeLayout and shows its circle background while hiding the other two.
 * Confirm passes the code to OnSexListener and closes, and cancel just closes. ButterKnife fills
 * the bound views in init before changeUi first runs.
 */
package com.solrofen.liwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrofen.liwo.R;

/**选择性别*/
public class ChooseSexDialog {

    Context mContext;
    View mView;
    Dialog mDia;
    /**
     * Current choice: 1 man, 2 woman, 3 secret; the constructor replaces this default with the
     * caller's value.
     */
    int sex=1;
    OnSexListener sexListener;
    /**
     * init runs here and shows the dialog, so the listener is registered while it is already
     * visible; it is read only on confirm.
     */
    public ChooseSexDialog(Context context,int sex) {
        this.mContext = context;
        this.sex=sex;
        init();
    }
    public void setSexListener(OnSexListener sexListener) {
        this.sexListener = sexListener;
    }


    /**
     * These nine fields stay null until ButterKnife.bind runs in init, so changeUi must not be
     * called earlier.
     */
    @BindView(R.id.ll_man)
    LinearLayout ll_man;
    @BindView(R.id.ll_woman)
    LinearLayout ll_woman;
    @BindView(R.id.ll_secret)
    LinearLayout ll_secret;
    @BindView(R.id.rl_man)
    RelativeLayout   rl_man;
    @BindView(R.id.rl_woman)
    RelativeLayout  rl_woman;
    @BindView(R.id.rl_secret)
    RelativeLayout   rl_secret;
    @BindView(R.id.manCircleBg)
    View manCircleBg;
    @BindView(R.id.womanCircleBg)
    View womanCircleBg;
    @BindView(R.id.secretCircleBg)
    View secretCircleBg;

    private void init() {
        mDia = new Dialog(mContext, R.style.dialog);
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_sex, null);
        // Must come before changeUi below, which touches every bound row and circle view.
        ButterKnife.bind(this, mView);
        Window win = mDia.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        // Draws the constructor's value, e.g. sex 2 selects rl_woman and shows only womanCircleBg.
        changeUi();
        TextView tv_cancel=mView.findViewById(R.id.tv_cancel);
        TextView tv_sure=mView.findViewById(R.id.tv_sure);
        ll_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = 1;
                changeUi();
            }
        });
        ll_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = 2;
                changeUi();
            }
        });
        ll_secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = 3;
                changeUi();
            }
        });


//点击确认按钮，把正在选择的性别传递出去
tv_sure.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        if (sexListener != null) {
            // Sends the code last set, which is the caller's original value if no row was tapped.
            sexListener.chooseSexListen(sex);
        }
        mDia.dismiss();
    }
});
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDia.dismiss();
            }
        });

        // The dialog is shown first and receives its content view immediately after, within the
        // same call.
        mDia.show();
        mDia.setContentView(mView);
        mDia.setCancelable(false);
        // Coming after setCancelable(false), this makes an Android dialog cancelable again, so an
        // outside tap closes it without calling the listener.
        mDia.setCanceledOnTouchOutside(true);
    }

    public void show() {
        mDia.show();
    }

    public void dismiss() {
        mDia.dismiss();
    }

    /**
     * 改变状态
     */
    private void changeUi(){
        // A code other than 1, 2 or 3 matches no case, so no row changes and the layout's default
        // states remain; confirm would still pass that code through.
        switch(sex){
            case 1:
                rl_man.setSelected(true);
                manCircleBg.setVisibility(View.VISIBLE);
                rl_woman.setSelected(false);
                womanCircleBg.setVisibility(View.GONE);
                rl_secret.setSelected(false);
                secretCircleBg.setVisibility(View.GONE);
                break;
            case 2:
                rl_man.setSelected(false);
                manCircleBg.setVisibility(View.GONE);
                rl_woman.setSelected(true);
                womanCircleBg.setVisibility(View.VISIBLE);
                rl_secret.setSelected(false);
                secretCircleBg.setVisibility(View.GONE);
                break;
            case 3:
                rl_man.setSelected(false);
                manCircleBg.setVisibility(View.GONE);
                rl_woman.setSelected(false);
                womanCircleBg.setVisibility(View.GONE);
                rl_secret.setSelected(true);
                secretCircleBg.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Receives the confirmed code: 1 to 3 when a row was chosen, otherwise the constructor's
     * value.
     */
    public interface OnSexListener {
        void chooseSexListen(int sex);
    }


}
