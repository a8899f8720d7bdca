/*
 * Binds the wizard container layout: a SwapControlViewPager pager, a CirclePageIndicator, the
 * next, apply and skip buttons, and the skipButtonLayout group. inflate builds
 * R.layout.first_time_install_wizard and delegates to bind, which requires all six ids beneath a
 * LinearLayout root or throws a NullPointerException naming the first missing one.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.SwapControlViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public final class FirstTimeInstallWizardBinding implements ViewBinding {
  /**
   * The LinearLayout root returned by getRoot, set from bind's cast of its argument.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView applyButton;

  /**
   * Typed as CirclePageIndicator, as the pager is typed as SwapControlViewPager, so callers reach
   * their own methods without casting.
   */
  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final SwapControlViewPager pager;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final LinearLayout skipButtonLayout;

  private FirstTimeInstallWizardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView applyButton, @NonNull CirclePageIndicator indicator,
      @NonNull TextView nextButton, @NonNull SwapControlViewPager pager,
      @NonNull TextView skipButton, @NonNull LinearLayout skipButtonLayout) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.indicator = indicator;
    this.nextButton = nextButton;
    this.pager = pager;
    this.skipButton = skipButton;
    this.skipButtonLayout = skipButtonLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstTimeInstallWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstTimeInstallWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachment happens through addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.first_time_install_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstTimeInstallWizardBinding bind(@NonNull View rootView) {
    // id is updated before each of the six lookups, so whichever lookup breaks out leaves its own
    // id behind for the message.
    int id;
    missingId: {
      id = R.id.apply_button;
      TextView applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.indicator;
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // Example: with pager missing, apply_button, indicator and next_button resolve, id becomes
      // R.id.pager, and skip_button is never checked.
      id = R.id.pager;
      SwapControlViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.skip_button;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.skip_button_layout;
      LinearLayout skipButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skipButtonLayout == null) {
        break missingId;
      }

      return new FirstTimeInstallWizardBinding((LinearLayout) rootView, applyButton, indicator,
          nextButton, pager, skipButton, skipButtonLayout);
    }
    // Resolves the id to a name like com.zalvono.dsrouter:id/pager for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
