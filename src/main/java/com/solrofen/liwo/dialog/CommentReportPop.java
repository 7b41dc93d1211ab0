/*
 * Pops up a small report button anchored below a comment view, created and shown by the
 * constructor. Tapping it opens CommentReportActivity for the stored comment id when a user is
 * logged in; otherwise it shows a please-login toast and opens LoginActivity.
 */
package com.solrofen.liwo.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.CommentReportActivity;
import com.solrofen.liwo.activity.LoginActivity;
import com.solrofen.liwo.utils.ToastUtil;

/***
 * 评论举报
 */
public class CommentReportPop {
    Context context;
    PopupWindow popupWindow;
    /**
     * Sent as the long extra "id" to CommentReportActivity.
     */
    long commentId;
    View parentView;
    public CommentReportPop(Context context, View view, long id) {
        this.context = context;
        this.commentId=id;
        this.parentView=view;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_comment_report, null);
        view.findViewById(R.id.img_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null user info counts as logged out; the popup stays open in this branch,
                // since only the logged-in path dismisses it.
                if (MyApplication.getUserInfo() == null) {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.please_login));
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    context.startActivity(new Intent(context, CommentReportActivity.class)
                            .putExtra("id", commentId));
                    popupWindow.dismiss();
                }
            }
        });
        // WRAP_CONTENT sizes the window to the inflated layout.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // Anchors under parentView with zero offsets, aligned to its right edge by Gravity.RIGHT.
        popupWindow.showAsDropDown(parentView,0,0,Gravity.RIGHT);

    }
}
