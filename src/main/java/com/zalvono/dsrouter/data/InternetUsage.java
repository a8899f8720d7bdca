package com.zalvono.dsrouter.data;

import com.zalvono.dsrouter.widget.ScheduleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InternetUsage {

    private static final char STATE_IDLE = '0';
    private static final char STATE_NORMAL = '1';
    private static final char STATE_UNSAFE = '2';

    // store the usage of 24 hours, one char per minute
    private String timeLine;

    public InternetUsage(String timeLine) {
        this.timeLine = timeLine;
    }

    public List<ScheduleBar.Slice> toSliceList(){
        // Only a full day of 1440 minutes is turned into slices; any other length yields an empty
        // list.
        if(timeLine == null || timeLine.length() != 1440){
            return Collections.emptyList();
        }

        List<ScheduleBar.Slice> sliceList = new ArrayList<>();

        // append a '0' so that the last slice gets closed
        char[] timeChars = (timeLine + STATE_IDLE).toCharArray();

        // record the continuously length of '0', '1' or '2';
        int sliceBeginTime = 0;
        Character continuouslyCharacter = null;

        for (int i = 0; i < timeChars.length; i++) {
            Character character = timeChars[i];
            // Boxed Characters are compared by identity, which holds for these ASCII states
            // through the Character cache.
            if(continuouslyCharacter != character){
                // close the previous slice unless it is idle
                if(continuouslyCharacter != null && continuouslyCharacter != STATE_IDLE){
                    if(continuouslyCharacter == STATE_UNSAFE){
                        // the closed slice is '2'
                        sliceList.add(new ScheduleBar.Slice(sliceBeginTime, i, true));
                    } else {
                        // the closed slice is any other non-idle state
                        sliceList.add(new ScheduleBar.Slice(sliceBeginTime, i));
                    }
                }

                // start to record a new slice
                sliceBeginTime = i;
                continuouslyCharacter = character;
            }
        }

        return sliceList;
    }
}
