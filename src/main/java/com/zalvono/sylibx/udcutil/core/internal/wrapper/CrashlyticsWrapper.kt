/*
 * Lets messages and exceptions reach the wrapped crash reporter only while UdcUtil.isEnabled is
 * true. When disabled, they are dropped, and an info line is logged if debug mode is on.
 */
package com.zalvono.sylibx.udcutil.core.internal.wrapper

import android.content.Context

import com.zalvono.sylibx.udcutil.core.UdcUtil
import com.zalvono.sylibx.udcutil.core.internal.interfaces.ICrashlyticsInternal
import com.zalvono.sylibx.udcutil.core.logger.UdcLog

internal class CrashlyticsWrapper(internal val delegate: ICrashlyticsInternal) : ICrashlyticsInternal {

    override fun logMessage(msg: String) {
        if (UdcUtil.isEnabled) {
            delegate.logMessage(msg)
        } else if (UdcUtil.debugMode) {
            UdcLog.i("CrashlyticsWrapper", "logMessage skipped due to not enabled")
        }
    }

    override fun logException(tr: Throwable, info: Map<String, String>?) {
        if (UdcUtil.isEnabled) {
            delegate.logException(tr, info)
        } else if (UdcUtil.debugMode) {
            UdcLog.i("CrashlyticsWrapper", "logException skipped due to not enabled")
        }
    }

    /**
     * Not gated, so unsent reports can be deleted even while reporting is disabled.
     */
    override fun deleteUnsentReport() {
        delegate.deleteUnsentReport()
    }

    /**
     * Like setEnabled, this is forwarded whatever the enabled flag is.
     */
    override fun init(context: Context) {
        delegate.init(context)
    }

    override fun setEnabled(enabled: Boolean) {
        delegate.setEnabled(enabled)
    }
}
