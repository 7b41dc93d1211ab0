/*
 * Serves a fixed list of ready-made pages to a ViewPager. Each page is added to the container when
 * the pager asks for its position and removed when the pager drops it, and the page view itself is
 * the key the pager tracks.
 */
package com.solrofen.liwo.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 登录页的两页（登录、注册）：页面是现成的 View，按位置加入和移出 ViewPager
 */
public class LoginPagerAdapter extends PagerAdapter {
    List<View> views;

    public LoginPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the key, so an identity comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
