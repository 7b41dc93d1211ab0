/*
 * Supplies the pages of a pager with a fixed pair of titles, creating one CategoryFragment per
 * position on first request and reusing it after that. Each fragment gets its own position as a
 * string in its categoryId argument. The page count is supplied by the caller, but titles come
 * from a fixed two-entry array.
 */
package com.solrofen.liwo.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solrofen.liwo.fragment.CategoryFragment;

import java.util.HashMap;

public class LocalVideosPageAdapter extends FragmentPagerAdapter {
    /**
     * Only two titles exist, so getPageTitle throws for any position above 1; num must not exceed
     * 2.
     */
    String[] titles = {"本地视频", "我的下载"};
    private int num;
    private HashMap<Integer, Fragment> mFragmentHashMap = new HashMap<>();

    public LocalVideosPageAdapter(FragmentManager fm, int num) {
        super(fm);
        this.num = num;
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return num;
    }

    private androidx.fragment.app.Fragment createFragment(int position) {
        androidx.fragment.app.Fragment fragment = mFragmentHashMap.get(position);
        Bundle bundle = new Bundle();
        // Position 0 becomes "0", 1 becomes "1"; unlike the home pager, no title text is passed.
        bundle.putString("categoryId",""+position);
        // 缓存中没有该页面，创建一个新的，并放在缓存中
        if (fragment == null) {
            fragment = new CategoryFragment();
            fragment.setArguments(bundle);
            mFragmentHashMap.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
