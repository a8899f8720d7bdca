/*
 * Binds the quick-connect login screen's views into a QCLoginFragment. The account and password
 * fields and the password layout are required, and the tip link is optional. The next and skip
 * buttons are looked up only to route debounced clicks to onNextClick and onSkipClick.
 */
package com.zalvono.dsrouter.install;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

public class QCLoginFragment$$ViewBinder<T extends com.zalvono.dsrouter.install.QCLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account, "field 'mAccountText'");
    target.mAccountText = finder.castView(view, R.id.account, "field 'mAccountText'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPasswordText'");
    target.mPasswordText = finder.castView(view, R.id.password, "field 'mPasswordText'");
    view = finder.findRequiredView(source, R.id.password_input, "field 'mPasswordInput'");
    target.mPasswordInput = finder.castView(view, R.id.password_input, "field 'mPasswordInput'");
    // The tip link may be absent from the layout. In that case mTipLinkText is null and no click
    // listener is attached, so onTipClick can fire only when the link exists.
    view = finder.findOptionalView(source, R.id.tip_link, null);
    target.mTipLinkText = finder.castView(view, R.id.tip_link, "field 'mTipLinkText'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTipClick(p0);
        }
      });
    }
    view = finder.findRequiredView(source, R.id.next_button, "method 'onNextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.skip_button, "method 'onSkipClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four stored fields are cleared; the buttons were never kept in fields.
    target.mAccountText = null;
    target.mPasswordText = null;
    target.mPasswordInput = null;
    target.mTipLinkText = null;
  }
}
