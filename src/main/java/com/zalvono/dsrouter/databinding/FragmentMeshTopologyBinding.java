/*
 * Binds the mesh topology layout, a SwipeRefreshLayout root holding two TextViews (empty_view and
 * error_view) and a RecyclerView. inflate builds R.layout.fragment_mesh_topology and forwards the
 * root to bind. bind requires all three children and throws naming the first one missing.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FragmentMeshTopologyBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final RecyclerView mainView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentMeshTopologyBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView emptyView, @NonNull TextView errorView, @NonNull RecyclerView mainView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.errorView = errorView;
    this.mainView = mainView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeshTopologyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeshTopologyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mesh_topology, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; the view is added here, yet the binding
      // still wraps the layout root, not the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeshTopologyBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id still held in id.
    int id;
    missingId: {
      id = R.id.empty_view;
      // Lookups stop at the first null, so if empty_view is missing, error_view and main_view are
      // never searched.
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.error_view;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.main_view;
      RecyclerView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // The refresh layout is the root itself rather than a child found by id, so
      // swipeRefreshLayout and getRoot return the same view.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new FragmentMeshTopologyBinding((SwipeRefreshLayout) rootView, emptyView, errorView,
          mainView, swipeRefreshLayout);
    }
    // Reports the id left in id when the block was exited; getResourceName renders it as a
    // package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
