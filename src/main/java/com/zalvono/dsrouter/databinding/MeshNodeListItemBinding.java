/*
 * Binds mesh_node_list_item, a CardView row carrying a node image, name, status image, uplink
 * type, rx and tx rates, a device label and value pair, a divider and an action image. bind
 * fetches ten children by id in a fixed order and reuses the root as cardView. Any absent child
 * stops construction with a NullPointerException that names it. A binding is tied to one inflated
 * row, so its fields can be read repeatedly without further searches.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class MeshNodeListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView action;

  /**
   * The root card itself, identical to rootView, taken by cast and not by id lookup.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView deviceLabelText;

  @NonNull
  public final TextView deviceValueText;

  /**
   * Typed as plain View, so the lookup accepts whatever widget carries R.id.divider, and only a
   * missing id fails.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView nodeImage;

  @NonNull
  public final TextView rxRate;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final TextView txRate;

  @NonNull
  public final TextView uplinkType;

  private MeshNodeListItemBinding(@NonNull CardView rootView, @NonNull ImageView action,
      @NonNull CardView cardView, @NonNull TextView deviceLabelText,
      @NonNull TextView deviceValueText, @NonNull View divider, @NonNull TextView name,
      @NonNull ImageView nodeImage, @NonNull TextView rxRate, @NonNull ImageView statusImage,
      @NonNull TextView txRate, @NonNull TextView uplinkType) {
    this.rootView = rootView;
    this.action = action;
    this.cardView = cardView;
    this.deviceLabelText = deviceLabelText;
    this.deviceValueText = deviceValueText;
    this.divider = divider;
    this.name = name;
    this.nodeImage = nodeImage;
    this.rxRate = rxRate;
    this.statusImage = statusImage;
    this.txRate = txRate;
    this.uplinkType = uplinkType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshNodeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshNodeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mesh_node_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshNodeListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.action;
      ImageView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      // The cast sits after the action lookup, so a non-CardView root is reported as
      // ClassCastException only when action exists. If action is missing, the missing-id error
      // comes first.
      CardView cardView = (CardView) rootView;

      id = R.id.device_label_text;
      TextView deviceLabelText = ViewBindings.findChildViewById(rootView, id);
      if (deviceLabelText == null) {
        break missingId;
      }

      id = R.id.device_value_text;
      TextView deviceValueText = ViewBindings.findChildViewById(rootView, id);
      if (deviceValueText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.node_image;
      ImageView nodeImage = ViewBindings.findChildViewById(rootView, id);
      if (nodeImage == null) {
        break missingId;
      }

      id = R.id.rx_rate;
      TextView rxRate = ViewBindings.findChildViewById(rootView, id);
      if (rxRate == null) {
        break missingId;
      }

      id = R.id.status_image;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.tx_rate;
      TextView txRate = ViewBindings.findChildViewById(rootView, id);
      if (txRate == null) {
        break missingId;
      }

      id = R.id.uplink_type;
      TextView uplinkType = ViewBindings.findChildViewById(rootView, id);
      if (uplinkType == null) {
        break missingId;
      }

      // All ten children are non-null by now; the root is cast a second time for the rootView
      // field, which points to the same card as cardView.
      return new MeshNodeListItemBinding((CardView) rootView, action, cardView, deviceLabelText,
          deviceValueText, divider, name, nodeImage, rxRate, statusImage, txRate, uplinkType);
    }
    // id names the first failed lookup in the order action, device_label_text, device_value_text,
    // divider, name, node_image, rx_rate, status_image, tx_rate, uplink_type, and later ones are
    // never checked once one fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
