/*
 * Fills and clears the three view fields that SynoSimpleAdapter.ViewHolder reads in updateView.
 * The title view is required, so binding fails when a layout lacks it. Wrapper and content are
 * optional and may end up null, which is why updateView checks them before use.
 */
package com.zalvono.dsrouter.widget;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class SynoSimpleAdapter$ViewHolder$$ViewBinder<T extends SynoSimpleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.wrapper = finder.castView(finder.findOptionalView(source, R.id.item_wrapper, null), R.id.item_wrapper, "field 'wrapper'");

    target.title = finder.castView(finder.findRequiredView(source, androidx.media.R.id.title, "field 'title'"), androidx.media.R.id.title, "field 'title'");

    target.content = finder.castView(finder.findOptionalView(source, R.id.content, null), R.id.content, "field 'content'");
  }

  @Override
  public void unbind(T target) {
    target.wrapper = null;
    target.title = null;
    target.content = null;
  }
}
