/*
 * Connects WebFilterListFragment to its layout. bind looks up the required main_view, stores it as
 * mListView and forwards list item clicks to the fragment's onItemClick. unbind clears the field
 * again.
 */
package com.zalvono.dsrouter.parental;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.synologyaccount.R;

public class WebFilterListFragment$$ViewBinder<T extends WebFilterListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_view, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.main_view, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // Only the clicked position is passed on; the parent, row view and id are dropped.
          target.onItemClick(position);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
