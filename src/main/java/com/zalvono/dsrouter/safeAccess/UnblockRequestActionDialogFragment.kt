/*
 * Shows a bottom sheet for one unblock request: the requested domain, then actions to open it in a
 * browser, accept it, or reject it. newInstance stores the request id and URL as arguments,
 * initItem builds the rows from them, and performAction maps the tapped action code to a handler
 * and then hides the sheet. Accept and reject show a blocking progress dialog and send the
 * decision from an IO coroutine. On success, the main thread shows a toast and sends a local
 * broadcast with the request id; on failure it shows an error dialog instead.
 */
package com.zalvono.dsrouter.safeAccess

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.widget.BasicBottomSheetDialogFragment
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.legacy.net.ConnectionManager
import com.zalvono.dsrouter.legacy.net.WebApiException
import com.zalvono.dsrouter.util.AppUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UnblockRequestActionDialogFragment : BasicBottomSheetDialogFragment() {
    companion object {
        /**
         * These codes are attached to rows in initItem and matched in performAction, so each must
         * stay distinct.
         */
        const val ACTION_GOTO_WEBSITE: Int = 0
        const val ACTION_ACCEPT: Int = 1
        const val ACTION_DENY: Int = 2

        const val KEY_REQUEST_ID = "request_id"
        const val KEY_URL = "url"

        /**
         * The filterId argument is stored under KEY_REQUEST_ID and later sent as the request id.
         */
        fun newInstance(filterId: Int, url: String) = UnblockRequestActionDialogFragment().apply {
            val bundle = Bundle()
            bundle.putInt(KEY_REQUEST_ID, filterId)
            bundle.putString(KEY_URL, url)
            arguments = bundle
        }
    }

    private var progress: ProgressDialog? = null
    private var toast: Toast? = null
    private var toastTextView: TextView? = null

    lateinit var domain: String

    override fun initItem() {
        // Without arguments, the list is returned untouched rather than cleared.
        val bundle = arguments ?: return
        val items = getItems()
        // Clearing first keeps repeated calls from duplicating rows.
        items.clear()

        // A missing URL yields an empty domain; goToWebsite and the result toast read this
        // lateinit field, so initItem must run before them.
        domain = bundle.getString(KEY_URL, "")
        val domainItem = SynoSimpleAdapter.OneLineIconItem(domain, R.drawable.icon_web_type)
        val divider = createDividerItem()
        val goToWebsite = createActionItem(getString(R.string.safe_access_visit_website), ACTION_GOTO_WEBSITE)
        val accept = createActionItem(getString(R.string.safe_access_request_accept), ACTION_ACCEPT)
        val deny = createDeleteActionItem(getString(R.string.safe_access_request_reject), ACTION_DENY)
        items.add(domainItem)
        items.add(divider)
        items.add(goToWebsite)
        items.add(accept)
        items.add(deny)
    }

    /**
     * Unknown codes return false and leave the sheet open; known ones hide it and return true.
     */
    override fun performAction(action: Int): Boolean {
        when (action) {
            ACTION_GOTO_WEBSITE -> goToWebsite()
            ACTION_ACCEPT -> sendSetUnblockRequest(true)
            ACTION_DENY -> sendSetUnblockRequest(false)
            else -> return false
        }
        // The sheet hides as soon as the request is started, while the coroutine keeps running.
        hide()
        return true
    }

    /**
     * The dialog cannot be cancelled, so the user cannot dismiss it while the request is pending.
     */
    private fun createDialog(): ProgressDialog {
        return ProgressDialog(activity).apply {
            setMessage(resources.getString(R.string.msg_waiting))
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    internal fun dismissProgress() {
        progress?.dismiss()
    }

    internal fun showToast(context: Context, msg: CharSequence) {
        // The toast and its text view are built once and reused, so later calls only swap the
        // text.
        if (toast == null) {
            val inflater = layoutInflater
            val view = inflater.inflate(R.layout.mesh_action_toast, this.view as ViewGroup?, false)
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT).apply {
                setView(view)
                setGravity(Gravity.CENTER, 0, 0)
            }
            // The root view of the inflated layout is cast to TextView, so that layout must have a
            // TextView as its root.
            toastTextView = view as TextView
        }
        toastTextView?.text = msg
        toast?.show()
    }

    private fun goToWebsite() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("http://$domain")
        startActivity(intent)
        dismissAllowingStateLoss()
    }

    private fun sendSetUnblockRequest(isAccept: Boolean) {
        // If the fragment is detached or has no arguments, nothing is shown or sent.
        val context = context?.applicationContext ?: return
        val bundle = arguments ?: return
        progress = createDialog()
        progress?.show()
        // This scope is created for each call and not tied to the fragment, so the request
        // finishes even after the sheet is gone.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val requestId = bundle.getInt(KEY_REQUEST_ID)
                val connectionManager = ConnectionManager.instance
                // A single id is sent as a one-element list.
                connectionManager.setSafeAccessUnblockRequest(listOf(requestId), isAccept)
                withContext(Dispatchers.Main) {
                    val resId = if (isAccept) {
                        R.string.safe_access_request_accept_msg
                    } else {
                        R.string.safe_access_request_reject_msg
                    }
                    // The "{0}" placeholder in the message is replaced with the domain.
                    val msg = getString(resId).replace("{0}", domain)
                    showToast(context, msg)
                    // The intent carries the request id so that receivers can refresh that entry.
                    val intent = Intent("com.zalvono.dsrouter.SAFE_ACCESS_UNBLOCK_REQUEST_UPDATE").putExtra(KEY_REQUEST_ID, requestId)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
            } catch (ex: Exception) {
                withContext(Dispatchers.Main) {
                    // An expired session gets a dialog whose button calls AppUtil.reLogin; any
                    // other error shows the exception message.
                    if (ex is WebApiException && ex.isNeedToLogout) {
                        showErrorDialog(getString(R.string.login_error_session_timeout), DialogInterface.OnClickListener { _, _ -> AppUtil.reLogin() })
                    } else {
                        showErrorDialog(ex.message)
                    }
                }
            } finally {
                // This runs after success or failure, so the progress dialog and the sheet always
                // close.
                dismissProgress()
                dismissAllowingStateLoss()
            }
        }
    }
}
