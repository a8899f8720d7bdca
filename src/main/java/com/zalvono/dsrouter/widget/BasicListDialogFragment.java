/*
 * Adds pull-to-refresh and an empty-state view to BasicToolBarFragment for list screens.
 * onViewCreated finds swipe_refresh_layout and empty_view after the base class collects its views.
 * The overridden view switches keep the refresh spinner and empty view in step with what is shown,
 * and a pull calls refresh(true).
 */
package com.zalvono.dsrouter.widget;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvono.dsrouter.R;

public class BasicListDialogFragment extends BasicToolBarFragment {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mEmptyView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setSwipeRefreshLayout((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout));
        setEmptyView(view.findViewById(R.id.empty_view));
    }


    public void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        // A layout without swipe_refresh_layout passes null, leaving the field null so that
        // setRefreshing and setRefreshable do nothing.
        if (layout == null) {
            return;
        }
        mSwipeRefreshLayout = layout;
        mSwipeRefreshLayout.setColorSchemeResources(R.color.primary_color);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(true);
            }
        });
    }

    public void setRefreshing(boolean isRefreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(isRefreshing);
        }
    }

    public void setRefreshable(boolean isRefreshable) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(isRefreshable);
        }
    }

    public void setEmptyView(View view) {
        mEmptyView = view;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    @Override
    public void showMainView() {
        super.showMainView();
        if (isAdded()) {
            setRefreshing(false);
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showLoadingView() {
        // The spinner is on only while loading; showMainView and showEmptyView turn it off, and
        // the empty view is hidden in both the main and loading states.
        super.showLoadingView();
        if (isAdded()) {
            setRefreshing(true);
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Calls the base showMainView, not this class's override, which would hide the empty view
     * again. The empty view is then made visible and the spinner stopped.
     */
    public void showEmptyView() {
        super.showMainView();
        if (isAdded()) {
            setRefreshing(false);
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
