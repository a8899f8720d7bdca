/*
 * Gives typed access to the fragment_icon_tab_pager layout: a SwapControlViewPager and an
 * IconTabLayout under a LinearLayout root. Both inflate overloads feed bind, which resolves pager,
 * then tab_layout, and throws naming the first one missing.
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

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.IconTabLayout;
import com.zalvono.dsrouter.core.widget.SwapControlViewPager;

public final class FragmentIconTabPagerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SwapControlViewPager pager;

    @NonNull
    public final IconTabLayout tabLayout;

    private FragmentIconTabPagerBinding(@NonNull LinearLayout rootView, @NonNull SwapControlViewPager pager,
            @NonNull IconTabLayout tabLayout) {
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
    public static FragmentIconTabPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIconTabPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params here. The view is added separately below, and only if
        // attachToParent is set, which then needs parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_icon_tab_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIconTabPagerBinding bind(@NonNull View rootView) {
        int id;
        // pager is checked first, so it is the one named when both views are absent. tab_layout is
        // named only when pager was found.
        missingId: {
            id = R.id.pager;
            SwapControlViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            IconTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // The cast requires the layout's top view to be a LinearLayout, and any other root
            // type fails with a ClassCastException.
            return new FragmentIconTabPagerBinding((LinearLayout) rootView, pager, tabLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
