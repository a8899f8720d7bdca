/*
 * Calls NotificationActionReceiver.onReceive directly with tap intents carrying serial and
 * hostname, then reads which activity the application was asked to start. An UPDATE_SHOW tap must
 * start ProfileActivity with the serial as login_sn and "update" as redirect_page. A tap without a
 * hostname starts nothing.
 */
package com.zalvono.dsrouter.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.zalvono.dsrouter.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Notification taps: showing a router's page logs in to that router first. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionReceiverTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    private Intent tap(String action) {
        return new Intent(action).putExtra("serial", "STUB0000001").putExtra("hostname", "router-stub");
    }

    @Test
    public void updateTapLogsInToThatRouterFirst() {
        new NotificationActionReceiver().onReceive(app, tap("com.zalvono.dsrouter.UPDATE_SHOW"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("STUB0000001", started.getStringExtra("login_sn"));
        assertEquals("update", started.getStringExtra("redirect_page"));
    }

    @Test
    public void tapWithoutHostnameOnlyDismisses() {
        Intent tap = tap("com.zalvono.dsrouter.UPDATE_SHOW");
        tap.removeExtra("hostname");
        new NotificationActionReceiver().onReceive(app, tap);

        // getNextStartedActivity returns null only if the receiver started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
