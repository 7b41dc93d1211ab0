/*
 * Fills ChannelFragment's three view fields from the inflated layout when it is constructed, and
 * unbind sets them back to null.
 */
package com.solrofen.liwo.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.solrofen.liwo.R;

public class ChannelFragment_ViewBinding implements Unbinder {

    private ChannelFragment target;

    public ChannelFragment_ViewBinding(ChannelFragment target, View source) {
        this.target = target;
        // Each lookup throws when the id is missing or the view is of another type.
        this.target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        this.target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        this.target.tv_flushNet = Utils.findRequiredViewAsType(source, R.id.tv_flushNet, "field 'tv_flushNet'", TextView.class);
    }

    @Override
    public void unbind() {
        ChannelFragment target = this.target;
        // A second unbind throws, since target is cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.tv_flushNet = null;
    }
}
