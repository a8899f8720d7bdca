/*
 * Binds the fragment_toolbar_pager_dialog layout: a root LinearLayout with a FrameLayout loading
 * view and a main view that is itself an included layout. inflate loads the layout detached,
 * optionally attaches it, and passes the root to bind. bind finds loading_view, then finds
 * main_view and wraps it in a FragmentIconTabPagerBinding, so the pager's inner views are reached
 * through mainView rather than through this class.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FragmentToolbarPagerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout loadingView;

  /**
   * A nested binding, not a view; its root view is reached through its getRoot.
   */
  @NonNull
  public final FragmentIconTabPagerBinding mainView;

  private FragmentToolbarPagerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout loadingView, @NonNull FragmentIconTabPagerBinding mainView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolbarPagerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolbarPagerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the root's layout params only; addView below does the attaching and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_toolbar_pager_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolbarPagerDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.main_view;
      // Found as a plain View because the nested binding, not this class, decides its type and
      // checks its children.
      View mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }
      // If the included layout lacks one of its own required views, the nested bind throws its own
      // NullPointerException, which this method does not catch.
      FragmentIconTabPagerBinding binding_mainView = FragmentIconTabPagerBinding.bind(mainView);

      // Needs the layout root to be a LinearLayout; otherwise the cast throws ClassCastException.
      return new FragmentToolbarPagerDialogBinding((LinearLayout) rootView, loadingView,
          binding_mainView);
    }
    // Reached only if loading_view or main_view is missing; id names whichever failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
