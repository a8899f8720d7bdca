/*
 * Binds the fragment's drag-sort list from the inflated layout and forwards each row click to the
 * fragment's item-click handler with the row position. Unbinding only clears the list field; the
 * click listener stays on the view.
 */
package com.zalvono.dsrouter.security;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.mobeta.android.dslv.DragSortListView;
import com.zalvono.dsrouter.R;

public class FirewallRulesFragment$$ViewBinder<T extends com.zalvono.dsrouter.security.FirewallRulesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.main_view, "field 'mListView' and method 'OnItemClick'");
    target.mListView = (DragSortListView) finder.castView(view, R.id.main_view, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
          // Only the position is passed on; the parent, row view and row id are dropped.
          target.OnItemClick(position);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
