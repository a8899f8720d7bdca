package com.zalvono.dsrouter.core.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Edit text for a MAC address: takes only hex digits and colons, at most 17 characters; the case is kept, as
 * callers compare it with the router's MACs as typed.
 */
public class MacEditText extends TextInputEditText {
    /**
     * Six two-digit groups plus five colons: 6 * 2 + 5 = 17.
     */
    private static final int MAC_LENGTH = 17;

    public MacEditText(Context context) {
        super(context);
        init();
    }

    public MacEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MacEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(MAC_LENGTH),
                (source, start, end, dest, dstart, dend) -> {
                    for (int i = start; i < end; i++) {
                        // Upper-casing only widens the test to a-f. Accepted text is left as
                        // typed.
                        char c = Character.toUpperCase(source.charAt(i));
                        if (!(c == ':' || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'F'))) {
                            // One bad character rejects the whole inserted run, so pasting "AA-BB"
                            // inserts nothing.
                            return "";
                        }
                    }
                    // Null accepts the source unchanged.
                    return null;
                }
        });
    }
}
