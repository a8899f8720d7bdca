/*
 * Binds the mesh_add_port_configuration layout, whose ConstraintLayout root carries a title,
 * descriptive texts, a Group named portInfo, a RecyclerView and a NestedScrollView, and exposes
 * each as a final field. Inflation always goes through bind, which looks the eleven children up
 * one after another and builds the binding only when all are present. Otherwise it throws before
 * any binding exists, so a caller never sees a partly filled object. The fields never change after
 * construction, so one binding belongs to one inflated view tree.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class MeshAddPortConfigurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ConstraintLayout descLayout;

  /**
   * A ConstraintLayout Group helper rather than a container, so changing its visibility applies to
   * the views it references in the layout, not to children of its own.
   */
  @NonNull
  public final Group portInfo;

  @NonNull
  public final TextView primary;

  @NonNull
  public final TextView primaryDesc;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView wifiDesc;

  @NonNull
  public final TextView wifiPoint;

  private MeshAddPortConfigurationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView desc,
      @NonNull ConstraintLayout descLayout, @NonNull Group portInfo, @NonNull TextView primary,
      @NonNull TextView primaryDesc, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull TextView tip, @NonNull TextView title,
      @NonNull TextView wifiDesc, @NonNull TextView wifiPoint) {
    this.rootView = rootView;
    this.desc = desc;
    this.descLayout = descLayout;
    this.portInfo = portInfo;
    this.primary = primary;
    this.primaryDesc = primaryDesc;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.tip = tip;
    this.title = title;
    this.wifiDesc = wifiDesc;
    this.wifiPoint = wifiPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshAddPortConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false yields a detached root with no parent-derived layout params,
    // so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshAddPortConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here because inflating with the parent only supplies its layout
    // params. The real attach happens in the next step, so bind always receives the layout root
    // itself and not the parent, which inflate would return if it attached.
    View root = inflater.inflate(R.layout.mesh_add_port_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshAddPortConfigurationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order from desc to wifi_point, and the first one that comes back null
    // breaks out with id still set to it, so if both tip and title were missing the message would
    // name tip only.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.desc_layout;
      ConstraintLayout descLayout = ViewBindings.findChildViewById(rootView, id);
      if (descLayout == null) {
        break missingId;
      }

      id = R.id.port_info;
      Group portInfo = ViewBindings.findChildViewById(rootView, id);
      if (portInfo == null) {
        break missingId;
      }

      id = R.id.primary;
      TextView primary = ViewBindings.findChildViewById(rootView, id);
      if (primary == null) {
        break missingId;
      }

      id = R.id.primary_desc;
      TextView primaryDesc = ViewBindings.findChildViewById(rootView, id);
      if (primaryDesc == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wifi_desc;
      TextView wifiDesc = ViewBindings.findChildViewById(rootView, id);
      if (wifiDesc == null) {
        break missingId;
      }

      id = R.id.wifi_point;
      TextView wifiPoint = ViewBindings.findChildViewById(rootView, id);
      if (wifiPoint == null) {
        break missingId;
      }

      return new MeshAddPortConfigurationBinding((ConstraintLayout) rootView, desc, descLayout,
          portInfo, primary, primaryDesc, recyclerView, scrollView, tip, title, wifiDesc,
          wifiPoint);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // This line is only reached after a break, so id always holds an id assigned in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
