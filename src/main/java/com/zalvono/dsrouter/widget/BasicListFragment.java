/*
 * Adds pull-to-refresh and an empty-list view to the main, loading and error states that
 * BasicFragment switches between. onViewCreated finds both views by id. A missing view leaves that
 * feature as a no-op. Each show method first lets the superclass switch state. It then returns
 * early if the fragment is not added; otherwise it sets the refresh spinner and the empty view's
 * visibility. The empty state is the superclass main state with the empty view made visible.
 */
package com.zalvono.dsrouter.widget;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvono.dsrouter.R;

/**
 * Covers several different UI states - main, loading, error and empty list views,
 * with pull-to-refresh support.
 */
public class BasicListFragment extends BasicFragment {

    private View mEmptyView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If the layout has no swipe_refresh_layout, the setter ignores the null and every refresh
        // method does nothing. If it has no empty_view, null is stored and the show methods skip
        // it.
        setSwipeRefreshLayout((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout));
        setEmptyView(view.findViewById(R.id.empty_view));
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        if (null == swipeRefreshLayout) {
            return;
        }

        mSwipeRefreshLayout = swipeRefreshLayout;
        // A pull gesture calls refresh(true), so the list can be reloaded without a button.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.primary_color);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(true);
            }
        });
    }

    public boolean isRefreshing() {
        // Reports false when no refresh layout was found, rather than failing.
        return mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing();
    }

    public void setRefreshing(boolean refreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    public void setRefreshable(boolean enable) {
        if (null != mSwipeRefreshLayout) {
            mSwipeRefreshLayout.setEnabled(enable);
        }
    }

    public void initEmptyView(View rootView, int imgRes, int textRes) {
        // Here -1 means the layout's own button text is kept, and the null listener hides the
        // button.
        initEmptyView(rootView, imgRes, textRes, -1, null);
    }

    public void initEmptyView(View rootView, int imgRes, int textRes, int btnTextRes, View.OnClickListener btnListener) {
        // Searches under the given root rather than using mEmptyView, so it works on any view tree
        // that contains an empty_view. The icon, text and button are each optional.
        View emptyView = rootView.findViewById(R.id.empty_view);
        if (null == emptyView) {
            return;
        }

        ImageView imgView = (ImageView) emptyView.findViewById(R.id.icon);
        if (null != imgView) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), imgRes);
            imgView.setImageDrawable(drawable);
        }

        TextView textView = (TextView) emptyView.findViewById(R.id.text);
        if (null != textView) {
            textView.setText(textRes);
        }

        TextView buttonView = (TextView) emptyView.findViewById(R.id.button);
        if (null != buttonView) {
            if (null != btnListener) {
                buttonView.setOnClickListener(btnListener);
            } else {
                // With no listener the button is hidden, but a given text resource is still
                // applied to it.
                buttonView.setVisibility(View.GONE);
            }

            if (-1 != btnTextRes) {
                buttonView.setText(btnTextRes);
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

        // This check comes after the super call, so the superclass state change happens even when
        // the fragment is detached.
        if (!isAdded()) {
            return;
        }

        setRefreshing(false);

        if (null != mEmptyView) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();

        if (!isAdded()) {
            return;
        }

        // In the loading state the swipe spinner is the progress indicator, alongside whatever the
        // superclass shows.
        setRefreshing(true);

        if (null != mEmptyView) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    public void showEmptyView() {
        // Calls the superclass main view directly, skipping this class's showMainView. That
        // override would hide the empty view just before it is shown again.
        super.showMainView();

        if (!isAdded()) {
            return;
        }

        setRefreshing(false);

        if (null != mEmptyView) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorView() {
        super.showErrorView();

        if (!isAdded()) {
            return;
        }

        setRefreshing(false);

        if (null != mEmptyView) {
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
