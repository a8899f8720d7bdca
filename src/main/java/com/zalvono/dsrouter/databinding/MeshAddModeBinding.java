/*
 * Gives typed access to the mesh_add_mode layout: a LinearLayout root holding a TextView and a
 * RecyclerView. inflate builds the tree and delegates to bind. bind fills the fields only when
 * every child is present. A missing child stops the process with a NullPointerException whose
 * message carries that child's resource name.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class MeshAddModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView guideNextButton;

  @NonNull
  public final RecyclerView recyclerView;

  private MeshAddModeBinding(@NonNull LinearLayout rootView, @NonNull TextView guideNextButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.guideNextButton = guideNextButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshAddModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshAddModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; the optional addView below is what attaches
    // the root, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.mesh_add_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshAddModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // guide_next_button is searched before recycler_view. If both are absent, the error names
    // guide_next_button, because the first failed lookup breaks out with id still set to it.
    missingId: {
      id = R.id.guide_next_button;
      TextView guideNextButton = ViewBindings.findChildViewById(rootView, id);
      if (guideNextButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new MeshAddModeBinding((LinearLayout) rootView, guideNextButton, recyclerView);
    }
    // Reached only through a break. getResourceName turns the failed id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
