/*
 * Looks up the view with id main_view in the source through the ButterKnife finder, casts it and
 * stores it in the target fragment's mRecyclerView; unbind sets that field back to null so the
 * fragment no longer holds the view.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class ProfileAddStepTypeFragment$$ViewBinder<T extends com.zalvono.dsrouter.safeAccess.ProfileAddStepTypeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.main_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
