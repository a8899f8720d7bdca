/*
 * View binding for the view_quickconnect_id_dialog layout, holding its root ConstraintLayout and
 * one TextInputEditText. The inflate overloads always inflate without attaching, add the root to
 * the parent only when asked, and then call bind. bind looks up the input by id and, when the
 * input is absent, throws with the resource name.
 */
package com.zalvono.dsrouter.synologyaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvono.dsrouter.synologyaccount.R;

public final class ViewQuickconnectIdDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText inputText;

  private ViewQuickconnectIdDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText inputText) {
    this.rootView = rootView;
    this.inputText = inputText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewQuickconnectIdDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQuickconnectIdDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that bind runs on this layout's own root, not on the
    // parent.
    View root = inflater.inflate(R.layout.view_quickconnect_id_dialog, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewQuickconnectIdDialogBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: when the lookup succeeds, the method returns from inside it; break skips to
    // the error path after it.
    missingId: {
      id = R.id.input_text;
      TextInputEditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ViewQuickconnectIdDialogBinding((ConstraintLayout) rootView, inputText);
    }
    // Uses the resource's full name in the message so the failure names the view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
