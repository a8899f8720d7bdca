/*
 * View binding for fragment_toolbar_dialog_recycler_view: a LinearLayout root with a child whose
 * id is swipe_refresh_layout. bind finds that child and wraps it with
 * FragmentRecyclerViewBinding.bind, so the empty view, the RecyclerView and the SwipeRefreshLayout
 * are reached through the nested binding. inflate inflates unattached and adds the view to the
 * parent when asked.
 */
package com.zalvono.dsrouter.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.core.R;

public final class FragmentToolbarDialogRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Despite its name, this field is the nested binding, not a view; the view itself is held in
   * that binding's own swipeRefreshLayout field.
   */
  @NonNull
  public final FragmentRecyclerViewBinding swipeRefreshLayout;

  private FragmentToolbarDialogRecyclerViewBinding(@NonNull LinearLayout rootView, @NonNull FragmentRecyclerViewBinding swipeRefreshLayout) {
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolbarDialogRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolbarDialogRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_toolbar_dialog_recycler_view, parent, false);
    // A null parent with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolbarDialogRecyclerViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.swipe_refresh_layout;
      // It is looked up as a plain View, because only the nested binding needs its concrete type.
      View swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }
      // Only the id is checked here; a failure inside FragmentRecyclerViewBinding.bind is not
      // turned into the missing-id message below.
      FragmentRecyclerViewBinding binding_swipeRefreshLayout = FragmentRecyclerViewBinding.bind(swipeRefreshLayout);

      return new FragmentToolbarDialogRecyclerViewBinding((LinearLayout) rootView, binding_swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
