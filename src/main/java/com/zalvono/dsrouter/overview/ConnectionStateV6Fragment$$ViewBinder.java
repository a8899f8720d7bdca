/*
 * Copies the four text views of an inflated connection-state layout into the matching fields of a
 * ConnectionStateV6Fragment, and clears them again on unbind. bind must run before the fragment
 * reads any of those fields. Each lookup goes through findRequiredView, so a layout without one of
 * these ids fails at bind time rather than later.
 */
package com.zalvono.dsrouter.overview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class ConnectionStateV6Fragment$$ViewBinder<T extends ConnectionStateV6Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status_text, "field 'mStatusText'");
    target.mStatusText = finder.castView(view, R.id.status_text, "field 'mStatusText'");
    view = finder.findRequiredView(source, R.id.wan_ip_text, "field 'mWanIpText'");
    target.mWanIpText = finder.castView(view, R.id.wan_ip_text, "field 'mWanIpText'");
    view = finder.findRequiredView(source, R.id.dns_text, "field 'mDnsText'");
    target.mDnsText = finder.castView(view, R.id.dns_text, "field 'mDnsText'");
    view = finder.findRequiredView(source, R.id.gateway_text, "field 'mGatewayText'");
    target.mGatewayText = finder.castView(view, R.id.gateway_text, "field 'mGatewayText'");
  }

  /**
   * Nulling the fields drops the fragment's references to the old view tree.
   */
  @Override public void unbind(T target) {
    target.mStatusText = null;
    target.mWanIpText = null;
    target.mDnsText = null;
    target.mGatewayText = null;
  }
}
