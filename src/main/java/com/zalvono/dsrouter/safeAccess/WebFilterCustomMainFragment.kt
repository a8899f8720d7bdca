package com.zalvono.dsrouter.safeAccess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo
import com.zalvono.dsrouter.safeAccess.WebFilterHelper.FilterConfigType

/**
 * Domain page of a web filter: hosts the domain list editor, for a stored filter (its id) or for
 * a new one of the given type, and hands its lists to the add or edit screen.
 */
class WebFilterCustomMainFragment : Fragment(), WebFilterAddActivity.StepDataCollector {

    companion object {
        private const val KEY_FILTER_CONFIG = "filter_config"
        private const val KEY_IS_BLOCK = "is_block"
        private const val TAG_URL_FRAGMENT = "url_fragment"

        @JvmStatic
        fun newInstance(filterConfig: SafeAccessFilterConfigVo.FilterConfig?, isBlock: Boolean): WebFilterCustomMainFragment {
            val fragment = WebFilterCustomMainFragment()
            val args = Bundle()
            args.putSerializable(KEY_FILTER_CONFIG, filterConfig)
            args.putBoolean(KEY_IS_BLOCK, isBlock)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Looked up by tag each time rather than kept in a field, so the editor restored by the child
     * manager after recreation is the one that is used.
     */
    private val urlFragment: WebFilterCustomUrlFragment?
        get() = childFragmentManager.findFragmentByTag(TAG_URL_FRAGMENT) as? WebFilterCustomUrlFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context).apply { id = R.id.container }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the restored editor still holds the user's edits; creating another one
        // would replace it.
        if (urlFragment != null) {
            return
        }
        val args = requireArguments()
        val filterConfig = args.getSerializable(KEY_FILTER_CONFIG) as SafeAccessFilterConfigVo.FilterConfig?
        // A stored filter (id above 0) is loaded by id; a new one starts empty with the chosen type.
        val fragment = if (filterConfig != null && filterConfig.filterConfigId > 0) {
            WebFilterCustomUrlFragment.newInstance(filterConfig.filterConfigId)
        } else {
            WebFilterCustomUrlFragment.newInstance(
                if (args.getBoolean(KEY_IS_BLOCK)) FilterConfigType.BLOCK.value else FilterConfigType.ALLOW.value
            )
        }
        // commitNow makes the editor findable by tag straight away, which the menu call below and
        // collectData depend on.
        childFragmentManager.beginTransaction().replace(R.id.container, fragment, TAG_URL_FRAGMENT).commitNow()
        // A newly added child has its menu visible, so it is given this page's current visibility.
        fragment.setMenuVisibility(isMenuVisible)
    }

    // The pager hides the menus of the pages not shown; the editor's add item goes with its page.
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (isAdded) urlFragment?.setMenuVisibility(menuVisible)
    }

    /**
     * With no editor present, the page counts as unchanged.
     */
    fun isDirty(): Boolean = urlFragment?.isDirty ?: false

    override fun collectData(config: SafeAccessFilterConfigVo.FilterConfig) {
        urlFragment?.collectData(config)
    }

    override fun onDataUpdated(config: SafeAccessFilterConfigVo.FilterConfig) {
        urlFragment?.onDataUpdated(config)
    }

    /**
     * This page has nothing of its own to check, so it always passes.
     */
    override fun isValid(): Boolean = true
}
