package com.zalvono.dsrouter.trafficMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.OverviewTest;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.ShortcutActivity;
import com.zalvono.dsrouter.legacy.data.TrafficInterval;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.router.RouterStub;

/** Traffic monitor and the traffic of one device (issue 6), against the stand-in seeded with overview.json. */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {
    private RouterStub router;
    private MainActivity main;

    @Before
    public void login() throws Exception {
        router = RouterLogin.startRouter("overview");
        main = RouterLogin.login(router);
    }

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    @Test
    public void monitorShowsTabsAndTheKeptIntervals() {
        View monitor = OverviewTest.shortcut(main, ShortcutActivity.FRAGMENT_MONITOR).getWindow().getDecorView();
        // App detection is on in the seed, so the application tab is there.
        OverviewTest.waitForText(monitor, main.getString(R.string.tm_title_application));
        // History is kept for a week: live, day and week are offered.
        assertEquals(3, ((Spinner) monitor.findViewById(R.id.interval_spinner)).getAdapter().getCount());
        // the live chart has room on the screen
        RouterLogin.waitUntil(() -> monitor.findViewById(R.id.line_chart).getHeight() > 0);
    }

    @Test
    public void deviceTrafficFollowsTheInterval() {
        Intent intent = new Intent(main, TrafficInfoActivity.class)
                .putExtra("type", 0).putExtra("interval", TrafficInterval.TIME_LIVE).putExtra("mac", "aa:bb:cc:00:00:01");
        View info = RouterLogin.open(TrafficInfoActivity.class, intent).getWindow().getDecorView();
        OverviewTest.waitForText(info, "laptop");
        Spinner interval = info.findViewById(R.id.interval_spinner);
        RouterLogin.waitUntil(() -> interval.getAdapter() != null);
        for (int id : new int[] {R.id.interval_spinner, R.id.line_chart, R.id.download, R.id.upload}) {
            assertTrue(info.findViewById(id).getHeight() > 0);
        }
        RouterLogin.waitUntil(() -> ((TextView) info.findViewById(R.id.download_unit)).getText().toString().endsWith("/s"));

        // the user picks the last day: the totals are the router's for that day (seeded 3 GB down)
        interval.setSelection(TrafficInterval.TIME_DAY);
        RouterLogin.waitUntil(() -> "GB".contentEquals(((TextView) info.findViewById(R.id.download_unit)).getText()));
        assertEquals("3", ((TextView) info.findViewById(R.id.download)).getText().toString());
        assertTrue(info.findViewById(R.id.bar_chart).getHeight() > 0);
    }

    @Test
    public void spinnerOffersLiveUpToTheKeptInterval() {
        MonitorFragment.TimeSpinnerAdapter adapter =
                new MonitorFragment.TimeSpinnerAdapter(RuntimeEnvironment.getApplication(), TrafficInterval.TIME_MONTH);
        assertEquals(4, adapter.getCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tm_title_live), adapter.getItem(0));
    }
}
