/*
 * Turns a 1440-character state string into the filled spans of a ScheduleBar. Each character is a
 * state: '0' is idle, '2' is unsafe, and any other character counts as normal. Runs of equal
 * characters are merged into one slice from the run's start index to its end index (end not
 * included). Idle runs give no slice.
 */
package com.zalvono.dsrouter.legacy.data;

import com.zalvono.dsrouter.core.widget.ScheduleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InternetUsage {
    private static final char STATE_IDLE = '0';
    private static final char STATE_NORMAL = '1';
    private static final char STATE_UNSAFE = '2';

    private String timeLine;

    public InternetUsage(String timeLine) {
        this.timeLine = timeLine;
    }

    /**
     * Returns an empty list when the string is null or not exactly 1440 characters long. For
     * example, a string starting "001120…" gives Slice(2,4) for the two '1's, then Slice(4,5,true)
     * for the '2', and no slices for the idle runs.
     */
    public List<ScheduleBar.Slice> toSliceList() {
        List<ScheduleBar.Slice> sliceList = new ArrayList<>();
        if(timeLine == null || timeLine.length() != 1440) {
            return Collections.emptyList();
        }
        // add an extra idle record to make sure we can add last slice correctly.
        char[] records = (timeLine + STATE_IDLE).toCharArray();
        // The state of the current run is held in last and its first index in start. A slice is
        // only emitted when the state changes, so the run is closed at the first index that
        // differs.
        int start = 0;
        Character last = null;
        int index = 0;
        for(Character record: records) {
            if(last != record) {
                if(last != null) {
                    // Idle runs are skipped, but start still moves past them, so the next slice
                    // begins exactly where the idle run ended.
                    if(last != STATE_IDLE) {
                        if(last == STATE_UNSAFE) {
                            sliceList.add(new ScheduleBar.Slice(start, index, true));
                        } else {
                            sliceList.add(new ScheduleBar.Slice(start, index));
                        }
                    }
                }
                start = index;
                last = record;
            }
            index++;
        }
        return sliceList;
    }
}
