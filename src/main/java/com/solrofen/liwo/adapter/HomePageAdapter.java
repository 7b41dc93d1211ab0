/*
 * Supplies one CategoryFragment per tab title to a pager, passing the title itself as the
 * fragment's categoryId argument. Fragments are created lazily in getItem and kept in a
 * position-keyed map, so each later request for a position returns the same instance. The page
 * count is fixed from the title list's size when the adapter is built.
 */
package com.solrofen.liwo.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solrofen.liwo.fragment.CategoryFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class HomePageAdapter extends FragmentPagerAdapter {
    ArrayList<String> titles = new ArrayList<>();
    private int num;
    private HashMap<Integer, Fragment> mFragmentHashMap = new HashMap<>();

    public HomePageAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        // Count is captured once; adding or removing titles later will not change getCount.
        this.num = titles.size();
        this.titles = titles;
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
        // A new Bundle is built on every call, but it is only attached when a fragment is first
        // created.
        Bundle bundle = new Bundle();
        bundle.putString("categoryId",titles.get(position));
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
        return titles.get(position);
    }
}
