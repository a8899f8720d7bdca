package com.zalvono.sylib.security.data

/**
 * The same encrypted-text holder under the name newer callers use.
 */
typealias KsCipherData = CipherData
