/*
 * Connects ChannelRecommendFragment to its layout. The constructor looks up five required views by
 * id and stores them in the fragment's fields, and it routes clicks on the search row to the
 * fragment's onClick; unbind undoes both.
 */
package com.solrofen.liwo.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;
import com.youth.banner.Banner;

public class ChannelRecommendFragment_ViewBinding implements Unbinder {
    private ChannelRecommendFragment target;
    private View                     rlSearchView;

    public ChannelRecommendFragment_ViewBinding(ChannelRecommendFragment target, View source) {
        this.target = target;
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.topTipMsg = Utils.findRequiredViewAsType(source, R.id.topTipMsg, "field 'topTipMsg'", ViewFlipper.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
        target.srl_content =
            Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'srl_content'", SwipeRefreshLayout.class);
        target.ll_videos = Utils.findRequiredViewAsType(source, R.id.ll_videos, "field 'll_videos'", LinearLayout.class);
        rlSearchView = Utils.findRequiredView(source, R.id.rl_search, "method 'onClick'");
        // Clicks pass through ButterKnife's debouncing listener before reaching the fragment's
        // onClick.
        rlSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        ChannelRecommendFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.banner = null;
        target.topTipMsg = null;
        target.ll_content = null;
        target.srl_content = null;
        target.ll_videos = null;

        rlSearchView.setOnClickListener(null);
        rlSearchView = null;
    }
}
