/*
 * Gives typed access to the views of the traffic_device_type_list_item layout, whose root is a
 * RelativeLayout. inflate turns the layout resource into a view tree and passes its root to bind.
 * bind looks up checked, icon and title by ID and wraps them together with the root; a failed
 * lookup ends in a NullPointerException naming that ID instead of a partly filled holder.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class TrafficDeviceTypeListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checked;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout itemWrapper;

  @NonNull
  public final TextView title;

  /**
   * Private, so each instance comes from bind, where every view argument has already been found.
   */
  private TrafficDeviceTypeListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView checked, @NonNull ImageView icon, @NonNull RelativeLayout itemWrapper,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checked = checked;
    this.icon = icon;
    this.itemWrapper = itemWrapper;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrafficDeviceTypeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrafficDeviceTypeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.traffic_device_type_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrafficDeviceTypeListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order checked, icon, title and stop at the first miss; if both icon and
    // title were missing, the message would name only icon.
    missingId: {
      id = R.id.checked;
      ImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // itemWrapper is the root itself rather than a child lookup, so it cannot fail and is the
      // same object as rootView.
      RelativeLayout itemWrapper = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TrafficDeviceTypeListItemBinding((RelativeLayout) rootView, checked, icon,
          itemWrapper, title);
    }
    // getResourceName gives the full package:type/entry name of the failed ID for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
