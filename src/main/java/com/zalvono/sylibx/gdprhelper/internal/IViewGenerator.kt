/*
 * Shared helpers for the phone and TV view generators: a view lookup that casts to the type the
 * caller asks for, and the negative-button label, which differs for China app types.
 */
package com.zalvono.sylibx.gdprhelper.internal

import android.view.View
import androidx.annotation.StringRes
import com.zalvono.sylibx.gdprhelper.AppType
import com.zalvono.sylibx.gdprhelper.R

internal interface IViewGenerator {

    fun <T : View> findView(parent: View, viewId: Int): T {
        return parent.findViewById<View>(viewId) as T
    }

    @StringRes
    fun determineNegativeButton(appType: AppType): Int {
        return if (appType.isChina) {
            R.string.lib_gdpr_tos_btn_not_agree_for_now
        } else {
            R.string.lib_gdpr_tos_btn_skip
        }
    }
}
