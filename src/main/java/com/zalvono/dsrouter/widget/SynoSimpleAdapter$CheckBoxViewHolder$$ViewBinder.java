/*
 * Binds CheckBoxViewHolder's views: the base binder fills wrapper, title and content, then the
 * optional checkbox is looked up and may stay null when the layout lacks it; unbind clears it
 * after the base fields.
 */
package com.zalvono.dsrouter.widget;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class SynoSimpleAdapter$CheckBoxViewHolder$$ViewBinder<T extends SynoSimpleAdapter.CheckBoxViewHolder> extends SynoSimpleAdapter$ViewHolder$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.checkbox = finder.castView(finder.findOptionalView(source, R.id.checkbox, null), R.id.checkbox, "field 'checkbox'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.checkbox = null;
  }
}
