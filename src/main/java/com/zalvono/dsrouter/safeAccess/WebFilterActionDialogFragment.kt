/*
 * Shows a bottom-sheet menu of actions (edit, rename, copy, delete) for one web filter config and
 * carries out the chosen action. newInstance packs the config, the existing names and the
 * remaining copy quota into arguments, initItem reads them back to build the menu, and
 * performAction sends each choice to its own flow. Copy runs an input dialog, then a loader that
 * fetches the full config, then WebFilterHelper.crateNewProfile; delete runs a loader that checks
 * which profiles use the config before the remove request; rename sends its request directly. The
 * success paths end in onComplete, which broadcasts an update and closes both the shared progress
 * dialog and the sheet.
 */
package com.zalvono.dsrouter.safeAccess

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.Constant
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.widget.AlertDialog
import com.zalvono.dsrouter.core.widget.BasicBottomSheetDialogFragment
import com.zalvono.dsrouter.core.widget.InputDialog
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.legacy.net.BaseVo
import com.zalvono.dsrouter.legacy.net.CompoundResultVo
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager
import com.zalvono.dsrouter.legacy.net.WebApiTask
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo.FilterConfig
import com.zalvono.dsrouter.loader.SafeAccessFilterConfigListLoader
import com.zalvono.dsrouter.loader.SafeAccessFilterConfigRefProfileLoader
import java.io.IOException
import java.io.Serializable

class WebFilterActionDialogFragment : BasicBottomSheetDialogFragment() {

    /**
     * Set by the copy dialog's listener just before the config loader starts, and read when the
     * load finishes; if it is still null, the copied config gets an empty name.
     */
    private var newFilterName: String? = null
    /**
     * Replaced from the arguments in initItem, and replaced again by the loaded config during a
     * copy, so later requests use the loaded object.
     */
    private var filterConfig: SafeAccessFilterConfigVo.FilterConfig = SafeAccessFilterConfigVo.FilterConfig()
    private var existedNameList: List<String> = arrayListOf()
    /**
     * Remaining number of configs that may be created; copy is refused when this is 0 or less.
     */
    private var filterConfigAvailableCount = 0
    /**
     * Created again in every performAction call and shared by all callbacks; it is null before the
     * first action, so dismissProgress does nothing until then.
     */
    private var progress: ProgressDialog? = null

    /**
     * Callbacks for the copy flow: the loader fetches the full config by the current
     * filterConfigId.
     */
    private val mFilterConfigLoaderCallbacks = object : LoaderManager.LoaderCallbacks<List<FilterConfig>> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<FilterConfig>> {
            return SafeAccessFilterConfigListLoader(context, filterConfig.filterConfigId)
        }

        override fun onLoadFinished(loader: Loader<List<FilterConfig>>, data: List<FilterConfig>) {
            // When permission is missing or the load failed, nothing is created and the progress
            // dialog and the sheet are closed.
            if (loader !is SafeAccessFilterConfigListLoader || loader.isNoPermission || loader.hasException()) {
                dismissProgress()
                dismissAllowingStateLoss()
                return
            }
            // Destroying the loader makes a later initLoader with the same id start a fresh load
            // instead of handing back this cached result.
            loaderManager.destroyLoader(LOADER_FILTER_CONFIG)
            // The first loaded config becomes the source of the copy and takes the name the user
            // entered.
            filterConfig = data[0]
            filterConfig.name = newFilterName ?: ""
            // The callback gets a String on failure, which shows an error dialog that calls
            // onComplete when closed, or the created FilterConfig on success, which calls
            // onComplete at once.
            WebFilterHelper.crateNewProfile(filterConfig) { result ->
                if (result is String) {
                    showErrorDialog(result) { _, _ -> onComplete() }
                } else if (result is FilterConfig) {
                    onComplete()
                }
            }
        }

