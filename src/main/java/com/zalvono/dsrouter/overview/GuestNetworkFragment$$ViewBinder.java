/*
 * Connects a GuestNetworkFragment's layout to its fields and click handlers. bind looks up each
 * view by id in the given source and stores it on the target, casting it when the field has a
 * narrower type than View. It also attaches click listeners that forward to the target's handler
 * methods. unbind later clears the stored view fields. The field names, ids and handler names
 * written here match the @Bind and @OnClick annotations on the fragment, so a change to one side
 * needs the same change on the other.
 */
package com.zalvono.dsrouter.overview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

/**
 * The type parameter lets the same binder serve GuestNetworkFragment subclasses. It writes
 * package-visible fields and calls package-visible methods, so it has to stay in the fragment's
 * package.
 */
public class GuestNetworkFragment$$ViewBinder<T extends GuestNetworkFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root the fragment passes in, and the Finder resolves every id against
   * it. Each lookup here is required, so a layout missing any one of these ids stops binding at
   * that point with an error carrying the description string.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fields typed as plain View take the found view as is. Only the SwitchCompat and TextView
    // fields go through castView.
    view = finder.findRequiredView(source, R.id.guest_network_5_view, "field 'mGuestNetwork5View'");
    target.mGuestNetwork5View = view;
    view = finder.findRequiredView(source, R.id.guest_network_24_view, "field 'mGuestNetwork24View'");
    target.mGuestNetwork24View = view;
    view = finder.findRequiredView(source, R.id.guest_network_5_on_text, "field 'mGuestNetwork5OnText'");
    target.mGuestNetwork5OnText = view;
    view = finder.findRequiredView(source, R.id.guest_network_24_on_text, "field 'mGuestNetwork24OnText'");
    target.mGuestNetwork24OnText = view;
    view = finder.findRequiredView(source, R.id.guest_network_5_switch, "field 'mGuestNetwork5Switch'");
    // castView checks the found view against the field's type and reports the same description on
    // a mismatch. A layout that swaps this switch for another widget therefore fails here rather
    // than at first use.
    target.mGuestNetwork5Switch = finder.castView(view, R.id.guest_network_5_switch, "field 'mGuestNetwork5Switch'");
    view = finder.findRequiredView(source, R.id.guest_network_24_switch, "field 'mGuestNetwork24Switch'");
    target.mGuestNetwork24Switch = finder.castView(view, R.id.guest_network_24_switch, "field 'mGuestNetwork24Switch'");
    view = finder.findRequiredView(source, R.id.guest_network_5_content, "field 'mGuestNetwork5Content'");
    target.mGuestNetwork5Content = view;
    view = finder.findRequiredView(source, R.id.guest_network_24_content, "field 'mGuestNetwork24Content'");
    target.mGuestNetwork24Content = view;
    view = finder.findRequiredView(source, R.id.ssid_5_text, "field 'mSSID5Text'");
    target.mSSID5Text = finder.castView(view, R.id.ssid_5_text, "field 'mSSID5Text'");
    view = finder.findRequiredView(source, R.id.ssid_24_text, "field 'mSSID24Text'");
    target.mSSID24Text = finder.castView(view, R.id.ssid_24_text, "field 'mSSID24Text'");
    view = finder.findRequiredView(source, R.id.countdown_5_text, "field 'mCountdown5Text'");
    target.mCountdown5Text = finder.castView(view, R.id.countdown_5_text, "field 'mCountdown5Text'");
    view = finder.findRequiredView(source, R.id.countdown_24_text, "field 'mCountdown24Text'");
    target.mCountdown24Text = finder.castView(view, R.id.countdown_24_text, "field 'mCountdown24Text'");
    view = finder.findRequiredView(source, R.id.security_5_content, "field 'mSecurity5ContentText'");
    target.mSecurity5ContentText = finder.castView(view, R.id.security_5_content, "field 'mSecurity5ContentText'");
    view = finder.findRequiredView(source, R.id.security_24_content, "field 'mSecurity24ContentText'");
    target.mSecurity24ContentText = finder.castView(view, R.id.security_24_content, "field 'mSecurity24ContentText'");
    view = finder.findRequiredView(source, R.id.access_local_lan_switch, "field 'mAccessLocalLanSwitch'");
    target.mAccessLocalLanSwitch = finder.castView(view, R.id.access_local_lan_switch, "field 'mAccessLocalLanSwitch'");
    // Each handler is reachable from two ids, a button and its surrounding view. For example, both
    // ssid_5_button and ssid_5_view call onSSID5Click, so tapping either runs the same handler.
    view = finder.findRequiredView(source, R.id.ssid_5_button, "method 'onSSID5Click'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables itself on
    // a later main-thread turn. A quick double tap therefore calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSSID5Click();
      }
    });
    view = finder.findRequiredView(source, R.id.ssid_5_view, "method 'onSSID5Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSSID5Click();
      }
    });
    view = finder.findRequiredView(source, R.id.ssid_24_button, "method 'onSSID24Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSSID24Click();
      }
    });
    view = finder.findRequiredView(source, R.id.ssid_24_view, "method 'onSSID24Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSSID24Click();
      }
    });
    view = finder.findRequiredView(source, R.id.security_5_button, "method 'onSecurity5Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSecurity5Click();
      }
    });
    view = finder.findRequiredView(source, R.id.security_5_view, "method 'onSecurity5Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSecurity5Click();
      }
    });
    view = finder.findRequiredView(source, R.id.security_24_button, "method 'onSecurity24Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSecurity24Click();
      }
    });
    view = finder.findRequiredView(source, R.id.security_24_view, "method 'onSecurity24Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSecurity24Click();
      }
    });
    view = finder.findRequiredView(source, R.id.countdown_5_button, "method 'onCountdown5Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCountdown5Click();
      }
    });
    view = finder.findRequiredView(source, R.id.countdown_5_view, "method 'onCountdown5Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCountdown5Click();
      }
    });
    view = finder.findRequiredView(source, R.id.countdown_24_button, "method 'onCountdown24Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCountdown24Click();
      }
    });
    view = finder.findRequiredView(source, R.id.countdown_24_view, "method 'onCountdown24Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCountdown24Click();
      }
    });
  }

  /**
   * Only the view fields are nulled. The click listeners set in bind stay attached to their views,
   * and those listeners still hold the target.
   */
  @Override
  public void unbind(T target) {
    target.mGuestNetwork5View = null;
    target.mGuestNetwork24View = null;
    target.mGuestNetwork5OnText = null;
    target.mGuestNetwork24OnText = null;
    target.mGuestNetwork5Switch = null;
    target.mGuestNetwork24Switch = null;
    target.mGuestNetwork5Content = null;
    target.mGuestNetwork24Content = null;
    target.mSSID5Text = null;
    target.mSSID24Text = null;
    target.mCountdown5Text = null;
    target.mCountdown24Text = null;
    target.mSecurity5ContentText = null;
    target.mSecurity24ContentText = null;
    target.mAccessLocalLanSwitch = null;
  }
}
