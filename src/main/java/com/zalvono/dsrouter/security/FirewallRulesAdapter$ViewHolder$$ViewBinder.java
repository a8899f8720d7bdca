/*
 * Binds the views of one firewall list row to the matching ViewHolder fields by resource id, and
 * clears those fields again in unbind. Each lookup is optional, so an id missing from the inflated
 * layout leaves its field null rather than failing the bind.
 */
package com.zalvono.dsrouter.security;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class FirewallRulesAdapter$ViewHolder$$ViewBinder<T extends com.zalvono.dsrouter.security.FirewallRulesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.remove_image, null);
    target.removeView = finder.castView(view, R.id.remove_image, "field 'removeView'");
    view = finder.findOptionalView(source, R.id.drag_handle, null);
    target.dragView = finder.castView(view, R.id.drag_handle, "field 'dragView'");
    view = finder.findOptionalView(source, R.id.title, null);
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findOptionalView(source, R.id.subtitle, null);
    target.subtitle = finder.castView(view, R.id.subtitle, "field 'subtitle'");
    view = finder.findOptionalView(source, R.id.checkbox, null);
    target.checkBox = finder.castView(view, R.id.checkbox, "field 'checkBox'");
    view = finder.findOptionalView(source, R.id.error_icon, null);
    target.errorIcon = finder.castView(view, R.id.error_icon, "field 'errorIcon'");
    // splitLine is a plain View, so it is assigned directly without a cast.
    view = finder.findOptionalView(source, R.id.split_line, null);
    target.splitLine = view;
  }

  /**
   * Nulls every field that bind assigned, so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.removeView = null;
    target.dragView = null;
    target.title = null;
    target.subtitle = null;
    target.checkBox = null;
    target.errorIcon = null;
    target.splitLine = null;
  }
}
