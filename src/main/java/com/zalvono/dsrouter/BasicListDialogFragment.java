/*
 * Adds pull-to-refresh and an empty-state view to the toolbar dialog fragment's view switching.
 * The swipe layout and empty view are looked up by id after the parent's onViewCreated, and a pull
 * calls refresh(true). The show methods keep the spinner and the empty view consistent with the
 * parent's main and loading states.
 */
package com.zalvono.dsrouter;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

public class BasicListDialogFragment extends BasicToolBarFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mEmptyView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setSwipeRefreshLayout((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout));
        setEmptyView(view.findViewById(R.id.empty_view));
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout view) {
        // A null layout is ignored and any earlier one is kept. Pulling calls refresh(true) so
        // that subclasses reload with force.
        if (view != null) {
            mSwipeRefreshLayout = view;
            mSwipeRefreshLayout.setColorSchemeResources(R.color.primary_color);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh(true);
                }
            });
        }
    }

    public void setRefreshing(boolean refreshing) {
        // No-op when no swipe layout was found.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    public void setRefreshable(boolean refreshable) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(refreshable);
        }
    }

    public void setEmptyView(View v) {
        mEmptyView = v;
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
        super.showLoadingView();
        if (isAdded()) {
            // The spinner runs during loading and is stopped by both showMainView and
            // showEmptyView.
            setRefreshing(true);
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    public void showEmptyView() {
        // Calls the parent's showMainView directly rather than this class's override, so the empty
        // view is not hidden first. It then shows the empty view alongside the main view.
        super.showMainView();
        if (isAdded()) {
            setRefreshing(false);
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

}
