/*
 * Backs a grid of sign-in days from a list of SignDayInfo. Each cell binds its views through the
 * ButterKnife ViewHolder, then shows either a check image or the day's value depending on
 * isChecked, under a label built from the day's key. setDayInfos swaps the list and redraws.
 */
package com.solrofen.liwo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrofen.liwo.R;
import com.solrofen.liwo.bean.SignDayInfo;

import java.util.ArrayList;

public class DailyWorkDaysAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with its argument, so getCount calls size() on
     * whatever list the caller passes.
     */
    ArrayList<SignDayInfo> dayInfos=new ArrayList<>();
    Context context;
    public DailyWorkDaysAdapter(Context context,ArrayList<SignDayInfo> dayInfos) {
        this.context=context;
        this.dayInfos=dayInfos;
    }

    public void setDayInfos(ArrayList<SignDayInfo> dayInfos) {
        this.dayInfos = dayInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dayInfos.size();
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
        // Each call inflates and binds a new cell instead of reusing convertView.
        View view= LayoutInflater.from(context).inflate(R.layout.griditem_work_sign,null);
        ViewHolder holder=new ViewHolder(view);
        view.setTag(holder);
        SignDayInfo dayInfo=dayInfos.get(position);
        // Checked days show img_checked and take tv_number out of the layout; unchecked days do
        // the reverse.
        holder.img_checked.setVisibility(dayInfo.isChecked()?View.VISIBLE:View.GONE);
        holder.tv_number.setVisibility(dayInfo.isChecked()?View.GONE:View.VISIBLE);
        holder.tv_number.setText(""+dayInfo.getValue());
        holder.tv_day.setText("第"+dayInfo.getKey()+"天");
        return view;
    }

    public class ViewHolder{

        @BindView(R.id.img_checked)
        ImageView img_checked;
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_day)
        TextView tv_day;

        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
