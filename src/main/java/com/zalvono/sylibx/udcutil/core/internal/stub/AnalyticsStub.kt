package com.zalvono.sylibx.udcutil.core.internal.stub

import android.content.Context
import android.os.Bundle
import com.zalvono.sylibx.udcutil.core.internal.interfaces.IAnalyticsInternal

/** Used until a provider sets up real analytics: does nothing. */
internal object AnalyticsStub : IAnalyticsInternal {
    /**
     * Events logged before a provider is set are dropped, not queued for later.
     */
    override fun logEvent(event: String, bundle: Bundle?) {}
    override fun init(context: Context) {}
    override fun setEnabled(enabled: Boolean) {}
}
