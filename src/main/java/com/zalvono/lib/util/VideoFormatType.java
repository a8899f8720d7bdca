/*
 * Pairs each video format with a fixed integer id and maps ids back to constants, returning
 * UNKNOWN when no id matches.
 */
package com.zalvono.lib.util;

public enum VideoFormatType {
    UNKNOWN(-1),
    THUMB_SMALL(0),
    THUMB_BIG(1),
    ORIGIN(2),
    FLV(3),
    THUMB_MEDIAN(4),
    THUMB_LARGE(5),
    MP4_HQ(6),
    MP4_MQ(7),
    MP4_LQ(8),
    MP4_MOBILE(9),
    IPHONE(10),
    ANDROID(11),
    THUMB_XLARGE(12),
    ORIGIN_H264(13),
    ORIGIN_MPEG4(14);
    
    private final int id;
    VideoFormatType(int id) { this.id = id; }
    public int getId() { return this.id; }

    /**
     * Scans all constants on each call, so -1 and any unlisted id both give UNKNOWN.
     */
    static public VideoFormatType fromId(int id) {
        for (VideoFormatType type : values()) {
            if (type.id == id) return type;
        }
        return UNKNOWN;
    }
}
