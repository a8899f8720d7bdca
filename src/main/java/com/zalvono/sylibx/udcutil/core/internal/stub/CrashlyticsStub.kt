package com.zalvono.sylibx.udcutil.core.internal.stub

import android.content.Context
import com.zalvono.sylibx.udcutil.core.internal.interfaces.ICrashlyticsInternal

/** Used until a provider sets up real crash reporting: does nothing. */
internal object CrashlyticsStub : ICrashlyticsInternal {
    /**
     * Messages and exceptions reported through this object are lost; nothing is kept for a
     * provider set later.
     */
    override fun logMessage(msg: String) {}
    override fun logException(tr: Throwable, info: Map<String, String>?) {}
    override fun deleteUnsentReport() {}
    override fun init(context: Context) {}
    override fun setEnabled(enabled: Boolean) {}
}
