/*
 * Renders the replies under one comment as list rows, each with VIP markers, a styled nickname,
 * time, avatar, reply text and like count. The owner calls setParentId so that rows answering a
 * different reply get a grey "reply to name:" prefix. It also sets a listener that receives the
 * more-button view and the comment id. Clicks on the like icon and hit count are registered
 * through helper.addOnClickListener, so their handling lives outside this class.
 */
package com.solrofen.liwo.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.CommentInfo;
import com.solrofen.liwo.net.utils.StringUtils;
import com.solrofen.liwo.utils.ImageLoadUtils;
import com.solrofen.liwo.utils.ToastUtil;

import java.util.List;

public class VideoDetailsCommentsChildAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {
    public VideoDetailsCommentsChildAdapter(List<CommentInfo> datas) {
        super(R.layout.listitem_video_details_comment_child, datas);
    }
    
    /**
     * Id compared with each item's last_id to decide whether the reply prefix is shown. It stays 0
     * until setParentId is called, so set it before rows bind or every row may get the prefix.
     */
    long  parentId = 0;
    
    public void setParentId(long parentId) {
        this.parentId = parentId;
    }
    
    /**
     * Null until setListener is called; the more-button click is ignored while it is null.
     */
    OnCommentReportListener  listener;
    public void setListener(OnCommentReportListener listener) {
        this.listener = listener;
    }
    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {

        // One VIP flag drives the background, the avatar marker, the badge and the selected state
        // of the content text, so all four switch together when a row is recycled.
        boolean vip = item.isIsvip();
        helper.setVisible(R.id.vip_bg,vip);
        helper.setVisible(R.id.img_head_vip_marker,vip);
        helper.setVisible(R.id.img_svip,vip);
        helper.getView(R.id.tv_content).setSelected(vip);
        // The nickname HTML comes from StringUtils.getNickNameStyle and is parsed by
        // Html.fromHtml. The reply prefix below reuses the same helper for the replied-to user.
        helper.setText(R.id.tv_userName, Html.fromHtml(StringUtils.getNickNameStyle(item.getUid(),item.getUname(),item.isIsvip(),item.getRoles())));
        helper.setText(R.id.tv_time,item.getCreated_at());
         ImageLoadUtils.loadHeadImage(mContext,item.getUid()+"", (ImageView) helper.getView(R.id.img_head));
        // A new listener is set on every bind, so a recycled row reports the current item's id
        // rather than the one it showed before.
        helper.getView(R.id.img_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onListener(helper.getView(R.id.img_more),item.getId());
                }
            }
        });
        // Prefix "reply to <name>:" when the comment answers someone other than the parent
        StringBuilder reply = new StringBuilder();
        // Example: with parentId 10, an item with last_id 10 shows only its text, while last_id 25
        // shows the grey label, the styled last_name, a grey colon and then the text.
        if(item.getLast_id()!=parentId){
            reply.append("<font color='#CCCCCC'>");
            reply.append("回复 ");
            reply.append("</font>");
            reply.append(StringUtils.getNickNameStyle(item.getLast_uid(),item.getLast_name(),item.isLast_isvip(),item.getLast_roles()));
            reply.append("<font color='#CCCCCC'>");
            reply.append("：");
            reply.append("</font>");
        }
        reply.append(item.getComments());
        TextView tv_content  = (TextView) helper.getView(R.id.tv_content);
        tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Copies only the plain comment text, without the reply prefix, then shows a
                // toast. Returning false leaves the long click unconsumed.
                com.solrofen.liwo.utils.StringUtils.copyText(mContext,item.getComments());
                ToastUtil.showToast(mContext,"已复制该条评论");
                return false;
            }
        });
        helper.setText(R.id.tv_content,Html.fromHtml(reply.toString()));
        helper.setText(R.id.tv_hitCount,item.getHits()+"");
        helper.getView(R.id.img_like).setSelected(item.isIslike());
        helper.addOnClickListener(R.id.img_like);
        helper.addOnClickListener(R.id.tv_hitCount);
    }
}
