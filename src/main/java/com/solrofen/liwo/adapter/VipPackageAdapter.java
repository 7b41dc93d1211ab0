/*
 * Lists VIP exchange packages, each with a title and a coin price, and marks one chosen package.
 * setSelectIndex stores a layout position and redraws every row. convert then gives each row one
 * of three looks: chosen, sold out or default.
 */
package com.solrofen.liwo.adapter;

import com.solrofen.liwo.R;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseViewHolder;
import com.solrofen.liwo.bean.VipExchangePackageInfo;

import java.util.List;

public class VipPackageAdapter extends BaseQuickAdapter<VipExchangePackageInfo,BaseViewHolder> {
    public VipPackageAdapter(List<VipExchangePackageInfo> datas) {
        super(R.layout.listitem_vip_package,datas);
    }
   /**
    * Starts at 0, so the first package is chosen before any tap, even if it is sold out.
    */
   private  int selectIndex = 0;

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, VipExchangePackageInfo item) {

        helper.setText(R.id.tv_days,item.getTitle()).setText(R.id.tv_coins,item.getCoin()+"");

        // The chosen check comes first, so a sold-out package at selectIndex still gets the chosen
        // look. Each branch sets all three text states because rows are recycled.
        if(selectIndex == helper.getLayoutPosition()){
            helper.getView(R.id.rl_content).setBackgroundResource(R.drawable.shape_vip_package_choose_bg);
            helper.getView(R.id.tv_days).setSelected(false);
            helper.getView(R.id.tv_coins).setSelected(false);
            helper.getView(R.id.tv_coinsTip).setSelected(false);
        }else {
            // Only sold-out rows put their three texts in the selected state.
            if(item.isSellOut()){
                helper.getView(R.id.rl_content).setBackgroundResource(R.drawable.shape_vip_package_sell_out_bg);
                helper.getView(R.id.tv_days).setSelected(true);
                helper.getView(R.id.tv_coins).setSelected(true);
                helper.getView(R.id.tv_coinsTip).setSelected(true);
            }else {
                helper.getView(R.id.rl_content).setBackgroundResource(R.drawable.shape_vip_package_default_bg);
                helper.getView(R.id.tv_days).setSelected(false);
                helper.getView(R.id.tv_coins).setSelected(false);
                helper.getView(R.id.tv_coinsTip).setSelected(false);
            }
        }
    }
}
