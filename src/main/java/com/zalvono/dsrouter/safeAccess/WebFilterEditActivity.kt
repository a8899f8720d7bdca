/*
 * Hosts WebFilterCustomMainFragment for one stored filter and saves its edits. onCreate reads the
 * extras, builds a FilterConfig that carries only the id and type, and adds the fragment once
 * under TAG_MAIN_FRAGMENT. save() finds the fragment again by that tag. It fetches the stored
 * filter, lets the fragment write its lists into it, and sends it back. Success returns RESULT_OK
 * and closes the screen.
 */
package com.zalvono.dsrouter.safeAccess

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.widget.ToolBarActivity
import com.zalvono.dsrouter.legacy.net.BaseVo
import com.zalvono.dsrouter.legacy.net.CompoundResultVo
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager
import com.zalvono.dsrouter.legacy.net.WebApiTask
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo
import com.zalvono.dsrouter.safeAccess.WebFilterHelper.FilterConfigType

/**
 * Edits the domains of a stored web filter (extras filter_config_id, filter_config_name and
 * web_filter_type, true for a block filter); Save sends them and ends with RESULT_OK.
 */
class WebFilterEditActivity : ToolBarActivity() {

    companion object {
        private const val TAG_MAIN_FRAGMENT = "main_fragment"
    }

    /**
     * -1 is the value when the extra is absent. WebFilterCustomMainFragment treats any id not
     * above 0 as a new, empty filter.
     */
    private var filterConfigId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty_container)
        setToolBar(R.id.toolbar)
        // Read on every onCreate, including recreation, because save() needs the id and it is not
        // kept in the saved state.
        filterConfigId = intent.getIntExtra("filter_config_id", -1)
        title = intent.getStringExtra("filter_config_name")
        setDisplayHomeAsUpEnabled(true)

        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second copy in the container.
        if (savedInstanceState == null) {
            // A missing extra defaults to true, so the fragment then starts as a block filter.
            val isBlock = intent.getBooleanExtra("web_filter_type", true)
            val config = SafeAccessFilterConfigVo.FilterConfig().apply {
                filterConfigId = this@WebFilterEditActivity.filterConfigId
                type = if (isBlock) FilterConfigType.BLOCK.value else FilterConfigType.ALLOW.value
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, WebFilterCustomMainFragment.newInstance(config, isBlock), TAG_MAIN_FRAGMENT)
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.safe_access_web_filter_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_save -> {
                save()
                return true
            }
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The stored filter is read again so its categories are sent back unchanged with the edited
     * domain lists.
     */
    private fun save() {
        // If the fragment is not found, save() returns before the progress dialog is shown.
        val fragment = supportFragmentManager.findFragmentByTag(TAG_MAIN_FRAGMENT) as? WebFilterCustomMainFragment ?: return
        showProgressDialog()
        object : WebApiTask<BaseVo<CompoundResultVo>>() {
            override fun taskBody(): BaseVo<CompoundResultVo> {
                val manager = WebApiConnectionManager.getInstance()
                // Reads the first compound result as the filter list and picks the entry whose id
                // matches; first throws if no entry has this id.
                val config = (manager.safeAccessFilterConfigGetRequest(filterConfigId).data.result[0] as CompoundResultVo.CompoundResult)
                    .getDataByClassType(SafeAccessFilterConfigVo::class.java).filterConfigs
                    .first { it.filterConfigId == filterConfigId }
                // The fragment writes its domain lists into the freshly read config, and the rest
                // of the stored filter is sent back as read.
                fragment.collectData(config)
                return manager.safeAccessFilterConfigSetRequest(config)
            }

            override fun onShowError(error: String) {
                dismissDialogIfNeed()
                showError(error)
            }

            override fun onComplete(result: BaseVo<CompoundResultVo>) {
                dismissDialogIfNeed()
                // Only the success path sets RESULT_OK and finishes; on error the activity stays
                // open with the edits in place.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }.asyncExecute()
    }
}
