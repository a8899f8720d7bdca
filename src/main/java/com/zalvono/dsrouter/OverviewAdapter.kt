/*
 * Adapts a caller-owned mutable list of activity cards to a RecyclerView whose rows can be swiped
 * through the advrecyclerview library. A left swipe on a deletable card slides it open and marks
 * it pinned, which reveals the views behind it. A second left swipe on a pinned card removes it,
 * and a cancelled swipe unpins it. Every removal path, whether by swipe, button or bulk clear,
 * logs analytics, mutates the shared list, notifies the adapter and reports the removed ID to the
 * optional listener.
 */
package com.zalvono.dsrouter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDoNothing
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.databinding.OverviewActivityCardItemBinding
import com.zalvono.dsrouter.util.FirebaseAnalyticsUtil

class OverviewAdapter(
        val context: Context,
        private val items: MutableList<ActivityCardItem>,
        var interactionListener: InteractionListener<ActivityCardItem>? = null
    ) : RecyclerView.Adapter<OverviewAdapter.ViewHolder>(), SwipeableItemAdapter<OverviewAdapter.ViewHolder> {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(OverviewActivityCardItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Cards that share the same ID would return identical item IDs.
     */
    override fun getItemId(position: Int): Long {
        return items[position].id.id.toLong()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(holder, items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only deletable cards count here, and they are the only ones removeAllItem clears.
     */
    fun getDeletableItemCount(): Int {
        val items = this.items.filter { it.id.deletable }
        return items.size
    }

    /**
     * Removing through the iterator avoids a concurrent modification while traversing. The
     * listener gets one onItemRemoved for each removed card. onAllItemRemoved is always called
     * once, even when nothing was deletable.
     */
    fun removeAllItem() {
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            iterator.next().let {
                if (it.id.deletable) {
                    val id = it.id
                    FirebaseAnalyticsUtil.logActivityCardRemove(id.id)
                    iterator.remove()
                    interactionListener?.onItemRemoved(id)
                }
            }
        }
        // A full refresh is used because the removed positions may be scattered.
        notifyDataSetChanged()
        interactionListener?.onAllItemRemoved()
    }

    private fun removeItem(position: Int) {
        // The ID is read before removeAt, since the position no longer points at this card
        // afterwards.
        val id = items[position].id
        FirebaseAnalyticsUtil.logActivityCardRemove(id.id)
        items.removeAt(position)
        notifyItemRemoved(position)
        interactionListener?.onItemRemoved(id)
    }

    /**
     * Cards that are not deletable can never be swiped, so they never reach onSwipeItem.
     */
    override fun onGetSwipeReactionType(holder: ViewHolder, position: Int, x: Int, y: Int): Int {
        // 2: may swipe left, 0: no swipe at all
        if (items[position].id.deletable) {
            return 2
        }
        return 0
    }

    override fun onSwipeItemStarted(holder: ViewHolder, position: Int) {
        notifyDataSetChanged()
    }

    override fun onSetSwipeBackground(holder: ViewHolder, position: Int, type: Int) {
        // 1: background shown while swiping left
        if (type == 1) {
            // These views sit behind the sliding card view returned by getSwipeableContainerView.
            holder.binding.behindViews.visibility = View.VISIBLE
        } else {
            holder.binding.behindViews.visibility = View.GONE
        }
    }

    override fun onSwipeItem(holder: ViewHolder, position: Int, result: Int): SwipeResultAction {
        // 2: swiped left, 1: swipe canceled
        return when (result) {
            // Example: a card that is already pinned and swiped left again is removed, while an
            // unpinned card becomes pinned.
            2 -> {
                if (items[position].isPinned) {
                    RemoveAction(this, position)
                } else {
                    SwipeLeftResultAction(this, position)
                }
            }
            1 -> UnpinAction(this, position)
            else -> SwipeResultActionDoNothing()
        }
    }

    /**
     * The position is captured at swipe time. The default result lets the card slide back to rest.
     */
    private class UnpinAction(
        private val adapter: OverviewAdapter,
        private val position: Int
    ) : SwipeResultActionDefault() {

        override fun onPerformAction() {
            super.onPerformAction()
            adapter.items[position].apply {
                // The guard means the row is notified only when the pinned state actually changes.
                if (isPinned) {
                    isPinned = false
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * The card stays slid out. isPinned is stored so that bind can restore the slide after a
     * rebind.
     */
    private class SwipeLeftResultAction(
        private val adapter: OverviewAdapter,
        private val position: Int
    ) : SwipeResultActionMoveToSwipedDirection() {

        override fun onPerformAction() {
            super.onPerformAction()
            adapter.items[position].apply {
                if (!isPinned) {
                    isPinned = true
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    private class RemoveAction(
        private val adapter: OverviewAdapter,
        private val position: Int
    ) : SwipeResultActionDefault() {

        override fun onPerformAction() {
            super.onPerformAction()
            adapter.removeItem(position)
        }
    }

    inner class ViewHolder(
        val binding: OverviewActivityCardItemBinding
    ) : AbstractSwipeableItemViewHolder(binding.root) {

        fun bind(holder: ViewHolder, item: ActivityCardItem) {
            binding.cardView.setOnClickListener {
                FirebaseAnalyticsUtil.logActivityCardCheck(item.id.id)
                interactionListener?.onOKClicked(item)
            }

            // indexOf runs at click time because earlier removals shift positions. -1 means the
            // card is already gone, so the click is ignored. Matching uses data-class equality, so
            // the first equal card is removed.
            binding.deleteButton.setOnClickListener { items.indexOf(item).let { if (it >= 0) removeItem(it) } }
            binding.icon.setImageDrawable(ContextCompat.getDrawable(context, item.id.icon))
            binding.app.text = context.getString(item.id.category)
            binding.title.text = context.getString(item.id.title)
            binding.desc.text = context.getString(item.id.description)
            binding.okButton.setOnClickListener {
                FirebaseAnalyticsUtil.logActivityCardCheck(item.id.id)
                interactionListener?.onOKClicked(item)
            }

            when (item.id) {
                OverviewCards.ID.STATUS_UPDATE -> {
                    // The router name is replaced first, then "{0}" is filled with updateVersion.
                    binding.desc.text = Utils.replaceRouterName(context.getString(item.id.description))
                        .replace("{0}", item.updateVersion)
                }
                OverviewCards.ID.STATUS_MESH_NEED_UPGRADE,
                OverviewCards.ID.STATUS_SAFE_ACCESS_UNBLOCK_REQUEST,
                OverviewCards.ID.TIP_NEW_DEVICE -> {
                    binding.desc.text = item.formattedDesc
                }
                OverviewCards.ID.STATUS_LIMITED_INTERNET,
                OverviewCards.ID.STATUS_DISCONNECTED_INTERNET -> {
                    binding.title.setTextColor(ContextCompat.getColor(context, R.color.mesh_status_error))
                }
                else -> {}
            }

            // This is reset on every bind because NO_FOOTER hides it and holders are recycled.
            binding.footer.visibility = View.VISIBLE
            when (item.id.type) {
                OverviewCards.CardType.OK_AND_SETTING -> {
                    // For this type, the cancel button removes the card the same way as the delete
                    // button.
                    binding.cancelButton.setOnClickListener { items.indexOf(item).let { if (it >= 0) removeItem(it) } }
                }
                OverviewCards.CardType.CHECK_AND_INFO -> {
                    binding.cancelButton.setOnClickListener {
                        FirebaseAnalyticsUtil.logActivityCardHelp(item.id.id)
                        interactionListener?.onHelpClicked()
                    }

                    binding.cancelButton.text = context.getString(R.string.common_more_info)
                    binding.okButton.text = context.getString(R.string.activity_card_button_go_check)
                }
                // Title color and button texts are set only in some branches and never reset, so
                // a recycled holder can keep them from an earlier card.
                OverviewCards.CardType.NO_FOOTER -> binding.footer.visibility = View.GONE
            }

            // 120 dp converted to pixels and negated for a leftward slide. With density 3 the
            // result is -360 px.
            val maxLeftSwipeAmount = -holder.itemView.resources.displayMetrics.density * 120
            // With proportional mode off, the swipe amounts below are read as pixels.
            holder.setProportionalSwipeAmountModeEnabled(false)
            holder.maxLeftSwipeAmount = maxLeftSwipeAmount
            // A pinned card is re-bound already slid fully open. Otherwise it sits at rest.
            holder.swipeItemHorizontalSlideAmount = if (item.isPinned) maxLeftSwipeAmount else 0f
        }

        override fun getSwipeableContainerView(): View = binding.cardView
    }

    /**
     * isPinned is changed by the swipe actions. updateVersion is used only by STATUS_UPDATE.
     * formattedDesc is used only by the three IDs that show a preformatted description.
     */
    data class ActivityCardItem(
        var id: OverviewCards.ID,
        var isPinned: Boolean = false,
        var updateVersion: String = "",
        var formattedDesc: String? = null
    )

    interface InteractionListener<T> {
        /**
         * Reached both from the card body and from the OK button.
         */
        fun onOKClicked(item: T)
        fun onHelpClicked()
        /**
         * Called after the card has left the list and the adapter has been notified.
         */
        fun onItemRemoved(id: OverviewCards.ID)
        fun onAllItemRemoved()
    }
}
