/*
 * Checks IPUtil's login-address validation and its port-list helpers, using a plain Application
 * instead of the app's own.
 */
package com.zalvono.dsrouter.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IPUtilTest {
    @Test
    public void loginAddressTakesHostAndOptionalPort() {
        // Accepted forms are an IPv4 address, a domain, and a bracketed IPv6 address, each with an
        // optional port.
        assertTrue(IPUtil.checkIPDomainValid("127.0.0.1:8001"));
        assertTrue(IPUtil.checkIPDomainValid("router.example.com"));
        assertTrue(IPUtil.checkIPDomainValid("[fe80::1]:8000"));
        // Refused are port 70000 (above 65535), octet 300 (above 255), and a name with a space.
        assertFalse(IPUtil.checkIPDomainValid("127.0.0.1:70000"));
        assertFalse(IPUtil.checkIPDomainValid("300.1.1.1"));
        assertFalse(IPUtil.checkIPDomainValid("my router"));
    }

    @Test
    public void portListsConflictWhereTheyOverlap() {
        // 80-90 and 85-100 share 85-90, and 443 is in both lists; each shared part ends with a
        // comma, the last one too.
        assertEquals("85-90,443,", IPUtil.getPortRangeConflict("80-90,443", "85-100,443"));
        assertFalse(IPUtil.isPortRangeConflict("80", "81-90"));
        assertFalse(IPUtil.checkMultiPortValid("90-80"));
    }
}
