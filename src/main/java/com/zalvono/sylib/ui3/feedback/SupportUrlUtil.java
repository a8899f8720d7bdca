/*
 * Builds a view intent for the fixed support address, opened by whichever app handles web links.
 */
package com.zalvono.sylib.ui3.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SupportUrlUtil {
    private static final String SUPPORT_URL = "https://support.example/";

    /** Opens the support page in a browser. */
    public static Intent getSupportIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(SUPPORT_URL));
    }
}
