/*
 * Binds the safe_access_device_item layout, a RelativeLayout row with a checkbox, an icon, and
 * title and content texts. inflate builds the view tree and forwards to bind. bind looks up the
 * four children by id, reuses the root as itemWrapper and returns the binding. A child that cannot
 * be found raises a NullPointerException naming its id.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class SafeAccessDeviceItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  /**
   * Same object as the private root, held under a second name.
   */
  @NonNull
  public final RelativeLayout itemWrapper;

  @NonNull
  public final TextView title;

  private SafeAccessDeviceItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkbox, @NonNull TextView content, @NonNull ImageView icon,
      @NonNull RelativeLayout itemWrapper, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.content = content;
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
  public static SafeAccessDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, leaving layout params to whoever adds
    // the view later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafeAccessDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.safe_access_device_item, parent, false);
    // The inflater itself never attaches here. Adding is done separately, so the returned binding
    // wraps the inflated root whichever flag is passed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafeAccessDeviceItemBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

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

      // The root itself fills itemWrapper, so it is taken by cast instead of searched for.
      // findChildViewById only looks below the root, and this entry can never trigger the
      // missing-view error.
      RelativeLayout itemWrapper = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SafeAccessDeviceItemBinding((RelativeLayout) rootView, checkbox, content, icon,
          itemWrapper, title);
    }
    // Reached only by a break. If the checkbox lookup returned null, the message ends in a name of
    // the form package:id/checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
