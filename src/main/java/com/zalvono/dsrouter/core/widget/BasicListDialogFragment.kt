/*
 * List screen built on the toolbar dialog that adds optional pull-to-refresh and an empty-state
 * view, both looked up by id once the view exists. The show methods keep the refresh spinner and
 * the empty view consistent with the base class's main and loading states, and the swipe gesture
 * triggers refresh(true). Every helper is a no-op when the layout lacks these views.
 */
package com.zalvono.dsrouter.core.widget

import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalvono.dsrouter.core.R

open class BasicListDialogFragment : BasicToolBarFragment() {
    var emptyView: View? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSwipeRefreshLayout(view.findViewById(R.id.swipe_refresh_layout))
        emptyView = view.findViewById(R.id.empty_view)
    }

    fun setSwipeRefreshLayout(layout: SwipeRefreshLayout?) {
        // A missing view leaves swipeRefreshLayout null, so the refresh helpers below do nothing.
        if (layout == null) return

        layout.setColorSchemeResources(R.color.primary_color)
        layout.setOnRefreshListener { this.refresh(true) }

        swipeRefreshLayout = layout
    }

    fun setRefreshing(refreshing: Boolean) {
        // Also a no-op when called before onViewCreated has run.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout?.isRefreshing = refreshing
        }
    }

    fun setRefreshable(refreshable: Boolean) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout?.isEnabled = refreshable
        }
    }

    override fun showMainView() {
        super.showMainView()
        if (isAdded) {
            setRefreshing(false)
            emptyView?.visibility = View.GONE
        }
    }

    override fun showLoadingView() {
        super.showLoadingView()
        if (isAdded) {
            setRefreshing(true)
            emptyView?.visibility = View.GONE
        }
    }

    fun showEmptyView() {
        // Calls the base showMainView rather than this class's override, so the empty view is not
        // hidden first; it is then made visible over the main view.
        super.showMainView()
        if (isAdded) {
            setRefreshing(false)
            emptyView?.visibility = View.VISIBLE
        }
    }
}
