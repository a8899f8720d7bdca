/*
 * Generated ButterKnife binder for the adapter's row holder. It fills title for every row and
 * delete only when the row layout has one, and clears both on unbind.
 */
package com.zalvono.dsrouter.parental;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.R;

import butterknife.ButterKnife;

@SuppressWarnings("unchecked")
public class WebFilterUrlFragment$WebFilterUrlAdapter$ViewHolder$$ViewBinder<T extends WebFilterUrlFragment.WebFilterUrlAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // Delete is looked up as optional, so it stays null for layouts without it; getView checks for
    // null before attaching a listener.
    view = finder.findOptionalView(source, com.zalvono.dsrouter.R.id.delete, null);
    target.delete = finder.castView(view, com.zalvono.dsrouter.R.id.delete, "field 'delete'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.delete = null;
  }
}
