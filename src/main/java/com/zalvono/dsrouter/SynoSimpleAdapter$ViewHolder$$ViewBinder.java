/*
 * Fills a ViewHolder's title, content and wrapper fields from its item view, and unbind sets them
 * back to null; the checkbox and radio binders call these first.
 */
package com.zalvono.dsrouter;

import android.view.View;

import butterknife.ButterKnife;

public class SynoSimpleAdapter$ViewHolder$$ViewBinder<T extends SynoSimpleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findOptionalView(source, R.id.item_wrapper, null);
    target.wrapper = finder.castView(view, R.id.item_wrapper, "field 'wrapper'");

    // Unlike wrapper and content, title is a required lookup, so a layout without R.id.title makes
    // binding fail.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");

    view = finder.findOptionalView(source, R.id.content, null);
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  @Override
  public void unbind(T target) {
    target.wrapper = null;
    target.title = null;
    target.content = null;
  }
}
