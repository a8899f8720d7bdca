/*
 * Holds typed references to the views of the safe_access_buttons layout: a FlexboxLayout root
 * containing two FrameLayout buttons, pause and reward, each with its own TextView label. Callers
 * either inflate the layout through one of the inflate overloads or pass an already inflated root
 * to bind. Both paths end in bind, which resolves every child by id and builds the immutable
 * instance. A missing child makes bind throw rather than return a partly filled binding.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.zalvono.dsrouter.R;

public final class SafeAccessButtonsBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns the FlexboxLayout type so callers need
   * no cast.
   */
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final FrameLayout pauseButton;

  @NonNull
  public final TextView pauseButtonText;

  @NonNull
  public final FrameLayout rewardButton;

  @NonNull
  public final TextView rewardButtonText;

  private SafeAccessButtonsBinding(@NonNull FlexboxLayout rootView,
      @NonNull FrameLayout pauseButton, @NonNull TextView pauseButtonText,
      @NonNull FrameLayout rewardButton, @NonNull TextView rewardButtonText) {
    this.rootView = rootView;
    this.pauseButton = pauseButton;
    this.pauseButtonText = pauseButtonText;
    this.rewardButton = rewardButton;
    this.rewardButtonText = rewardButtonText;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SafeAccessButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafeAccessButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // left to the explicit addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.safe_access_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafeAccessButtonsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.pause_button;
      FrameLayout pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.pause_button_text;
      TextView pauseButtonText = ViewBindings.findChildViewById(rootView, id);
      if (pauseButtonText == null) {
        break missingId;
      }

      id = R.id.reward_button;
      FrameLayout rewardButton = ViewBindings.findChildViewById(rootView, id);
      if (rewardButton == null) {
        break missingId;
      }

      id = R.id.reward_button_text;
      TextView rewardButtonText = ViewBindings.findChildViewById(rootView, id);
      if (rewardButtonText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a FlexboxLayout.
      return new SafeAccessButtonsBinding((FlexboxLayout) rootView, pauseButton, pauseButtonText,
          rewardButton, rewardButtonText);
    }
    // id is reassigned before every lookup, so after a break it still holds the id that failed.
    // getResourceName turns it into a readable name of the form package:id/pause_button for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
