/*
 * Binds the safe_access_day_picker_icon layout, a FrameLayout root with one required CheckBox.
 * Both inflate overloads build the tree and, when asked, attach it to a parent, then hand the root
 * to bind. bind finds the CheckBox, or throws naming it, and keeps it in a final field.
 */
package com.zalvono.dsrouter.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.core.R;

public final class SafeAccessDayPickerIconBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox day;

  private SafeAccessDayPickerIconBinding(@NonNull FrameLayout rootView, @NonNull CheckBox day) {
    this.rootView = rootView;
    this.day = day;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SafeAccessDayPickerIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafeAccessDayPickerIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params; attaching is a separate addView step that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.safe_access_day_picker_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafeAccessDayPickerIconBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of the block, skipping the constructor, with id still set to the
    // day view.
    missingId: {
      id = R.id.day;
      CheckBox day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new SafeAccessDayPickerIconBinding((FrameLayout) rootView, day);
    }
    // The exception message carries the full resource name rather than the bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
