/*
 * Binds mMacText to its view in the fragment layout and sends clicks on the device button to
 * onDeviceButtonClick through ButterKnife's debouncing listener, which ignores rapid repeat
 * clicks. unbind clears only the field and leaves the click listener on the view.
 */
package com.zalvono.dsrouter.wol;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

public class WakeOnLanAddFragment$$ViewBinder<T extends WakeOnLanAddFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mac_text, "field 'mMacText'");
    target.mMacText = finder.castView(view, R.id.mac_text, "field 'mMacText'");
    view = finder.findRequiredView(source, R.id.device_button, "method 'onDeviceButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onDeviceButtonClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mMacText = null;
  }
}
