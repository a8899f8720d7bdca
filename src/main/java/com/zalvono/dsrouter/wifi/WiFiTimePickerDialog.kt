/*
 * Alert dialog for picking an hour, which reports the result to a
 * SafeAccessTimePickerDialog.OnTimeSetListener. setParameter must run before show: it inflates the
 * layout and sets up OK and Cancel with this class as their click handler. It also loads the
 * starting hour into the CustomTimePicker and fills in the title. Only OK calls the listener, with
 * the picked hour and minute 0.
 */
package com.zalvono.dsrouter.wifi

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.widget.SafeAccessTimePickerDialog
import com.zalvono.dsrouter.core.widget.CustomTimePicker

class WiFiTimePickerDialog(context: Context) : AlertDialog(context), DialogInterface.OnClickListener, CustomTimePicker.OnTimeChangedListener {
    private lateinit var timePicker: CustomTimePicker
    private var timeSetListener: SafeAccessTimePickerDialog.OnTimeSetListener? = null

    /**
     * Must run before onClick or onSaveInstanceState, because timePicker is a lateinit that is
     * assigned only here.
     */
    fun setParameter(dialogTitle: String, hourOfDay: Int, listener: SafeAccessTimePickerDialog.OnTimeSetListener, is24HourView: Boolean) {
        timeSetListener = listener
        val context = context

        val view = LayoutInflater.from(context).inflate(R.layout.safe_access_time_quota_dialog, null)
        setView(view)
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), this)
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this)

        timePicker = view.findViewById<View>(R.id.timePicker) as CustomTimePicker
        val picker = timePicker
        picker.apply {
            setIs24HourView(is24HourView)

            hour = hourOfDay
            setHourMinListener(false)

            setMinuteVisibility(true)
            setHourMinuteTextInvisible()

            setOnTimeChangedListener(this@WiFiTimePickerDialog)
        }

        // Shows dialogTitle in the inflated layout's title TextView.
        view.findViewById<TextView>(androidx.media.R.id.title)!!.text = dialogTitle
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (timeSetListener != null) {
            when (which) {
                // The picker's minute is ignored, so 14:35 on the picker is reported as hour 14,
                // minute 0.
                BUTTON_POSITIVE -> timeSetListener?.onTimeSet(timePicker,
                        timePicker.hour,
                        0)
                // Neutral reports midnight as 0:00.
                BUTTON_NEUTRAL -> timeSetListener?.onTimeSet(timePicker,
                        0,
                        0)
                else -> {
                }
            }
        }
    }

    /**
     * Adds the picker's current hour and minute to the saved state under HOUR and MINUTE.
     */
    override fun onSaveInstanceState(): Bundle {
        val state = super.onSaveInstanceState()
        timePicker.let {
            state.putInt(HOUR, it.hour)
            state.putInt(MINUTE, it.minute)
        }
        return state
    }

    override fun onTimeChanged(view: CustomTimePicker?, hourOfDay: Int, minute: Int) {
    }

    companion object {
        private val HOUR = "hour"
        private val MINUTE = "minute"
    }
}
