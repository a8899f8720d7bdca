/*
 * Forwards analytics events to the delegate only while UdcUtil.isEnabled is true; otherwise it
 * drops them and, in debug mode, logs the skip at info level.
 */
package com.zalvono.sylibx.udcutil.core.internal.wrapper

import android.content.Context
import android.os.Bundle

import com.zalvono.sylibx.udcutil.core.UdcUtil
import com.zalvono.sylibx.udcutil.core.internal.interfaces.IAnalyticsInternal
import com.zalvono.sylibx.udcutil.core.logger.UdcLog

internal class AnalyticsWrapper(internal val delegate: IAnalyticsInternal) : IAnalyticsInternal {

    override fun logEvent(event: String, bundle: Bundle?) {
        if (UdcUtil.isEnabled) {
            delegate.logEvent(event, bundle)
        } else if (UdcUtil.debugMode) {
            UdcLog.i("AnalyticsWrapper", "logEvent skipped due to not enabled")
        }
    }

    /**
     * Lifecycle calls are forwarded whatever the enabled flag is.
     */
    override fun init(context: Context) {
        delegate.init(context)
    }

    override fun setEnabled(enabled: Boolean) {
        delegate.setEnabled(enabled)
    }
}
