/*
 * Connects NotFoundFragment to its inflated layout: bind finds the title, pager and indicator
 * views and stores them in the fragment's fields, then wires the search and QR-scan buttons to the
 * fragment's handlers; unbind drops the stored view references.
 */
package com.zalvono.dsrouter.install;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

public class NotFoundFragment$$ViewBinder<T extends com.zalvono.dsrouter.install.NotFoundFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title is required, so ButterKnife throws if the layout lacks it.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.title, "field 'mTitleText'");
    // Pager and indicator are optional and stay null when absent, which is why onCreateView builds
    // the adapter only when both exist.
    view = finder.findOptionalView(source, R.id.pager, null);
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findOptionalView(source, R.id.indicator, null);
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.search_button, "method 'onSearchClick'");
    // DebouncingOnClickListener ignores clicks that come in quick succession, so one tap cannot
    // start the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scan_wifi_qr_code, "method 'onScanWifiQrCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanWifiQrCode();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleText = null;
    target.mPager = null;
    target.mIndicator = null;
  }
}
