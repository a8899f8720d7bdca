/*
 * Collects the seventeen views of the fragment_auto_block_setting layout, rooted in a FrameLayout,
 * into typed public fields. Either inflate overload inflates that layout and hands its root to
 * bind, which looks up every id in field order and returns a holder only when all are found. A
 * missing id stops the lookups at once and is reported by resource name in a NullPointerException.
 * A returned holder therefore has no null field.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

/**
 * Immutable holder; only bind can create one, through the private constructor, and the final
 * fields never change afterwards.
 */
public final class FragmentAutoBlockSettingBinding implements ViewBinding {
  /**
   * The root is a FrameLayout distinct from loadingView below. loadingView shares the type but is
   * a child that bind finds under the root by its own id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout autoBlockSection;

  /**
   * Both switches are appcompat SwitchCompat rather than the framework Switch.
   */
  @NonNull
  public final SwitchCompat autoBlockSwitch;

  @NonNull
  public final LinearLayout autoBlockView;

  /**
   * The fields ending in Button are ImageViews, not Button widgets, so only ImageView methods
   * apply to them without a cast.
   */
  @NonNull
  public final ImageView blockExpireButton;

  @NonNull
  public final LinearLayout blockExpireSection;

  @NonNull
  public final SwitchCompat blockExpireSwitch;

  @NonNull
  public final LinearLayout blockExpireSwitchView;

  @NonNull
  public final LinearLayout blockExpireView;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ScrollView mainView;

  @NonNull
  public final ImageView maxLoginAttemptsButton;

  @NonNull
  public final TextView maxLoginAttemptsText;

  @NonNull
  public final LinearLayout maxLoginAttemptsView;

  @NonNull
  public final TextView unblockAfterDaysText;

  @NonNull
  public final ImageView withinMinsButton;

  @NonNull
  public final TextView withinMinsText;

  @NonNull
  public final LinearLayout withinMinsView;

