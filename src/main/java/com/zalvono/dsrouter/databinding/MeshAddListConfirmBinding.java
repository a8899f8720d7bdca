/*
 * Gives typed access to the mesh_add_list_confirm layout: a LinearLayout root holding a
 * RecyclerView and a TextView. Both inflate overloads build the view tree and pass it to bind.
 * bind looks up each child by id and builds the holder only if both are found; otherwise it throws
 * NullPointerException naming the missing id.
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

public final class MeshAddListConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView mainView;

  @NonNull
  public final TextView nextButton;

  private MeshAddListConfirmBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView mainView, @NonNull TextView nextButton) {
    this.rootView = rootView;
    this.mainView = mainView;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshAddListConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshAddListConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root take layout params from parent without
    // being added to it. Adding happens below only on request, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.mesh_add_list_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshAddListConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order and id keeps the id being tried, so a break leaves id on the
    // missing view. For example, with main_view absent the search stops before next_button is
    // tried.
    missingId: {
      id = R.id.main_view;
      RecyclerView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The cast needs the layout root itself to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new MeshAddListConfirmBinding((LinearLayout) rootView, mainView, nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
