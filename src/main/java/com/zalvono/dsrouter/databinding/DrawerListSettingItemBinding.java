/*
 * Gives typed access to the drawer setting item layout, a RelativeLayout holding title and content
 * text, an icon, a gear image, a divider and a separator view. inflate builds the tree detached,
 * attaches it when asked, then calls bind. bind looks up the six children in a fixed order and
 * builds the holder only if every one is found.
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

/**
 * A view that is inflated to display a setting item in drawer panel.
 */
public final class DrawerListSettingItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final View divider;

  @NonNull
  public final View drawerItemSeparator;

  @NonNull
  public final ImageView gear;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private DrawerListSettingItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView content,
      @NonNull View divider, @NonNull View drawerItemSeparator, @NonNull ImageView gear,
      @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.divider = divider;
    this.drawerItemSeparator = drawerItemSeparator;
    this.gear = gear;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerListSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerListSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; the explicit addView below, when requested,
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.drawer_list_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerListSettingItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that failed.
    int id;
    // The lookup order (content, divider, drawer_item_separator, gear, icon, title) decides which
    // id is reported when several are absent: the first one in this order.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider and drawer_item_separator are typed as plain View, so any view class with those
      // ids passes.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.drawer_item_separator;
      View drawerItemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemSeparator == null) {
        break missingId;
      }

      id = R.id.gear;
      ImageView gear = ViewBindings.findChildViewById(rootView, id);
      if (gear == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; it runs only after all six lookups
      // succeed.
      return new DrawerListSettingItemBinding((RelativeLayout) rootView, content, divider,
          drawerItemSeparator, gear, icon, title);
    }
    // Example: with gear missing, id is R.id.gear here, and the message is "Missing required view
    // with ID: " followed by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
