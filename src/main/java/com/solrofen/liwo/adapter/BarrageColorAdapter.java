/*
 * Fills a grid of color swatches from an array of long color values and marks one cell as
 * selected. getView turns each value into a color through StringUtils.getColorByLong and shows the
 * selection marker only on the cell whose position equals selectIndex. setSelectIndex moves the
 * marker by redrawing the grid.
 */
package com.solrofen.liwo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrofen.liwo.R;
import com.solrofen.liwo.utils.StringUtils;

public class BarrageColorAdapter extends BaseAdapter {
    long[] colors;
    Context context;

    int selectIndex = 0;

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public BarrageColorAdapter(long[] colors, Context context,int selectIndex) {
        this.colors = colors;
        this.context = context;
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        // A null array yields an empty grid instead of a NullPointerException.
        if(colors==null){
            return 0;
        }
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view= LayoutInflater.from(context).inflate(R.layout.griditem_barrage_color,null);
        View selectView = view.findViewById(R.id.selectView);
        View colorView = view.findViewById(R.id.colorView);
        // Color.parseColor throws IllegalArgumentException if the returned string is not a color
        // format it recognizes.
        colorView.setBackgroundColor(Color.parseColor(StringUtils.getColorByLong(colors[position])));
        selectView.setVisibility(selectIndex==position?View.VISIBLE:View.INVISIBLE);
        return view;
    }
}
