/*
 * Binds the four views of a channel-film grid cell into a MyChannelFilmAdapter.ViewHolder and
 * releases them again. The constructor looks each view up by id in the inflated source with a
 * required lookup and stores it in the holder's field; unbind clears the target and every field,
 * so it can succeed only once per binding.
 */
package com.solrofen.liwo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;

public class MyChannelFilmAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MyChannelFilmAdapter.ViewHolder target;

    public MyChannelFilmAdapter$ViewHolder_ViewBinding(MyChannelFilmAdapter.ViewHolder target, View source) {
        this.target = target;
        target.rl_cover = Utils.findRequiredViewAsType(source, R.id.rl_cover, "field 'rl_cover'", RelativeLayout.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.img_cover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'img_cover'", ImageView.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    }

    @Override
    public void unbind() {
        MyChannelFilmAdapter.ViewHolder target = this.target;
        // A second unbind finds the target already null and throws instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rl_cover = null;
            target.tv_name = null;
            target.img_cover = null;
            target.tv_tip = null;
        }
    }
}
