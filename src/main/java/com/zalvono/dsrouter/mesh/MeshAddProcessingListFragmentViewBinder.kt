/*
 * Connects the fragment's view fields and click handlers to its layout and clears them again. bind
 * looks up views through the finder and casts them to the field types. It routes next, retry and
 * start-manage clicks to onNextClick, onRetryClick and onStartManage, and unbind sets every field
 * back to null.
 */
package com.zalvono.dsrouter.mesh

import android.view.View

import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener

import com.zalvono.dsrouter.R

// ButterKnife finds this binder by the "$$ViewBinder" class name.
class `MeshAddProcessingListFragment$$ViewBinder`<T : MeshAddProcessingListFragment> : ButterKnife.ViewBinder<T> {
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        // Optional lookups leave the field null when the layout lacks the id.
        target.mTitleText = finder.castView(finder.findOptionalView(source, R.id.title, null), R.id.title, "field 'mTitleText'")
        target.mDescText = finder.castView(finder.findOptionalView(source, R.id.desc, null), R.id.desc, "field 'mDescText'")
        target.mRecyclerView = finder.castView(finder.findOptionalView(source, R.id.main_view, null), R.id.main_view, "field 'mRecyclerView'")
        // Required lookups make binding fail when the id is missing; the string names the member
        // for the error message.
        var view: View = finder.findRequiredView(source, R.id.next_button, "method 'onNextClick'")
        target.mNextButton = finder.castView(view, R.id.next_button, "field 'mNextButton'")
        // DebouncingOnClickListener drops repeated clicks that arrive before the previous one has
        // been handled.
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                target.onNextClick()
            }
        })
        view = finder.findRequiredView(source, R.id.retry_button, "method 'onRetryClick'")
        target.mRetryButton = finder.castView(view, R.id.retry_button, "field 'mRetryButton'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                target.onRetryClick()
            }
        })
        // Kept as a plain View, so it needs no cast.
        target.mRetryButtonBottomSpace = finder.findOptionalView(source, R.id.retry_button_bottom_space, null)
        view = finder.findRequiredView(source, R.id.start_manage_button, "method 'onStartManage'")
        target.mStartButton = view
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                target.onStartManage(view)
            }
        })
    }

    override fun unbind(target: T) {
        target.mTitleText = null
        target.mDescText = null
        target.mRecyclerView = null
        target.mNextButton = null
        target.mRetryButton = null
        target.mRetryButtonBottomSpace = null
        target.mStartButton = null
    }
}
