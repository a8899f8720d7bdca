/*
 * Fragment that shows the logged-in router's server name and the address and user kept in default
 * shared preferences, with a button that logs out. The values are read once, when the view is
 * created.
 */
package com.zalvono.dsrouter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.zalvono.dsrouter.core.RouterInfoManager
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.util.AppUtil
import com.zalvono.dsrouter.util.FirebaseAnalyticsUtil

/**
 * The account row of the settings: the router, address and account logged in to, and logging out.
 */
class LoginInfoFragment : BasicFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_login_info, container, false)
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // requireViewById throws instead of returning null if the layout lacks the id.
        view.requireViewById<TextView>(R.id.login_info_router).text = RouterInfoManager.routerInfo.serverName
        // A missing "address" or "user" key shows an empty string.
        view.requireViewById<TextView>(R.id.login_info_address).text = prefs.getString("address", "")
        view.requireViewById<TextView>(R.id.login_info_account).text = prefs.getString("user", "")
        view.requireViewById<View>(R.id.logout_button).setOnClickListener {
            // The logout event is logged before AppUtil.logout runs.
            FirebaseAnalyticsUtil.logLogout()
            AppUtil.logout(true)
        }
        return view
    }
}
