/*
 * Binds the pin-code screen's views into a PinCodeFragment. bind looks up the info text, OK
 * button, pin-code input layout and pin-code field by id, stores them in the fragment's fields,
 * and sends debounced OK clicks to onOkClick. unbind nulls those fields.
 */
package com.zalvono.dsrouter.install;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

public class PinCodeFragment$$ViewBinder<T extends com.zalvono.dsrouter.install.PinCodeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_text, "field 'mInfoText'");
    target.mInfoText = finder.castView(view, R.id.info_text, "field 'mInfoText'");
    // The OK button is kept as a plain View, so no cast is needed. Its click listener calls back
    // into the fragment, which leads to sendPinCode.
    view = finder.findRequiredView(source, R.id.ok_button, "field 'mOkButton' and method 'onOkClick'");
    target.mOkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pin_code_input, "field 'mPinCodeWrapper'");
    target.mPinCodeWrapper = finder.castView(view, R.id.pin_code_input, "field 'mPinCodeWrapper'");
    view = finder.findRequiredView(source, R.id.pin_code, "field 'mPinCodeText'");
    target.mPinCodeText = finder.castView(view, R.id.pin_code, "field 'mPinCodeText'");
  }

  @Override
  public void unbind(T target) {
    target.mInfoText = null;
    target.mOkButton = null;
    target.mPinCodeWrapper = null;
    target.mPinCodeText = null;
  }
}
