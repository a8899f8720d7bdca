/*
 * Sets a preference row's click intent when the row is constructed, so tapping it opens the
 * support page without any click handler. Each of the four constructors passes through to
 * Preference and then calls init, so the intent is present whether the row is inflated from XML or
 * created in code.
 */
package com.zalvono.sylib.ui3.feedback;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

/** A settings row that opens the support page. */
public class SupportPreference extends Preference {

    public SupportPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public SupportPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SupportPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SupportPreference(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Preference starts this intent itself on a click that no listener has handled.
        setIntent(SupportUrlUtil.getSupportIntent(context));
    }
}
