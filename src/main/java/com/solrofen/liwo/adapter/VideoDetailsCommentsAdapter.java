/*
 * Binds video comments. Each row shows the commenter's styled nickname, head image, time, text,
 * like count and like state, VIP markers and a top tag, followed by up to five replies built as
 * text views. Taps on the like icon and count are registered with the base adapter's child click
 * handling, the more icon calls the listener set through setListener with the comment id, and a
 * long press copies the comment text. When a comment has replies, the reply container is cleared
 * and refilled, so a reused row shows only the current comment's replies.
 */
package com.solrofen.liwo.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.adUtils.DensityUtil;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.CommentInfo;
import com.solrofen.liwo.net.utils.StringUtils;
import com.solrofen.liwo.utils.ImageLoadUtils;
import com.solrofen.liwo.utils.ToastUtil;

import java.util.List;

public class VideoDetailsCommentsAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {
    public void setListener(OnCommentReportListener listener) {
        this.listener = listener;
    }

    OnCommentReportListener listener;

    public VideoDetailsCommentsAdapter(List<CommentInfo> data) {
        super(R.layout.listitem_video_details_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        boolean showVip = item.isIsvip();
        helper.setVisible(R.id.vip_bg, showVip);
        helper.setVisible(R.id.img_head_vip_marker, showVip);
        helper.setVisible(R.id.img_svip, showVip);
        helper.getView(R.id.tv_content).setSelected(showVip);
        // getNickNameStyle builds HTML from the uid, name, VIP flag and roles, and fromHtml
        // renders it.
        helper.setText(R.id.tv_userName, Html.fromHtml(StringUtils.getNickNameStyle(item.getUid(), item.getUname(), item.isIsvip(), item.getRoles())));
        helper.setText(R.id.tv_time, item.getCreated_at());
        helper.setText(R.id.tv_content, item.getComments());
        helper.setText(R.id.tv_hitCount, item.getHits() + "");
        helper.getView(R.id.img_like).setSelected(item.isIslike());
        helper.addOnClickListener(R.id.img_like);
        helper.addOnClickListener(R.id.tv_hitCount);
        helper.setVisible(R.id.tv_top, item.isTop());
        ((TextView) helper.getView(R.id.tv_content)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                com.solrofen.liwo.utils.StringUtils.copyText(mContext, item.getComments());
                ToastUtil.showToast(mContext, "已复制该条评论");
                // Returning false leaves the long press unconsumed, so other long-click handling
                // can still run after the copy.
                return false;
            }
        });
        ImageLoadUtils.loadHeadImage(mContext, item.getUid() + "", ((ImageView) helper.getView(R.id.img_head)));
        LinearLayout ll_childComments = (LinearLayout) helper.getView(R.id.ll_childComments);
        helper.getView(R.id.img_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so one set after binding is still used.
                if (listener != null) {
                    listener.onListener(helper.getView(R.id.img_more), item.getId());
                }
            }
        });

        // Show at most five replies inline, plus a "more" line when there are others
        if (item.getChildren() != null && item.getChildren().size() != 0) {
            ll_childComments.setVisibility(View.VISIBLE);
            ll_childComments.removeAllViews();
            // For example, 8 replies give childCount 5 here plus a more line stating the total of
            // 8 below, while 3 replies give 3 and no more line.
            int childCount = item.getChildren().size() > 5 ? 5 : item.getChildren().size();
            for (int i = 0; i < childCount; i++) {
                CommentInfo childComment = item.getChildren().get(i);
                TextView childTextView = new TextView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 5);
                childTextView.setLayoutParams(layoutParams);
                // The reply text is placed inside a white font tag and the whole string goes
                // through Html.fromHtml, so any markup in the nickname part or the reply text is
                // interpreted.
                String spanText = StringUtils.getCommentNickName(childComment) + "<font color='#FFFFFF'>" + childComment.getComments() + "</font>";
                childTextView.setTextSize(14);
                childTextView.setText(Html.fromHtml(spanText));
                ll_childComments.addView(childTextView);
            }
            if (item.getChildren().size() > 5) {
                String spanText = "<font color='#767F97'>共" + item.getChildren().size() + "条回复\t></font>";
                TextView moreTextView = new TextView(mContext);
                moreTextView.setTextSize(14);
                moreTextView.setText(Html.fromHtml(spanText));
                ll_childComments.addView(moreTextView);
            }

        } else {
            // The container is only hidden here; the next bind with replies removes the old views
            // first.
            ll_childComments.setVisibility(View.GONE);
        }
    }
}
