/*
 * Base activity that gives subclasses a shared blocking progress dialog, error alerts and inset
 * handling. onCreate builds the progress dialog, so showProgressDialog and dismissDialogIfNeed do
 * nothing before it runs. onPostCreate applies bottom content insets unless a subclass opts out,
 * and setSupportActionBar applies toolbar insets to any non-null toolbar. handleException maps an
 * exception to a message and shows it through showError, which does nothing once the activity is
 * finishing.
 */
package com.zalvono.dsrouter.core.widget

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.zalvono.dsrouter.core.R
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.webapi.AppWebApiException
import com.zalvono.sylibx.webapi.throwable.WebApiException

open class BasicActivity : AppCompatActivity() {
    var progressDialog: ProgressDialog? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Orientation is forced only on screens Utils does not count as large, so large screens
        // keep normal rotation.
        if (!Utils.isLargeScreen(applicationContext)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Neither back nor an outside touch can cancel it, so it stays up until
        // dismissDialogIfNeed is called.
        progressDialog = ProgressDialog(this).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            isIndeterminate = true
            setMessage(getString(R.string.msg_waiting))
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate and onStart, so a content view set in a subclass's onCreate already
        // exists when insets are applied.
        if (shouldApplyBottomContentInsets()) {
            ContentInsetsHelper.applyBottomToContent(this)
        }
    }

    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)
        if (toolbar != null) {
            ToolbarInsetsHelper.apply(toolbar)
        }
    }

    fun setDisplayShowTitleEnabled(enabled: Boolean) {
        supportActionBar?.setDisplayShowTitleEnabled(enabled)
    }

    fun setDisplayHomeAsUpEnabled(enabled: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    fun showProgressDialog() {
        if (!isFinishing) {
            progressDialog?.show()
        }
    }

    fun dismissDialogIfNeed() {
        if (progressDialog?.isShowing == true && !isFinishing) {
            progressDialog?.dismiss()
        }
    }

    @JvmOverloads
    fun showError(error: String?, l: DialogInterface.OnClickListener? = null) {
        showError(null, error, l)
    }

    fun showError(title: String?, error: String?, l: DialogInterface.OnClickListener?) {
        if (isFinishing) {
            return
        }

        AlertDialog.Builder(this).setTitle(title).setMessage(error).setPositiveButton(android.R.string.ok, l)
            .setCancelable(false).show()
    }

    protected open fun handleException(e: Exception) {
        // Branches are tested top to bottom, so an exception matching more than one type gets the
        // first branch's message; anything else gets the generic connection-error text.
        when (e) {
            is AppWebApiException -> {
                showError(getString(R.string.error), e.appApiErrorCode.errorString, null)
            }

            is WebApiException -> {
                showError(getString(R.string.error), e.webApiErrorCode.toString(this), null)
            }

            else -> {
                showError(getString(R.string.error), getString(R.string.login_error_connection_error), null)
            }
        }
    }

    protected open fun shouldApplyBottomContentInsets(): Boolean = true
}
