/*
 * Certificate management screen that adds content insets after the base setup and gives the base
 * class the address of the current connection.
 */
package com.zalvono.dsrouter.setting

import android.os.Bundle
import com.zalvono.dsrouter.core.widget.ContentInsetsHelper
import com.zalvono.dsrouter.legacy.net.ConnectionManager
import com.zalvono.sylib.sycertificatemanager.ui.activity.AbstractCertificateManageActivity

class CertificateManageActivity : AbstractCertificateManageActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContentInsetsHelper.applyToContent(this)
    }

    /**
     * Returns null when not logged in, so only a logged-in session's address is offered.
     */
    override fun getUserInputAddress(): String? {
        val connectionManager: ConnectionManager = ConnectionManager.instance
        return if (connectionManager.isLogin) {
            connectionManager.address
        } else {
            null
        }
    }
}
