/*
 * Shows, as soon as it is constructed, a non-cancelable start-up dialog whose text gets tappable,
 * coloured links to two documents. Confirming stores the app-start flag as true through
 * SharePreferenceUtils and closes the dialog. Declining finishes the hosting Activity, so the
 * context must be an Activity. showServiceLinks runs last in Init and styles the text the layout
 * already holds.
 */
package com.solrofen.liwo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.TextShowActivity;
import com.solrofen.liwo.utils.SharePreferenceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShowAppStartDialog {
    Context mContext;
    Dialog mDia;
    View mView;
    Button bt_cancel,bt_sure;

    /**
     * Init runs from the constructor, which both builds and shows the dialog.
     */
    public ShowAppStartDialog(Context context){
        mContext=context;
        Init();
    }

    public void setSureButtonText(String text){
        if(!TextUtils.isEmpty(text)&&bt_sure!=null){
            bt_sure.setText(text);
        }
    }

    /**
     * bt_sure is assigned in Init, which the constructor always runs, so this works on any
     * constructed instance.
     */
    public void setSureColor(int color){
        bt_sure.setTextColor(color);
    }

    private void Init(){
        mDia = new Dialog(mContext, R.style.dialog);
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_app_start, null);

        Window window = mDia.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(0,0,0,0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Only the width is forced to MATCH_PARENT; the height keeps the window's existing value.
        window.setAttributes(lp);

        TextView tv_content=(TextView)mView.findViewById(R.id.tv_content);

        bt_cancel=(Button)mView.findViewById(R.id.bt_cancel);
        bt_sure=(Button)mView.findViewById(R.id.bt_sure);

        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePreferenceUtils.saveAppStart(mContext,true);
                mDia.dismiss();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)mContext).finish();
                // Dismissing after finish() closes the dialog window along with the Activity.
                mDia.dismiss();
            }
        });

        mDia.show();
        mDia.setContentView(mView);
        // With both cancel options off, neither back nor an outside touch closes it, so the user
        // must pick one of the two buttons.
        mDia.setCancelable(false);
        mDia.setCanceledOnTouchOutside(false);

        // If neither marker occurs in tv_content, its text is left exactly as inflated.
        showServiceLinks(tv_content);

    }

    public void show(){
        mDia.show();
    }

    public void dismiss(){
        mDia.dismiss();
    }

    //设置文字颜色
    public void showServiceLinks(TextView textView) {
        //需要更改颜色的文字内容
        String text = textView.getText().toString();
        // Scans the current text for two fixed bracketed titles. Every occurrence gets a
        // ClickableSpan and a yellow ForegroundColorSpan over the same range. The ClickableSpan
        // opens TextShowActivity with a "type" extra of 1 for the first title and 0 for the
        // second.
        SpannableString spanString = new SpannableString(text);
        //改变选中文字的颜色

        Pattern p = Pattern.compile("《用户协议》");
        Matcher m = p.matcher(text);
        while (m.find()) {

            //为TextView添加ClickableSpan
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    mContext.startActivity(new Intent(mContext, TextShowActivity.class).putExtra("type",1));
                }

                }, m.start(), m.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_yellow_color));
            spanString.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Re-setting the text after each match keeps the TextView showing the spannable with
            // every span added so far, so the last call holds them all.
            textView.setText(spanString);
            //设置文字可点击
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Second pass over the same original text, adding to the same SpannableString so both sets
        // of links survive together.
        Matcher n = Pattern.compile("《隐私政策》").matcher(text);
        while (n.find()) {

            //为TextView添加ClickableSpan
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    mContext.startActivity(new Intent(mContext, TextShowActivity.class).putExtra("type",0));
                }

            }, n.start(), n.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_yellow_color));
            spanString.setSpan(span, n.start(), n.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spanString);
            //设置文字可点击
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

}
