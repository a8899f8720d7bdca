/*
 * A support preference whose title is always the app's support string.
 */
package com.zalvono.dsrouter.setting;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvono.dsrouter.R;
import com.zalvono.sylib.ui3.feedback.SupportPreference;

public class DSRouterSupportPreference extends SupportPreference {

    public DSRouterSupportPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public DSRouterSupportPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DSRouterSupportPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DSRouterSupportPreference(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this after super, so the title is set whichever constructor the
     * preference framework uses.
     */
    private void init() {
        setTitle(R.string.support);
    }
}
