/*
 * Finds the view with id main_view in the source through the ButterKnife finder, casts it and
 * assigns it to the dialog fragment's mRecyclerView; unbind clears the field so the view is no
 * longer held.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class ProfileBlockActionDialogFragment$$ViewBinder<T extends com.zalvono.dsrouter.safeAccess.ProfileBlockActionDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.main_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
