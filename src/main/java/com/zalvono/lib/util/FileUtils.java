package com.zalvono.lib.util;

import java.math.BigDecimal;
import java.math.MathContext;

public class FileUtils {
    private static final String[] UNITS = {"bytes", "KB", "MB", "GB", "TB", "PB", "EB"};

    /** A size in the largest unit (powers of 1024) that keeps it at least 1, to the given significant digits, e.g. "1.5 MB". */
    public static String byteCountToDisplaySize(long size, int digits) {
        int unit = 0;
        BigDecimal value = BigDecimal.valueOf(size);
        BigDecimal kilo = BigDecimal.valueOf(1024);
        while (value.compareTo(kilo) >= 0 && unit < UNITS.length - 1) {
            value = value.divide(kilo);
            unit++;
        }
        return value.round(new MathContext(digits)).stripTrailingZeros().toPlainString() + " " + UNITS[unit];
    }
}
