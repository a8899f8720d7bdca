/*
 * Fills the fragment's two view fields from an inflated layout and clears them again.
 * findRequiredView fails with the quoted field description if an id is absent. Only the list is
 * cast to RecyclerView. unbind nulls both fields.
 */
package com.zalvono.dsrouter.mesh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

// Generated code from Butter Knife. Do not modify!
public class MeshInfoNetworkFragment$$ViewBinder<T extends MeshInfoNetworkFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.main_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mContainer'");
    target.mContainer = view;
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mContainer = null;
  }
}
