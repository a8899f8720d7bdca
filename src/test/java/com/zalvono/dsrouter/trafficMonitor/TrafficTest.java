package com.zalvono.dsrouter.trafficMonitor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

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
    }

    @Test
    public void deviceTrafficShowsTheDevice() {
        Intent intent = new Intent(main, TrafficInfoActivity.class)
                .putExtra("type", 0).putExtra("interval", TrafficInterval.TIME_LIVE).putExtra("mac", "aa:bb:cc:00:00:01");
        View info = RouterLogin.open(TrafficInfoActivity.class, intent).getWindow().getDecorView();
        OverviewTest.waitForText(info, "laptop");
    }

    @Test
    public void spinnerOffersLiveUpToTheKeptInterval() {
        MonitorFragment.TimeSpinnerAdapter adapter =
                new MonitorFragment.TimeSpinnerAdapter(RuntimeEnvironment.getApplication(), TrafficInterval.TIME_MONTH);
        assertEquals(4, adapter.getCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tm_title_live), adapter.getItem(0));
    }
}
