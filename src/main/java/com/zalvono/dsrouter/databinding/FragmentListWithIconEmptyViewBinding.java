/*
 * Binds a layout with a SwipeRefreshLayout root holding a ListView, a FrameLayout container and an
 * empty_view section that gets its own EmptyViewWithButtonBinding. inflate builds
 * R.layout.fragment_list_with_icon_empty_view and passes the root to bind. bind checks the three
 * child ids in order and throws on the first one missing.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FragmentListWithIconEmptyViewBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final EmptyViewWithButtonBinding emptyView;

  @NonNull
  public final ListView mainView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final FrameLayout viewContainer;

  private FragmentListWithIconEmptyViewBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull EmptyViewWithButtonBinding emptyView, @NonNull ListView mainView,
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
  public static FragmentListWithIconEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListWithIconEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list_with_icon_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListWithIconEmptyViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id still held in id.
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested binding is built as soon as empty_view is found, before main_view and
      // view_container are checked. Any failure from EmptyViewWithButtonBinding.bind therefore
      // surfaces ahead of a missing-id error for those later children.
      EmptyViewWithButtonBinding binding_emptyView = EmptyViewWithButtonBinding.bind(emptyView);

      id = R.id.main_view;
      ListView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // Not found by id: the root itself is the refresh layout, so swipeRefreshLayout and the
      // private rootView are the same object. The cast throws ClassCastException if the root has
      // another type.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.view_container;
      FrameLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      return new FragmentListWithIconEmptyViewBinding((SwipeRefreshLayout) rootView,
          binding_emptyView, mainView, swipeRefreshLayout, viewContainer);
    }
    // id still holds the last id tried, so the message names whichever of empty_view, main_view or
    // view_container was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