        override fun onLoaderReset(loader: Loader<List<FilterConfig>>) {}
    }

    /**
     * Callbacks for the delete flow: the loader returns the names of profiles that still use this
     * config.
     */
    private val mFilterConfigRefProfileLoaderCallbacks =
        object : LoaderManager.LoaderCallbacks<List<String>> {
            override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<String>> {
                return SafeAccessFilterConfigRefProfileLoader(
                    context,
                    filterConfig.filterConfigId
                )
            }

            override fun onLoadFinished(loader: Loader<List<String>>, data: List<String>) {
                if (loader is SafeAccessFilterConfigRefProfileLoader) {
                    if (loader.isNoPermission) {
                        dismissProgress()
                        dismissAllowingStateLoss()
                        return
                    }
                    if (loader.hasException()) {
                        Utils.showToast(context, loader.exceptionMsg)
                        dismissProgress()
                        dismissAllowingStateLoss()
                        return
                    }
                    // Any profile that uses the config blocks the delete: the names are shown and
                    // the sheet closes without a request. An empty list goes on to the remove
                    // request.
                    if (data.isNotEmpty()) {
                        showDeleteError(data)
                        onComplete()
                    } else {
                        sendRemoveWebApi()
                    }
                }
            }

            override fun onLoaderReset(loader: Loader<List<String>>) {}
        }

    /**
     * Builtin configs get no rename or delete entries, so their menu has 4 items (header, divider,
     * edit, copy) and custom ones have 6.
     */
    override fun initItem() {
        items.clear()
        arguments?.let {
            filterConfig = it.getSerializable(KEY_FILTER_CONFIG) as FilterConfig
            filterConfigAvailableCount = it.getInt(KEY_FILTER_CONFIG_AVAILABLE_COUNT)
            existedNameList = it.getSerializable(KEY_EXISTED_NAME_LIST) as List<String>
        }
        items.add(SynoSimpleAdapter.Item(filterConfig.getDisplayName(context)))
        items.add(createDividerItem())
        items.add(createActionItem(getString(R.string.safe_access_edit_web_filter), ACTION_EDIT))
        if (!filterConfig.isBuiltin) {
            items.add(createActionItem(getString(R.string.common_rename), ACTION_RENAME))
        }
        items.add(createActionItem(getString(R.string.common_copy), ACTION_COPY))
        if (!filterConfig.isBuiltin) {
            items.add(createDeleteActionItem(getString(R.string.delete), ACTION_DELETE))
        }
    }

    /**
     * Only edit returns true; rename, copy and delete return false after opening their dialogs.
     * The progress dialog is built first so every flow shows the same instance.
     */
    override fun performAction(action: Int): Boolean {
        progress = createProgressDialog()

        when (action) {
            ACTION_EDIT -> {
                onEdit()
                return true
            }
            ACTION_RENAME -> showRenameDialog()
            ACTION_COPY -> showCopyDialog()
            ACTION_DELETE -> showDeleteDialog()
        }

        return false
    }

    /**
     * Opens the editor with the id, the raw name and a flag that is true when the config type
     * equals the BLOCK value.
     */
    private fun onEdit() {
        val intent = Intent(activity, WebFilterEditActivity::class.java)
        intent.putExtra("filter_config_id", filterConfig.filterConfigId)
        intent.putExtra("filter_config_name", filterConfig.name)
        intent.putExtra(
            "web_filter_type",
            filterConfig.type == WebFilterHelper.FilterConfigType.BLOCK.value
        )
        startActivity(intent)
        dismissAllowingStateLoss()
    }

    /**
     * Copy checks the quota first; the new name must be non-empty, pass the hostname character
     * check and not match an existing name, checked in that order.
     */
    private fun showCopyDialog() {
        if (filterConfigAvailableCount <= 0) {
            showErrorDialog(getString(R.string.safe_access_filter_config_limit_err))
            dismissAllowingStateLoss()
            return
        }
        val dialog = InputDialog.newInstance(
            getString(R.string.safe_access_customize_web_filter_desc), "", Constant.MAX_WEB_FILTER_NAME_LENGTH
        )
        dialog.setOnTextInputValidator { editText ->
            when {
                editText.text.isEmpty() -> {
                    editText.error = getString(R.string.cannot_be_empty).replace(
                        "[__TAG__]",
                        getString(R.string.safe_access_web_filter)
                    )
                    false
                }
                !Utils.checkHostnameValid(editText.text.toString()) -> {
                    editText.error =
                        getString(R.string.msg_name_invalid_char)
                    false
                }
                existedNameList.contains(editText.text.toString()) -> {
                    editText.error =
                        getString(R.string.safe_access_filter_config_name_redundant_err)
                    false
                }
                else -> true
            }
        }
        // Accepting the name starts the config loader; the rest of the copy runs in
        // mFilterConfigLoaderCallbacks.
        dialog.setOnTextInputListener {
            newFilterName = it.toString()
            progress?.show()
            loaderManager.initLoader(LOADER_FILTER_CONFIG, null, mFilterConfigLoaderCallbacks)
        }
        fragmentManager?.let { dialog.show(it, null) }
    }

    /**
     * The rename dialog starts with the current display name.
     */
    private fun showRenameDialog() {
        val dialog = InputDialog.newInstance(
            getString(R.string.common_rename), filterConfig.getDisplayName(context), Constant.MAX_WEB_FILTER_NAME_LENGTH
        )
        dialog.setOnTextInputValidator { editText ->
            when {
                editText.text.isEmpty() -> {
                    editText.error = getString(R.string.cannot_be_empty)
                        .replace(
                            "[__TAG__]",
                            getString(R.string.safe_access_web_filter)
                        )
                    false
                }
                !Utils.checkHostnameValid(editText.text.toString()) -> {
                    editText.error =
                        getString(R.string.msg_name_invalid_char)
                    false
                }
                // The duplicate check runs only when the text differs from the current display
                // name, so leaving the name unchanged still validates.
                editText.text.toString() != filterConfig.getDisplayName(context) -> {
                    if (existedNameList.contains(editText.text.toString())) {
                        editText.error =
                            getString(R.string.safe_access_filter_config_name_redundant_err)
                        false
                    } else {
                        true
                    }
                }
                else -> true
            }
        }
        dialog.setOnTextInputListener {
            // An unchanged name closes the sheet without a request.
            if (it.toString() == filterConfig.getDisplayName(context)) {
                dismissAllowingStateLoss()
                return@setOnTextInputListener
            }
            progress?.show()
            sendRenameWebApi(it.toString())
        }
        fragmentManager?.let { dialog.show(it, null) }
    }

    /**
     * Confirming starts the reference loader; cancelling just closes the sheet.
     */
    private fun showDeleteDialog() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.delete)
            .setMessage(getString(R.string.common_delete_selected_confirm))
            .setPositiveButton(R.string.delete) { _, _ ->
                progress?.show()
                loaderManager.initLoader(
                    LOADER_FILTER_CONFIG_REF,
                    null,
                    mFilterConfigRefProfileLoaderCallbacks
                )
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                dismissAllowingStateLoss()
            }
            .show()
    }

    private fun showDeleteError(list: List<String>) {
        // For example, data ["Kids", "Guest"] replaces {0} with " Kids, Guest"; the prefix adds
        // the leading space.
        val message = getString(R.string.safe_access_web_filter_is_in_use)
            .replace("{0}", list.joinToString(prefix = " ", separator = ", "))
        AlertDialog.Builder(activity)
            .setTitle(R.string.error)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                dismissAllowingStateLoss()
            }
            .show()
    }

    /**
     * The dialog cannot be cancelled by touch or back, so it stays up until a callback dismisses
     * it.
     */
    private fun createProgressDialog(): ProgressDialog {
        val progressDialog = ProgressDialog(activity)
        progressDialog.setMessage(resources.getString(R.string.msg_waiting))
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        return progressDialog
    }

    private fun dismissProgress() {
        progress?.dismiss()
    }

    /**
     * With no context the method returns without broadcasting or dismissing anything.
     */
    private fun onComplete() {
        val currentContext = context ?: return
        val intent = Intent("com.zalvono.dsrouter.WEB_FILTER_UPDATE")
        // Sent through LocalBroadcastManager with the application context, so only receivers
        // inside this app get the update.
        LocalBroadcastManager.getInstance(currentContext.applicationContext).sendBroadcast(intent)
        dismissProgress()
        dismissAllowingStateLoss()
    }

    /**
     * taskBody sends the rename request for the current id; success ends in the fragment's
     * onComplete.
     */
    private fun sendRenameWebApi(name: String) {
        object : WebApiTask<BaseVo<CompoundResultVo>>() {
            @Throws(IOException::class)
            override fun taskBody(): BaseVo<CompoundResultVo> {
                return WebApiConnectionManager.getInstance()
                    .safeAccessFilterConfigRenameRequest(filterConfig.filterConfigId, name)
            }

            override fun onComplete(resultVo: BaseVo<CompoundResultVo>) {
                this@WebFilterActionDialogFragment.onComplete()
            }

            /**
             * On failure the progress dialog closes and the error is shown; the sheet is not
             * dismissed here.
             */
            override fun onShowError(msg: String) {
                dismissProgress()
                showErrorDialog(msg) { _, _ -> dismissProgress() }
            }
        }.asyncExecute()
    }

    /**
     * Same pattern as the rename task, but the request carries only the config id.
     */
    private fun sendRemoveWebApi() {
        object : WebApiTask<BaseVo<CompoundResultVo>>() {
            @Throws(IOException::class)
            override fun taskBody(): BaseVo<CompoundResultVo> {
                return WebApiConnectionManager.getInstance()
                    .safeAccessFilterConfigRemoveRequest(filterConfig.filterConfigId)
            }

            override fun onComplete(resultVo: BaseVo<CompoundResultVo>) {
                this@WebFilterActionDialogFragment.onComplete()
            }

            override fun onShowError(msg: String) {
                dismissProgress()
                showErrorDialog(msg) { _, _ -> dismissProgress() }
            }
        }.asyncExecute()
    }

    /**
     * The keys are shared by newInstance, which writes the arguments, and initItem, which reads
     * them.
     */
    companion object {
        const val KEY_FILTER_CONFIG = "filter_config"
        const val KEY_FILTER_CONFIG_AVAILABLE_COUNT = "filter_config_available_count"
        const val KEY_EXISTED_NAME_LIST = "existed_name_list"

        /**
         * Action ids are given to the menu items and matched in performAction.
         */
        private const val ACTION_EDIT = 0
        private const val ACTION_RENAME = 1
        private const val ACTION_COPY = 2
        private const val ACTION_DELETE = 3

        /**
         * Separate ids keep the copy and delete loaders from reusing each other's loader.
         */
        private const val LOADER_FILTER_CONFIG = 23
        private const val LOADER_FILTER_CONFIG_REF = 32

        fun newInstance(
            filterConfig: FilterConfig,
            existedNameList: List<String>,
            filterConfigAvailableCount: Int
        ): WebFilterActionDialogFragment =
            WebFilterActionDialogFragment()
                .apply {
                    val bundle = Bundle(1).apply {
                        putSerializable(KEY_FILTER_CONFIG, filterConfig)
                        putInt(
                            KEY_FILTER_CONFIG_AVAILABLE_COUNT,
                            filterConfigAvailableCount
                        )
                        // putSerializable needs a Serializable, so the list passed in must be a
                        // serializable implementation, such as ArrayList, or the cast fails at
                        // runtime.
                        putSerializable(KEY_EXISTED_NAME_LIST, existedNameList as Serializable)
                    }
                    arguments = bundle
                }
    }
}
