/*
 * Holds typed references to the views of the fragment_wps layout. A FrameLayout root contains a
 * loading view, an error view and a ScrollView main view, which holds the switch row, content rows
 * for channel, connection status and AP PIN, a button and an unsupported-feature text. Callers get
 * a binding through inflate or bind. bind resolves all thirteen children by ID before calling the
 * private constructor, so every public field of a returned binding is non-null. The binding holds
 * no state or logic beyond these references.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

/**
 * A view Binding object can inflate XML layout resources and provide type safe
 * references to the views within them.
 */
@SuppressWarnings("ALL")
public final class FragmentWpsBinding implements ViewBinding {
  /**
   * The root here is a FrameLayout, so getRoot returns that type rather than the LinearLayout used
   * by several other bindings in this package.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout apPinContentView;

  @NonNull
  public final LinearLayout channel;

  @NonNull
  public final TextView channelContent;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ScrollView mainView;

  @NonNull
  public final TextView pinCodeContent;

  @NonNull
  public final TextView wpsButton;

  @NonNull
  public final TextView wpsConnStatusContent;

  @NonNull
  public final LinearLayout wpsContentView;

  /**
   * Typed as AppCompat's SwitchCompat, so the view found under wps_switch must be that class, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat wpsSwitch;

  @NonNull
  public final LinearLayout wpsSwitchView;

  @NonNull
  public final TextView wpsUnsupportText;

  /**
   * Private, so bind is the only source of instances, and it supplies only views that were found.
   * The argument order must match the call in bind: many parameters share the type TextView or
   * LinearLayout, so a swapped pair would still compile but fill the wrong fields.
   */
  private FragmentWpsBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout apPinContentView,
      @NonNull LinearLayout channel, @NonNull TextView channelContent,
      @NonNull TextView errorView, @NonNull FrameLayout loadingView, @NonNull ScrollView mainView,
      @NonNull TextView pinCodeContent, @NonNull TextView wpsButton,
      @NonNull TextView wpsConnStatusContent, @NonNull LinearLayout wpsContentView,
      @NonNull SwitchCompat wpsSwitch, @NonNull LinearLayout wpsSwitchView,
      @NonNull TextView wpsUnsupportText) {
    this.rootView = rootView;
    this.apPinContentView = apPinContentView;
    this.channel = channel;
    this.channelContent = channelContent;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.pinCodeContent = pinCodeContent;
    this.wpsButton = wpsButton;
    this.wpsConnStatusContent = wpsConnStatusContent;
    this.wpsContentView = wpsContentView;
    this.wpsSwitch = wpsSwitch;
    this.wpsSwitchView = wpsSwitchView;
    this.wpsUnsupportText = wpsUnsupportText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWpsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the inflater derive LayoutParams from
    // the parent, while attaching is left to attachToParent.
    View root = inflater.inflate(R.layout.fragment_wps, parent, false);
    if (attachToParent) {
      // Precondition: when attachToParent is true, parent must be non-null, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWpsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, then breaks out of this block on null, so the code
    // after the block always knows which view is missing. For example, if the first six lookups
    // succeed and pin_code_content fails, id equals R.id.pin_code_content and none of the later
    // lookups run.
    missingId: {
      id = R.id.ap_pin_content_view;
      LinearLayout apPinContentView = ViewBindings.findChildViewById(rootView, id);
      if (apPinContentView == null) {
        break missingId;
      }

      id = R.id.channel;
      LinearLayout channel = ViewBindings.findChildViewById(rootView, id);
      if (channel == null) {
        break missingId;
      }

      id = R.id.channel_content;
      TextView channelContent = ViewBindings.findChildViewById(rootView, id);
      if (channelContent == null) {
        break missingId;
      }

      id = R.id.error_view;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.main_view;
      ScrollView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.pin_code_content;
      TextView pinCodeContent = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeContent == null) {
        break missingId;
      }

      id = R.id.wps_button;
      TextView wpsButton = ViewBindings.findChildViewById(rootView, id);
      if (wpsButton == null) {
        break missingId;
      }

      id = R.id.wps_conn_status_content;
      TextView wpsConnStatusContent = ViewBindings.findChildViewById(rootView, id);
      if (wpsConnStatusContent == null) {
        break missingId;
      }

      id = R.id.wps_content_view;
      LinearLayout wpsContentView = ViewBindings.findChildViewById(rootView, id);
      if (wpsContentView == null) {
        break missingId;
      }

      id = R.id.wps_switch;
      SwitchCompat wpsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (wpsSwitch == null) {
        break missingId;
      }

      id = R.id.wps_switch_view;
      LinearLayout wpsSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (wpsSwitchView == null) {
        break missingId;
      }

      id = R.id.wps_unsupport_text;
      TextView wpsUnsupportText = ViewBindings.findChildViewById(rootView, id);
      if (wpsUnsupportText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups return non-null. The cast requires the layout's top
      // element to be a FrameLayout.
      return new FragmentWpsBinding((FrameLayout) rootView, apPinContentView, channel,
          channelContent, errorView, loadingView, mainView, pinCodeContent, wpsButton,
          wpsConnStatusContent, wpsContentView, wpsSwitch, wpsSwitchView, wpsUnsupportText);
    }
    // The resource name makes the exception name the view the layout lacks; only the first absent
    // ID in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
