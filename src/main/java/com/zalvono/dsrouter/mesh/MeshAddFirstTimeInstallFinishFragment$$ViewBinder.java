/*
 * ButterKnife binder that assigns the description TextView and routes clicks on the start-manage
 * button to onStartManage.
 */
package com.zalvono.dsrouter.mesh;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

public class MeshAddFirstTimeInstallFinishFragment$$ViewBinder<T extends MeshAddFirstTimeInstallFinishFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.desc, "field 'mDescText'");
    target.mDescText = finder.castView(view, R.id.desc, "field 'mDescText'");
    view = finder.findRequiredView(source, R.id.start_manage_button, "method 'onStartManage'");
    // DebouncingOnClickListener ignores repeat clicks until the current one has been handled, so a
    // fast double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onStartManage(clicked);
      }
    });
  }

  /**
   * Only the field is cleared; the button's click listener stays in place.
   */
  @Override public void unbind(T target) {
    target.mDescText = null;
  }
}
