/*
 * Gives implementers a TAG for any object: the class's simple name, or the full name for anonymous
 * classes, which have no simple name.
 */
package com.zalvono.sylibx.webapi.interfaces

interface LogInterface {
    val Any.TAG: String
        get() = if (javaClass.isAnonymousClass) {
            javaClass.name
        } else {
            javaClass.simpleName
        }
}
