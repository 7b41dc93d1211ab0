/*
 * Plays a list of videos in a full-screen vertical pager. The list and the starting index come
 * from the "videos" and "position" extras, and a PagerSnapHelper makes each swipe settle on one
 * item. When scrolling stops, the scroll listener compares the snapped item with currentPosition;
 * if it changed, it releases every player and starts the new item's player. The adapter sets up
 * each item's player, starts it when the item is at currentPosition, and wires the back,
 * transparent-wallpaper and desktop-wallpaper buttons. setWallpaper asks for storage permissions
 * if they are missing; otherwise it may show the rating dialog. The permission result handler then
 * checks the overlay permission.
 */
package com.solrofen.liwo.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.adapter.video.BaseRecAdapter;
import com.solrofen.liwo.adapter.video.BaseRecViewHolder;
import com.solrofen.liwo.basefloat.FloatWindowParamManager;
import com.solrofen.liwo.basefloat.RomUtils;
import com.solrofen.liwo.bean.MediaDetailsInfo;
import com.solrofen.liwo.dialog.ShowEvaluateDialog;
import com.solrofen.liwo.widget.MyVideoPlayer;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoDetailsActivityOld extends AppCompatActivity {

    @BindView(R.id.rv_page2)
    RecyclerView rvPage2;

    //用于判断当前滑到了第几个
    private int currentPosition ;

    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;

    private ListVideoAdapter videoAdapter;
    private List<MediaDetailsInfo> urlList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details_old);
        ButterKnife.bind(this);
        initView();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void initView() {
        // Stays an empty list when the activity is started without extras.
        urlList = new ArrayList<>();

        //视频列表和当前播放位置
        if (getIntent().getExtras() != null) {
            urlList = (List<MediaDetailsInfo>) getIntent().getExtras().get("videos");
            // Index into urlList of the video shown first; addListener scrolls to it.
            currentPosition = (int) getIntent().getExtras().get("position");
        }


        snapHelper = new PagerSnapHelper();
        // Snapping stops a fling with exactly one item in place, which findSnapView relies on.
        snapHelper.attachToRecyclerView(rvPage2);
        videoAdapter = new ListVideoAdapter(urlList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPage2.setLayoutManager(layoutManager);
        rvPage2.setAdapter(videoAdapter);

    }

    private void addListener() {
        rvPage2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Acts only once scrolling has fully stopped, so pages passed during a fling do
                // not start playback.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View view = snapHelper.findSnapView(layoutManager);
                    // Turns the snapped view into its index in the list.
                    int newPosition = recyclerView.getChildAdapterPosition(view);
                    //激活当前页的播放器
                    if (currentPosition != newPosition) {
                        // Releasing all players first leaves only the newly snapped video playing.
                        MyVideoPlayer.releaseAllVideos();
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                        //开始播放视频
                        if (holder != null && holder instanceof VideoViewHolder) {
                            ((VideoViewHolder) holder).mp_video.startVideo();
                        }
                    }

                    //更新当前位置
                    currentPosition = newPosition;

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });

        //滚动到传入的起始位置
        rvPage2.scrollToPosition(currentPosition);
    }

    /**
     * 适配器
     * */
    class ListVideoAdapter extends BaseRecAdapter<MediaDetailsInfo, VideoViewHolder> {

        public ListVideoAdapter(List<MediaDetailsInfo> list) {
            super(list);
        }

        @Override
        public void onHolder(VideoViewHolder holder, MediaDetailsInfo bean, int position) {
            // Each item takes the full height of the RecyclerView, giving one video per page.
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            //开启播放器
            holder.mp_video.setUp(bean.getPath(), bean.getName(), Jzvd.SCREEN_NORMAL);

            // Only the item at currentPosition starts when it is bound; other items start from the
            // scroll listener once they are snapped into place.
            if (position == currentPosition) {
                holder.mp_video.startVideo();
            }

            // The thumbnail is loaded by Glide from the same path as the video.
            Glide.with(context).load(bean.getPath())
                    .into(holder.mp_video.thumbImageView);

            holder.tv_title.setText(bean.getName());

            holder.ll_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // The transparent button passes type 0 and the desktop button passes 1; setWallpaper
            // hands the value on to the rating dialog.
            holder.ll_transparent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setWallpaper(bean,0);
                }
            });

            holder.ll_desktop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setWallpaper(bean,1);
                }
            });
        }

        @Override
        public VideoViewHolder onCreateHolder() {
            // Every item is inflated from the same page layout.
            return new VideoViewHolder(getViewByRes(R.layout.item_video_page));
        }
    }

    /**
     * 自定义ViewHolder，初始化视图
     */
    public class VideoViewHolder extends BaseRecViewHolder {
        public View rootView;
        public MyVideoPlayer mp_video;
        public TextView tv_title;
        public RelativeLayout ll_back;
        public LinearLayout ll_transparent;
        public LinearLayout ll_desktop;

        public VideoViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            // Child views are looked up once per holder and reused each time it is bound.
            this.mp_video = rootView.findViewById(R.id.mp_video);
            this.tv_title = rootView.findViewById(R.id.tv_title);
            this.ll_back = rootView.findViewById(R.id.ll_back);
            this.ll_transparent = rootView.findViewById(R.id.ll_transparent);
            this.ll_desktop = rootView.findViewById(R.id.ll_desktop);
        }
    }

    //暂停
    @Override
    public void onPause() {
        super.onPause();
        // Pauses the current player when the activity leaves the foreground.
        MyVideoPlayer.goOnPlayOnPause();
        MobclickAgent.onPause(this);
    }

    private void setWallpaper(MediaDetailsInfo media, int type) {
        // Runtime permissions are checked only on API 23 and above; older versions grant them at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 0 is matched in onRequestPermissionsResult. The method returns
                // without a dialog, so the user has to tap again after granting.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                return;
            }
        }

        // If parsing fails, timeLimit stays 0 and the first check only requires the current time
        // to be after the epoch.
        long timeLimit = 0;
        try {
            String timeLimitStr = "2020-09-14 18:00:00";
            timeLimit = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .parse(timeLimitStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The dialog shows only after the fixed time has passed and when there is no login bean or
        // the current time is past getV_t(). For example, with getV_t() still in the future,
        // nothing shows.
        if (System.currentTimeMillis() - timeLimit > 0
                && (MyApplication.getLoginBean() == null || System.currentTimeMillis() > MyApplication.getLoginBean().getV_t())) {
            //评分弹窗
            new ShowEvaluateDialog(this, media, type);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the request made by setWallpaper.
        if (requestCode == 0) {
            // Only the first result is inspected; the request lists write storage before read
            // storage.
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "获取权限失败，请允许存储权限后再试", Toast.LENGTH_SHORT).show();
            } else {
                // Even after storage is granted, the overlay permission is checked; when
                // RomUtils.isVivoRom is true the prompt and the jump to the settings page happen
                // regardless of checkPermission.
                if (!FloatWindowParamManager.checkPermission(getApplicationContext()) || RomUtils.isVivoRom()) {
                    Toast.makeText(this, "请打开悬浮窗权限", Toast.LENGTH_LONG).show();
                    FloatWindowParamManager.tryJumpToPermissionPage(getApplicationContext());
                }
            }
        }
    }

}
