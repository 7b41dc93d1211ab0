/*
 * Shows a full-width notice dialog that pages through TopTipInfo entries, starting at a given
 * index, with previous, next and close buttons. selectIndex is the only paging state: the buttons
 * move it by one and showIndex redraws the title, content and button visibility from it. The
 * single-text constructor leaves the list empty, so both paging buttons are hidden and the given
 * text is put straight into the content view. Long-pressing the content copies its current text
 * and shows a toast.
 */
package com.solrofen.liwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.bean.TopTipInfo;
import com.solrofen.liwo.utils.StringUtils;
import com.solrofen.liwo.utils.ToastUtil;

import java.util.ArrayList;

public class TopTipDialog {

    Context mContext;
    Dialog mDia;
    View mView;
    TextView tv_title;
    TextView tv_content;
    TextView tv_last;
    TextView tv_next;
    /**
     * Starts empty rather than null, so showIndex can call size() when no list, or a null list, is
     * given.
     */
    ArrayList<TopTipInfo> topTipInfos = new ArrayList<>();
    int selectIndex = 0;

    public TopTipDialog(Context context, String content) {
        mContext = context;
        init();
        // Runs after init, because tv_content exists only once init has inflated the layout; the
        // empty list means showIndex will not overwrite it later.
        tv_content.setText(content);
    }

    public TopTipDialog(Context context, ArrayList<TopTipInfo> topTipInfoList, int index) {
        mContext = context;
        // The index is kept as given even if it is outside the list; showIndex then leaves the
        // title and content at their layout text but still sets the buttons from it.
        this.selectIndex = index;
        if (topTipInfoList != null) {
            this.topTipInfos = topTipInfoList;
        }
        init();
    }

    private void init() {
        mDia = new Dialog(mContext, R.style.dialog);
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_toptip, null);
        tv_title = mView.findViewById(R.id.tv_title);
        tv_content = mView.findViewById(R.id.tv_content);
        tv_last = mView.findViewById(R.id.tv_last);
        tv_next = mView.findViewById(R.id.tv_next);

        tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                StringUtils.copyText(mContext, tv_content.getText().toString());
                ToastUtil.showToast(mContext, "已复制该条公告");
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        tv_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex--;
                showIndex();
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex++;
                showIndex();
            }
        });

        mView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Window window = mDia.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        mDia.show();
        mDia.setContentView(mView);
        mDia.setCancelable(false);
        mDia.setCanceledOnTouchOutside(true);

        showIndex();
    }

    private void showIndex() {
        // This bounds check keeps get() from throwing when the index is negative, past the end, or
        // the list is empty.
        if (selectIndex >= 0 && selectIndex < topTipInfos.size()) {
            if (!TextUtils.isEmpty(topTipInfos.get(selectIndex).getTitle())) {
                tv_title.setText(topTipInfos.get(selectIndex).getTitle());
            }
            // Content is parsed as HTML while the title is shown as plain text; an entry with a
            // null or empty field keeps the text that the previous entry left there.
            if (!TextUtils.isEmpty(topTipInfos.get(selectIndex).getContent())) {
                tv_content.setText(Html.fromHtml(topTipInfos.get(selectIndex).getContent()));
            }
        }
        // Example with three entries: at index 0 only next shows, at 1 both show, and at 2 only
        // previous shows, since 2 + 1 >= 3.
        tv_last.setVisibility(selectIndex - 1 >= 0 ? View.VISIBLE : View.GONE);
        tv_next.setVisibility(selectIndex + 1 >= topTipInfos.size() ? View.GONE : View.VISIBLE);
    }


    public void show() {
        mDia.show();
    }

    public void dismiss() {
        mDia.dismiss();
    }

}
