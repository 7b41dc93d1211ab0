/*
 * Shows a sign-in result dialog as soon as it is constructed. Its sentence reports the consecutive
 * day count and the coins earned, with both numbers coloured yellow. The confirm text is hidden
 * when isAdCommit is true. The confirm and close controls call clickSure or clickCancel on the
 * TipListener and then dismiss. setTipListener must be called before either control is tapped,
 * since neither handler checks the listener.
 */
package com.solrofen.liwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrofen.liwo.R;

public class SignSuccessDialog {
    Context mContext;
    Dialog mDia;
    View mView;
    TextView tv_sure;
    ImageView img_close;
    long coins;
    int day;
    boolean isAdCommit=false;
    TipListener listener;

    /**
     * Callback pair used only by the two click handlers in init.
     */
    public interface TipListener{
        void clickSure();
        void clickCancel();
    }

    public void setTipListener(TipListener mTipListener){
        listener = mTipListener;
    }

    public SignSuccessDialog(Context context, int day, long coins, boolean isAdCommit) {
        this.day=day;
        this.coins=coins;
        this.isAdCommit=isAdCommit;
        mContext = context;
        init();
    }

    public void setSureButtonText(String text){
        if(!TextUtils.isEmpty(text)&&tv_sure!=null){
            tv_sure.setText(text);
        }
    }

    /**
     * tv_sure is assigned in init, which the constructor always runs.
     */
    public void setSureColor(int color){
        tv_sure.setTextColor(color);
    }

    private void init(){
        mDia = new Dialog(mContext, R.style.dialog);
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign_success, null);
        Window window = mDia.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(0,0,0,0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        img_close=(ImageView)mView.findViewById(R.id.img_close);
        tv_sure=(TextView)mView.findViewById(R.id.tv_sure);
        TextView tv_content=(TextView)mView.findViewById(R.id.tv_content);

        // Builds the sentence from the days prefix string, the day number, the day unit string, a
        // full-width comma, the coin prefix string and finally the coin number. The coin number
        // therefore always sits at the very end.
        String tip = mContext.getResources().getString(R.string.sign_days_tip)+day+mContext.getResources().getString(R.string.day)+"，"+ mContext.getResources().getString(R.string.get_gold_coin)+coins;

        SpannableString spanString = new SpannableString(tip);

        ForegroundColorSpan daySpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_yellow_color));
        // The day span starts right after the prefix and covers as many characters as the decimal
        // day number. For example, a 5-character prefix and day 12 colour characters 5 to 7, end
        // exclusive.
        spanString.setSpan(daySpan, mContext.getResources().getString(R.string.sign_days_tip).length(), mContext.getResources().getString(R.string.sign_days_tip).length()+(day+"").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan coinSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_yellow_color));
        // The coin span is counted back from the end of the sentence. For example, coins 350 in a
        // 20-character sentence colour characters 17 to 20. A negative value's minus sign is
        // counted in the length and coloured too.
        spanString.setSpan(coinSpan, tip.length()-(coins+"").length(),tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_content.setText(spanString);

        // Only the confirm control depends on isAdCommit; the close icon stays visible, so
        // clickCancel is always reachable.
        tv_sure.setVisibility(isAdCommit?View.GONE:View.VISIBLE);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickSure();
                mDia.dismiss();
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickCancel();
                mDia.dismiss();
            }
        });


        // The dialog shows itself during construction; show() is only needed to bring it back
        // after a dismiss.
        mDia.show();
        mDia.setContentView(mView);
        mDia.setCancelable(false);
        mDia.setCanceledOnTouchOutside(true);
    }

    public void show(){
        mDia.show();
    }

    public void dismiss(){
        mDia.dismiss();
    }
}
