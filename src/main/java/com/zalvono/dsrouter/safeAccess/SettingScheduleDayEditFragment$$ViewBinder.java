/*
 * Binds the fragment's required RecyclerView, found by its numeric view id through ButterKnife's
 * Finder, into mRecyclerView. On unbind it sets that field back to null so the view is no longer
 * held.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class SettingScheduleDayEditFragment$$ViewBinder<T extends SettingScheduleDayEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, 2131296759, "field 'mRecyclerView'"), 2131296759, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
