/*
 * Shows the TV privacy-required alert dialog, with its description formatted with the app's
 * display name.
 */
package com.zalvono.sylibx.gdprhelper.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.zalvono.sylibx.gdprhelper.R
import com.zalvono.sylibx.gdprhelper.internal.Util

internal class RequireAcceptPrivacyTVDialogFragment : AlertDialogTVFragment() {

    companion object {
        const val TAG = "RequireAcceptPrivacyTVDialogFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the inflated layout has no R.id.description TextView.
        view.findViewById<TextView>(R.id.description)!!.text = getString(
            R.string.lib_gdpr_must_accept_to_use_app, Util.getAppDisplayName(view.context)
        )
    }
}
