package com.zalvono.sylib.sycertificatemanager.util;

import java.text.DateFormat;
import java.util.Date;

public class TimeUtil {
    /** A certificate's expiry date and time as the device's locale writes it. */
    public static String getExpireDateTime(Date date) {
        // The default locale and time zone are read on each call.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
    }
}
