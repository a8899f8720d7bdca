/*
 * Binds the safe_access_device_usage_item layout, whose root is a CardView holding a LinearLayout
 * content block, device and status icons, and title and ip texts. Both inflate overloads end in
 * bind. bind casts the root, then resolves five children by id in field order and stops at the
 * first one that is absent. The resulting binding is immutable and exposes the root twice: through
 * getRoot and through the public cardView field.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class SafeAccessDeviceUsageItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same CardView as rootView; bind assigns both from one cast.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout contentBlock;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView ip;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final TextView title;

  private SafeAccessDeviceUsageItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull LinearLayout contentBlock, @NonNull ImageView deviceIcon, @NonNull TextView ip,
      @NonNull ImageView statusImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentBlock = contentBlock;
    this.deviceIcon = deviceIcon;
    this.ip = ip;
    this.statusImage = statusImage;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SafeAccessDeviceUsageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params; the caller adds the root to a container
    // later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafeAccessDeviceUsageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.safe_access_device_usage_item, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafeAccessDeviceUsageItemBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // Done first and outside the id checks. A root of another type therefore fails with
      // ClassCastException before any lookup, and cardView never reaches the missing-view path.
      CardView cardView = (CardView) rootView;

      id = R.id.content_block;
      LinearLayout contentBlock = ViewBindings.findChildViewById(rootView, id);
      if (contentBlock == null) {
        break missingId;
      }

      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.ip;
      TextView ip = ViewBindings.findChildViewById(rootView, id);
      if (ip == null) {
        break missingId;
      }

      id = R.id.status_image;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SafeAccessDeviceUsageItemBinding((CardView) rootView, cardView, contentBlock,
          deviceIcon, ip, statusImage, title);
    }
    // id still holds the last value assigned, which belongs to the lookup that returned null. For
    // example, a layout without the status image yields that image's resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
