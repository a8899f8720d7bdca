package com.zalvono.dsrouter.trafficMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.router.RouterStub;

/** Traffic monitor and the traffic of one device, against the stand-in seeded with overview.json. */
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

    /** What a chart draws: the points of each drawLines call (a line's segments) and the number of bars. */
    private static class Drawn extends Canvas {
        final List<float[]> lines = new ArrayList<>();
        int bars;

        Drawn(View chart) {
            super(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
            chart.draw(this);
        }

        @Override
        public void drawLines(float[] pts, int offset, int count, Paint paint) {
            lines.add(Arrays.copyOfRange(pts, offset, offset + count));
        }

        @Override
        public void drawRect(RectF rect, Paint paint) {
            bars++;
        }
    }

    @Test
    public void liveChartJoinsTheRatesPointToPoint() {
        View monitor = OverviewTest.shortcut(main, ShortcutActivity.FRAGMENT_MONITOR).getWindow().getDecorView();
        LineChart chart = monitor.findViewById(R.id.line_chart);
        RouterLogin.waitUntil(() -> chart.getHeight() > 0);
        // three polls of the router's live rates draw two segments per line (upload, then download)
        Drawn[] drawn = new Drawn[1];
        RouterLogin.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            drawn[0] = new Drawn(chart);
            return drawn[0].lines.size() == 2 && drawn[0].lines.get(0).length >= 8;
        });
        List<float[]> lines = drawn[0].lines;
        for (float[] line : lines) {
            // the second segment starts where the first ends
            assertEquals(line[2], line[4], 0);
            assertEquals(line[3], line[5], 0);
        }
        // the heights stand as the stand-in's upload to download rate (first record of each device)
        long up = 0, down = 0;
        for (JsonElement device : router.stored("SYNO.Core.NGFW.Traffic").getAsJsonObject().getAsJsonArray("live")) {
            JsonObject record = device.getAsJsonObject().getAsJsonArray("recs").get(0).getAsJsonObject();
            up += record.get("upload").getAsLong();
            down += record.get("download").getAsLong();
        }
        float bottom = chart.getDimension().getContentBottom();
        assertEquals((double) up / down, (bottom - lines.get(0)[5]) / (bottom - lines.get(1)[5]), 0.01);
    }

    /** Taps a tab; the pager scrolls to it as the screen draws frames (computeScroll), which Robolectric leaves out. */
    private static void showTab(View monitor, int position) {
        ((TabLayout) monitor.findViewById(R.id.tabs)).getTabAt(position).select();
        ViewPager pager = monitor.findViewById(R.id.main_view);
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pager.computeScroll();
        }
    }

    @Test
    public void everyTabFollowsTheIntervalPicked() {
        // the router also kept a week: laptop took 7 GB
        JsonObject traffic = router.stored("SYNO.Core.NGFW.Traffic").getAsJsonObject(), seed = new JsonObject();
        traffic.add("week", JsonParser.parseString("[{\"deviceID\":\"aa:bb:cc:00:00:01\",\"upload\":0,\"download\":7516192768,"
                + "\"recs\":[{\"upload\":0,\"download\":7516192768,\"time\":1699920000,\"protocollist\":[]}]}]"));
        seed.add("SYNO.Core.NGFW.Traffic", traffic);
        router.seedJson(seed.toString());
        View monitor = OverviewTest.shortcut(main, ShortcutActivity.FRAGMENT_MONITOR).getWindow().getDecorView();
        OverviewTest.waitForText(monitor, main.getString(R.string.tm_title_device));
        Spinner interval = monitor.findViewById(R.id.interval_spinner);
        // the day picked on the device tab: laptop's 3 GB, and the chart two tabs away draws the day's bars
        showTab(monitor, 2);
        interval.setSelection(TrafficInterval.TIME_DAY);
        OverviewTest.waitForText(monitor, "3GB");
        showTab(monitor, 0);
        View chart = monitor.findViewById(R.id.bar_chart);
        // the day's two records, download and upload stacked in each bar
        assertEquals(4, new Drawn(chart).bars);
        // the week picked on the chart (its one record drawn once the router answered) reaches the device tab
        interval.setSelection(TrafficInterval.TIME_WEEK);
        RouterLogin.waitUntil(() -> new Drawn(chart).bars == 2);
        showTab(monitor, 2);
        OverviewTest.waitForText(monitor, "7GB");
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
    public void meshNodeMacComesFromTheLinkLocalInterfaceId() {
        // written out in full, and with the interface id's first group (MAC 02:00:...) shortened away
        assertEquals("00:11:22:33:44:55", com.zalvono.dsrouter.core.util.IPV6Util.convertV6LinkLocalToMac("fe80:0:0:0:211:22ff:fe33:4455"));
        assertEquals("02:00:22:33:44:55", com.zalvono.dsrouter.util.IPV6Util.convertV6LinkLocalToMac("fe80::22ff:fe33:4455"));
    }

    @Test
    public void spinnerOffersLiveUpToTheKeptInterval() {
        MonitorFragment.TimeSpinnerAdapter adapter =
                new MonitorFragment.TimeSpinnerAdapter(RuntimeEnvironment.getApplication(), TrafficInterval.TIME_MONTH);
        assertEquals(4, adapter.getCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tm_title_live), adapter.getItem(0));
    }
}
