/*
 * Binds RadioViewHolder's views by first running the base binder for wrapper, title and content,
 * then filling the optional radioButton, which stays null if the layout has no such view; unbind
 * clears it after the base fields.
 */
package com.zalvono.dsrouter.widget;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class SynoSimpleAdapter$RadioViewHolder$$ViewBinder<T extends SynoSimpleAdapter.RadioViewHolder> extends SynoSimpleAdapter$ViewHolder$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.radioButton = finder.castView(finder.findOptionalView(source, R.id.radio_button, null), R.id.radio_button, "field 'radioButton'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.radioButton = null;
  }
}
