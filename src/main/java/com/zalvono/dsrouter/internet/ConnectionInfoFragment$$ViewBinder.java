/*
 * Binds the fragment's list view by its id, failing if the layout lacks it or it is not a
 * RecyclerView, and clears the field on unbind.
 */
package com.zalvono.dsrouter.internet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class ConnectionInfoFragment$$ViewBinder<T extends ConnectionInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296759, "field 'mListView'");
    target.mListView = finder.castView(view, 2131296759, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
