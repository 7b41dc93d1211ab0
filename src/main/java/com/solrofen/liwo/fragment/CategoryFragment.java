/*
 * Shows a two-column grid of media entries for one category and opens a details screen for the
 * tapped entry. onCreateView reads the category key from the arguments. It then fills
 * mediaDetailsInfos by keeping each application-wide entry whose category name equals that key, or
 * with a fixed list of sample links when the application holds no list. That same list backs the
 * adapter and is sent whole, with the tapped position, to the details activity, so a grid position
 * indexes the list that was sent.
 */
package com.solrofen.liwo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.activity.VideoDetailsActivityOld;
import com.solrofen.liwo.adapter.HomeListAdapter;
import com.solrofen.liwo.base.recyclerviewbase.BaseQuickAdapter;
import com.solrofen.liwo.bean.MediaDetailsInfo;

import java.util.ArrayList;

public class CategoryFragment extends Fragment {

    RecyclerView recyclerView;
    HomeListAdapter adapter;
    /**
     * Stays at its initial value when the fragment has no arguments; if the bundle lacks the key,
     * getString gives null, and the equals test below then matches no entry.
     */
    String categoryId = "";
    ArrayList<MediaDetailsInfo> mediaDetailsInfos = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_category, null);

        recyclerView = view.findViewById(R.id.recyclerView);

        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
        }

        // The field outlives the view, so onCreateView can run again when the view is rebuilt;
        // without the clear, every rebuild would append a second copy of the matching entries.
        mediaDetailsInfos.clear();
        if (MyApplication.getMediaDetailsInfos() != null) {
            for (int i = 0; i < MyApplication.getMediaDetailsInfos().size(); i++) {
                // Order follows the application list: if entries 0, 3 and 5 carry the requested
                // category name, the grid shows them at positions 0, 1 and 2.
                if (MyApplication.getMediaDetailsInfos().get(i).getCategoryName().equals(categoryId)) {
                    mediaDetailsInfos.add(MyApplication.getMediaDetailsInfos().get(i));
                }
            }
        } else {
            // Used only when the application holds no list; each sample entry is built from a link
            // alone.
            mediaDetailsInfos.add(new MediaDetailsInfo("http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4"));
            mediaDetailsInfos.add(new MediaDetailsInfo("http://vfx.mtime.cn/Video/2019/03/21/mp4/190321153853126488.mp4"));
            mediaDetailsInfos.add(new MediaDetailsInfo("http://vfx.mtime.cn/Video/2019/03/19/mp4/190319222227698228.mp4"));
            mediaDetailsInfos.add(new MediaDetailsInfo("http://vfx.mtime.cn/Video/2019/03/19/mp4/190319212559089721.mp4"));
            mediaDetailsInfos.add(new MediaDetailsInfo("http://vfx.mtime.cn/Video/2019/03/18/mp4/190318231014076505.mp4"));
            mediaDetailsInfos.add(new MediaDetailsInfo("http://vfx.mtime.cn/Video/2019/03/18/mp4/190318214226685784.mp4"));
            mediaDetailsInfos.add(new MediaDetailsInfo("http://vfx.mtime.cn/Video/2019/03/19/mp4/190319104618910544.mp4"));
            mediaDetailsInfos.add(new MediaDetailsInfo("http://vfx.mtime.cn/Video/2019/03/19/mp4/190319125415785691.mp4"));
            mediaDetailsInfos.add(new MediaDetailsInfo("https://media.example/sport/1.mp4"));
            mediaDetailsInfos.add(new MediaDetailsInfo("https://media.example/sport/2.mp4"));
        }

        adapter = new HomeListAdapter(mediaDetailsInfos);
        // The second argument gives two columns, so positions 0 and 1 share the first row, 2 and 3
        // the second, and so on.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The list goes as a single Serializable extra, so its elements must be
                // serializable as well; the position is the adapter index, which matches the index
                // in that list.
                startActivity(new Intent(getActivity(), VideoDetailsActivityOld.class)
                                .putExtra("videos",mediaDetailsInfos)
                                .putExtra("position",position));
            }
        });

        return view;
    }
}
