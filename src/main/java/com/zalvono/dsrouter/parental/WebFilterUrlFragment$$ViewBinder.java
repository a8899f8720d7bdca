/*
 * Generated ButterKnife binder that attaches the fragment's list view, looked up by the main_view
 * id, to mListView and clears the field on unbind.
 */
package com.zalvono.dsrouter.parental;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.synologyaccount.R;

@SuppressWarnings("unchecked")
public class WebFilterUrlFragment$$ViewBinder<T extends WebFilterUrlFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.main_view, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
