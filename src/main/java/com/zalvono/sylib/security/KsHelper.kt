package com.zalvono.sylib.security

/**
 * The same helper under the name newer callers use.
 */
typealias KsHelper = KeyStoreHelper
