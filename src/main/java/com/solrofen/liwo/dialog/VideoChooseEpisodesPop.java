/*
 * Shows a popup on the right of the window holding a MyEpisodesDetailsView filled with the given
 * episode list and starting selection. It forwards each selection from that view to
 * OnChooseListener as an index. All setup runs from the constructor, so the popup is visible when
 * it returns, and setChooseListener and setSelectIndex act on it afterwards.
 */
package com.solrofen.liwo.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solrofen.liwo.R;
import com.solrofen.liwo.adUtils.DensityUtil;
import com.solrofen.liwo.bean.EpisodesInfo;
import com.solrofen.liwo.widget.MyEpisodesDetailsView;

import java.util.ArrayList;

public class VideoChooseEpisodesPop {

    Context context;

    View parentView;

    PopupWindow popupWindow;

    /**
     * Replaced by the caller's list in the constructor, and that list object is handed to the view
     * in init.
     */
    ArrayList<EpisodesInfo> episodesInfos = new ArrayList<>();
    /**
     * Read only once in init; setSelectIndex changes the view, not this field.
     */
    int selectIndex = 0;

    OnChooseListener chooseListener;

    public interface OnChooseListener {
        void onEpisodesChooseListener(int index);
    }


    public VideoChooseEpisodesPop(Context context, View parentView, ArrayList<EpisodesInfo> episodesInfos, int selectIndex) {
        this.context = context;
        this.parentView = parentView;
        this.episodesInfos = episodesInfos;
        this.selectIndex = selectIndex;
        init();
    }

    public void setChooseListener(OnChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    MyEpisodesDetailsView myEpisodesView;

    /**
     * Goes straight to the view already set up by init, and the field selectIndex keeps its
     * starting value.
     */
    public void setSelectIndex(int index) {
        if (myEpisodesView != null) myEpisodesView.setSelectIndex(index);
    }

    private void init() {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_episodes_choose_view, null);


        myEpisodesView = popView.findViewById(R.id.myEpisodesView);
        myEpisodesView.setEpisodesInfos(episodesInfos);
        myEpisodesView.setSelectIndex(selectIndex);
        // chooseListener is read at each selection, so a listener set after construction still
        // receives the index.
        myEpisodesView.setSelectEpisodesListener(new MyEpisodesDetailsView.OnSelectEpisodesListener() {
            @Override
            public void onSelect(int index) {
                if (chooseListener != null) chooseListener.onEpisodesChooseListener(index);
            }
        });

        // Width is the dip2px result for 400 when isEpisodesStyle() is true and for 340 otherwise.
        popupWindow = new PopupWindow(popView, DensityUtil.dip2px(context, myEpisodesView.isEpisodesStyle() ? 400 : 340), ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setAnimationStyle(R.style.video_operation_pop_style);

        popupWindow.setOutsideTouchable(true);

        popupWindow.showAtLocation(parentView, Gravity.RIGHT, 0, 0);
        popupWindow.setBackgroundDrawable(null);
    }


}
