/*
 * Shows a hot-search ranking in which each cell pairs a 1-based rank number with a movie name. The
 * first three positions get their own badge drawable and a selected state, while all later
 * positions get a transparent background. setMovieInfos swaps the list and refreshes, and getView
 * reuses cells through the holder kept in the view tag.
 */
package com.solrofen.liwo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrofen.liwo.R;
import com.solrofen.liwo.bean.MovieInfo;

import java.util.ArrayList;

public class SearchRankAdapter extends BaseAdapter {


    ArrayList<MovieInfo> movieInfos = new ArrayList<>();
    Context context;


    public SearchRankAdapter(Context context, ArrayList<MovieInfo> movieInfos) {
        this.context = context;
        // The list is stored as given, unlike in setMovieInfos, so a null list here makes getCount
        // throw until a non-null list is set.
        this.movieInfos = movieInfos;
    }

    public void setMovieInfos(ArrayList<MovieInfo> movieInfos) {
        // A null argument keeps the current list but still triggers a refresh.
        if (movieInfos != null) {
            this.movieInfos = movieInfos;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return movieInfos.size();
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
            view = LayoutInflater.from(context).inflate(R.layout.griditem_search_hot, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        MovieInfo movieInfo = movieInfos.get(position);
        holder.tv_name.setText(movieInfo.getName());
        // This is true only for positions 0 to 2, matching the badge cases below.
        holder.tv_rank.setSelected(position < 3);
        // For example, position 0 shows 1 and position 9 shows 10.
        holder.tv_rank.setText((position+1) + "");
        // The top three ranks get a highlighted badge
        switch (position) {
            case 0:
                holder.tv_rank.setBackgroundResource(R.drawable.shape_search_hot_1);
                break;
            case 1:
                holder.tv_rank.setBackgroundResource(R.drawable.shape_search_hot_2);
                break;
            case 2:
                holder.tv_rank.setBackgroundResource(R.drawable.shape_search_hot_3);
                break;
            default:
                // Every cell gets a background here, so a badge from an earlier top-three use of a
                // recycled view does not linger.
                holder.tv_rank.setBackgroundColor(Color.TRANSPARENT);
                break;
        }


        holder.tv_rank.setGravity(Gravity.CENTER);
        return view;
    }

    public class ViewHolder {
        @BindView(R.id.tv_rank)
        TextView tv_rank;
        @BindView(R.id.tv_name)
        TextView tv_name;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
