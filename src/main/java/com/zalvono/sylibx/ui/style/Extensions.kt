/*
 * Converts Booleans to 1 or 0 for use in arithmetic.
 */
package com.zalvono.sylibx.ui.style

internal fun Boolean.toInt() = if (this) 1 else 0
