/*
 * Gives typed access to the safe_access_web_filter_action_item layout. Inside a LinearLayout root
 * are two ImageViews, one called checked and one called icon, and two TextViews, title and desc.
 * inflate builds the tree and delegates to bind. bind looks the four children up by id in a fixed
 * order and builds the holder only if all are found. The first missing one triggers a
 * NullPointerException that names it. The same layout is bound as a nested part by
 * SafeAccessWebFilterNameBinding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class SafeAccessWebFilterActionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checked;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private SafeAccessWebFilterActionItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView checked, @NonNull TextView desc, @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.checked = checked;
    this.desc = desc;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SafeAccessWebFilterActionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafeAccessWebFilterActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so parent only contributes layout params. The addView below runs
    // on request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.safe_access_web_filter_action_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafeAccessWebFilterActionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Search order is checked, desc, icon, title. When one lookup returns null, id still holds
    // that id, and the ids after it are not searched.
    missingId: {
      id = R.id.checked;
      ImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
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

      // This is reached only after four successful lookups. The cast still requires the root view
      // to be a LinearLayout.
      return new SafeAccessWebFilterActionItemBinding((LinearLayout) rootView, checked, desc, icon, title);
    }
    // The message is built from the resource name of the id that failed, not from the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
