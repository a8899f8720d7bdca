/*
 * Binds the six views of the fragment_block_rule_edit layout, under a LinearLayout root, to public
 * final fields. Either inflate overload inflates the layout and passes the root to bind. bind
 * looks up each id in field order and builds the holder only when all six exist; the first missing
 * id stops the lookups and is reported in a NullPointerException.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FragmentBlockRuleEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An ImageView despite the Button suffix, so only ImageView methods apply without a cast.
   */
  @NonNull
  public final ImageView blockDayButton;

  @NonNull
  public final TextView blockDayContent;

  @NonNull
  public final LinearLayout blockDaysView;

  @NonNull
  public final EditText blockIpEditText;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ScrollView mainView;

  /**
   * rootView and blockDaysView are both LinearLayout, so swapping them in the call from bind would
   * compile yet bind the wrong view.
   */
  private FragmentBlockRuleEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView blockDayButton, @NonNull TextView blockDayContent,
      @NonNull LinearLayout blockDaysView, @NonNull EditText blockIpEditText,
      @NonNull FrameLayout loadingView, @NonNull ScrollView mainView) {
    this.rootView = rootView;
    this.blockDayButton = blockDayButton;
    this.blockDayContent = blockDayContent;
    this.blockDaysView = blockDaysView;
    this.blockIpEditText = blockIpEditText;
    this.loadingView = loadingView;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockRuleEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is not attached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockRuleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_block_rule_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockRuleEditBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      // Checks run in field order, so if several views are missing only the earliest, starting
      // with block_day_button, is reported.
      id = R.id.block_day_button;
      ImageView blockDayButton = ViewBindings.findChildViewById(rootView, id);
      if (blockDayButton == null) {
        break missingId;
      }

      id = R.id.block_day_content;
      TextView blockDayContent = ViewBindings.findChildViewById(rootView, id);
      if (blockDayContent == null) {
        break missingId;
      }

      id = R.id.block_days_view;
      LinearLayout blockDaysView = ViewBindings.findChildViewById(rootView, id);
      if (blockDaysView == null) {
        break missingId;
      }

      id = R.id.block_ip_edit_text;
      EditText blockIpEditText = ViewBindings.findChildViewById(rootView, id);
      if (blockIpEditText == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.main_view;
      ScrollView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // Reached once all six lookups succeed; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new FragmentBlockRuleEditBinding((LinearLayout) rootView, blockDayButton,
          blockDayContent, blockDaysView, blockIpEditText, loadingView, mainView);
    }
    // id holds the failed lookup. For example, without block_ip_edit_text the checks stop there,
    // loading_view and main_view are skipped, and the message names block_ip_edit_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
