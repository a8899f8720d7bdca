/*
 * Binds the fragment_recycler_view_with_icon_empty_view layout, whose root is a SwipeRefreshLayout
 * holding a RecyclerView, a FrameLayout container and an included empty view. inflate loads the
 * layout without attaching, adds it to parent if asked, and hands the root to bind. bind finds
 * each child by id, wraps the included empty view in its own EmptyViewWithButtonBinding and builds
 * this object. The root is stored twice: as the private rootView returned by getRoot and as the
 * public swipeRefreshLayout field, both the same view.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FragmentRecyclerViewWithIconEmptyViewBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * A nested binding for the included layout, so its inner views are reached through emptyView
   * rather than through fields of this class.
   */
  @NonNull
  public final EmptyViewWithButtonBinding emptyView;

  @NonNull
  public final RecyclerView mainView;

  /**
   * The same object as rootView; it is the layout root itself and is not found by id.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final FrameLayout viewContainer;

  private FragmentRecyclerViewWithIconEmptyViewBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull EmptyViewWithButtonBinding emptyView, @NonNull RecyclerView mainView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull FrameLayout viewContainer) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.mainView = mainView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerViewWithIconEmptyViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerViewWithIconEmptyViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching while parent still shapes the root's layout params;
    // the manual addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_recycler_view_with_icon_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerViewWithIconEmptyViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind runs before main_view is checked, so if the included layout lacks one of
      // its own required views, that exception is thrown first and names its id instead of any
      // later id here.
      EmptyViewWithButtonBinding binding_emptyView = EmptyViewWithButtonBinding.bind(emptyView);

      id = R.id.main_view;
      RecyclerView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // No lookup is needed because the root is the SwipeRefreshLayout; the cast throws
      // ClassCastException if the layout root is any other type.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.view_container;
      FrameLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      return new FragmentRecyclerViewWithIconEmptyViewBinding((SwipeRefreshLayout) rootView,
          binding_emptyView, mainView, swipeRefreshLayout, viewContainer);
    }
    // Reached only through a break, with id holding the first id not found in the order
    // empty_view, main_view, view_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
