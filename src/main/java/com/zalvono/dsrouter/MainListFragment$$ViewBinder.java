/*
 * Connects a MainListFragment to its inflated layout. bind looks up the required list view, stores
 * it in mListView, and makes each row click call onItemSelected with the clicked position. unbind
 * clears the field again.
 */
package com.zalvono.dsrouter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

/**
 * ButterKnife will generate this class for retrieving field to the {@link com.zalvono.dsrouter.MainListFragment}
 */
public class MainListFragment$$ViewBinder<T extends MainListFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.list, "field 'mListView' and method 'onItemSelected'");
		target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
		((AdapterView<?>) view).setOnItemClickListener(
			new AdapterView.OnItemClickListener() {
				@Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
					// Only the position is passed on; the clicked view and row id are dropped.
					target.onItemSelected(p2);
				}
			});
	}

	@Override public void unbind(T target) {
		target.mListView = null;
	}
}
