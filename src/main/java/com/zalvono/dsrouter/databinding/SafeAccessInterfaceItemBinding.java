/*
 * Binds the safe_access_interface_item layout, a RelativeLayout row pairing a radio button with a
 * title. bind treats the root as itemWrapper and looks up only the radio button and the title.
 * Those two are the only children whose absence can raise the missing-view error.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class SafeAccessInterfaceItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Alias of the root view, not a child looked up by id.
   */
  @NonNull
  public final RelativeLayout itemWrapper;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView title;

  private SafeAccessInterfaceItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemWrapper, @NonNull RadioButton radioButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.itemWrapper = itemWrapper;
    this.radioButton = radioButton;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SafeAccessInterfaceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafeAccessInterfaceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.safe_access_interface_item, parent, false);
    // Attaching happens after inflation, so the binding's root is the inflated view itself and not
    // the parent, whichever flag is passed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafeAccessInterfaceItemBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // The root is its own wrapper, so a cast replaces the lookup. A root that is not a
      // RelativeLayout throws ClassCastException here, before any id is checked.
      RelativeLayout itemWrapper = (RelativeLayout) rootView;

      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SafeAccessInterfaceItemBinding((RelativeLayout) rootView, itemWrapper,
          radioButton, title);
    }
    // Reached only from a break, at which point id equals either R.id.radio_button or R.id.title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
