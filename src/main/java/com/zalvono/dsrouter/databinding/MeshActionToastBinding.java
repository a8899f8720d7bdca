/*
 * Binds the mesh_action_toast layout, a single root TextView exposed both as the root and as
 * message. Both inflate overloads end in bind, which only rejects null and casts.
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
public final class MeshActionToastBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView message;

  private MeshActionToastBinding(@NonNull TextView rootView, @NonNull TextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshActionToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshActionToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater use the parent's LayoutParams;
    // attachToParent true requires parent to be non-null.
    View root = inflater.inflate(R.layout.mesh_action_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshActionToastBinding bind(@NonNull View rootView) {
    // The explicit null check stands because @NonNull is only an annotation and is not enforced at
    // run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // message is the root itself, so setting its text changes the whole layout's content; a root
    // that is not a TextView throws ClassCastException.
    TextView message = (TextView) rootView;

    return new MeshActionToastBinding((TextView) rootView, message);
  }
}
