/*
 * Fills the fragment's mRecyclerView and mContainer from the views with ids main_view and
 * swipe_refresh_layout in the given source, with the finder reporting any missing view, and sets
 * both back to null on unbind.
 */
package com.zalvono.dsrouter.mesh;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class MeshInfoSystemFragment$$ViewBinder<T extends MeshInfoSystemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.main_view, "field 'mRecyclerView'"), R.id.main_view, "field 'mRecyclerView'");
      target.mContainer = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mContainer'");
  }

  @Override
  public void unbind(T target) {
      target.mRecyclerView = null;
      target.mContainer = null;
  }
}
