/*
 * Binds the fragment_tab_pager_for_isp layout, exposing its root LinearLayout, a
 * SwapControlViewPager and a material TabLayout as typed fields. inflate creates the layout
 * without attaching, adds it to parent when asked, and calls bind on the root. bind resolves pager
 * and then tab_layout by id, and either builds the binding or throws a NullPointerException naming
 * the first id that is absent.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.SwapControlViewPager;

public final class FragmentTabPagerForIspBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as SwapControlViewPager, so the view with id pager in this layout has to be that class;
   * bind returns it without any check of its own.
   */
  @NonNull
  public final SwapControlViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentTabPagerForIspBinding(@NonNull LinearLayout rootView,
      @NonNull SwapControlViewPager pager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabPagerForIspBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabPagerForIspBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the bound view is the layout root; attaching is done
    // below and requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_tab_pager_for_isp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabPagerForIspBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If the pager lookup fails, tab_layout is never tried, and id stays R.id.pager for the
    // message.
    missingId: {
      id = R.id.pager;
      SwapControlViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException for any other root type.
      return new FragmentTabPagerForIspBinding((LinearLayout) rootView, pager, tabLayout);
    }
    // Reached only through a break; the numeric id becomes a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
