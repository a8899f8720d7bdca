/*
 * Wraps the firewall rule list row layout and holds typed references to its seven child views, so
 * callers do not have to look them up again. Both inflate overloads read the layout and pass it to
 * bind, and callers can also call bind directly on an existing view. bind resolves every child by
 * id and either returns a fully populated instance or throws. The fields are final and set once in
 * the private constructor, so an instance never changes which views it points to.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FirewallRuleListItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as a LinearLayout; bind casts the passed view to that
   * type, so a root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final ImageView removeImage;

  @NonNull
  public final View splitLine;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private FirewallRuleListItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox,
      @NonNull ImageView dragHandle, @NonNull ImageView errorIcon,
      @NonNull ImageView removeImage, @NonNull View splitLine, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.dragHandle = dragHandle;
    this.errorIcon = errorIcon;
    this.removeImage = removeImage;
    this.splitLine = splitLine;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirewallRuleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirewallRuleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed, with attach set to false, so the inflater can build layout
    // parameters for it; attaching happens separately below, so the returned root is the same
    // either way.
    View root = inflater.inflate(R.layout.firewall_rule_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirewallRuleListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in a fixed order, so when several views are missing the message names the
    // earliest one; with both drag_handle and title absent, id is left at R.id.drag_handle.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.remove_image;
      ImageView removeImage = ViewBindings.findChildViewById(rootView, id);
      if (removeImage == null) {
        break missingId;
      }

      id = R.id.split_line;
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FirewallRuleListItemBinding((LinearLayout) rootView, checkbox, dragHandle,
          errorIcon, removeImage, splitLine, subtitle, title);
    }
    // getResourceName gives the full "package:type/entry" form, for example
    // "com.zalvono.dsrouter:id/title", which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
