/*
 * Attaches the dialog's list view: bind looks up the required view with id list in the source and
 * casts it into the target's mListView field, and unbind sets that field back to null.
 */
package com.zalvono.dsrouter.traffic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

// Generated code from Butter Knife. Do not modify!
public class TrafficControlEditDeviceTypeDialogFragment$$ViewBinder<T extends TrafficControlEditDeviceTypeDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
