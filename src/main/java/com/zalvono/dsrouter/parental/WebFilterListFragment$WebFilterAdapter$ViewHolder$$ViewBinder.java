/*
 * Fills a WebFilterAdapter row holder from its inflated row view. bind requires four child views
 * and casts them into icon, title, content and radioButton, so a row layout missing any of these
 * ids fails at bind time. unbind sets all four back to null.
 */
package com.zalvono.dsrouter.parental;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.work.R;

import butterknife.ButterKnife;

public class WebFilterListFragment$WebFilterAdapter$ViewHolder$$ViewBinder<T extends WebFilterListFragment.WebFilterAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The content and radio button ids come from the app's own R class, while icon and title use
    // the imported R.
    view = finder.findRequiredView(source, com.zalvono.dsrouter.R.id.content, "field 'content'");
    target.content = finder.castView(view, com.zalvono.dsrouter.R.id.content, "field 'content'");
    view = finder.findRequiredView(source, com.zalvono.dsrouter.R.id.radio_button, "field 'radioButton'");
    target.radioButton = finder.castView(view, com.zalvono.dsrouter.R.id.radio_button, "field 'radioButton'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.title = null;
    target.content = null;
    target.radioButton = null;
  }
}
