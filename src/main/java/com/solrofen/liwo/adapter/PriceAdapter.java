/*
 * Backs a grid of purchase packages, where each cell shows a package name, its amount formatted as
 * yuan, and a struck-through original price. One cell at a time is marked selected by comparing
 * its position with selectIndex, which setSelectIndex changes before refreshing the grid. Cells
 * are reused through the ViewHolder stored in the view tag.
 */
package com.solrofen.liwo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrofen.liwo.R;
import com.solrofen.liwo.bean.PackageBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PriceAdapter extends BaseAdapter {


    ArrayList<PackageBean.ConfigBean.PriceBean> priceBeans = new ArrayList<>();
    Context context;
    int selectIndex = 0;
    /**
     * Fixed original-price texts indexed by position, so only the first three cells get one.
     */
    String[] originalPrices = {"\uffe522.0", "\uffe556.0", "\uffe599.9"};

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public PriceAdapter(Context context, ArrayList<PackageBean.ConfigBean.PriceBean> priceBeans) {
        this.context = context;
        // The list is stored as given, so passing null makes getCount throw.
        this.priceBeans = priceBeans;
    }

    @Override
    public int getCount() {
        return priceBeans.size();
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
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.griditem_price, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_priceName.setText(priceBeans.get(position).getName());
        holder.tv_price.setText(getPriceText(priceBeans.get(position).getAmount()) + "元");
        holder.rl_content.setSelected(selectIndex == position);
        // The guard avoids an index error for a fourth or later package; such cells keep whatever
        // original text the view already had.
        if (position < originalPrices.length) {
            holder.tv_original.setText(originalPrices[position]);
        }
        // The flags are set on every bind, so the strike-through also holds on recycled cells.
        holder.tv_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return view;
    }

    // Amount is in cents
    private String getPriceText(int amount) {
        DecimalFormat df = new DecimalFormat("#0.00");
        // For example, 2200 becomes 22.00 and 5 becomes 0.05, because the pattern always keeps two
        // decimals and at least one integer digit.
        return df.format(((double) amount) / 100);
    }

    public class ViewHolder {
        @BindView(R.id.tv_priceName)
        TextView tv_priceName;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.rl_content)
        RelativeLayout rl_content;
        @BindView(R.id.tv_original)
        TextView tv_original;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
