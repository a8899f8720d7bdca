package com.zalvono.dsrouter.sns

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.text.TextUtils

import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.ShortcutActivity
import com.zalvono.dsrouter.core.RouterInfoManager
import com.zalvono.dsrouter.core.widget.AlertDialog
import com.zalvono.dsrouter.legacy.net.ConnectionManager
import com.zalvono.dsrouter.profile.ProfileActivity
import com.zalvono.dsrouter.util.AppUtil

object NotificationRedirectUtils {
	const val PAGE_NOTIFICATION_LIST = "notification_list"
	const val PAGE_UPDATE = "update"
	const val PAGE_NEW_DEVICE_LIST = "new_device_list"
	const val PAGE_SAFE_ACCESS_UNBLOCK_REQUEST = "safe_access_unblock_request"

	/**
	 * @param context Context
	 * @param redirectPage the page to open
	 * @param parentPage the page started beneath [redirectPage], back button will back to it if provided
	 */
	@JvmStatic
	fun redirect(context: Context, redirectPage: String, parentPage: String? = null) {
		// An unknown or null page does nothing. A null or unknown parent opens the page alone in a
		// new task. Otherwise the parent is placed beneath it on the back stack.
		val redirectIntent = getRedirectIntent(context, redirectPage) ?: return
		val parentIntent = getRedirectIntent(context, parentPage)
		if (parentIntent == null) {
			redirectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			context.startActivity(redirectIntent)
		} else {
			// Order matters: the last intent in the array is the one shown, and the earlier one
			// becomes its back target.
			context.startActivities(arrayOf(parentIntent, redirectIntent))
		}
	}

	/**
	 * @param context Context
	 * @param serial the device owner of this item (notification)
	 * @param redirectPage the page to open for the notification's event type
	 * @param parentPage the parent page of [redirectPage], passed on to the login screen if provided
	 * @param force re-login without asking when another device is currently logged in
	 */
	fun checkLoginBeforeRedirect(context: Context, serial: String?, redirectPage: String?, parentPage: String? = null, force: Boolean = false) {
		serial ?: return
		redirectPage ?: return
		val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)
		val loginSerial = defaultPrefs.getString("login_ds_serial", "")
		// A missing or empty stored serial means nobody is logged in, so it logs in straight to
		// the notification's device.
		if (loginSerial.isNullOrEmpty()) {
			loginAndRedirect(context, serial, redirectPage, parentPage)
		} else if (loginSerial != serial) {
			// Switching devices logs out the current one, so the user is asked first unless force
			// is set. Cancel does nothing.
			if (force) loginAndRedirect(context, serial, redirectPage, parentPage) else AlertDialog.Builder(context)
				.setMessage(R.string.notification_relog_request)
				.setTitle(R.string.logout_title)
				.setPositiveButton(R.string.str_ok) { _, _ -> loginAndRedirect(context, serial, redirectPage, parentPage) }
				.setNegativeButton(android.R.string.cancel, null)
				.show()
		} else if (!ConnectionManager.instance.isLoginAndRunning) {
			loginAndRedirect(context, serial, redirectPage, parentPage)
		} else {
			redirect(context, redirectPage)
		}
	}

	private fun loginAndRedirect(context: Context, serial: String, redirectPage: String, parentPage: String?) {
		// Saved data is cleared before the login screen starts. CLEAR_TASK then drops every open
		// screen, so nothing from the old session stays on the back stack.
		AppUtil.clearData(true)
		val i = Intent(context, ProfileActivity::class.java)
		i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
		i.putExtra("login_sn", serial)
		i.putExtra("redirect_page", redirectPage)
		// The parent extra is left out when empty, so the login screen sees no parent rather than
		// a blank one.
		if (!TextUtils.isEmpty(parentPage)) {
			i.putExtra("redirect_parent_activity", parentPage)
		}
		context.startActivity(i)
	}

	private fun getRedirectIntent(context: Context, redirectPage: String?): Intent? {
		redirectPage ?: return null
		return when (redirectPage) {
			PAGE_NOTIFICATION_LIST -> Intent(context, NotificationListActivity::class.java).apply {
				// The list opened here is limited to the serial of the router currently in use,
				// not the notification's serial.
				putExtra("serial", RouterInfoManager.routerInfo.serial)
			}
			PAGE_UPDATE -> Intent(context, ShortcutActivity::class.java).apply { putExtra("key_fragment", 5) }
			PAGE_NEW_DEVICE_LIST -> Intent(context, ShortcutActivity::class.java).apply { putExtra("key_fragment", 12) }
			PAGE_SAFE_ACCESS_UNBLOCK_REQUEST -> Intent(context, ShortcutActivity::class.java).apply { putExtra("key_fragment", 6) }
			else -> null
		}
	}
}
