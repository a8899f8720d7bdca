/*
 * Connects the fragment's layout to its fields. bind looks up the required recycler view and
 * swipe-refresh container in the given source and assigns them to the target. unbind nulls both,
 * so the fragment no longer holds its old views.
 */
package com.zalvono.dsrouter.update;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.synologyaccount.R;

public class UpdateFragment$$ViewBinder<T extends UpdateFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.main_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, com.zalvono.dsrouter.R.id.swipe_refresh_layout, "field 'mContainer'");
        target.mContainer = view;
    }

    @Override public void unbind(T target) {
        target.mRecyclerView = null;
        target.mContainer = null;
    }
}
