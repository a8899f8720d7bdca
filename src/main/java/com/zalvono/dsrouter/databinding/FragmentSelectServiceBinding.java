/*
 * Gives typed access to the fragment_select_service layout: a root LinearLayout, a FrameLayout
 * shown as the loading view and a ListView as the main view. Both inflate overloads end in bind,
 * which looks up the two children by id and builds the object through the private constructor. A
 * layout missing either child fails with a NullPointerException instead of producing a partly
 * filled binding.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FragmentSelectServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ListView mainView;

  private FragmentSelectServiceBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout loadingView, @NonNull ListView mainView) {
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
  public static FragmentSelectServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only decides the root's layout params. The explicit
    // addView below then attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_select_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectServiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id first, so the break leaves id at the view that was not found. For
    // example, if loading_view exists but main_view does not, id is R.id.main_view.
    missingId: {
      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.main_view;
      ListView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new FragmentSelectServiceBinding((LinearLayout) rootView, loadingView, mainView);
    }
    // Runs only after a break; the message names the missing view by its resource name rather than
    // its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
