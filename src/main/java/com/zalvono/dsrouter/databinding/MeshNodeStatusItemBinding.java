/*
 * Binds mesh_node_status_item, a CardView whose children include a status image, a status text, a
 * description, an instruction line and a RelativeLayout wrapper. bind casts the root first and
 * then looks up the five children, so rootView and cardView share one object and every other field
 * is found by id below it. Either inflate overload feeds its freshly inflated root into the same
 * bind path.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class MeshNodeStatusItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView descInstruction;

  @NonNull
  public final TextView status;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final RelativeLayout wrapper;

  private MeshNodeStatusItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView desc, @NonNull TextView descInstruction, @NonNull TextView status,
      @NonNull ImageView statusImage, @NonNull RelativeLayout wrapper) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.desc = desc;
    this.descInstruction = descInstruction;
    this.status = status;
    this.statusImage = statusImage;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshNodeStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshNodeStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mesh_node_status_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshNodeStatusItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Casting before any lookup means a root of the wrong type throws ClassCastException at
      // once, before a missing child could be reported. id is first assigned by the desc lookup
      // below, before any break can occur, so the message path always has a value.
      CardView cardView = (CardView) rootView;

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.desc_instruction;
      TextView descInstruction = ViewBindings.findChildViewById(rootView, id);
      if (descInstruction == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_image;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      // wrapper is the last lookup, so a layout missing it fails only after desc,
      // desc_instruction, status and status_image have all been found.
      id = R.id.wrapper;
      RelativeLayout wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      return new MeshNodeStatusItemBinding((CardView) rootView, cardView, desc, descInstruction,
          status, statusImage, wrapper);
    }
    // Maps the failed id back to its resource name, so the exception text tells which of the five
    // views the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
