/*
 * Looks up the view with id recycler_view in the given source and assigns it to the fragment's
 * mRecyclerView on bind, failing if the view is absent, and clears that field on unbind.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

// Generated code from Butter Knife. Do not modify!
public class SettingScheduleFragment$$ViewBinder<T extends SettingScheduleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
