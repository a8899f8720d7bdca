/*
 * Binds the fragment_white_domain_edit layout into final fields that callers read directly: a
 * LinearLayout root holding a domain EditText, a FrameLayout loading view and a ScrollView main
 * view. Both inflate overloads end in bind. bind looks each child up by ID in a fixed order and
 * builds the binding only when all three are found, so no field of a returned binding is null.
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
 * A view Binding object can inflate XML layout resources and provide type safe
 * references to the views within them.
 */
@SuppressWarnings("ALL")
public final class FragmentWhiteDomainEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText domainText;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ScrollView mainView;

  private FragmentWhiteDomainEditBinding(@NonNull LinearLayout rootView,
      @NonNull EditText domainText, @NonNull FrameLayout loadingView,
      @NonNull ScrollView mainView) {
    this.rootView = rootView;
    this.domainText = domainText;
    this.loadingView = loadingView;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWhiteDomainEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWhiteDomainEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's LayoutParams, and the flag
    // then decides attachment; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_white_domain_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWhiteDomainEditBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labelled block to the error path, with id still holding
    // the ID that failed. For example, if domain_text is found but loading_view is not, id is
    // R.id.loading_view when the block exits.
    missingId: {
      id = R.id.domain_text;
      EditText domainText = ViewBindings.findChildViewById(rootView, id);
      if (domainText == null) {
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

      // The cast assumes the layout's top element is a LinearLayout; a root of any other type
      // throws ClassCastException.
      return new FragmentWhiteDomainEditBinding((LinearLayout) rootView, domainText, loadingView,
          mainView);
    }
    // getResourceName turns the numeric ID back into its resource name, so the exception names the
    // absent view. Only the first missing view is reported, even if later ones are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
