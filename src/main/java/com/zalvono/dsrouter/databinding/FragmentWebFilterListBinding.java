/*
 * Wraps the root LinearLayout of the fragment_web_filter_list layout so callers can inflate it, or
 * bind an existing view, and get that root back from getRoot. The layout exposes no child views by
 * ID, so bind only rejects null and casts the root. Both inflate overloads end in bind.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsrouter.R;

/**
 * A view Binding object can inflate XML layout resources and provide type safe
 * references to the views within them.
 */
@SuppressWarnings("ALL")
public final class FragmentWebFilterListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentWebFilterListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebFilterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams from the parent,
    // while attaching is left to the flag below.
    View root = inflater.inflate(R.layout.fragment_web_filter_list, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebFilterListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new FragmentWebFilterListBinding((LinearLayout) rootView);
  }
}
