/*
 * Connects the rank and name text views of a SearchRankAdapter.ViewHolder to an inflated
 * hot-search cell by id, and unbind releases the holder and both fields.
 */
package com.solrofen.liwo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrofen.liwo.R;

public class SearchRankAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SearchRankAdapter.ViewHolder target;

    public SearchRankAdapter$ViewHolder_ViewBinding(SearchRankAdapter.ViewHolder target, View source) {
        this.target = target;
        target.tv_rank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tv_rank'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchRankAdapter.ViewHolder target = this.target;
        // Only the first unbind succeeds; later calls find the target cleared and throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tv_rank = null;
            target.tv_name = null;
        }
    }
}
