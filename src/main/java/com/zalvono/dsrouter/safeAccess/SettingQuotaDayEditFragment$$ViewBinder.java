/*
 * Binds the fragment's mRecyclerView field to the view with id main_view when the fragment is
 * bound, and sets it back to null when unbound.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

// Generated code from Butter Knife. Do not modify!
public class SettingQuotaDayEditFragment$$ViewBinder<T extends SettingQuotaDayEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.main_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    // After unbind the field is null again, so the fragment must not touch it until the next bind.
    target.mRecyclerView = null;
  }
}
