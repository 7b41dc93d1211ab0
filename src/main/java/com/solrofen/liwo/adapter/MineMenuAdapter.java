/*
 * Feeds menu entries to a grid. A recycled cell is reused when the grid passes one, and the cell's
 * icon, name, name colour and new-message dot are filled from the entry at that position.
 */
package com.solrofen.liwo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.bean.MineMenuInfo;

import java.util.ArrayList;

/**
 * Menu grid of the Mine tab: icon and name per entry, a dot for hasNewMessage, and the highlighted
 * text colour for specialStyle.
 */
public class MineMenuAdapter extends BaseAdapter {
    ArrayList<MineMenuInfo> mineMenuInfos;
    Context context;

    public MineMenuAdapter(Context context, ArrayList<MineMenuInfo> mineMenuInfos) {
        this.context = context;
        this.mineMenuInfos = mineMenuInfos;
    }

    @Override
    public int getCount() {
        return mineMenuInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mineMenuInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when given, so only the cells needed to fill the screen are
        // inflated.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.griditem_mine_menu, null);
        MineMenuInfo info = mineMenuInfos.get(position);
        ((ImageView) view.findViewById(R.id.img_icon)).setImageResource(info.iconId);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(info.name);
        // Colour and dot visibility are set on every call, in both branches, because a reused cell
        // still shows the previous entry's state. For example, a cell that showed a dot must hide
        // it again for an entry without new messages.
        tv_name.setTextColor(context.getResources().getColor(info.specialStyle ? R.color.text_yellow_color : R.color.mine_menu_text));
        view.findViewById(R.id.view_newMessage).setVisibility(info.hasNewMessage ? View.VISIBLE : View.GONE);
        return view;
    }
}
