/*
 * Finds the view with id list_view in the row item and casts it to MeshTopologyCircleRecyclerView
 * for the holder's mRecyclerView. If the view is absent, the finder fails with the given field
 * description. unbind clears the field.
 */
package com.zalvono.dsrouter.mesh;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class MeshTopologyAdapter$RowViewHolder$$ViewBinder<T extends MeshTopologyAdapter.RowViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'mRecyclerView'");
        target.mRecyclerView = (MeshTopologyCircleRecyclerView) finder.castView(view, R.id.list_view, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
