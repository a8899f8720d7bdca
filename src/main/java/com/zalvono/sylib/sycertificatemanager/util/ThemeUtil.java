/*
 * Colors a Toolbar to match the light or dark theme of the given context and tints its navigation
 * icon.
 */
package com.zalvono.sylib.sycertificatemanager.util;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zalvono.sylib.sycertificatemanager.R;

public class ThemeUtil {

    public static void setToolbarTheme(ContextThemeWrapper activity, Toolbar toolbar){
        TypedValue themeValue = new TypedValue();
        // The light branch applies only when isLightTheme resolves with nonzero data, giving a
        // white background and black title. An unresolved attribute or a value of 0 falls back to
        // the certificate toolbar colors.
        if(activity.getTheme().resolveAttribute(R.attr.isLightTheme, themeValue, true) && themeValue.data != 0) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.black));
        }else{
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.certificateToolbarBackground));
            toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.certificateToolbarTextPrimary));
        }

        Drawable drawable = toolbar.getNavigationIcon();
        // Without a navigation icon the colors are still applied and only the tint is skipped.
        if(drawable == null){
            return;
        }
        drawable.setTint(ContextCompat.getColor(activity, R.color.certificateToolbarTint));
    }
}
