/*
 * Shows one comment as a row and hands user taps back to the screen that owns it. After the layout
 * is inflated, onFinishInflate looks up each child view once, so it must run before setCommentInfo
 * is called. setCommentInfo then fills those views from a CommentInfo and attaches click and
 * long-press handlers. Each handler reads the listener field only when it fires, so
 * setCommentListener may be called before or after binding.
 */
package com.solrofen.liwo.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.bean.CommentInfo;
import com.solrofen.liwo.net.utils.StringUtils;
import com.solrofen.liwo.utils.ImageLoadUtils;
import com.solrofen.liwo.utils.ToastUtil;

/**
 * 评论item
 **/
public class CommentParentView extends LinearLayout {

    /**
     * Child views. They are assigned only in onFinishInflate, which is why binding requires the
     * inflated layout.
     */
    View vip_bg;
    ImageView img_head_vip_marker, img_svip, img_like, img_head, img_more;
    TextView tv_content, tv_userName, tv_time, tv_hitCount;
    /**
     * When this is null, taps on the row, heart, count and more button do nothing.
     */
    OnClickCommentListener commentListener;


    /**
     * The comment bound most recently. The handlers use the captured parameter, not this field.
     */
    CommentInfo commentInfo;

    public CommentParentView(Context context) {
        super(context);
    }

    public CommentParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentParentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCommentListener(OnClickCommentListener commentListener) {
        this.commentListener = commentListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vip_bg = findViewById(R.id.vip_bg);
        img_head_vip_marker = (ImageView) findViewById(R.id.img_head_vip_marker);
        img_svip = (ImageView) findViewById(R.id.img_svip);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_hitCount = (TextView) findViewById(R.id.tv_hitCount);
        img_like = (ImageView) findViewById(R.id.img_like);
        img_head = (ImageView) findViewById(R.id.img_head);
        img_more = (ImageView) findViewById(R.id.img_more);
    }

    /**
     * Calling this again replaces every handler with one that captures the new comment, so a
     * reused row never reports an earlier comment.
     */
    public void setCommentInfo(final CommentInfo commentInfo) {

        this.commentInfo = commentInfo;

        // A single flag drives the three vip decorations and the selected state of the content
        // text, so selector drawables or colours can restyle vip comments.
        final boolean is_svip = commentInfo.isIsvip();

        vip_bg.setVisibility(is_svip ? VISIBLE : GONE);
        img_head_vip_marker.setVisibility(is_svip ? VISIBLE : GONE);
        img_svip.setVisibility(is_svip ? VISIBLE : GONE);
        tv_content.setSelected(is_svip);
        // The name arrives as HTML markup built from uid, name, vip flag and roles, and is parsed
        // so its styling is shown.
        tv_userName.setText(Html.fromHtml(StringUtils
                .getNickNameStyle(commentInfo.getUid(), commentInfo.getUname(), commentInfo.isIsvip(), commentInfo.getRoles())));
        tv_time.setText(commentInfo.getCreated_at());
        tv_content.setText(commentInfo.getComments());
        tv_content.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //复制文本
                com.solrofen.liwo.utils.StringUtils.copyText(getContext(), commentInfo.getComments());
                ToastUtil.showToast(getContext(), "已复制该条评论");
                // Returning false leaves the long press marked as unhandled.
                return false;
            }
        });
        // Appending "" passes a string. setText(int) would treat the number as a resource id.
        tv_hitCount.setText(commentInfo.getHits() + "");
        img_like.setSelected(commentInfo.isIslike());
        ImageLoadUtils.loadHeadImage(getContext(),
                commentInfo.getUid() + "",
                img_head);


        img_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) commentListener.more(img_more, commentInfo.getId());
            }
        });

        // Tapping anywhere else on the row asks to reply to this comment.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) commentListener.replyComment(commentInfo);
            }
        });

        img_like.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) commentListener.like(commentInfo);
            }
        });

        // Tapping the count does the same as tapping the heart.
        tv_hitCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) commentListener.like(commentInfo);
            }
        });


    }

    public interface OnClickCommentListener {
        void more(View view, long id);

        void replyComment(CommentInfo commentInfo);

        void like(CommentInfo commentInfo);
    }

}
