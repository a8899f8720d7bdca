/*
 * Works as a factory function: each invocation builds a new CipherPersistentCookieStore from
 * App.context.
 */
package com.zalvono.dsrouter.net

import com.zalvono.dsrouter.App
import com.zalvono.sylib.syhttp3.cookieStore.CipherPersistentCookieStore

object CookieStoreFactory: () -> CipherPersistentCookieStore{
    override fun invoke(): CipherPersistentCookieStore = CipherPersistentCookieStore(App.context)
}
