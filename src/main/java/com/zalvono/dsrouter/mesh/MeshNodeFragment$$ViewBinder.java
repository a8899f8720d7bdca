/*
 * Finds the view with id main_view in the given source and stores it in the fragment's
 * mRecyclerView. If the view is absent, the finder fails with the given field description. unbind
 * sets the field back to null.
 */
package com.zalvono.dsrouter.mesh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class MeshNodeFragment$$ViewBinder<T extends MeshNodeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.main_view, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
