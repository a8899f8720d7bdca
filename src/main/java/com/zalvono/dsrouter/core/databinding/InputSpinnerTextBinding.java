/*
 * Binds the input_spinner_text layout: a LinearLayout root holding an EditableSpinnerTextView and
 * an ImageView, both required. inflate builds the tree and optionally adds it to a parent before
 * delegating to bind. bind looks the two children up in order and stores them in final fields, or
 * throws naming the first one it cannot find.
 */
package com.zalvono.dsrouter.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.core.R;
import com.zalvono.dsrouter.core.widget.EditableSpinnerTextView;

public final class InputSpinnerTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditableSpinnerTextView inputText;

  @NonNull
  public final ImageView spinner;

  private InputSpinnerTextBinding(@NonNull LinearLayout rootView,
      @NonNull EditableSpinnerTextView inputText, @NonNull ImageView spinner) {
    this.rootView = rootView;
    this.inputText = inputText;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputSpinnerTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputSpinnerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params; attaching is done separately and needs a
    // non-null parent if requested.
    View root = inflater.inflate(R.layout.input_spinner_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputSpinnerTextBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, on a break, it holds the id that failed; input_text is
    // checked before spinner, so if both are missing only input_text is reported.
    missingId: {
      id = R.id.input_text;
      EditableSpinnerTextView inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.spinner;
      ImageView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a wrong root type shows up as
      // ClassCastException rather than a missing-view message.
      return new InputSpinnerTextBinding((LinearLayout) rootView, inputText, spinner);
    }
    // getResourceName gives the full name of the failing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
