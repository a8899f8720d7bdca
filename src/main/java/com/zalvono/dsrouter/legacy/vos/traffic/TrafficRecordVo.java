/*
 * Upload and download counts plus a time for one traffic sample. add merges another record's
 * counts into this one, and a shared comparator sorts records by the sum of both counts.
 */
package com.zalvono.dsrouter.legacy.vos.traffic;

import java.util.Comparator;

public class TrafficRecordVo {
    // Orders records by total traffic, largest first
    public static Comparator<TrafficRecordVo> reverseComparator = new Comparator<TrafficRecordVo>() {
        @Override
        public int compare(TrafficRecordVo left, TrafficRecordVo right) {
            // Boxing the sums lets Long.compareTo order them; comparing b to a gives descending
            // order, e.g. totals 10 and 30 sort as 30 then 10.
            Long a = left.getUpload() + left.getDownload();
            Long b = right.getUpload() + right.getDownload();
            return b.compareTo(a);
        }
    };

    long upload;
    long download;
    long time;

    public long getUpload() {
        return upload;
    }

    public long getDownload() {
        return download;
    }

    public long getTotal() {
        return upload + download;
    }

    public long getTime() {
        return time;
    }

    public void setUpload(long val) {
        upload = val;
    }

    public void setDownload(long val) {
        download = val;
    }

    public void setTime(long val) {
        time = val;
    }

    /**
     * Only the counts are summed; this record keeps its own time, so merging records from
     * different times leaves the first one's time.
     */
    public void add(TrafficRecordVo record) {
        download += record.download;
        upload += record.upload;
    }
}
