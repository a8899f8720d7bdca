/*
 * Binds the fragment's list view and its swipe-refresh container from the inflated layout, failing
 * if either id is missing, and clears both on unbind. The container is kept as a plain View, so no
 * cast is done for it.
 */
package com.zalvono.dsrouter.internet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class ConnectionFragment$$ViewBinder<T extends ConnectionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296759, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, 2131296759, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mContainer'");
    target.mContainer = view;
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mContainer = null;
  }
}
