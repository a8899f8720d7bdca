/*
 * Binds the mesh_connected_wifi_device_item layout, a RelativeLayout root holding an icon, a title
 * row, a content line, a signal band label and rx and tx rate texts. bind resolves seven children
 * by id and aliases the root itself as itemWrapper, so rootView and itemWrapper always refer to
 * the same object. Callers create the binding through either inflate overload, or by calling bind
 * on a view already inflated from this layout.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class MeshConnectedWifiDeviceItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  /**
   * Same object as rootView, taken from the root by cast rather than found among its children, so
   * changes made through either reference affect the one view.
   */
  @NonNull
  public final RelativeLayout itemWrapper;

  @NonNull
  public final TextView rxRate;

  @NonNull
  public final TextView signalBand;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleWrapper;

  @NonNull
  public final TextView txRate;

  private MeshConnectedWifiDeviceItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView content, @NonNull ImageView icon, @NonNull RelativeLayout itemWrapper,
      @NonNull TextView rxRate, @NonNull TextView signalBand, @NonNull TextView title,
      @NonNull LinearLayout titleWrapper, @NonNull TextView txRate) {
    this.rootView = rootView;
    this.content = content;
    this.icon = icon;
    this.itemWrapper = itemWrapper;
    this.rxRate = rxRate;
    this.signalBand = signalBand;
    this.title = title;
    this.titleWrapper = titleWrapper;
    this.txRate = txRate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshConnectedWifiDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshConnectedWifiDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mesh_connected_wifi_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshConnectedWifiDeviceItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root is cast here, in the middle of the lookups, so a root of another type throws
      // ClassCastException once content and icon have been found, before the remaining five ids
      // are checked. No null test follows because the value is the argument itself.
      RelativeLayout itemWrapper = (RelativeLayout) rootView;

      id = R.id.rx_rate;
      TextView rxRate = ViewBindings.findChildViewById(rootView, id);
      if (rxRate == null) {
        break missingId;
      }

      id = R.id.signal_band;
      TextView signalBand = ViewBindings.findChildViewById(rootView, id);
      if (signalBand == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_wrapper;
      LinearLayout titleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (titleWrapper == null) {
        break missingId;
      }

      id = R.id.tx_rate;
      TextView txRate = ViewBindings.findChildViewById(rootView, id);
      if (txRate == null) {
        break missingId;
      }

      return new MeshConnectedWifiDeviceItemBinding((RelativeLayout) rootView, content, icon,
          itemWrapper, rxRate, signalBand, title, titleWrapper, txRate);
    }
    // Reached only through a break, with id naming the first lookup that returned null, in the
    // order content, icon, rx_rate, signal_band, title, title_wrapper, tx_rate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
