/*
 * Binds a StepFragment page to whichever step layout it inflated; every view is optional, so the
 * fields for views missing from that layout stay null, and unbind clears all four.
 */
package com.zalvono.dsrouter.install;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class NotFoundFragment$StepFragment$$ViewBinder<T extends com.zalvono.dsrouter.install.NotFoundFragment.StepFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Magnifier and phone are kept as plain View because only their alpha and animation are used.
    view = finder.findOptionalView(source, R.id.magnifier, null);
    target.mMagnifierView = view;
    view = finder.findOptionalView(source, R.id.phone, null);
    target.mPhoneView = view;
    view = finder.findOptionalView(source, R.id.step_power_text, null);
    target.mStepPowerText = finder.castView(view, R.id.step_power_text, "field 'mStepPowerText'");
    view = finder.findOptionalView(source, R.id.step_mobile_text, null);
    target.mStepMobileText = finder.castView(view, R.id.step_mobile_text, "field 'mStepMobileText'");
  }

  @Override
  public void unbind(T target) {
    target.mMagnifierView = null;
    target.mPhoneView = null;
    target.mStepPowerText = null;
    target.mStepMobileText = null;
  }
}
