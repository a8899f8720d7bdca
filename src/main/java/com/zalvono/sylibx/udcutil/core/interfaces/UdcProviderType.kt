/*
 * Names a data collection provider and whether it requires metadata.
 */
package com.zalvono.sylibx.udcutil.core.interfaces

interface UdcProviderType {
    val name: String
    val requireMetaData: Boolean
}
