/*
 * Tests UpdateService's notification actions against a RouterStub seeded with overview and push
 * data. setUp starts the router, creates the service, prepares the key store helper and saves a
 * remembered login for serial STUB0000001 at the router's local port. Each test builds an intent
 * with createBasicIntent and runs onHandleWork on its own thread through handle. It then waits for
 * a toast, a notification or a change in the router's stored state.
 */
package com.zalvono.dsrouter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.legacy.net.LoginData;
import com.zalvono.dsrouter.profile.HistoryItemVo;
import com.zalvono.dsrouter.profile.HistoryManager;
import com.zalvono.dsrouter.sns.NotificationActionReceiver;
import com.zalvono.dsrouter.wifi.MacFilter;
import com.zalvono.dsrouter.wifi.webapi.MacFilterGlobalApi;
import com.zalvono.sylib.security.KeyStoreHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import kotlinx.coroutines.future.FutureKt;
import stub.router.RouterStub;

/** Notification actions: UpdateService logs in with the saved account and acts on the router. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    /**
     * JUnit creates a new test instance for every test method, so this field gives each test its
     * own freshly seeded router.
     */
    private final RouterStub router = new RouterStub("admin", "Passw0rd").seed("overview", "push");
    private UpdateService service;

    @Before
    public void setUp() throws Exception {
        String address = "127.0.0.1:" + router.start();
        service = Robolectric.setupService(UpdateService.class);
        // Robolectric has no Android key store; the saved password's software key needs the context.
        KeyStoreHelper.get(service);
        RouterLogin.awaitHistoryMigration();
        // The record a login with "remember" saves.
        HistoryManager.getInstance().addOrUpdateRecord(new HistoryItemVo.HistoryItem("router", "STUB0000001",
                new LoginData(address, null, "admin", "Passw0rd", false, true, false)));
    }

    @After
    public void stopRouter() {
        router.stop();
    }

    private Intent intent(String action, String serial) {
        // The serial passed here must match a saved record, STUB0000001, for the service to find a
        // login. "router-stub" is passed as the hostname.
        return UpdateService.Companion.createBasicIntent(service, action, serial, "router-stub");
    }

    /** The new-device notification's action on the tablet: block (true) or allow (false). */
    private Intent newDeviceIntent(boolean block) {
        // The MAC, the device name and the block flag travel as extras for the service to read.
        return intent(UpdateService.ACTION_NEW_DEVICE_ACTION, "STUB0000001")
                .putExtra(NotificationActionReceiver.KEY_NEW_DEVICE_MAC, "aa:bb:cc:00:00:04")
                .putExtra(NotificationActionReceiver.KEY_NEW_DEVICE_NAME, "tablet")
                .putExtra(NotificationActionReceiver.KEY_NEW_DEVICE_ACTION, block);
    }

    /** Runs the work as JobIntentService does: on a worker thread, the job ending when onHandleWork returns. */
    private Thread handle(Intent intent) {
        // handle does not wait for the work to finish. Tests either wait for a visible effect or
        // join the returned thread.
        Thread worker = new Thread(() -> service.onHandleWork(intent));
        worker.start();
        return worker;
    }

    @Test
    public void blockingNewDeviceAddsItToTheMacFilter() throws Exception {
        Intent intent = newDeviceIntent(true);
        handle(intent);

        // The toast signals that blocking finished. The MAC filter is then read through the
        // current connection manager; asCompletableFuture turns the coroutine result into a
        // future, and get waits for it.
        RouterLogin.waitUntil(() -> service.getString(R.string.device_block_device_toast).equals(ShadowToast.getTextOfLatestToast()));
        MacFilterGlobalApi.MacFilterGlobalVo macFilter = FutureKt.asCompletableFuture(
                MacFilterGlobalApi.INSTANCE.getAsync(CoreModule.INSTANCE.getCurrentConnectionManager())).get().getData();
        // The tablet must be the first device in the MAC filter.
        MacFilter.Device device = macFilter.getMacFilterDevices().get(0);
        assertEquals("aa:bb:cc:00:00:04", device.getMacAddress());
    }

    @Test
    public void updateStartsWhenTheFirmwareIsReady() {
        handle(intent(UpdateService.ACTION_UPDATE_START, "STUB0000001"));

        RouterLogin.waitUntil(() -> service.getString(R.string.update_busy_updating).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unknownRouterIsReportedAsNotification() {
        // No saved record has serial UNKNOWN01, so the action cannot be carried out and the
        // failure is reported as a notification.
        handle(intent(UpdateService.ACTION_SAFE_ACCESS_UNBLOCK_REQUEST_ACTION, "UNKNOWN01"));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        RouterLogin.waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(service.getString(R.string.error_operation_failed), shadowOf(n).getContentText());
        // Tapping it opens the unblock requests after login.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.zalvono.dsrouter.SAFE_ACCESS_UNBLOCK_REQUEST_SHOW", tap.getAction());
        // The tap sends a broadcast rather than starting an activity directly.
        assertTrue(shadowOf(n.contentIntent).isBroadcast());
    }

    @Test
    public void allowingNewDeviceIsDoneWhenTheJobEnds() throws Exception {
        Intent intent = newDeviceIntent(false);
        // The job, and with it maybe the process, ends when onHandleWork returns.
        Thread worker = handle(intent);
        // idle runs main-looper tasks between 20 ms joins, so work the job posts to the main
        // thread still runs while the test waits for the worker to end.
        while (worker.isAlive()) {
            RouterLogin.idle();
            worker.join(20);
        }

        // Once onHandleWork has returned, the router's stored list of new devices is empty, so the
        // allow action was completed within the job.
        assertEquals(0, router.stored("SYNO.Core.Network.NSM.Device.Notification").getAsJsonObject()
                .getAsJsonArray("new_devices").size());
    }
}
