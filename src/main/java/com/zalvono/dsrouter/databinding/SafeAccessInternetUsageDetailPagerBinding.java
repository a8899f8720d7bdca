/*
 * Binds the safe_access_internet_usage_detail_pager layout: a FrameLayout with a
 * WrapContentHeightViewPager and two included copies of the usage-detail layout, today and
 * yesterday. bind finds each include's root by id and hands it to
 * SafeAccessInternetUsageDetailBinding.bind. The result nests two complete detail bindings beside
 * the pager.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.WrapContentHeightViewPager;

public final class SafeAccessInternetUsageDetailPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WrapContentHeightViewPager pager;

  /**
   * Nested binding; its views are reached through it, for example today.title.
   */
  @NonNull
  public final SafeAccessInternetUsageDetailBinding today;

  @NonNull
  public final SafeAccessInternetUsageDetailBinding yesterday;

  private SafeAccessInternetUsageDetailPagerBinding(@NonNull FrameLayout rootView,
      @NonNull WrapContentHeightViewPager pager, @NonNull SafeAccessInternetUsageDetailBinding today,
      @NonNull SafeAccessInternetUsageDetailBinding yesterday) {
    this.rootView = rootView;
    this.pager = pager;
    this.today = today;
    this.yesterday = yesterday;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SafeAccessInternetUsageDetailPagerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafeAccessInternetUsageDetailPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.safe_access_internet_usage_detail_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafeAccessInternetUsageDetailPagerBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.pager;
      WrapContentHeightViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.today;
      // Typed as a plain View because only the include's root is needed here; its children are
      // checked by the nested bind.
      View today = ViewBindings.findChildViewById(rootView, id);
      if (today == null) {
        break missingId;
      }
      // Lookups inside the nested bind are scoped to the today view, so the same ids under
      // yesterday do not clash. A missing inner view throws from the nested bind with that inner
      // id, rather than breaking out here.
      SafeAccessInternetUsageDetailBinding binding_today = SafeAccessInternetUsageDetailBinding.bind(today);

      id = R.id.yesterday;
      View yesterday = ViewBindings.findChildViewById(rootView, id);
      if (yesterday == null) {
        break missingId;
      }
      SafeAccessInternetUsageDetailBinding binding_yesterday = SafeAccessInternetUsageDetailBinding.bind(yesterday);

      return new SafeAccessInternetUsageDetailPagerBinding((FrameLayout) rootView, pager,
          binding_today, binding_yesterday);
    }
    // id names the pager or one of the two include roots, never an inner detail view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
