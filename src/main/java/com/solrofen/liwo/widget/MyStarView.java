/*
 * Shows a row of star images in a GridView as a rating, filled up to score and empty after it.
 * Clicking star n sets the score to n + 1 and reports it through OnStarListener, while setStar
 * changes the score without reporting. Star count and spacing can change after inflation, and each
 * change makes the adapter redraw with sizes recomputed from the shared width.
 */
package com.solrofen.liwo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrofen.liwo.R;
import com.solrofen.liwo.adUtils.DensityUtil;

public class MyStarView extends LinearLayout {

    GridView gridView;
    int total = 5;//总共几颗星
    int score = 0;
    int horizontalSpace = 0;
    /**
     * Width the stars share: window width minus 80dp, set in onFinishInflate, which needs the
     * context to be an Activity.
     */
    int totalWidth = 0;
    StarAdapter adapter;

    public MyStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        gridView = findViewById(R.id.gridView);
        totalWidth = DensityUtil.getWindowWidth((Activity) getContext()) - DensityUtil.dip2px(getContext(), 80);
        adapter = new StarAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("点击star" + position);
                setStar(position+1);
                if(listener!=null){
                    listener.onStarChangeListener(score);
                }
            }
        });
    }

    OnStarListener listener;

    public void setListener(OnStarListener listener) {
        this.listener = listener;
    }

    public void setStar(int score){
        this.score = score;
        adapter.notifyDataSetChanged();
    }

    /**
     * Only disabling is handled: false removes the click listener, true leaves the current one as
     * it is.
     */
    public void setClickAble(boolean clickAble){
        if(!clickAble){
            gridView.setOnItemClickListener(null);
        }
    }

    public void setNumStars(int stars) {
        // Zero or negative counts are ignored, since getView divides by total.
        if (stars <= 0) {
            return;
        }
        total = stars;
        gridView.setNumColumns(stars);
        adapter.notifyDataSetChanged();
    }

    public void setStarHorizontalSpace(int horizontalSpaceDp) {
        if (horizontalSpaceDp < 0) {
            return;
        }
        // Converted to pixels once, then used for both the grid spacing and the star size.
        horizontalSpace = DensityUtil.dip2px(getContext(), horizontalSpaceDp);
        gridView.setHorizontalSpacing(horizontalSpace);
        adapter.notifyDataSetChanged();
    }

    private class StarAdapter extends BaseAdapter {

        public int getCount() {
            return total;
        }

        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Star side is (available width minus gaps) / count, capped at 40dp: 1000px wide, 20px
         * gaps and 5 stars give (1000 - 80) / 5 = 184px before the cap. A new ImageView is made on
         * each call.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(getContext());
            int size = (totalWidth - horizontalSpace * (total - 1)) / total;
            if (DensityUtil.dip2px(getContext(), 40) < size) {
                size = DensityUtil.dip2px(getContext(), 40);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            imageView.setLayoutParams(layoutParams);
            // Positions below score are filled, so a score of 3 fills the first three stars.
            imageView.setImageResource(position<score?R.drawable.ic_star_true:R.drawable.ic_star_false);
            return imageView;
        }
    }

    public interface OnStarListener{
        void onStarChangeListener(int score);
    }

}
