/*
 * Wires the activity's progress bar field to the view with id progress_bar when bind runs, failing
 * if the view is missing, and clears the field again in unbind.
 */
package com.zalvono.dsrouter.install;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class InstallActivity$$ViewBinder<T extends com.zalvono.dsrouter.install.InstallActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
  }

  @Override
  public void unbind(T target) {
    target.mProgressBar = null;
  }
}
