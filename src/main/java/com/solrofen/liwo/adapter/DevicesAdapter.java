/*
 * Shows device names as list rows, reusing convertView when there is one and inflating
 * listitem_search_miracast otherwise. Each named row hides img_choose and sets tv_name to the
 * name.
 */
package com.solrofen.liwo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrofen.liwo.R;

/**
 * 搜索miracast设备
 */
public class DevicesAdapter extends ArrayAdapter<String> {

    private LayoutInflater mInflater;

    public DevicesAdapter(Context context) {
        // Resource id 0 is passed because getView is overridden and inflates its own layout.
        super(context, 0);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_search_miracast, null);
        }

        String deviceName = getItem(position);
        // A null or empty name returns the row without setting its views, so a reused row keeps
        // its earlier contents.
        if (TextUtils.isEmpty(deviceName)) {
            return convertView;
        }

        ImageView img_choose = convertView.findViewById(R.id.img_choose);
        img_choose.setVisibility(View.GONE);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        tv_name.setText(deviceName);
        return convertView;
    }


}
