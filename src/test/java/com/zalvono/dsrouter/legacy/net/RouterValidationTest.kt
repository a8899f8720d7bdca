package com.zalvono.dsrouter.legacy.net

import com.zalvono.dsrouter.core.webapi.WebApiErrorCode
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.router.RouterStub

/**
 * Login goes on only with a router: a device that lists SYNO.Core.Network.SG is refused as
 * NOT_A_ROUTER once its API list is read.
 */
@RunWith(RobolectricTestRunner::class)
class RouterValidationTest {
    /**
     * The API list names SYNO.Core.Network.SG, the one entry that makes the device count as not a
     * router.
     */
    private val router = RouterStub("admin", "secret").seedJson("""{"@apis": {"SYNO.Core.Network.SG": [1, 1]}}""")

    @After
    fun stopRouter() = router.stop()

    @Test
    fun deviceListingSgIsNotARouter() {
        val address = "127.0.0.1:${router.start()}"
        val cm = ConnectionManager(LoginData(address, URL("http://$address"), "admin", "secret"))
        // validateRouter judges the API list that queryAll reads, so the list is read first.
        runBlocking { cm.queryAll() }

        val e = assertThrows(WebApiException::class.java) { cm.validateRouter() }
        // The error code is compared, not the message text.
        assertEquals(WebApiErrorCode.ErrorCode.NOT_A_ROUTER.code, e.error)
    }
}
