/*
 * Shows the shared help screen and, once the base onCreate has built it, applies content insets to
 * it.
 */
package com.zalvono.dsrouter.setting

import android.os.Bundle
import com.zalvono.dsrouter.core.widget.ContentInsetsHelper
import com.zalvono.sylib.ui3.help.HelpActivity

class AppHelpActivity : HelpActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContentInsetsHelper.applyToContent(this)
    }
}
