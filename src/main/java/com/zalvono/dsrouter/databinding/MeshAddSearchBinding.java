/*
 * Binds the mesh_add_search layout, a FrameLayout root that holds a single Lottie animation view,
 * exposed as animationView. inflate builds the view and passes it to bind, which needs just one
 * lookup.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvono.dsrouter.R;

public final class MeshAddSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  private MeshAddSearchBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView animationView) {
    this.rootView = rootView;
    this.animationView = animationView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshAddSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshAddSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mesh_add_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshAddSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    
    LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, R.id.animation_view);
    // With only one child to find, no labeled block or id variable is needed; the failure path
    // repeats R.id.animation_view directly to name the missing view in the NullPointerException.
    if (animationView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.animation_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast runs only after the child is found, so a wrong root type surfaces as
    // ClassCastException rather than as a missing-id error.
    return new MeshAddSearchBinding((FrameLayout) rootView, animationView);
  }
}
