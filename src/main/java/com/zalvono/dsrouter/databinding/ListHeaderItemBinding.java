/*
 * Binds the list_header_item layout, whose only view is a root TextView. getRoot and title return
 * the same object.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsrouter.R;

/**
 * A view Binding object can inflate XML layout resources and provide type safe
 * references to the views within them.
 */
@SuppressWarnings("ALL")
public final class ListHeaderItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private ListHeaderItemBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's LayoutParams; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.list_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHeaderItemBinding bind(@NonNull View rootView) {
    // Null is checked explicitly because @NonNull is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the layout's only view, so title comes from a cast rather than an ID lookup; a
    // non-TextView root throws ClassCastException.
    TextView title = (TextView) rootView;

    return new ListHeaderItemBinding((TextView) rootView, title);
  }
}