  /**
   * Argument order must match the call in bind. Several parameters share a type (LinearLayout,
   * ImageView, TextView, SwitchCompat, FrameLayout), so a swapped pair of the same type compiles
   * yet binds the wrong view to a field.
   */
  private FragmentAutoBlockSettingBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout autoBlockSection, @NonNull SwitchCompat autoBlockSwitch,
      @NonNull LinearLayout autoBlockView, @NonNull ImageView blockExpireButton,
      @NonNull LinearLayout blockExpireSection, @NonNull SwitchCompat blockExpireSwitch,
      @NonNull LinearLayout blockExpireSwitchView, @NonNull LinearLayout blockExpireView,
      @NonNull FrameLayout loadingView, @NonNull ScrollView mainView,
      @NonNull ImageView maxLoginAttemptsButton, @NonNull TextView maxLoginAttemptsText,
      @NonNull LinearLayout maxLoginAttemptsView, @NonNull TextView unblockAfterDaysText,
      @NonNull ImageView withinMinsButton, @NonNull TextView withinMinsText,
      @NonNull LinearLayout withinMinsView) {
    this.rootView = rootView;
    this.autoBlockSection = autoBlockSection;
    this.autoBlockSwitch = autoBlockSwitch;
    this.autoBlockView = autoBlockView;
    this.blockExpireButton = blockExpireButton;
    this.blockExpireSection = blockExpireSection;
    this.blockExpireSwitch = blockExpireSwitch;
    this.blockExpireSwitchView = blockExpireSwitchView;
    this.blockExpireView = blockExpireView;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.maxLoginAttemptsButton = maxLoginAttemptsButton;
    this.maxLoginAttemptsText = maxLoginAttemptsText;
    this.maxLoginAttemptsView = maxLoginAttemptsView;
    this.unblockAfterDaysText = unblockAfterDaysText;
    this.withinMinsButton = withinMinsButton;
    this.withinMinsText = withinMinsText;
    this.withinMinsView = withinMinsView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoBlockSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent: the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoBlockSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added by hand below, which
    // needs a non-null parent. bind receives the layout's own root either way.
    View root = inflater.inflate(R.layout.fragment_auto_block_setting, parent, false);
    if (attachToParent) {
      // Adding after inflating keeps root as the layout's root, so the holder always wraps that
      // view and never the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutoBlockSettingBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      // The order of these checks decides which missing id is reported: only the first one
      // reached, counting from auto_block_section, ends the block.
      id = R.id.auto_block_section;
      LinearLayout autoBlockSection = ViewBindings.findChildViewById(rootView, id);
      if (autoBlockSection == null) {
        break missingId;
      }

      id = R.id.auto_block_switch;
      SwitchCompat autoBlockSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoBlockSwitch == null) {
        break missingId;
      }

      id = R.id.auto_block_view;
      LinearLayout autoBlockView = ViewBindings.findChildViewById(rootView, id);
      if (autoBlockView == null) {
        break missingId;
      }

      id = R.id.block_expire_button;
      ImageView blockExpireButton = ViewBindings.findChildViewById(rootView, id);
      if (blockExpireButton == null) {
        break missingId;
      }

      id = R.id.block_expire_section;
      LinearLayout blockExpireSection = ViewBindings.findChildViewById(rootView, id);
      if (blockExpireSection == null) {
        break missingId;
      }

      id = R.id.block_expire_switch;
      SwitchCompat blockExpireSwitch = ViewBindings.findChildViewById(rootView, id);
      if (blockExpireSwitch == null) {
        break missingId;
      }

      id = R.id.block_expire_switch_view;
      LinearLayout blockExpireSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (blockExpireSwitchView == null) {
        break missingId;
      }

      id = R.id.block_expire_view;
      LinearLayout blockExpireView = ViewBindings.findChildViewById(rootView, id);
      if (blockExpireView == null) {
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

      id = R.id.max_login_attempts_button;
      ImageView maxLoginAttemptsButton = ViewBindings.findChildViewById(rootView, id);
      if (maxLoginAttemptsButton == null) {
        break missingId;
      }

      id = R.id.max_login_attempts_text;
      TextView maxLoginAttemptsText = ViewBindings.findChildViewById(rootView, id);
      if (maxLoginAttemptsText == null) {
        break missingId;
      }

      id = R.id.max_login_attempts_view;
      LinearLayout maxLoginAttemptsView = ViewBindings.findChildViewById(rootView, id);
      if (maxLoginAttemptsView == null) {
        break missingId;
      }

      id = R.id.unblock_after_days_text;
      TextView unblockAfterDaysText = ViewBindings.findChildViewById(rootView, id);
      if (unblockAfterDaysText == null) {
        break missingId;
      }

      id = R.id.within_mins_button;
      ImageView withinMinsButton = ViewBindings.findChildViewById(rootView, id);
      if (withinMinsButton == null) {
        break missingId;
      }

      id = R.id.within_mins_text;
      TextView withinMinsText = ViewBindings.findChildViewById(rootView, id);
      if (withinMinsText == null) {
        break missingId;
      }

      id = R.id.within_mins_view;
      LinearLayout withinMinsView = ViewBindings.findChildViewById(rootView, id);
      if (withinMinsView == null) {
        break missingId;
      }

      // Only reached once all seventeen lookups pass; the root must be a FrameLayout or this cast
      // throws ClassCastException.
      return new FragmentAutoBlockSettingBinding((FrameLayout) rootView, autoBlockSection,
          autoBlockSwitch, autoBlockView, blockExpireButton, blockExpireSection, blockExpireSwitch,
          blockExpireSwitchView, blockExpireView, loadingView, mainView, maxLoginAttemptsButton,
          maxLoginAttemptsText, maxLoginAttemptsView, unblockAfterDaysText, withinMinsButton,
          withinMinsText, withinMinsView);
    }
    // id is the lookup that failed. If within_mins_text is missing, the block exits there,
    // within_mins_view is never checked, and the message ends with within_mins_text's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
