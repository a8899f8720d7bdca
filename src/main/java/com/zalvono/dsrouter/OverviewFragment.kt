/*
 * Drives the router overview screen: it binds OverviewBinding to the activity-scoped
 * OverviewViewModel, lists activity cards in a swipe-to-dismiss RecyclerView, and turns clicks
 * into navigation actions or ShortcutActivity launches. The view model feeds the screen through
 * LiveData (hostname, traffic rates, exceptions and a list-updated flag), and its polling runs
 * only between onResume and onPause. A scroll listener, attached from onStart to onStop, moves the
 * hostname into the toolbar once the content scrolls past a threshold. The unread-notification
 * badge is refreshed by a web task on resume and on each matching local broadcast.
 */
package com.zalvono.dsrouter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.DimenRes
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager
import com.zalvono.dsrouter.OverviewAdapter.ActivityCardItem
import com.zalvono.dsrouter.OverviewCards.ID
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.RouterInfoManager
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.webapi.AppWebApiException
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.databinding.OverviewBinding
import com.zalvono.dsrouter.legacy.net.WebApiTask
import com.zalvono.dsrouter.mesh.MeshFaqActivity
import com.zalvono.dsrouter.profile.HistoryManager
import com.zalvono.dsrouter.sns.NotificationListActivity
import com.zalvono.dsrouter.sns.SNSManager
import com.zalvono.dsrouter.sns.SNSResponseVo
import com.zalvono.sylibx.webapi.throwable.WebApiException
import java.io.IOException
import java.util.concurrent.CancellationException

class OverviewFragment : BasicFragment(), OverviewAdapter.InteractionListener<ActivityCardItem> {
    private val viewModel by activityViewModels<OverviewViewModel>()
    /**
     * Scroll offset in pixels, computed on first use, that scrollChangedListener compares against
     * the wrapper's scrollY.
     */
    private val TITLE_VISIBLE_THRESHOLD by lazy {
        Utils.convertDpToPixel(24F) }

    private lateinit var binding: OverviewBinding
    private lateinit var adapter: OverviewAdapter
    /**
     * Assigned only in onCreateOptionsMenu, so code that may run before the menu exists must check
     * isInitialized first.
     */
    private lateinit var notificationIcon: MenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = OverviewBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // set up recycler view adapter and swipe-to-dismiss manager
        val manager = RecyclerViewSwipeManager()
        // Stable ids must be enabled before the adapter is registered with a RecyclerView, which
        // is why this happens before wrapping and attaching.
        adapter = OverviewAdapter(requireContext(), viewModel.listCards, this).also {
            it.setHasStableIds(true)
        }
        // The RecyclerView holds the swipe manager's wrapper, while the fragment keeps the inner
        // adapter for notifyDataSetChanged, removeAllItem and the item counts.
        binding.recyclerView.adapter = manager.createWrappedAdapter(adapter)
        manager.attachRecyclerView(binding.recyclerView)

        binding.recyclerView.addItemDecoration(SpaceDecoration(requireContext(), R.dimen.list_item_button_padding))

