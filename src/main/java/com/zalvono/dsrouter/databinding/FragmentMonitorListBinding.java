/*
 * Binds the monitor list layout: a RecyclerView, a FrameLayout and two TextViews, all found by id
 * under a FrameLayout root. inflate builds R.layout.fragment_monitor_list and hands the root to
 * bind. bind needs all four children and throws on the first one missing.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FragmentMonitorListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * emptyText and emptyTitle are searched from the root, not from emptyView, so bind finds them
   * wherever they sit below the root.
   */
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final RecyclerView mainView;

  private FragmentMonitorListBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyText,
      @NonNull TextView emptyTitle, @NonNull FrameLayout emptyView,
      @NonNull RecyclerView mainView) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.emptyTitle = emptyTitle;
    this.emptyView = emptyView;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonitorListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so nothing is attached and the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonitorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_monitor_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMonitorListBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id still held in id.
    int id;
    missingId: {
      // The order of checks decides the error: with both empty_text and main_view absent, the
      // message names empty_text because it is checked first.
      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.empty_view;
      FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.main_view;
      RecyclerView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // Reached only when all four children are non-null; the cast throws ClassCastException for a
      // root that is not a FrameLayout.
      return new FragmentMonitorListBinding((FrameLayout) rootView, emptyText, emptyTitle,
          emptyView, mainView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
