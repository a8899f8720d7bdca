/*
 * Turns a country code into a display name, using the string resource named after the code.
 */
package com.zalvono.dsrouter.security;

import android.content.Context;
import android.content.res.Resources;

import com.zalvono.dsrouter.R;

public class CountryCodeTranslator {

    public static String getCountryByCode(Context context, String code) {
        Resources res = context.getResources();
        int id = res.getIdentifier(code, "string", context.getPackageName());
        if (id != 0 && !( code.equals("AP") || code.equals("AQ") || code.equals("EU"))) {
            return context.getString(id);
        } else if (code.equals("AP") || code.equals("AQ") || code.equals("EU")) {
            return context.getString(R.string.firewall_ip_country_extra)
                    .replaceAll("(\\{0\\}|\\{1\\})", context.getString(id));
        } else {
            return code;
        }
    }
}