        viewModel.run {
            // The toolbar title only mirrors the hostname while the label is INVISIBLE (the
            // scrolled state); otherwise the data-bound label shows it and the toolbar title stays
            // empty.
            hostName.observe(viewLifecycleOwner, {
                it ?: return@observe
                if (binding.hostname.visibility == View.INVISIBLE)
                    updateActivityTitle(it)
            })

            // The ratio is recomputed on each download emission from the current upload and
            // download values, with a missing value counted as 0.
            downloadBps.observe(viewLifecycleOwner, {
                it ?: return@observe
                binding.trafficLayout.ratioBar.setRatio(
                    uploadBps.value?.bytes?.toLong() ?: 0L,
                    downloadBps.value?.bytes?.toLong() ?: 0L
                )
            })
        }
        return binding.root
    }

    private fun updateActivityTitle(title: String) {
        (activity as? MainActivity)?.supportActionBar?.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewModel()
        setOnclick()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_overview, menu)
        notificationIcon = menu.findItem(R.id.notification)
    }

    /**
     * Each menu preparation resets the screen to the unscrolled state (empty title, no shadow,
     * label visible), which matches the else branch of scrollChangedListener.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // toggle off toolbar title and shadow at first
        (activity as? MainActivity)?.run {
            supportActionBar?.title = ""
            setAppBarShadowVisible(false)
        }
        binding.hostname.visibility = View.VISIBLE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.notification) {
            showNotification()
            // Opening the list clears the badge until the next listNotifications result sets it
            // again.
            notificationIcon.setIcon(R.drawable.toolbar_notification)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // monitor scrolling
        binding.wrapper.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
    }

    override fun onResume() {
        super.onResume()

        // init push notification info
        listNotifications()
        // The receiver is registered only while resumed, and the fetch just before it catches
        // notifications that arrived while paused.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(broadCastReceiver, IntentFilter("com.zalvono.dsrouter.PUSH_NOTIFICATION_UPDATE"))

        // Paired with stopPoll in onPause, so the view model polls only while the screen is in the
        // foreground.
        viewModel.startPoll()
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadCastReceiver)
        viewModel.stopPoll()
    }

    override fun onStop() {
        super.onStop()
        binding.wrapper.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
    }

    private fun setViewModel() {
        viewModel.exception.observe(viewLifecycleOwner, {
            it ?: return@observe
            handleException(it)
        })

        viewModel.isListItemUpdated.observe(viewLifecycleOwner, {
            it ?: return@observe

            // The adapter is refreshed first because updateActivityCardView reads its counts.
            adapter.notifyDataSetChanged()
            updateActivityCardView()
        })
    }

    /**
     * AppWebApiException is tested before WebApiException, so if it is also a WebApiException its
     * app-specific message is shown. Cancellations are ignored, and any other exception is only
     * printed.
     */
    override fun handleException(e: Exception) {
        when (e) {
            is CancellationException -> {}
            is AppWebApiException -> Utils.showToast(requireContext(), e.appApiErrorCode.errorString)
            is WebApiException ->
                Utils.showToast(requireContext(), e.webApiErrorCode.toString(requireContext()))
            else -> e.printStackTrace()
        }
    }

    private fun setOnclick() {
        binding.meshNodeLayout.root.setOnClickListener {
            showFragment(4)
        }

        binding.wiredDevices.root.setOnClickListener {
            // Wired and wireless cards open the same device-list destination and differ only in
            // the integer argument.
            OverviewFragmentDirections.actionNavOverviewToNavDeviceList(2).let {
                (activity as MainActivity).findNavController(R.id.container).navigate(it)
            }
        }

        binding.wirelessDevices.root.setOnClickListener {
            OverviewFragmentDirections.actionNavOverviewToNavDeviceList(1).let {
                (activity as MainActivity).findNavController(R.id.container).navigate(it)
            }
        }

        // In bridge mode the traffic card gets no click listener at all.
        if (!RouterInfoManager.routerInfo.isBridgeMode) {
            binding.trafficLayout.root.setOnClickListener {
                showFragment(7)
            }
        }

        binding.statusLayout.status.setOnClickListener {
            showFragment(1)
        }

        binding.statusLayout.lbStatus.setOnClickListener {
            showFragment(1)
        }

        binding.statusLayout.routerIcon.setOnClickListener {
            showFragment(10)
        }

        binding.wifiSetting.setOnClickListener {
            // The firmware check chooses which shortcut screen id is opened, and the early return
            // skips the fallback.
            if (CoreModule.isSRM1Point3Later()) {
                showFragment(8)
                return@setOnClickListener
            }

            showFragment(2)
        }

        // Clearing takes two taps: this tap reveals the confirm button, and the adapter's
        // onAllItemRemoved callback hides it again after removeAllItem.
        binding.clearAll.setOnClickListener {
            binding.clearAll.visibility = View.GONE
            binding.clearAllConfirm.visibility = View.VISIBLE
        }

        binding.clearAllConfirm.setOnClickListener {
            adapter.removeAllItem()
        }

        binding.shareWifi.setOnClickListener {
            if (CoreModule.isSRM1Point3Later()) {
                showFragment(9)
                return@setOnClickListener
            }

            showFragment(13)
        }

        // In client mode the Wi-Fi controls are hidden; their listeners stay set but cannot be
        // reached.
        if (RouterInfoManager.routerInfo.isClientMode) {
            binding.wifiTitle.visibility = View.GONE
            binding.wifiSetting.visibility = View.GONE
            binding.shareWifi.visibility = View.GONE
        }
    }

    private fun showNotification() {
        val sp = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        val intent = Intent(activity, NotificationListActivity::class.java)
        // Falls back to an empty serial when no value is stored.
        intent.putExtra("serial", sp.getString("login_ds_serial", ""))
        startActivity(intent)
    }

    /**
     * The dismissed card's id is recorded in the view model, then the empty view and clear-all
     * visibility are recomputed from the adapter.
     */
    override fun onItemRemoved(id: ID) {
        viewModel.addDeleteCard(id)
        updateActivityCardView()
    }

    override fun onAllItemRemoved() {
        binding.clearAllConfirm.visibility = View.GONE
    }

    override fun onOKClicked(item: ActivityCardItem) {
        // The safe-access tip navigates through the nav graph; every other card passes its ID's
        // action as the ShortcutActivity fragment id.
        when (item.id) {
            ID.TIP_SAFE_ACCESS -> OverviewFragmentDirections.actionNavOverviewToNavSafeAccess().let {
                (activity as MainActivity).findNavController(R.id.container).navigate(it)
            }
            else -> showFragment(item.id.action)
        }
    }

    /**
     * Each branch runs only on a state change, keyed on the label's visibility. With threshold T,
     * scrollY rising above T while the label is VISIBLE moves the hostname into the toolbar, shows
     * the shadow and fades the label out over 200 ms. Scrolling back to T or below (the comparison
     * is strict) reverses this with a 400 ms fade in.
     */
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        val willHideTitle = binding.wrapper.scrollY > TITLE_VISIBLE_THRESHOLD
        if (willHideTitle && binding.hostname.visibility == View.VISIBLE) {
            (activity as? MainActivity)?.run {
                supportActionBar?.title = binding.hostname.text
                setAppBarShadowVisible(true)
            }
            binding.hostname.visibility = View.INVISIBLE
            binding.hostname.animate().alpha(0f).setDuration(200)

        } else if (!willHideTitle && binding.hostname.visibility == View.INVISIBLE) {
            (activity as? MainActivity)?.run {
                supportActionBar?.title = ""
                setAppBarShadowVisible(false)
            }

            binding.hostname.visibility = View.VISIBLE
            binding.hostname.animate().alpha(1f).setDuration(400)
        }

    }

    private fun updateActivityCardView() {
        // The empty view depends on all items, but clear-all depends only on deletable ones, so a
        // list holding only non-deletable cards shows neither.
        binding.emptyView.root.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        binding.clearAll.visibility = if (adapter.getDeletableItemCount() == 0) View.GONE else View.VISIBLE
    }

    private fun showFragment(fragmentId: Int) {
        // ShortcutActivity reads the screen to show from the "key_fragment" extra.
        val intent = Intent(requireActivity(), ShortcutActivity::class.java).apply {
            putExtra("key_fragment", fragmentId)
        }
        startActivity(intent)
    }

    override fun onHelpClicked() {
        // Fixed extras select which help section MeshFaqActivity opens.
        val intent = Intent(requireActivity(), MeshFaqActivity::class.java).apply {
            putExtra("appName", "DSrouter")
            putExtra("type", "Help")
            putExtra("section", "x_section_mobile_13")
            putExtra("anchor", "x_anchor_ida8d86a9cx9")
        }
        startActivity(intent)
    }

    private val broadCastReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            listNotifications()
        }
    }

    private fun listNotifications() {
        // taskBody pulls notifications, errors are silently dropped by onShowError, and onComplete
        // receives the result. A notification counts as unread only when a latest history exists,
        // its serial equals the item's sn, and the event time is after lastCheckNotiTime. For
        // example, with lastCheckNotiTime 1000 and matching events at 900, 1500 and 2000, the
        // count is 2 and the bubble icon is shown; null data gives 0 and the plain icon.
        object: WebApiTask<SNSResponseVo>() {
            @Throws(IOException::class)
            override fun taskBody(): SNSResponseVo {
                return SNSManager(requireContext()).pullNotifications()
            }

            override fun onShowError(msg: String) {
                // DO NOTHING
            }

            override fun onComplete(resultVo: SNSResponseVo) {
                var unReadNum = 0
                val history = HistoryManager.getInstance().latestHistory

                resultVo.data?.forEach {
                    if (history != null && history.serial == it.sn) {
                        if (history.lastCheckNotiTime < it.eventTime.time) unReadNum++
                    }
                }

                // The result can arrive before onCreateOptionsMenu has run, and touching the
                // lateinit field then would throw.
                if (!::notificationIcon.isInitialized) return

                notificationIcon.setIcon(
                    if (unReadNum > 0)
                        R.drawable.toolbar_notification_bubble
                    else
                        R.drawable.toolbar_notification
                )
            }
        }.asyncExecute()
    }

    /**
     * Puts a fixed bottom gap, taken from a dimension resource in pixels, under every item,
     * including the last one.
     */
    private class SpaceDecoration(context: Context, @DimenRes offsetResId: Int): RecyclerView.ItemDecoration() {
        private var offset = context.resources.getDimensionPixelSize(offsetResId)
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.bottom = offset
        }
    }
}
