/*
 * Loads the device's local videos once, when the views are set up, through
 * DataUtils.getLocalVideo, and shows them in a three-column grid through LocalVideoListAdapter.
 */
package com.solrofen.liwo.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solrofen.liwo.R;
import com.solrofen.liwo.adapter.LocalVideoListAdapter;
import com.solrofen.liwo.base.BaseActivity;
import com.solrofen.liwo.bean.MediaDetailsInfo;
import com.solrofen.liwo.utils.DataUtils;

import java.util.ArrayList;

/**
 * 本地视频：系统媒体库里的视频，三列
 */
public class LocalVideoListActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    LocalVideoListAdapter adapter;
    ArrayList<MediaDetailsInfo> mediaDetailsInfos = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_video_list;
    }

    @Override
    protected void initViews() {
        setTitle("本地视频");
        // A null result leaves the list empty, so the grid shows nothing instead of failing.
        ArrayList<MediaDetailsInfo> videos = DataUtils.getLocalVideo(this);
        if (videos != null) {
            mediaDetailsInfos.addAll(videos);
        }
        // Nothing reloads the list later; videos added while the screen is open appear only after
        // it is reopened.
        adapter = new LocalVideoListAdapter(mediaDetailsInfos);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
    }
}
