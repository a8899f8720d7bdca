/*
 * Gives the application context, or the receiver itself when that is null.
 */
package com.zalvono.sylibx.udcutil.core.internal.extenstions

import android.content.Context

internal val Context.appContext: Context
    get() = this.applicationContext ?: this
