/*
 * Unwraps a nullable value, throwing RuntimeException when it is null.
 */
package com.zalvono.sylibx.webapi.extension

fun <T> T?.require(): T {
    return this ?: throw RuntimeException("expected not null")
}
