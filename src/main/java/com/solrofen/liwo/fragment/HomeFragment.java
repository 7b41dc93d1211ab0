/*
 * Hosts the home screen's tabs. onCreate loads the media list on a background thread and then
 * signals a main-thread handler, which builds one tab per distinct category name with a
 * HomePageAdapter pager behind them. The loaded list is also published to MyApplication. A view
 * made again later reuses the loaded list, and a separate helper opens the app's store page.
 */
package com.solrofen.liwo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.R;
import com.solrofen.liwo.adapter.HomePageAdapter;
import com.solrofen.liwo.bean.MediaDetailsInfo;
import com.solrofen.liwo.utils.DataUtils;
import com.solrofen.liwo.utils.SharePreferenceUtils;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    HomePageAdapter adapter;
    Unbinder unbinder;
    ArrayList<MediaDetailsInfo> mediaDetailsInfos = new ArrayList<>();
    /**
     * Receives the signal from the loader thread. getContext() is null once the fragment is
     * detached, and in that case the tabs are not built.
     */
    Handler                     handler           = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getContext() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                    }
                });
            }
        }
    };
    /**
     * Base for the count saved after the store page opens, so a successful open stores 4.
     */
    int evaluateCount = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        unbinder = ButterKnife.bind(this, view);
        // A view made again (back from the back stack) gets its tabs from the list already loaded.
        if (adapter != null) {
            initView();
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataUtils.getData runs off the main thread, and the result is handed over through the
        // handler rather than touching views here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取媒体实体信息集合
                mediaDetailsInfos = DataUtils.getData();
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void initView() {
        //设置到MyApplication中
        MyApplication.setMediaDetailsInfos(mediaDetailsInfos);
        // Titles keep first-seen order and skip repeats, so categories A, B, A give tabs A and B.
        // A null list gives no tabs.
        ArrayList<String> titles = new ArrayList<>();
        if (mediaDetailsInfos != null) {
            for (int i = 0; i < mediaDetailsInfos.size(); i++) {
                if (!titles.contains(mediaDetailsInfos.get(i).getCategoryName())) {
                    titles.add(mediaDetailsInfos.get(i).getCategoryName());
                }
            }
        }
        //首页fragment总的适配器
        adapter = new HomePageAdapter(getChildFragmentManager(), titles);
        viewPager.setAdapter(adapter);
        //tabLayout与ViewPager联动
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //指定当前显示页面
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // setupWithViewPager builds the tabs from the adapter's pages and keeps the tab selection
        // and the page in step.
        tabLayout.setupWithViewPager(viewPager);
        //设置tabLayout模式，MODE_SCROLLABLE 不能充满全屏，可滑动（就是正常模式） MODE_FIXED 充满全屏，不可以滑动
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    private void evaluateMarket() {
        try {
            //依据包名进入相应的评论界面
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            SharePreferenceUtils.saveEvaluateCount(getActivity(), evaluateCount + 1);
        } catch (Exception e) {
            Toast.makeText(getActivity(),
                           "您的手机没有安装Android应用市场",
                           Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
