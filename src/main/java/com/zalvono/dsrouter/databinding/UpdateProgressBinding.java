/*
 * Gives typed access to the seventeen required views of the update_progress layout, whose root is
 * a LinearLayout. inflate builds the view tree from the layout resource and passes its root to
 * bind. bind looks each view up by ID and casts the root, then either returns a holder with every
 * field filled or throws a NullPointerException naming the first ID it could not find. Callers
 * work through the public fields, and the holder keeps no other state.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class UpdateProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addMeshButton;

  @NonNull
  public final ImageView circle;

  @NonNull
  public final RelativeLayout circleWrapper;

  @NonNull
  public final ImageView completeCheck;

  @NonNull
  public final ImageView completeInnerCircle;

  @NonNull
  public final ImageView completeOuterCircle;

  @NonNull
  public final TextView countDown;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView percent;

  @NonNull
  public final TextView percentSign;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressIndeterminate;

  @NonNull
  public final Space startButtonBottomSpace;

  @NonNull
  public final TextView startManageButton;

  @NonNull
  public final TextView step;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so each instance comes from bind and every field is non-null once constructed.
   */
  private UpdateProgressBinding(@NonNull LinearLayout rootView, @NonNull TextView addMeshButton,
      @NonNull ImageView circle, @NonNull RelativeLayout circleWrapper,
      @NonNull ImageView completeCheck, @NonNull ImageView completeInnerCircle,
      @NonNull ImageView completeOuterCircle, @NonNull TextView countDown, @NonNull TextView desc,
      @NonNull TextView percent, @NonNull TextView percentSign, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressIndeterminate, @NonNull Space startButtonBottomSpace,
      @NonNull TextView startManageButton, @NonNull TextView step, @NonNull TextView title,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addMeshButton = addMeshButton;
    this.circle = circle;
    this.circleWrapper = circleWrapper;
    this.completeCheck = completeCheck;
    this.completeInnerCircle = completeInnerCircle;
    this.completeOuterCircle = completeOuterCircle;
    this.countDown = countDown;
    this.desc = desc;
    this.percent = percent;
    this.percentSign = percentSign;
    this.progressBar = progressBar;
    this.progressIndeterminate = progressIndeterminate;
    this.startButtonBottomSpace = startButtonBottomSpace;
    this.startManageButton = startManageButton;
    this.step = step;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received as its root, typed more narrowly than View.
    return rootView;
  }

  @NonNull
  public static UpdateProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the view gets no layout parameters from one and is left unattached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters; attaching is done below instead, so a true
    // attachToParent needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.update_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateProgressBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of ID name and the first miss leaves the block; if both
    // desc and toolbar were missing, the message would name desc only.
    missingId: {
      id = R.id.add_mesh_button;
      // ViewBindings.findChildViewById searches the root's descendants, skipping the root itself,
      // so these IDs must sit below the root.
      TextView addMeshButton = ViewBindings.findChildViewById(rootView, id);
      if (addMeshButton == null) {
        break missingId;
      }

      id = R.id.circle;
      ImageView circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.circle_wrapper;
      // circleWrapper is looked up by ID like the other views rather than taken from the root, and
      // the view found must be a RelativeLayout or the assignment fails with ClassCastException.
      RelativeLayout circleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (circleWrapper == null) {
        break missingId;
      }

      id = R.id.complete_check;
      ImageView completeCheck = ViewBindings.findChildViewById(rootView, id);
      if (completeCheck == null) {
        break missingId;
      }

      id = R.id.complete_inner_circle;
      ImageView completeInnerCircle = ViewBindings.findChildViewById(rootView, id);
      if (completeInnerCircle == null) {
        break missingId;
      }

      id = R.id.complete_outer_circle;
      ImageView completeOuterCircle = ViewBindings.findChildViewById(rootView, id);
      if (completeOuterCircle == null) {
        break missingId;
      }

      id = R.id.count_down;
      TextView countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.percent;
      TextView percent = ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.percent_sign;
      TextView percentSign = ViewBindings.findChildViewById(rootView, id);
      if (percentSign == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // progressBar and progressIndeterminate are separate ProgressBar views under distinct IDs,
      // and both must be present.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_indeterminate;
      ProgressBar progressIndeterminate = ViewBindings.findChildViewById(rootView, id);
      if (progressIndeterminate == null) {
        break missingId;
      }

      id = R.id.start_button_bottom_space;
      Space startButtonBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (startButtonBottomSpace == null) {
        break missingId;
      }

      id = R.id.start_manage_button;
      TextView startManageButton = ViewBindings.findChildViewById(rootView, id);
      if (startManageButton == null) {
        break missingId;
      }

      id = R.id.step;
      TextView step = ViewBindings.findChildViewById(rootView, id);
      if (step == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The field type is the AndroidX Toolbar, so the view under this ID must be of that class.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout; any other root type raises ClassCastException even
      // after all lookups succeed.
      return new UpdateProgressBinding((LinearLayout) rootView, addMeshButton, circle, circleWrapper,
          completeCheck, completeInnerCircle, completeOuterCircle, countDown, desc, percent,
          percentSign, progressBar, progressIndeterminate, startButtonBottomSpace, startManageButton,
          step, title, toolbar);
    }
    // getResourceName gives the full package:type/entry name of the failed ID, which is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a holder with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
