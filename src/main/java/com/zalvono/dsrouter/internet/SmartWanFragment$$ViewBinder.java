/*
 * Binds the fragment's list view from the inflated layout by resource id, failing if that view is
 * missing. Unbind clears the field so the view is not held after teardown.
 */
package com.zalvono.dsrouter.internet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class SmartWanFragment$$ViewBinder<T extends SmartWanFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296759, "field 'mListView'");
    target.mListView = finder.castView(view, 2131296759, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
