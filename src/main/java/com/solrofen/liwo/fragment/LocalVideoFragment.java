/*
 * Shows a three-column grid of five blank MediaDetailsInfo entries through HomeListAdapter.
 */
package com.solrofen.liwo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.adapter.HomeListAdapter;
import com.solrofen.liwo.bean.MediaDetailsInfo;

import java.util.ArrayList;

public class LocalVideoFragment extends Fragment {
    String categoryId = "";
    RecyclerView recyclerView;
    HomeListAdapter adapter;
    ArrayList<MediaDetailsInfo> mediaDetailsInfos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The list is cleared before the entries are added, so each new view holds exactly five
        // items rather than five more each time the view is recreated.
        mediaDetailsInfos.clear();
        mediaDetailsInfos.add(new MediaDetailsInfo());
        mediaDetailsInfos.add(new MediaDetailsInfo());
        mediaDetailsInfos.add(new MediaDetailsInfo());
        mediaDetailsInfos.add(new MediaDetailsInfo());
        mediaDetailsInfos.add(new MediaDetailsInfo());

        adapter = new HomeListAdapter(mediaDetailsInfos);
        // With three columns, the five items fill one row of three and one row of two.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        return view;
    }
}
