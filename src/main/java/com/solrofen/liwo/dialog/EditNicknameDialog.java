/*
 * Nickname-editing dialog. init inflates the layout, fills in the current name with the cursor at
 * its end, wires up confirm and cancel, and shows the dialog at once from the constructor. Confirm
 * trims the input, hands it to the listener if one is set, then dismisses; cancel only dismisses.
 * Because the listener is read only on a tap, setTipListener called right after construction still
 * takes effect.
 */
package com.solrofen.liwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solrofen.liwo.R;

/**
 * 修改昵称：输入框里是当前昵称，确定时把输入的昵称交给监听。构造时即显示
 */
public class EditNicknameDialog {

    Context mContext;
    String nickname;
    Dialog mDia;
    View mView;
    EditText et_nickname;

    OnEditNicknameListener listener;

    public EditNicknameDialog(Context context, String nickname) {
        this.mContext = context;
        this.nickname = nickname;
        init();
    }

    public void setTipListener(OnEditNicknameListener listener) {
        this.listener = listener;
    }

    private void init() {
        mDia = new Dialog(mContext, R.style.dialog);

        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_nickname, null);
        Window window = mDia.getWindow();
        // Clearing the decor padding and setting the width to MATCH_PARENT lets the dialog span
        // the full screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        et_nickname = mView.findViewById(R.id.et_nickname);
        et_nickname.setText(nickname);
        // Places the cursor after the prefilled name; an empty name gives position 0.
        et_nickname.setSelection(et_nickname.getText().length());
        TextView tv_cancel = mView.findViewById(R.id.tv_cancel);
        TextView tv_sure = mView.findViewById(R.id.tv_sure);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The trimmed text may be empty, and no check is made, so the listener can
                    // receive an empty string.
                    listener.editNicknameListen(et_nickname.getText().toString().trim());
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

        mDia.show();
        mDia.setContentView(mView);
        // The back key does not close it, but a touch outside does.
        mDia.setCancelable(false);
        mDia.setCanceledOnTouchOutside(true);
    }

    /**
     * The constructor has already shown the dialog, so this is for showing it again after a
     * dismiss.
     */
    public void show() {
        mDia.show();
    }

    public void dismiss() {
        mDia.dismiss();
    }

    public interface OnEditNicknameListener {
        void editNicknameListen(String nickname);
    }
}
