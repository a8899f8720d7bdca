/*
 * Connects a SettingWebFilterFragment to its layout: bind looks up the required main_view and
 * stores it as mRecyclerView, and unbind clears that field.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

// Generated code from Butter Knife. Do not modify!
public class SettingWebFilterFragment$$ViewBinder<T extends SettingWebFilterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind when main_view is absent from the layout.
    view = finder.findRequiredView(source, R.id.main_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.main_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
