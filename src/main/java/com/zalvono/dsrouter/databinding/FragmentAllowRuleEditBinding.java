/*
 * Turns the fragment_allow_rule_edit layout into an object holding typed references to three of
 * its views under a LinearLayout root. Both inflate overloads inflate the layout and pass its root
 * to bind. bind resolves each view by id and builds the holder only when all three are present;
 * otherwise it throws, so a returned holder never has a null field.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

/**
 * Holds references only; the private constructor leaves bind as the one way to get an instance.
 */
public final class FragmentAllowRuleEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText allowIpEditText;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ScrollView mainView;

  private FragmentAllowRuleEditBinding(@NonNull LinearLayout rootView,
      @NonNull EditText allowIpEditText, @NonNull FrameLayout loadingView,
      @NonNull ScrollView mainView) {
    this.rootView = rootView;
    this.allowIpEditText = allowIpEditText;
    this.loadingView = loadingView;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllowRuleEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-based layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllowRuleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params, and attaching is done by
    // the explicit addView. A caller asking to attach must therefore pass a non-null parent.
    View root = inflater.inflate(R.layout.fragment_allow_rule_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllowRuleEditBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      id = R.id.allow_ip_edit_text;
      EditText allowIpEditText = ViewBindings.findChildViewById(rootView, id);
      if (allowIpEditText == null) {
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

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentAllowRuleEditBinding((LinearLayout) rootView, allowIpEditText, loadingView,
          mainView);
    }
    // id still holds the lookup that failed. If loading_view is absent, the block exits at that
    // check, main_view is never looked up, and the message names loading_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
