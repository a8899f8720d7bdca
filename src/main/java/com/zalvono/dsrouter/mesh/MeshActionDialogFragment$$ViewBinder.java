/*
 * ButterKnife binder that assigns the fragment's RecyclerView from R.id.main_view when bound and
 * clears the field when unbound.
 */
package com.zalvono.dsrouter.mesh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class MeshActionDialogFragment$$ViewBinder<T extends MeshActionDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, and names the field in its
    // message.
    view = finder.findRequiredView(source, R.id.main_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.main_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
