/*
 * Shows a horizontal bar of hour labels, inflated from a layout into this LinearLayout. After
 * inflation finishes, if the device uses a 12-hour clock, the labels are rewritten in 12-hour
 * form.
 */
package com.zalvono.dsrouter.core.widget

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvono.dsrouter.core.R
import java.text.SimpleDateFormat
import java.util.Locale

class ScaleScheduleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.safe_access_schedule_bar, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // In 12-hour mode, parsing "00" and "12" as hours gives midnight and noon, and the "a"
        // pattern turns them into the locale's AM and PM markers. Hours 16 and 20 become "04" and
        // "08". In 24-hour mode, the layout's own text is kept.
        if (!DateFormat.is24HourFormat(context)) {
            val sdfTime = SimpleDateFormat("HH", Locale.getDefault())
            val sdfAMPM = SimpleDateFormat("a", Locale.getDefault())
            findViewById<TextView>(R.id.time_0)!!.text = sdfAMPM.format(sdfTime.parse("00"))
            findViewById<TextView>(R.id.time_12)!!.text = sdfAMPM.format(sdfTime.parse("12"))
            findViewById<TextView>(R.id.time_16)!!.text = "04"
            findViewById<TextView>(R.id.time_20)!!.text = "08"
        }

    }
}
