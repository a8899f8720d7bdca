/*
 * Keeps a roughly three-minute window of upload and download rate samples and reports the highest
 * rate of each. A queue holds samples in arrival order so expired ones can be dropped from its
 * head. Two sorted sets, ordered by rate and then by timestamp, give each maximum from their last
 * element. Expiry runs only when a sample is added, so the maxima can include older samples if
 * none arrive.
 */
package com.zalvono.dsrouter.overview;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.TreeSet;

/**
 * This class collects the traffic history within 3 minutes.
 *
 * It has max upload bps and max download bps value within past 3 minutes.
 */
public class TrafficHistory {

    /**
     * 180000 ms; a sample is dropped once it is strictly older than this when a new one arrives.
     */
    private static final long OVERDUE_TIME = 1000 * 60 * 3;

    private static TrafficHistory sInstance;

    /**
     * The timestamp tie-break keeps samples with equal rates from being treated as duplicates
     * unless they also share the same millisecond.
     */
    private TreeSet<TrafficItem> uploadSet, downloadSet;
    private Queue<TrafficItem> items;

    public static TrafficHistory getInstance() {
        if (sInstance == null) {
            sInstance = new TrafficHistory();
        }
        return sInstance;
    }

    private TrafficHistory() {
        uploadSet = new TreeSet<TrafficItem>(new Comparator<TrafficItem>() {
            @Override
            public int compare(TrafficItem a1, TrafficItem a2) {

                int c = Long.compare(a1.uploadBps, a2.uploadBps);
                return c != 0 ? c : Long.compare(a1.timeMillis, a2.timeMillis);
            }
        });

        downloadSet = new TreeSet<TrafficItem>(new Comparator<TrafficItem>() {
            @Override
            public int compare(TrafficItem a1, TrafficItem a2) {
                int c = Long.compare(a1.downloadBps, a2.downloadBps);
                return c != 0 ? c : Long.compare(a1.timeMillis, a2.timeMillis);
            }
        });
        items = new LinkedList<TrafficItem>();
    }

    /**
     * Add new traffic record
     */
    public void addNewTraffic(long uploadBps, long downloadBps) {
        long now = System.currentTimeMillis();
        TrafficItem item = new TrafficItem(uploadBps, downloadBps, now);

        // Remove overdue data
        TrafficItem head = items.peek();
        // Stops at the first sample still in range, because samples are queued with increasing
        // timestamps.
        while (head != null) {
            long delta = now - head.timeMillis;
            if (delta > OVERDUE_TIME) {
                items.poll();
                uploadSet.remove(head);
                downloadSet.remove(head);

                head = items.peek();
            } else {
                break;
            }
        }

        items.add(item);
        uploadSet.add(item);
        downloadSet.add(item);
    }

    /**
     * Get the max upload bps value within past 3 minutes.
     */
    public long getMaxUploadBps() {
        try {
            return uploadSet.last().uploadBps;
        } catch (NoSuchElementException e) {
            // With no samples, 100 is returned instead of throwing.
            return 100;
        }
    }

    /**
     * Get the max download bps value within past 3 minutes.
     */
    public long getMaxDownloadBps() {
        try {
            return downloadSet.last().downloadBps;
        } catch (NoSuchElementException e) {
            // With no samples, 100 is returned, as for upload.
            return 100;
        }
    }

    /**
     * Remove all the history.
     */
    public void clear() {
        // All three collections are cleared together, so the sorted sets keep matching the queue.
        uploadSet.clear();
        downloadSet.clear();
        items.clear();
    }

    private class TrafficItem {
        long uploadBps;
        long downloadBps;
        long timeMillis;

        public TrafficItem(long uploadBps, long downloadBps, long timeMillis) {
            this.uploadBps = uploadBps;
            this.downloadBps = downloadBps;
            this.timeMillis = timeMillis;
        }
    }
}
