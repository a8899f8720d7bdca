/*
 * View binding for fragment_pager: a LinearLayout root holding the SwapControlViewPager with id
 * pager. inflate always inflates with attachToRoot false and then adds the view itself if asked.
 * Every path ends in bind, which looks up the pager and either builds the binding or throws an
 * exception naming the missing id.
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
import com.zalvono.dsrouter.core.widget.SwapControlViewPager;

public final class FragmentPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwapControlViewPager pager;

  private FragmentPagerBinding(@NonNull LinearLayout rootView, @NonNull SwapControlViewPager pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for its layout parameters; with attachToParent true, a null parent
    // makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.pager;
      SwapControlViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        // Breaking out of the labelled block jumps to the shared throw below, with id still
        // holding the id that was not found.
        break missingId;
      }

      // The root cast means that a layout whose root is not a LinearLayout fails with
      // ClassCastException rather than with the missing-id message.
      return new FragmentPagerBinding((LinearLayout) rootView, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
