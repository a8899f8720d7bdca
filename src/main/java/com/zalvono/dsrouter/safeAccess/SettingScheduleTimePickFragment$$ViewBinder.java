/*
 * Looks up the view for the given id in the source and assigns it, cast to RecyclerView, to the
 * fragment's mRecyclerView. unbind sets that field back to null so the fragment no longer holds
 * the view.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class SettingScheduleTimePickFragment$$ViewBinder<T extends SettingScheduleTimePickFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296759, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, 2131296759, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
