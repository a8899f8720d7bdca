/*
 * Binds TwoLineRadioMenuViewHolder's views: the base binder fills wrapper, title and content, then
 * the optional radio button and menu action view are looked up, and either can be null if the
 * layout lacks it. Unbind clears the base fields first, then both.
 */
package com.zalvono.dsrouter.widget;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class SynoSimpleAdapter$TwoLineRadioMenuViewHolder$$ViewBinder<T extends SynoSimpleAdapter.TwoLineRadioMenuViewHolder> extends SynoSimpleAdapter$ViewHolder$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.radioButton = finder.castView(finder.findOptionalView(source, R.id.radio_button, null), R.id.radio_button, "field 'radioButton'");
    target.menuAction = finder.castView(finder.findOptionalView(source, R.id.menu_action, null), R.id.menu_action, "field 'menuAction'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.radioButton = null;
    target.menuAction = null;
  }
}
