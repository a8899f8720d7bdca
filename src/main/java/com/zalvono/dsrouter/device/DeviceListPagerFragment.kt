/*
 * Hosts three device-list tabs (all, wireless, wired) in a ViewPager2 and drives a
 * DeviceListViewModel scoped to the activity. The navigation argument type picks the starting tab.
 * The toolbar search view writes its text and expanded state into the view model. Reselecting a
 * tab scrolls that page's list back to the top. Polling and a local broadcast receiver are active
 * only between onResume and onPause, and the broadcast clears the list and restarts polling.
 */
package com.zalvono.dsrouter.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.databinding.FragmentTabPager2Binding
import androidx.fragment.app.Fragment
import java.util.HashMap

class DeviceListPagerFragment : BasicFragment() {

    private lateinit var fragmentBinding: FragmentTabPager2Binding
    val args: DeviceListPagerFragmentArgs by navArgs()
    private val viewModel: DeviceListViewModel by activityViewModels()

    /**
     * Receives the local broadcast registered in onResume; it marks the list as refreshing, drops
     * the current devices and restarts polling by stopping and then starting it.
     */
    private val broadCastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.isRefreshing.value = true
            viewModel.clearDeviceList()
            viewModel.stopPollDevice()
            viewModel.startPollDevice()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment gets no onCreateOptionsMenu or onPrepareOptionsMenu calls, so
        // the search item would never be set up.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentBinding = FragmentTabPager2Binding.inflate(inflater, container, false)
        return fragmentBinding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_device, menu)

        val menuItem = menu.findItem(R.id.action_search)
        initSearchView(menuItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pagerAdapter = PagerAdapter(this)
        fragmentBinding.pager.adapter = pagerAdapter
        // A limit equal to the page count (3) keeps every page alive off screen instead of
        // destroying it, so getFragment keeps returning pages after the user swipes away.
        fragmentBinding.pager.offscreenPageLimit = pagerAdapter.itemCount
        // The order must match the page positions and args.type: 0 is all, 1 is wireless, 2 is
        // wired.
        val tabTextList = arrayListOf(
                getString(R.string.all),
                getString(R.string.wireless),
                getString(R.string.wired)
        )
        TabLayoutMediator(fragmentBinding.tabLayout, fragmentBinding.pager) { tab, position ->
            tab.text = tabTextList[position]
        }.attach()

        // Posted so the jump to args.type runs after the adapter and the tab mediator are
        // attached; for example, type 2 opens the wired tab.
        fragmentBinding.pager.post {
            fragmentBinding.pager.currentItem = args.type
        }

        fragmentBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // A null tab falls back to position 0, and if that page has no fragment yet or no
            // RecyclerView with id recycler_view, nothing scrolls.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                (pagerAdapter.getFragment(tab?.position ?: 0)?.view?.findViewById<View>(R.id.recycler_view) as? RecyclerView)?.smoothScrollToPosition(0)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun onResume() {
        super.onResume()

        viewModel.startPollDevice()
        // Registered here and unregistered in onPause, so list-update broadcasts reach this
        // fragment only while it is resumed.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(broadCastReceiver, IntentFilter("com.zalvono.dsrouter.DEVICE_LIST_UPDATE"))
    }

    override fun onPause() {
        super.onPause()

        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadCastReceiver)
        // The view model belongs to the activity, so polling is stopped here explicitly to end it
        // when this screen pauses.
        viewModel.stopPollDevice()
    }

    private fun initSearchView(menuItem: MenuItem) {
        (menuItem.actionView as SearchView).apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            // MAX_VALUE lets the expanded search field use the full toolbar width instead of its
            // default maximum.
            maxWidth = Integer.MAX_VALUE
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves submit to the SearchView's default handling, because
                // filtering already follows every text change.
                override fun onQueryTextSubmit(query: String?): Boolean = false

                override fun onQueryTextChange(newText: String?): Boolean {
                    // An empty or null change while the fragment isn't visible is ignored, so the
                    // stored query is not wiped and can be restored when the menu is built again.
                    if (!this@DeviceListPagerFragment.isVisible && newText.isNullOrEmpty()) return false

                    viewModel.queryText.value = newText
                    return true
                }
            })

            // Restore the search text string if exist
            if (!viewModel.queryText.value.isNullOrEmpty()) {
                menuItem.expandActionView()
                // Passing submit as false refills the field without a submit, and the resulting
                // change callback writes the same text back to queryText.
                setQuery(viewModel.queryText.value, false)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val menuItem = menu.findItem(R.id.action_search) ?: return

        // Set expand/collapse callback to update view model status.
        menuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                viewModel.isFiltering.value = true
                return true
            }

            // Clearing queryText to null here means the restore step in initSearchView will not
            // expand the search view the next time the menu is built.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                viewModel.isFiltering.value = false
                viewModel.queryText.value = null
                return true
            }

        })
    }

    /**
     * Creates one DeviceListFragment for each position from 0 to 2 and keeps each instance by
     * position so the tab-reselect handler can reach its list.
     */
    class PagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        companion object {
            private const val NUM_OF_PAGES = 3
        }

        private val fragments: MutableMap<Int, DeviceListFragment> = HashMap()

        override fun createFragment(position: Int): Fragment {
            return DeviceListFragment.create(position).apply {
                fragments[position] = this
            }
        }

        override fun getItemCount(): Int = NUM_OF_PAGES

        /**
         * Returns null for any position this adapter has not created a fragment for yet.
         */
        fun getFragment(position: Int): Fragment? = if (fragments.containsKey(position)) fragments[position] else null
    }
}
