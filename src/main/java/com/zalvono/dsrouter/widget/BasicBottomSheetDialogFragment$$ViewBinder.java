/*
 * Binds the recycler_view view of a BasicBottomSheetDialogFragment into its mRecyclerView field
 * and clears that field again on unbind.
 */
package com.zalvono.dsrouter.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class BasicBottomSheetDialogFragment$$ViewBinder<T extends BasicBottomSheetDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description labels the error that findRequiredView raises when the id is absent
    // from the source.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
