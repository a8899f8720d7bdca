/*
 * Binds the view with id main_view into the fragment's mListView and sets that field back to null
 * on unbind. findRequiredView fails when the view is absent, and the quoted field name is used in
 * that error.
 */
package com.zalvono.dsrouter.device;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class DeviceEditTypeDialogFragment$$ViewBinder<T extends DeviceEditTypeDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.main_view, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
  }
}
