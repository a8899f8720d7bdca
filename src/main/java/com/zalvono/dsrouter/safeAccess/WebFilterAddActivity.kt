/*
 * Runs a wizard for creating a custom web filter profile inside one pager fragment: a naming step,
 * then either a block step or an allow step depending on the chosen type. The activity reads the
 * existing filter configs from its intent, passes them to the pager fragment as arguments, and
 * sends system back presses to that fragment's onBack. The fragment owns one new FilterConfig,
 * which each step page fills through StepDataCollector. The toolbar items Next, Save and home move
 * between pages, and the title, close icon and toolbar shadow follow the current page. On Save it
 * asks WebFilterHelper to create the profile and returns its id and name to the caller with
 * RESULT_OK.
 */
package com.zalvono.dsrouter.safeAccess

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import butterknife.ButterKnife
import com.zalvono.dsrouter.BasicButterKnifeFragment
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.databinding.FragmentPagerBinding
import com.zalvono.dsrouter.core.widget.AlertDialog
import com.zalvono.dsrouter.core.widget.ToolBarActivity
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo
import java.io.Serializable

class WebFilterAddActivity : ToolBarActivity() {

    companion object {
        /**
         * Used twice: as the intent extra key the caller fills with the existing configs, and as
         * the argument key in the pager fragment's Bundle.
         */
        const val KEY_WEB_FILTER_CONFIGS = "web_filter_configs"
        const val KEY_WEB_FILTER_TYPE = "web_filter_type"

        /**
         * The tag set in replacePagerFragment, which lets the back callback find the pager
         * fragment again through the fragment manager.
         */
        private val TAG_PAGER_FRAGMENT = WebFilterAddPagerButterKnifeFragment::class.java.simpleName
    }

    /**
     * Set in onCreate from an unchecked cast of the intent extra, before replacePagerFragment
     * reads it, so the fragment's newInstance always gets an initialized list.
     */
    lateinit var filterConfigs: List<SafeAccessFilterConfigVo.FilterConfig>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as lifecycle owner, so the callback runs only while the
        // activity is at least started. The callback object is a property, so it already exists
        // here even though it is declared further down.
        onBackPressedDispatcher.addCallback(this, backCallback)

        setContentView(R.layout.activity_empty_container)
        setToolBar(R.id.toolbar)
        setTitle(R.string.safe_access_customize_web_filter_desc)
        setDisplayHomeAsUpEnabled(true)
        setCloseButtonShowed(true)
        ButterKnife.bind(this)

