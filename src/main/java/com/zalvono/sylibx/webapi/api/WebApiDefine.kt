/*
 * Holds the string names of two web APIs as constants.
 */
package com.zalvono.sylibx.webapi.api

object WebApiDefine {
    const val SYNO_ENTRY_REQUEST = "SYNO.Entry.Request"
    const val SYNO_API_INFO = "SYNO.API.Info"
}
