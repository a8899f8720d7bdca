/*
 * Looks up the view with id main_view in the given source, casts it to a RecyclerView and stores
 * it in the fragment's mRecyclerView field; unbind clears that field so the fragment no longer
 * holds the view.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class ProfileBlockSitesFragment$$ViewBinder<T extends ProfileBlockSitesFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.main_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.main_view, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
