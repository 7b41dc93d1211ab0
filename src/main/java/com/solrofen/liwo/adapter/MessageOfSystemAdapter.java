/*
 * Binds system message rows with the message text and its creation time.
 */
package com.solrofen.liwo.adapter;

import androidx.annotation.NonNull;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.SystemMessage;

import java.util.List;

public class MessageOfSystemAdapter extends BaseQuickAdapter<SystemMessage, BaseViewHolder> {

    public MessageOfSystemAdapter(List<SystemMessage> data) {
        super(R.layout.listitem_message_system, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SystemMessage item) {
        // Both values are shown just as the bean returns them, with no formatting.
        helper.setText(R.id.tv_content, item.getMessage())
                .setText(R.id.tv_time, item.getCreated_at());
    }
}
