package com.zalvono.dsrouter.vos.traffic;

import java.util.Comparator;

/**
 * TrafficRecordVo containing traffic information.
 */
public class TrafficRecordVo {
    long upload;
    long download;
    long time;

    /**
     * Traffic reverse comparator.
     */
    public static Comparator<TrafficRecordVo> reverseComparator = new Comparator<TrafficRecordVo>() {
        @Override
        public int compare(TrafficRecordVo left, TrafficRecordVo right) {
            Long left_total = left.getUpload() + left.getDownload();
            Long right_total = right.getUpload() + right.getDownload();
            // Arguments swapped so the order is descending.
            return right_total.compareTo(left_total);
        }
    };
    /**
     * Gets upload traffic count.
     *
     * @return upload traffic count
     */
    public long getUpload() {
        return upload;
    }

    /**
     * Gets download traffic count.
     *
     * @return download traffic count
     */
    public long getDownload() {
        return download;
    }


    /**
     * Gets total traffic count.
     *
     * @return total traffic count
     */
    public long getTotal() {
        // Sum can overflow long for extreme values, as can the comparator sum.
        return (upload +download);
    }

    /**
     * Gets timestamps of traffic statistics.
     *
     * @return timestamps of traffic statistics
     */
    public long getTime() {
        return time;
    }

    /**
     * Set the upload traffic info.
     */
    public void setUpload(long upload) {
        this.upload = upload;
    }

    /**
     * Set the download traffic info.
     */
    public void setDownload(long download) {
        this.download = download;
    }

    /**
     * Set time of this contents.
     */
    public void setTime(long time) {this.time = time;}

    /**
     * Adds only the traffic counts; time keeps this record's value.
     */
    public void add(TrafficRecordVo another) {
        download += another.download;
        upload   += another.upload;
    }
}
