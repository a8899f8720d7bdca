/*
 * Turns byte counts into short strings scaled by powers of 1024: sizes like 1.5KB, speeds like 1.5
 * KB/s or rates like 1.5Kbps. ReadableByte picks the unit once in its constructor, and the
 * formatting methods only vary the suffix.
 */
package com.zalvono.dsrouter.core.util;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * convert byte counts to readable strings
 */
public class ReadableByteConverter {
    public static final String B = "B";
    public static final String KB = "KB";
    public static final String MB = "MB";
    public static final String GB = "GB";
    public static final String TB = "TB";
    public static final String PB = "PB";
    public static final String EB = "EB";

    private static final String[] UNITS = { B, KB, MB, GB, TB, PB, EB };
    /**
     * Built from a pattern only, so the decimal separator follows the default locale even though
     * String.format uses Locale.US.
     */
    private static final DecimalFormat mFloatFormat = new DecimalFormat("#.#");

    public static class ReadableByte {
        private double number;
        private String unit;
        private final long bytes;

        public ReadableByte(long byteSize) {
            this.bytes = byteSize;
            final int unit = 1024;
            // Values under 1024, including zero and negatives, stay in bytes; the logarithm below
            // would fail for zero and negatives.
            if (byteSize < unit) {
                this.number = byteSize;
                this.unit = B;
                return;
            }
            // The exponent is the largest whole power of 1024 that fits in the value. For 1536 the
            // log ratio is about 1.06, so exp is 1, number 1.5 and unit KB. Long.MAX_VALUE reaches
            // exp 6, the last unit.
            int exp = (int) (Math.log(byteSize) / Math.log(unit));
            this.number = byteSize / Math.pow(unit, exp);
            this.unit = UNITS[exp];
        }

        public long getBytes() {
            return bytes;
        }

        public double getNumber() {
            return number;
        }

        public String getNumberAsString() {
            // Values above 1000 drop the fraction, so 1,048,000 bytes prints 1023 rather than
            // 1023.4; smaller ones keep at most one decimal, and 2.0 prints as 2.
            return (number > 1000) ? String.valueOf((int)number) :
                    String.valueOf(mFloatFormat.format(number));
        }

        public String getSpeed() {
            return String.format(Locale.US, "%s %s", getNumberAsString(), getSpeedUnit());
        }

        public String getSize() {
            return String.format(Locale.US, "%s%s", getNumberAsString(), getUnit());
        }

        public String getBitsPerSecond() {
            //ex: MB -> Mbps, keep the first character of the unit
            String b = unit.substring(0, 1);
            return String.format(Locale.US, "%s%sbps", getNumberAsString(), b);
        }

        public String getUnit() {
            return unit;
        }

        public String getSpeedUnit() {
            return unit + "/s";
        }
    }

    public static String toSizeString(long byteSize) {
        ReadableByte r = new ReadableByte(byteSize);
        return r.getSize();
    }

    public static String toSpeedString(long byteSpeed) {
        ReadableByte r = new ReadableByte(byteSpeed);
        return r.getSpeed();
    }
}
