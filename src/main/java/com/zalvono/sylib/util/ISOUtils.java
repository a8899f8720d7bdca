package com.zalvono.sylib.util;

import android.content.Context;

import com.zalvono.lib.util.Utilities;

public class ISOUtils {
    /** The device locale as language and country, e.g. "en_US". */
    public static String getLocaleString(Context context) {
        // getLocales needs API 24. Index 0 is the user's first preferred language.
        return context.getResources().getConfiguration().getLocales().get(0).toString();
    }

    /** The document language code the help server uses for the device language, "en" when it has none. */
    public static String getLanguageString(Context context) {
        // This differs from getLocaleString: it is a document code, not language_COUNTRY.
        return Utilities.getLanguageString(context);
    }
}
