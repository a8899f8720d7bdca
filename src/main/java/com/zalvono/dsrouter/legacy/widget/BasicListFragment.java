/*
 * Adds swipe-to-refresh and an empty-state panel to BasicFragment for list screens. onViewCreated
 * runs the base panel lookup first and then finds both of these views, and a swipe calls
 * refresh(true). Each overridden show method calls the base version first, then sets the refresh
 * spinner and the empty view. showEmptyView reuses the base main-panel state and shows the empty
 * view alongside it.
 */
package com.zalvono.dsrouter.legacy.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvono.dsrouter.legacy.R;

public class BasicListFragment extends BasicFragment{

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mEmptyView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The setter ignores null, so without this id there is no pull-to-refresh and the spinner
        // methods do nothing.
        setSwipeRefreshLayout((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout));
        setEmptyView(view.findViewById(R.id.empty_view));
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        if(swipeRefreshLayout == null) return;

        mSwipeRefreshLayout = swipeRefreshLayout;
        mSwipeRefreshLayout.setColorSchemeResources(R.color.primary_color);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(true);
            }
        });
    }

    /**
     * Returns false when the layout has no swipe layout.
     */
    public boolean isRefreshing() {
        if(mSwipeRefreshLayout != null)
            return mSwipeRefreshLayout.isRefreshing();

        return false;
    }

    public void setRefreshing(boolean isRefresh) {
        if(mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(isRefresh);
    }

    public void setRefreshable(boolean isRefreshable) {
        if(mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setEnabled(isRefreshable);
    }

    public void initEmptyView(@NonNull View view, int iconResId, int textResId) {
        // -1 keeps the button text from the layout, and the null listener hides the button.
        initEmptyView(view, iconResId, textResId, -1, null);
    }

    public void initEmptyView(@NonNull View view, int iconResId, int textResId, int buttonTextId, View.OnClickListener clickListener) {
        // Searches the view passed in rather than mEmptyView, so it works before or without
        // setEmptyView.
        View emptyView = view.findViewById(R.id.empty_view);

        if (emptyView != null) {
            ImageView iconImg = emptyView.findViewById(R.id.icon);
            if(iconImg != null) {
                iconImg.setImageDrawable(ContextCompat.getDrawable(getContext(), iconResId));
            }
            TextView textTxt = emptyView.findViewById(R.id.text);
            if(textTxt != null) {
                textTxt.setText(textResId);
            }

            TextView buttonTxt = emptyView.findViewById(R.id.button);
            if (buttonTxt != null) {
                // Without a listener the button is hidden, but its text is still set when an id is
                // given.
                if (clickListener != null) {
                    buttonTxt.setOnClickListener(clickListener);
                } else {
                    buttonTxt.setVisibility(View.GONE);
                }

                if (buttonTextId != -1) {
                    buttonTxt.setText(buttonTextId);
                }
            }
        }
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    @Override
    public void showMainView() {
        super.showMainView();

        // This needs its own check, because the early return in super ends only the base method.
        if(!isAdded()) return;

        setRefreshing(false);
        if(mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();

        if(!isAdded()) return;

        // Loading turns the swipe spinner on, so a first load shows the refresh indicator too.
        setRefreshing(true);
        if(mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    public void showEmptyView() {
        // Calls the base showMainView rather than this class's override, so the main panel is
        // shown, the spinner is turned off here, and the empty view is then made visible.
        super.showMainView();

        if(!isAdded()) return;

        setRefreshing(false);
        if(mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorView() {
        super.showErrorView();

        if(!isAdded()) return;

        setRefreshing(false);
        if(mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
