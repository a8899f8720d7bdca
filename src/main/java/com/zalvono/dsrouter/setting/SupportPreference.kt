/*
 * Preference that, when tapped, launches the support intent built at construction. Its support
 * title is set in init, after the XML attributes are applied.
 */
package com.zalvono.dsrouter.setting

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.zalvono.dsrouter.R
import com.zalvono.sylib.ui3.feedback.SupportUrlUtil

class SupportPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {
    init {
        intent = SupportUrlUtil.getSupportIntent(context)
        setTitle(R.string.support)
    }
}
