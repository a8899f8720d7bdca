/*
 * Gives typed access to the drawer header layout, a LinearLayout with a separator view and a title
 * TextView. inflate creates the tree and defers to bind, which requires both children and
 * otherwise throws a NullPointerException carrying the missing id's resource name.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

/**
 * A view that is inflated to display the header of drawer panel.
 */
public final class DrawerListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View drawerItemSeparator;

  @NonNull
  public final TextView title;

  private DrawerListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull View drawerItemSeparator, @NonNull TextView title) {
    this.rootView = rootView;
    this.drawerItemSeparator = drawerItemSeparator;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_list_header, parent, false);
    // addView runs only when requested, and parent must then not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerListHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.drawer_item_separator;
      // Looked up as a plain View, so any view type carrying this id passes the check.
      View drawerItemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemSeparator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DrawerListHeaderBinding((LinearLayout) rootView, drawerItemSeparator, title);
    }
    // getResourceName gives the full package:type/entry name of the id that was not found, which
    // concat appends to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
