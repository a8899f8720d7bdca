/*
 * Wraps the root LinearLayout of fragment_wps_wizard_3 without any child fields. Inflation, with
 * or without a parent, funnels into bind, and bind does nothing beyond a null check and a cast, so
 * whatever the layout contains is left to the caller.
 */
package com.zalvono.dsrouter.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsrouter.core.R;

public final class FragmentWpsWizard3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentWpsWizard3Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWpsWizard3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWpsWizard3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from the parent here, and addView below attaches it, which fails
    // on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_wps_wizard_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWpsWizard3Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another view type fails with a ClassCastException.
    return new FragmentWpsWizard3Binding((LinearLayout) rootView);
  }
}
