/*
 * Holds the root LinearLayout of fragment_wps_wizard_1_wps_button together with its one required
 * child, a Button. Callers either inflate the layout, optionally adding it to a parent, or hand an
 * already-inflated view to bind. Each path ends in bind, which looks the button up once and keeps
 * it in a final field so callers never search again.
 */
package com.zalvono.dsrouter.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.core.R;

public final class FragmentWpsWizard1WpsButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button wpsWizardButton;

  private FragmentWpsWizard1WpsButtonBinding(@NonNull LinearLayout rootView,
      @NonNull Button wpsWizardButton) {
    this.rootView = rootView;
    this.wpsWizardButton = wpsWizardButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWpsWizard1WpsButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWpsWizard1WpsButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root take its layout params, but addView below does the
    // attaching, so a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.fragment_wps_wizard_1_wps_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWpsWizard1WpsButtonBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block past the constructor, with id still naming the view
    // that was not found.
    missingId: {
      id = R.id.wps_wizard_button;
      Button wpsWizardButton = ViewBindings.findChildViewById(rootView, id);
      if (wpsWizardButton == null) {
        break missingId;
      }

      return new FragmentWpsWizard1WpsButtonBinding((LinearLayout) rootView, wpsWizardButton);
    }
    // Turns the numeric id into its full resource name so the exception says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
