/*
 * Binds the safe_access_name_item layout, a LinearLayout row with avatar images, an initial, name,
 * title, content and concerned texts, a status image and an included button bar. bind resolves the
 * children by id and uses the root as itemWrapper. It turns the buttons include into a nested
 * SafeAccessButtonsBinding, so the pause and reward views are reached as buttons.pauseButton and
 * the like. A missing child aborts with a NullPointerException naming it, whether the gap is in
 * this layout or in the buttons include.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class SafeAccessNameItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout avatarWrapper;

  /**
   * Nested binding over the included button bar rather than a raw view; its own four views are
   * validated when this binding is built.
   */
  @NonNull
  public final SafeAccessButtonsBinding buttons;

  @NonNull
  public final TextView concerned;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView initial;

  /**
   * The root under another name; it is not found by id.
   */
  @NonNull
  public final LinearLayout itemWrapper;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView smallAvatar;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final TextView title;

  private SafeAccessNameItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull FrameLayout avatarWrapper, @NonNull SafeAccessButtonsBinding buttons,
      @NonNull TextView concerned, @NonNull TextView content, @NonNull TextView initial,
      @NonNull LinearLayout itemWrapper, @NonNull TextView name, @NonNull ImageView smallAvatar,
      @NonNull ImageView statusImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarWrapper = avatarWrapper;
    this.buttons = buttons;
    this.concerned = concerned;
    this.content = content;
    this.initial = initial;
    this.itemWrapper = itemWrapper;
    this.name = name;
    this.smallAvatar = smallAvatar;
    this.statusImage = statusImage;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SafeAccessNameItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafeAccessNameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.safe_access_name_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafeAccessNameItemBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_wrapper;
      FrameLayout avatarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (avatarWrapper == null) {
        break missingId;
      }

      id = R.id.buttons;
      // Only the include's root is located here, as a plain View; its contents are checked by the
      // nested bind that follows.
      View buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }
      // Runs before the remaining lookups. A button bar lacking, say, its reward text throws from
      // SafeAccessButtonsBinding.bind naming reward_button_text, even if concerned or title below
      // are also missing.
      SafeAccessButtonsBinding binding_buttons = SafeAccessButtonsBinding.bind(buttons);

      id = R.id.concerned;
      TextView concerned = ViewBindings.findChildViewById(rootView, id);
      if (concerned == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.initial;
      TextView initial = ViewBindings.findChildViewById(rootView, id);
      if (initial == null) {
        break missingId;
      }

      // Cast rather than looked up, because the wrapper is the root itself.
      LinearLayout itemWrapper = (LinearLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.small_avatar;
      ImageView smallAvatar = ViewBindings.findChildViewById(rootView, id);
      if (smallAvatar == null) {
        break missingId;
      }

      id = R.id.status_image;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SafeAccessNameItemBinding((LinearLayout) rootView, avatar, avatarWrapper,
          binding_buttons, concerned, content, initial, itemWrapper, name, smallAvatar, statusImage,
          title);
    }
    // Only ids from this layout reach here; a failure inside the buttons include has already
    // thrown from the nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
