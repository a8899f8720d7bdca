/*
 * Binds the mesh_add_first_time_install_finish layout. A LinearLayout root holds an AppCompat
 * Toolbar, title and description texts, an info image and a TextView used under
 * start_manage_button. inflate ends in bind, which resolves the five children by ID in a fixed
 * order. It builds the binding only when all are found, so every public field of a returned
 * binding is non-null.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

/**
 * A view Binding object can inflate XML layout resources and provide type safe
 * references to the views within them.
 */
@SuppressWarnings("ALL")
public final class MeshAddFirstTimeInstallFinishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView info;

  /**
   * Declared as TextView, so the view under start_manage_button only needs to be a TextView or a
   * subclass of it.
   */
  @NonNull
  public final TextView startManageButton;

  @NonNull
  public final TextView title;

  /**
   * AppCompat's Toolbar, not the platform one, so the layout must declare that class under
   * toolbar, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only source of instances. desc, startManageButton and title are all
   * TextView, so swapping their order would compile but put the wrong views in the fields.
   */
  private MeshAddFirstTimeInstallFinishBinding(@NonNull LinearLayout rootView,
      @NonNull TextView desc, @NonNull ImageView info, @NonNull TextView startManageButton,
      @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.desc = desc;
    this.info = info;
    this.startManageButton = startManageButton;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshAddFirstTimeInstallFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshAddFirstTimeInstallFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's LayoutParams; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.mesh_add_first_time_install_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshAddFirstTimeInstallFinishBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID in id, then breaks out on null, so the error path knows which
    // view is absent. If desc and info are found but start_manage_button is not, id is
    // R.id.start_manage_button and title and toolbar are never looked up.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.start_manage_button;
      TextView startManageButton = ViewBindings.findChildViewById(rootView, id);
      if (startManageButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new MeshAddFirstTimeInstallFinishBinding((LinearLayout) rootView, desc, info,
          startManageButton, title, toolbar);
    }
    // getResourceName gives the readable name of the first missing ID for the exception message;
    // later missing views are not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
