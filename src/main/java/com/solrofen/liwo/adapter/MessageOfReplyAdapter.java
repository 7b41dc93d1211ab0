/*
 * Binds reply-message rows showing the replier, time, the quoted user, the reply, and the quoted
 * original comment, and registers the reply button as a clickable child view.
 */
package com.solrofen.liwo.adapter;

import androidx.annotation.NonNull;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.ReplyMessageInfo;

import java.util.List;

public class MessageOfReplyAdapter extends BaseQuickAdapter<ReplyMessageInfo, BaseViewHolder> {

    public MessageOfReplyAdapter(List<ReplyMessageInfo> data) {
        super(R.layout.listitem_message_reply, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ReplyMessageInfo item) {
        // Registered again on each bind, so that recycled rows still report clicks on tv_reply.
        helper.addOnClickListener(R.id.tv_reply);
        // Concatenation turns a null quote name or comment into the text "null"; the quoted line
        // reads "@name:comment".
        helper.setText(R.id.tv_userName, item.getName())
                .setText(R.id.tv_time, item.getCreated_at())
                .setText(R.id.tv_messageUser, item.getQuote_name()+"：")
                .setText(R.id.tv_content, item.getComments())
                .setText(R.id.tv_originalContent, "@"+item.getQuote_name()+":"+item.getQuote_comments());
    }
}
