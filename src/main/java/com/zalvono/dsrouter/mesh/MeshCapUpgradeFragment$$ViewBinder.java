/*
 * Binds the five views of the upgrade progress screen into MeshCapUpgradeFragment: title,
 * description, percent number, percent sign and progress bar. Each view is found by its id in the
 * source, cast to its widget type, and cleared again in unbind.
 */
package com.zalvono.dsrouter.mesh;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class MeshCapUpgradeFragment$$ViewBinder<T extends com.zalvono.dsrouter.mesh.MeshCapUpgradeFragment>
        implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing one of these ids fails here instead of leaving a
   * null field; the quoted text names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleText'");
    target.mTitleText = (TextView) finder.castView(view, R.id.title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDescText'");
    target.mDescText = (TextView) finder.castView(view, R.id.desc, "field 'mDescText'");
    view = finder.findRequiredView(source, R.id.percent, "field 'mPercentText'");
    target.mPercentText = (TextView) finder.castView(view, R.id.percent, "field 'mPercentText'");
    view = finder.findRequiredView(source, R.id.percent_sign, "field 'mPercentSign'");
    target.mPercentSign = (TextView) finder.castView(view, R.id.percent_sign, "field 'mPercentSign'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
  }

  /**
   * Clears each bound field so the fragment holds no views after its view is torn down.
   */
  @Override public void unbind(T target) {
    target.mTitleText = null;
    target.mDescText = null;
    target.mPercentText = null;
    target.mPercentSign = null;
    target.mProgressBar = null;
  }
}
