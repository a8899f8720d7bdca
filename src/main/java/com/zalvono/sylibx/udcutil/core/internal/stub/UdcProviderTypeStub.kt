package com.zalvono.sylibx.udcutil.core.internal.stub

import com.zalvono.sylibx.udcutil.core.interfaces.UdcProviderType

/** The provider type before any provider has initialised UdcUtil. */
internal object UdcProviderTypeStub : UdcProviderType {
    override val name: String = "Stub"
    /**
     * The stub asks for no manifest metadata.
     */
    override val requireMetaData: Boolean = false
}
