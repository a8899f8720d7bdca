/*
 * Gives typed access to the seven views of the operation step: an operationMode spinner, an
 * allowExternalAccess switch, an info image with infoTitle and infoDesc text, the step icon and
 * the title. inflate builds R.layout.first_time_install_step_operation and delegates to bind,
 * which must find every view under a LinearLayout root or throw, so a returned object never holds
 * a null field.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FirstTimeInstallStepOperationBinding implements ViewBinding {
  /**
   * The layout root, held privately and returned by getRoot; bind casts whatever view it is given
   * to LinearLayout before it lands here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat allowExternalAccess;

  @NonNull
  public final ImageView info;

  @NonNull
  public final TextView infoDesc;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final AppCompatSpinner operationMode;

  @NonNull
  public final ImageView stepIcon;

  @NonNull
  public final TextView title;

  private FirstTimeInstallStepOperationBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat allowExternalAccess, @NonNull ImageView info,
      @NonNull TextView infoDesc, @NonNull TextView infoTitle,
      @NonNull AppCompatSpinner operationMode, @NonNull ImageView stepIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.allowExternalAccess = allowExternalAccess;
    this.info = info;
    this.infoDesc = infoDesc;
    this.infoTitle = infoTitle;
    this.operationMode = operationMode;
    this.stepIcon = stepIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstTimeInstallStepOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstTimeInstallStepOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; when attachToParent is true the root is added by
    // hand, which needs parent to be non-null, while a null parent with false simply yields a
    // detached view.
    View root = inflater.inflate(R.layout.first_time_install_step_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstTimeInstallStepOperationBinding bind(@NonNull View rootView) {
    // id always holds the view id currently being looked up, so after a break it names the missing
    // one; lookups stop at the first failure, so a layout lacking both info and title reports only
    // info.
    int id;
    missingId: {
      id = R.id.allow_external_access;
      SwitchCompat allowExternalAccess = ViewBindings.findChildViewById(rootView, id);
      if (allowExternalAccess == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.info_desc;
      TextView infoDesc = ViewBindings.findChildViewById(rootView, id);
      if (infoDesc == null) {
        break missingId;
      }

      id = R.id.info_title;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.operation_mode;
      AppCompatSpinner operationMode = ViewBindings.findChildViewById(rootView, id);
      if (operationMode == null) {
        break missingId;
      }

      id = R.id.step_icon;
      ImageView stepIcon = ViewBindings.findChildViewById(rootView, id);
      if (stepIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FirstTimeInstallStepOperationBinding((LinearLayout) rootView,
          allowExternalAccess, info, infoDesc, infoTitle, operationMode, stepIcon, title);
    }
    // Converts the failing id into its resource name for the message, for example Missing required
    // view with ID: com.zalvono.dsrouter:id/info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
