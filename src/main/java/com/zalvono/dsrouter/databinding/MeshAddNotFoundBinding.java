/*
 * Wraps the mesh_add_not_found layout, whose only reference is its LinearLayout root. No children
 * are looked up, so bind cannot fail on a missing id.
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

public final class MeshAddNotFoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MeshAddNotFoundBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshAddNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshAddNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mesh_add_not_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshAddNotFoundBinding bind(@NonNull View rootView) {
    // bind does no id checks; its only requirement is that the view is a LinearLayout, otherwise
    // the cast throws ClassCastException.
    return new MeshAddNotFoundBinding((LinearLayout) rootView);
  }
}
