/*
 * Turns a byte count into short text with a binary unit, either as a size such as "1.5KB" or as a
 * rate such as "1.5 KB/s". The static helpers build a ReadableByte, which picks its unit once in
 * the constructor. All number formatting goes through one cached DecimalFormat, which
 * resetForLocale drops so that the next call rebuilds it.
 */
package com.zalvono.dsrouter.util;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Locale;

public class ReadableByteConverter {

    public static final String B = "B";
    public static final String KB = "KB";
    public static final String MB = "MB";
    public static final String GB = "GB";
    public static final String TB = "TB";
    public static final String PB = "PB";
    public static final String EB = "EB";

    private static final String[] UNITS = new String[] {
        B, KB, MB, GB, TB, PB, EB
    };

    /**
     * Held weakly, so the collector may free it and formatNumber then makes a new one. A
     * DecimalFormat built from a pattern takes the default locale's symbols, which is why a locale
     * change needs the reset.
     */
    private static WeakReference<DecimalFormat> mFloatFormat = new WeakReference<>(null);

    public static void resetForLocale() {
        mFloatFormat.clear();
    }

    public static String toSizeString(long bytesNum) {
        ReadableByte readable = new ReadableByte(bytesNum);
        return readable.getSize();
    }

    public static String toSpeedString(long bytesNum) {
        ReadableByte readable = new ReadableByte(bytesNum);
        return readable.getSpeed();
    }

    public static class ReadableByte {
        private double number;
        private String unit;

        public ReadableByte(long bytesNum) {
            // Values under 1024, negatives included, stay in bytes without scaling.
            if (bytesNum < 1024) { // 1024 B
                number = (double) bytesNum;
                unit = B;
            } else {
                double bytes = (double) bytesNum;
                double log = Math.log(bytes);
                // The highest power of 1024 not above the value picks the unit: 1536 gives exp 1,
                // so the number is 1.5 and the unit is KB.
                int exp = (int) (log / Math.log(1024)); // index of UNITS
                number = bytes / Math.pow(1024, (double) exp);
                unit = UNITS[exp];
            }
        }

        public double getNumber() {
            return number;
        }

        public String getNumberAsString() {
            return formatNumber(number);
        }

        private static String formatNumber(double value) {
            // Above 1000 the value is truncated to a whole number, so 1010 bytes prints as "1010".
            if (value > 1000) {
                return String.valueOf((int) value);
            }

            DecimalFormat format = mFloatFormat.get();
            if (format == null) {
                format = new DecimalFormat("#.#");
                mFloatFormat = new WeakReference<>(format);
            }
            return String.valueOf(format.format(value));
        }

        public String getSpeed() {
            return String.format(Locale.US, "%s %s", getNumberAsString(), getSpeedUnit());  // B/s
        }

        public String getSize() {
            return String.format(Locale.US, "%s%s", getNumberAsString(), getUnit());  // GB
        }

        public String getBitsPerSecond() {  // KBytes -> Kbps
            String prefix = unit.substring(0, 1);
            return String.format(Locale.US, "%s%sbps", formatNumber(number * 8), prefix);  // Kbps
        }

        public String getUnit() {
            return unit;
        }

        public String getSpeedUnit() {
            return String.format("%s/s", unit);
        }
    }
}
