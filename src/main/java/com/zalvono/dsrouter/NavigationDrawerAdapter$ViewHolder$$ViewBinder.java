/*
 * Fills a drawer row's ViewHolder from its layout. The title must exist, while icon and content
 * are looked up as optional, so rows whose layout lacks them keep those fields null. unbind clears
 * all three.
 */
package com.zalvono.dsrouter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * ButterKnife will generate this class for retrieving field to the {@link com.zalvono.dsrouter.NavigationDrawerAdapter.ViewHolder}
 */
public class NavigationDrawerAdapter$ViewHolder$$ViewBinder<T extends NavigationDrawerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findOptionalView(source, R.id.icon, null);
		target.icon = finder.castView(view, R.id.icon, "field 'icon'");
		// A row layout without a title view makes bind throw, so every layout the adapter inflates
		// needs one.
		view = finder.findRequiredView(source, R.id.title, "field 'title'");
		target.title = finder.castView(view, R.id.title, "field 'title'");
		view = finder.findOptionalView(source, R.id.content, null);
		target.content = finder.castView(view, R.id.content, "field 'content'");
	}

	@Override public void unbind(T target) {
		target.icon = null;
		target.title = null;
		target.content = null;
	}
}
