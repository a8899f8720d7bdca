/*
 * Lists the guest schedule modes, each labelled with a localized title read once from the
 * application context when the enum is first loaded. fromString and toString both work on that
 * title.
 */
package com.zalvono.dsrouter.legacy.data;

import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.legacy.R;

public enum CountDownType {
    always_open(CoreModule.applicationContext.getString(R.string.guest_always_open)),
    valid_for(CoreModule.applicationContext.getString(R.string.countdown)),
    schedule(CoreModule.applicationContext.getString(R.string.guest_customized_schedule));

    private String title;

    CountDownType(String title) {
        this.title = title;
    }

    public String getValue() {
        return title;
    }

    /**
     * Matches the localized title, not the constant name. Anything unmatched, or null, gives
     * always_open.
     */
    public static CountDownType fromString(String countDown) {
        CountDownType result = CountDownType.always_open;
        for (CountDownType c : CountDownType.values()) {
            if (c.toString().equals(countDown)) {
                result = c;
                break;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return title;
    }

}
