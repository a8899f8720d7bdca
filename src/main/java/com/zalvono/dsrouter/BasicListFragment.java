/*
 * Adds pull-to-refresh and an empty-state view to BasicFragment's switching among the main,
 * loading and error views. The views are found by id after the parent's onViewCreated, and a pull
 * calls refresh(true). Each show method also sets the refresh spinner and the empty view, and
 * initEmptyView fills in the empty view's icon, text and optional button.
 */
package com.zalvono.dsrouter;

import android.os.Bundle;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BasicListFragment extends BasicFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mEmptyView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setSwipeRefreshLayout((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout));
        setEmptyView(view.findViewById(R.id.empty_view));
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        if (layout != null) {
            mSwipeRefreshLayout = layout;
            mSwipeRefreshLayout.setColorSchemeResources(R.color.primary_color);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh(true);
                }
            });
        }
    }

    public boolean isRefreshing() {
        // False when no swipe layout exists.
        return mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing();
    }

    public void setRefreshing(boolean refreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    public void setRefreshable(boolean refreshable) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(refreshable);
        }
    }

    public void initEmptyView(View view, @DrawableRes int iconId, @StringRes int descStrResId) {
        // Passes -1 as the button text and a null listener, so the button is hidden and keeps its
        // layout text.
        initEmptyView(view, iconId, descStrResId, -1, null);
    }

    public void initEmptyView(View view, @DrawableRes int iconId, @StringRes int descStrResId, @StringRes int buttonStrResId, View.OnClickListener onButtonClickListener) {
        // Searches inside the given view, not the stored mEmptyView, so this works before
        // onViewCreated stores it.
        View emptyView = view.findViewById(R.id.empty_view);
        if (emptyView != null) {
            ImageView icon = (ImageView) emptyView.findViewById(R.id.icon);
            if (icon != null) {
                // getContext must be non-null here, so call this only while attached.
                icon.setImageDrawable(ContextCompat.getDrawable(getContext(), iconId));
            }
            TextView text = (TextView) emptyView.findViewById(R.id.text);
            if (text != null) {
                text.setText(descStrResId);
            }
            TextView addButton = (TextView) emptyView.findViewById(R.id.button);
            if (addButton != null) {
                // Without a listener the button is hidden, rather than left clickable with no
                // action.
                if (onButtonClickListener != null) {
                    addButton.setOnClickListener(onButtonClickListener);
                } else {
                    addButton.setVisibility(View.GONE);
                }
                // -1 means no text. For example, the three-argument form skips this step and
                // leaves the layout's label in place.
                if (buttonStrResId != -1) {
                    addButton.setText(buttonStrResId);
                }
            }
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
            // The spinner shows during loading and is stopped in every other state.
            setRefreshing(true);
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    public void showEmptyView() {
        // Goes to BasicFragment's showMainView, not this class's override, so the empty view is
        // shown after the main view without first being hidden.
        super.showMainView();
        if (isAdded()) {
            setRefreshing(false);
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
        if (isAdded()) {
            // An error stops the spinner and hides the empty state, so only the error view remains
            // visible.
            setRefreshing(false);
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }
}
