/*
 * Wraps one inflated mesh_add_not_found_still layout, a LinearLayout root holding the desc and
 * skip_tip text views, so callers reach them as fields instead of repeated lookups. Either inflate
 * overload inflates the layout and hands its root to bind, which resolves both children or throws;
 * callers then read desc and skipTip and attach getRoot() where needed.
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

public final class MeshAddNotFoundStillBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView skipTip;

  private MeshAddNotFoundStillBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
      @NonNull TextView skipTip) {
    this.rootView = rootView;
    this.desc = desc;
    this.skipTip = skipTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshAddNotFoundStillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshAddNotFoundStillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it, and attachment is
    // left to the check below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mesh_add_not_found_still, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshAddNotFoundStillBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id keeps the last id tried, so when a lookup fails and breaks out, the code after this block
    // names exactly that missing view.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.skip_tip;
      TextView skipTip = ViewBindings.findChildViewById(rootView, id);
      if (skipTip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, and this only
      // happens after both children have been found.
      return new MeshAddNotFoundStillBinding((LinearLayout) rootView, desc, skipTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
