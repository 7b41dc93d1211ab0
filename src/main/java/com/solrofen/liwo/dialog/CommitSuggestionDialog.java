/*
 * Shows a full-width feedback dialog whose confirm button only toasts a thank-you message and
 * closes, while cancel only closes. Init builds and shows it during construction, then
 * showServiceLinks turns each 《用户协议》 and 《隐私政策》 in the content text into a colored link that opens
 * TextShowActivity with type 1 or 0. Neither a back press nor an outside tap closes it.
 */
package com.solrofen.liwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.solrofen.liwo.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommitSuggestionDialog {
    Context mContext;
    View mView;
    Dialog mDia;
    /**
     * Both buttons are assigned in Init, so the setters below work only after construction has
     * finished.
     */
    Button bt_sure;
    Button bt_cancel;

    public CommitSuggestionDialog(Context context) {
        this.mContext = context;
        Init();
    }

    public void setSureButtonText(String sureText) {
        // Empty or null text keeps the layout's label, and a null button is skipped.
        if (!TextUtils.isEmpty(sureText) && bt_sure != null) {
            bt_sure.setText(sureText);
        }
    }

    public void setSureColor(int color) {
        // Takes a color value, not a resource id, as setTextColor expects.
        bt_sure.setTextColor(color);
    }

    private void Init() {
        mDia = new Dialog(mContext, R.style.dialog);
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_commit_suggestion, null);
        Window win = mDia.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        TextView tv_content=mView.findViewById(R.id.tv_content);

        bt_cancel = mView.findViewById(R.id.bt_cancel);
        bt_sure = mView.findViewById(R.id.bt_sure);


        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends nothing anywhere; it only shows this toast and closes.
                ToastUtil.showToast(mContext,"非常感谢您的反馈，我们会及时改进");
                mDia.dismiss();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDia.dismiss();
            }
        });

        mDia.show();
        mDia.setContentView(mView);
        mDia.setCancelable(false);
        // With both flags false, only the two buttons can close the dialog.
        mDia.setCanceledOnTouchOutside(false);
        // Runs after setContentView, when tv_content already holds the layout's text to scan.
        showServiceLinks(tv_content);

    }

    public void show() {
        mDia.show();
    }

    public void dismiss() {
        mDia.dismiss();
    }


    /**
     * Scans the current text once per bracketed title and adds a ClickableSpan plus a
     * text_yellow_color span over each match, all on one shared SpannableString.
     */
    public void showServiceLinks(TextView textView){
        String text = textView.getText().toString();
        SpannableString s = new SpannableString(text);
        // The pattern holds no regex metacharacters, so it matches only that exact title.
        Pattern userServicePattern = Pattern.compile("《用户协议》");
        Matcher userServiceMatcher = userServicePattern.matcher(text);
        while (userServiceMatcher.find()) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    mContext.startActivity(new Intent(mContext, TextShowActivity.class).putExtra("type",1));
                }
            };
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps characters inserted at the edges out of the span.
            s.setSpan(clickableSpan, userServiceMatcher.start(), userServiceMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_yellow_color)), userServiceMatcher.start(), userServiceMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Set inside the loop, so with no match neither call runs for this title;
            // LinkMovementMethod is what lets taps reach the span.
            textView.setText(s);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Same steps for the privacy title; because the spans go on the same s, both links survive
        // the second setText, and text with neither title is left untouched.
        Pattern p = Pattern.compile("《隐私政策》");
        Matcher m = p.matcher(text);
        while (m.find()) {

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Passes type 0, where the agreement link above passes 1.
                    mContext.startActivity(new Intent(mContext, TextShowActivity.class).putExtra("type",0));
                }
            };
            s.setSpan(clickableSpan, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_yellow_color)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(s);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }



    }


}
