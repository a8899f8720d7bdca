/*
 * onDrawOver runs after the rows are drawn. It takes the adapter position of the first attached
 * child, walks back to the nearest header position, and has getHeaderView bind that header into
 * the cached holder and size it with fixLayoutSize. getChildInContact then finds the row that
 * covers the line where the pinned header's bottom edge would sit. If that row is a header, the
 * pinned one is drawn shifted up so its bottom meets that row's top; otherwise it is drawn just
 * below the list's top padding.
 */
package com.zalvono.dsrouter.core.widget

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the header of the topmost visible section over the list, pushed up by the next header.
 * Headers are the rows for which isHeader returns true.
 */
class StickyHeaderItemDecoration(
    parent: RecyclerView,
    private val isHeader: (Int) -> Boolean
) : RecyclerView.ItemDecoration() {

    // One header holder is kept per view type and bound again on every draw.
    private val headerHolders = HashMap<Int, RecyclerView.ViewHolder>()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // With no attached child, as in an empty or not yet laid out list, nothing is drawn.
        val topChild = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(topChild)
        // A child with no adapter position, such as one being removed, gives no section to look
        // up, so this frame draws no header.
        if (topPosition == RecyclerView.NO_POSITION) {
            return
        }
        val header = getHeaderView(topPosition, parent) ?: return
        // The header is laid out at (0, 0), so its bottom equals its height; a 40px header under
        // 8px of top padding gives a contact line at y = 48.
        val contactPoint = header.bottom + parent.paddingTop
        val childInContact = getChildInContact(parent, contactPoint)
        if (childInContact != null && isHeader(parent.getChildAdapterPosition(childInContact))) {
            c.save()
            // The translation is the next header's top minus this header's height; with a top of
            // 30 and a height of 40 it is -10, so 10px of the pinned header has scrolled off.
            c.translate(0f, (childInContact.top - header.height).toFloat())
            header.draw(c)
            c.restore()
            return
        }
        c.save()
        c.translate(0f, parent.paddingTop.toFloat())
        header.draw(c)
        c.restore()
    }

    private fun getHeaderView(itemPosition: Int, parent: RecyclerView): View? {
        // Scans backwards from the item; if positions 0 and 5 are headers, item 7 resolves to 5.
        // If no header lies at or above the item, the result is null and nothing is drawn.
        val headerPosition = (itemPosition downTo 0).firstOrNull { isHeader(it) } ?: return null
        val adapter = parent.adapter ?: return null
        val viewType = adapter.getItemViewType(headerPosition)
        // createViewHolder runs only the first time a view type is seen.
        val holder = headerHolders.getOrPut(viewType) { adapter.createViewHolder(parent, viewType) }
        @Suppress("UNCHECKED_CAST")
        (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, headerPosition)
        fixLayoutSize(parent, holder.itemView)
        return holder.itemView
    }

    private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The row must cover the contact line, so a row whose bottom lies exactly on the line
            // does not count.
            if (child.bottom > contactPoint && child.top <= contactPoint) {
                return child
            }
        }
        return null
    }

    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        // The width is exact to the list width less its horizontal padding; the unbounded height
        // lets the header take its own wrap height.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT)
        val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT)
        view.measure(childWidth, childHeight)
        // The header is never attached to the list, so it is laid out at the origin and placed by
        // the canvas translation in onDrawOver.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