        filterConfigs =
            intent.extras?.get(KEY_WEB_FILTER_CONFIGS) as List<SafeAccessFilterConfigVo.FilterConfig>
        // The pager fragment receives its own copy of the configs through arguments, so it can
        // rebuild its state from the Bundle.
        replacePagerFragment()
    }

    private fun replacePagerFragment() {
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.container,
                WebFilterAddPagerButterKnifeFragment.newInstance(filterConfigs),
                TAG_PAGER_FRAGMENT
            )
            .commit()
    }

    /**
     * Despite the name, this only toggles the toolbar shadow; the toolbar itself stays visible.
     */
    fun setToolbar(isVisible: Boolean) {
        setToolbarShadowVisible(isVisible)
    }

    /**
     * The pager uses this to show a close icon on the naming page. Passing null to
     * setHomeAsUpIndicator restores the theme's default up arrow for the later steps.
     */
    fun setCloseButtonShowed(showed: Boolean) {
        supportActionBar?.let {
            if (showed) {
                it.setHomeAsUpIndicator(R.drawable.ic_close_w)
            } else {
                it.setHomeAsUpIndicator(null)
            }
        }
    }

    /**
     * Back presses go to the wizard's own step navigation instead of finishing the activity
     * straight away.
     */
    private val backCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

                // The safe cast plus run block covers the case where no pager fragment with the
                // tag is attached.
                val webFilterFragment =
                    supportFragmentManager.findFragmentByTag(TAG_PAGER_FRAGMENT) as? WebFilterAddPagerButterKnifeFragment
                        ?: run {
                            // Disabling the callback before calling onBackPressed makes the
                            // dispatcher fall through to the next handler or default behaviour;
                            // without it the call would re-enter this same callback. It is
                            // re-enabled right after, so later presses come here again.
                            isEnabled = false
                            onBackPressedDispatcher.onBackPressed()
                            isEnabled = true
                            return
                        }

                // The fragment decides whether to go back a page, ask for confirmation or finish.
                webFilterFragment.onBack()
            }
        }

    /**
     * Implemented by step pages. The pager looks the current page up with instantiateItem and
     * checks it against this type before calling into it.
     */
    interface StepDataCollector {
        /**
         * Writes the page's inputs into the shared config; called from onNext on the naming page
         * and from the pager's collectData before saving.
         */
        fun collectData(config: SafeAccessFilterConfigVo.FilterConfig)
        /**
         * Called each time a page is selected, so the page can show the config as filled in by
         * earlier steps.
         */
        fun onDataUpdated(config: SafeAccessFilterConfigVo.FilterConfig)
        /**
         * onNext checks this first; when it returns false, Next leaves the config and current page
         * unchanged.
         */
        fun isValid(): Boolean
    }

    /**
     * Holds the three step pages and the FilterConfig under construction, and drives page changes,
     * menu state and saving.
     */
    class WebFilterAddPagerButterKnifeFragment : BasicButterKnifeFragment() {

        companion object {
            /**
             * Also used as offscreenPageLimit, so every page stays alive once created and keeps
             * its inputs while the user moves between steps.
             */
            private const val NUM_OF_PAGES = 3
            private const val PAGE_NAMING = 0
            private const val PAGE_BLOCK = 1
            private const val PAGE_ALLOW = 2

            fun newInstance(filterConfigs: List<SafeAccessFilterConfigVo.FilterConfig>): WebFilterAddPagerButterKnifeFragment {
                val fragment = WebFilterAddPagerButterKnifeFragment()
                val args = Bundle(1)
                // The list is cast to Serializable to fit into the Bundle; onCreate reads it back
                // under the same key.
                args.putSerializable(KEY_WEB_FILTER_CONFIGS, filterConfigs as Serializable)
                fragment.arguments = args
                return fragment
            }
        }

        private lateinit var binding: FragmentPagerBinding

        /**
         * Passed only to the naming page, through the adapter's getItem.
         */
        var filterConfigs: List<SafeAccessFilterConfigVo.FilterConfig>? = null
        /**
         * A new, empty config is created in onCreate. The naming page fills it, the block and
         * allow pages are built with it, and collectData sends it to WebFilterHelper.
         */
        var newFilterConfig: SafeAccessFilterConfigVo.FilterConfig? = null
        /**
         * Guards hideOptionsMenu so it runs only on the first onPrepareOptionsMenu call of this
         * fragment instance.
         */
        var isHideMenu = false

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            filterConfigs =
                arguments?.getSerializable(KEY_WEB_FILTER_CONFIGS) as List<SafeAccessFilterConfigVo.FilterConfig>
            newFilterConfig = SafeAccessFilterConfigVo.FilterConfig()
            // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
            // be called, and Next, Save and home would do nothing here.
            setHasOptionsMenu(true)
        }


        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            binding = FragmentPagerBinding.inflate(inflater, container, false)
            return binding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            initPager()
            showMainView()
        }

        private fun initPager() {
            with(binding!!.pager) {
                adapter = StepPagerAdapter(childFragmentManager)
                // With a limit of 3 and only 3 pages, every page is kept around, so later
                // instantiateItem calls return the live page instead of making a new one.
                offscreenPageLimit = NUM_OF_PAGES
                setSwappable(false)
                addOnPageChangeListener(pageListener)
            }
        }

        private var pageListener: OnPageChangeListener =
            object : OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Each page change re-runs onPrepareOptionsMenu through invalidateOptionsMenu and
                // closes the keyboard left open from the naming page's inputs.
                override fun onPageSelected(position: Int) {
                    val activity = activity ?: return
                    activity.invalidateOptionsMenu()
                    hideKeyboard()
                    with(binding!!.pager) {
                        activity.run {
                            // The naming page shows the wizard title and a close icon; later pages
                            // show the name the user just entered, with the default up arrow,
                            // since back then returns to naming.
                            if (position == 0) {
                                title = adapter?.getPageTitle(currentItem)
                                (this as WebFilterAddActivity).setCloseButtonShowed(true)
                            } else {
                                title = newFilterConfig?.name
                                (this as WebFilterAddActivity).setCloseButtonShowed(false)
                            }
                        }
                        // FragmentPagerAdapter.instantiateItem returns the already attached
                        // fragment for this position, so this reaches the live page rather than a
                        // new one.
                        val fragment =
                            this.adapter!!.instantiateItem(this, this.currentItem) as Fragment
                        if (fragment is StepDataCollector) {
                            newFilterConfig?.let { fragment.onDataUpdated(it) }
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            }

        /**
         * The home item comes here as well as to the activity's back callback, so the toolbar
         * arrow and the system back key follow the same step logic.
         */
        override fun onOptionsItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.menu_next -> {
                    onNext()
                    return true
                }

                R.id.menu_save -> {
                    collectData()
                    return true
                }

                android.R.id.home -> {
                    onBack()
                    return true
                }

                else -> return super.onOptionsItemSelected(item)
            }
        }

        override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
            inflater.inflate(R.menu.multi_steps, menu)
        }

        override fun onPrepareOptionsMenu(menu: Menu) {
            val itemNext = menu.findItem(R.id.menu_next)
            val itemSave = menu.findItem(R.id.menu_save)
            // Next shows only on the naming page; the block and allow pages show Save instead.
            if (binding.pager.currentItem != 0) {
                itemNext.isVisible = false
                itemSave.isVisible = true
            } else {
                itemNext.isVisible = true
                itemSave.isVisible = false
            }

            if (!isHideMenu) {
                hideOptionsMenu()
                isHideMenu = true
            }
        }

        /*
         * Hides the options menus of the block and allow pages.
         */
        private fun hideOptionsMenu() {
            // Hides the menu items of the block and allow child pages, so only this fragment's
            // Next or Save item shows in the toolbar.
            var fragment: Fragment?
            var pager = binding.pager
            fragment =
                pager.adapter!!.instantiateItem(pager, PAGE_BLOCK) as Fragment
            fragment!!.setMenuVisibility(false)
            fragment = pager.adapter!!.instantiateItem(pager, PAGE_ALLOW) as Fragment
            fragment!!.setMenuVisibility(false)
        }

        /**
         * The progress dialog is dismissed only on the String error path; on success the activity
         * finishes instead.
         */
        fun collectData() {
            showProgressDialog()
            // Before saving, the current step page writes its latest inputs into the config,
            // because those inputs are not collected when the page is left.
            newFilterConfig?.let {
                var dataCollector: StepDataCollector? = null
                with(binding.pager) {
                    val fragment = adapter!!.instantiateItem(this, currentItem) as Fragment
                    if (fragment is StepDataCollector) {
                        dataCollector = fragment as StepDataCollector
                    }
                }
                dataCollector?.collectData(it)
                // The callback passes a String on error and the created FilterConfig on success;
                // the check is by runtime type.
                WebFilterHelper.crateNewProfile(it) { any ->
                    if (any is String) {
                        showErrorDialog(any)
                        dismissProgressDialog()
                    } else if (any is SafeAccessFilterConfigVo.FilterConfig) {
                        activity?.let { activity ->
                            with(activity) {
                                // The activity's own launch intent is reused as the result intent,
                                // so the caller receives the new filter's id and name along with
                                // the original extras.
                                intent.putExtra("filter_id", any.filterConfigId)
                                intent.putExtra("filter_name", any.name)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        }
                    }
                }
            }
        }


        /**
         * On the naming page this leaves the wizard, asking first if the step page for the chosen
         * type has unsaved edits. On the block or allow page it returns to naming and turns the
         * toolbar shadow back on.
         */
        fun onBack() {
            with(binding.pager) {
                when (currentItem) {
                    0 -> {
                        newFilterConfig?.let { newProfile ->
                            val block = WebFilterHelper.FilterConfigType.BLOCK.value

                            // Only the page matching the config's type is checked. For example,
                            // with type BLOCK, edits made on page 1 count and edits on page 2 are
                            // ignored.
                            val isProfileChanged =
                                if (newProfile.type == block) {
                                    (adapter?.instantiateItem(
                                        this,
                                        1
                                    ) as WebFilterCustomMainFragment).isDirty()
                                } else {
                                    (adapter?.instantiateItem(
                                        this,
                                        2
                                    ) as WebFilterCustomMainFragment).isDirty()
                                }

                            // Confirming with Exit finishes the activity and drops the unsaved
                            // config; No only closes the dialog.
                            if (isProfileChanged) {
                                AlertDialog.Builder(this@WebFilterAddPagerButterKnifeFragment.context)
                                    .setMessage(R.string.confirm_lost_setting)
                                    .setPositiveButton(R.string.exit) { di, i -> activity?.finish() }
                                    .setNegativeButton(R.string.str_no) { dialog: DialogInterface, id: Int ->
                                        dialog.dismiss()
                                    }
                                    .show()
                            } else {
                                activity?.finish()
                            }
                        }
                    }

                    1 -> {
                        setCurrentItem(0)
                        (activity as WebFilterAddActivity).setToolbar(true)
                    }

                    2 -> {
                        setCurrentItem(0)
                        (activity as WebFilterAddActivity).setToolbar(true)
                    }
                }
            }
        }

        /**
         * Only the naming page moves forward here. Next is hidden on the other pages, so nothing
         * else is handled.
         */
        private fun onNext() {

            with(binding!!.pager) {
                val fragment = adapter?.instantiateItem(this, this.currentItem) as Fragment
                if (fragment is StepDataCollector) {
                    val dataCollector = fragment as StepDataCollector
                    if (dataCollector.isValid()) {
                        when (currentItem) {
                            // The type must be collected first, because the branch below reads it
                            // from the config to pick the next page.
                            PAGE_NAMING -> newFilterConfig?.let {
                                dataCollector.collectData(it)
                                // The block page is shown without the toolbar shadow and the allow
                                // page with it.
                                if (it.type == WebFilterHelper.FilterConfigType.BLOCK.value) {
                                    setCurrentItem(PAGE_BLOCK)
                                    (activity as WebFilterAddActivity).setToolbar(false)
                                } else {
                                    setCurrentItem(PAGE_ALLOW)
                                    (activity as WebFilterAddActivity).setToolbar(true)
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * An inner class so getItem can read the fragment's filterConfigs and newFilterConfig when
         * pages are first created.
         */
        inner class StepPagerAdapter(fragmentManager: FragmentManager) :
            FragmentPagerAdapter(fragmentManager) {

            override fun getItem(position: Int): Fragment {
                return when (position) {
                    PAGE_NAMING -> {
                        WebFilterCustomNamingFragment.newInstance(filterConfigs!!)
                    }

                    PAGE_BLOCK -> {
                        // Both step pages are built with the same config reference held at
                        // creation time. The boolean tells the block variant apart from the allow
                        // variant.
                        WebFilterCustomMainFragment.newInstance(newFilterConfig, true)
                    }

                    PAGE_ALLOW -> {
                        WebFilterCustomMainFragment.newInstance(newFilterConfig, false)
                    }

                    else -> Fragment()
                }
            }

            /**
             * Only the naming page's title is shown from here; onPageSelected uses the config name
             * as the title for the other pages.
             */
            override fun getPageTitle(position: Int): String {
                return when (position) {
                    PAGE_NAMING -> {
                        getString(R.string.safe_access_customize_web_filter_desc)
                    }

                    PAGE_BLOCK -> {
                        getString(R.string.safe_access_block)
                    }

                    PAGE_ALLOW -> {
                        getString(R.string.safe_access_allow)
                    }

                    else -> ""
                }
            }

            /**
             * Must agree with the PAGE_ constants; any position beyond them would get a blank
             * Fragment and an empty title.
             */
            override fun getCount(): Int {
                return NUM_OF_PAGES
            }
        }
    }

}
