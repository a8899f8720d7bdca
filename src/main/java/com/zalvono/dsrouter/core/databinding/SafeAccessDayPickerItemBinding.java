/*
 * Binds the safe_access_day_picker_item layout: a LinearLayout root, also exposed as itemWrapper,
 * and a required title TextView. inflate builds the tree, optionally adds it to a parent, and
 * delegates to bind. bind takes the wrapper directly from the root, then looks up title, throwing
 * if it is missing.
 */
package com.zalvono.dsrouter.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.core.R;

public final class SafeAccessDayPickerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, assigned from the root without any lookup.
   */
  @NonNull
  public final LinearLayout itemWrapper;

  @NonNull
  public final TextView title;

  private SafeAccessDayPickerItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemWrapper, @NonNull TextView title) {
    this.rootView = rootView;
    this.itemWrapper = itemWrapper;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SafeAccessDayPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafeAccessDayPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent; a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.safe_access_day_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafeAccessDayPickerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast comes before any id is set, so a wrong root type throws ClassCastException
      // rather than reaching the missing-view path.
      LinearLayout itemWrapper = (LinearLayout) rootView;

      // id only needs setting before the single lookup that can break, which keeps it definitely
      // assigned for the error path.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SafeAccessDayPickerItemBinding((LinearLayout) rootView, itemWrapper, title);
    }
    // Names the missing title view by its resource name in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
