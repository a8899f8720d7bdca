/*
 * Binds OperationModeFragment's mode spinner, mode image, WAN-access switch, and info title and
 * description to their views; all five are required, so binding throws if the layout lacks any of
 * them, and unbind clears all five.
 */
package com.zalvono.dsrouter.install;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class OperationModeFragment$$ViewBinder<T extends com.zalvono.dsrouter.install.OperationModeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text after the id is what ButterKnife puts in its error message when the view is missing
    // or has the wrong type.
    view = finder.findRequiredView(source, R.id.operation_mode, "field 'mModeSpinner'");
    target.mModeSpinner = finder.castView(view, R.id.operation_mode, "field 'mModeSpinner'");
    view = finder.findRequiredView(source, R.id.step_icon, "field 'mStepView'");
    target.mStepView = finder.castView(view, R.id.step_icon, "field 'mStepView'");
    view = finder.findRequiredView(source, R.id.allow_external_access, "field 'mWANSwitch'");
    target.mWANSwitch = finder.castView(view, R.id.allow_external_access, "field 'mWANSwitch'");
    view = finder.findRequiredView(source, R.id.info_title, "field 'mInfoTitleText'");
    target.mInfoTitleText = finder.castView(view, R.id.info_title, "field 'mInfoTitleText'");
    view = finder.findRequiredView(source, R.id.info_desc, "field 'mInfoDescText'");
    target.mInfoDescText = finder.castView(view, R.id.info_desc, "field 'mInfoDescText'");
  }

  @Override
  public void unbind(T target) {
    target.mModeSpinner = null;
    target.mStepView = null;
    target.mWANSwitch = null;
    target.mInfoTitleText = null;
    target.mInfoDescText = null;
  }
}
