/*
 * Chooses the server time-zone value whose display label starts with a "(GMT±hh:mm)" offset equal
 * to the device's standard offset. Offsets are compared in seconds, and the first matching entry
 * wins. When no entry matches, a fixed default name is returned.
 */
package com.zalvono.dsrouter.legacy.util;

import com.zalvono.dsrouter.legacy.vos.RegionNTPTimeZoneListVo;

import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeUtil {
    private static String defaultTimezone = "Dublin";

    public static String getTimeZone(RegionNTPTimeZoneListVo timeZoneListVo) {
        String result = defaultTimezone;
        // getRawOffset leaves out daylight saving, so the standard offset is matched even during
        // summer time.
        int deviceTimes = TimeZone.getDefault().getRawOffset() / 1000;
        String pattern = "^\\(GMT([+-])(\\d\\d):(\\d\\d)\\)";
        Pattern timeZonep = Pattern.compile(pattern);

        for (RegionNTPTimeZoneListVo.ZonedataBean data : timeZoneListVo.getZonedata()) {
            // A label that doesn't match the pattern yields 0, so it can match a device at GMT+0.
            int serverTimeOffset = getTimeOffset(timeZonep, data.getDisplay());
            if (deviceTimes == serverTimeOffset) {
                result = data.getValue();
                break;
            }
        }

        return result;
    }

    private static int getTimeOffset(Pattern pattern, String display) {
        int result = 0;
        try {
            Matcher matcher = pattern.matcher(display);
            // find with the leading ^ anchor only accepts the offset at the very start of the
            // label.
            if (!matcher.find())
                return 0;

            String symbol = matcher.group(1);
            String hour = matcher.group(2);
            String approximately = matcher.group(3);

            if (hour != null && approximately != null) {
                // For example, "(GMT-05:30)" gives (5*60+30)*60 = 19800 seconds, which is negated
                // to -19800 below.
                result = Integer.parseInt(hour) * 60 + Integer.parseInt(approximately);
                result = result * 60;
            }

            if (symbol != null && symbol.equals("-"))
                result = result * -1;
        }
        catch (Exception e) {
        }

        return result;
    }
}
