/*
 * ButterKnife binder that looks up the view main_view in the source, casts it, and assigns it to
 * the fragment's mRecyclerView; unbind clears that field.
 */
package com.zalvono.dsrouter.mesh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class MeshTopologyFragment$$ViewBinder<T extends MeshTopologyFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when main_view is absent; the field text is used in that failure
        // message.
        view = finder.findRequiredView(source, R.id.main_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.main_view, "field 'mRecyclerView'");
    }

    @Override public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
