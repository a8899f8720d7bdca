/*
 * Wraps the root LinearLayout of the fragment_wps_wizard_1 layout, which exposes no child views.
 * Callers get an instance by inflating without a parent, inflating against a parent with optional
 * attachment, or binding a view they already hold. Each route ends in bind, which only null-checks
 * and casts the root.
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

public final class FragmentWpsWizard1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentWpsWizard1Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWpsWizard1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWpsWizard1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params to the new root, while attachment is left to the next
    // step. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wps_wizard_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWpsWizard1Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with a ClassCastException.
    return new FragmentWpsWizard1Binding((LinearLayout) rootView);
  }
}
