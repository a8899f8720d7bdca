/*
 * An AlertDialog that shows a CustomTimePicker from a custom layout and reports the chosen hour to
 * a SafeAccessTimePickerDialog.OnTimeSetListener. setParameter must be called before show, because
 * it inflates the view, adds the buttons, creates the lateinit picker and stores the listener;
 * onClick and onSaveInstanceState both read that picker. Only whole hours are reported.
 */
package com.zalvono.dsrouter.legacywifi

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zalvono.dsrouter.core.widget.CustomTimePicker
import com.zalvono.dsrouter.core.widget.SafeAccessTimePickerDialog

class WiFiTimePickerDialog(context: Context) : AlertDialog(context), DialogInterface.OnClickListener,
    CustomTimePicker.OnTimeChangedListener {
    private var timeSetListener: SafeAccessTimePickerDialog.OnTimeSetListener? = null

    private lateinit var timePicker: CustomTimePicker

    fun setParameter(dialogTitle: String, hourOfDay: Int, listener: SafeAccessTimePickerDialog.OnTimeSetListener, is24HourView: Boolean) {
        val context = context
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.safe_access_time_quota_dialog, null) as View
        timeSetListener = listener
        setView(dialogView)

        // Both buttons route to this dialog's onClick; the negative one matches no branch there,
        // so cancelling only closes the dialog.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this)
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this)

        timePicker = dialogView.findViewById<View>(R.id.timePicker) as CustomTimePicker
        val picker = timePicker
        picker.setIs24HourView(is24HourView)
        // Only the hour is seeded from the caller; the minute is not set here.
        picker.setHour(hourOfDay)
        picker.setHourMinListener(false)
        picker.setMinuteVisibility(true)
        picker.setHourMinuteTextInvisible()
        timePicker.setOnTimeChangedListener(this)

        val dialogTitleTextView = dialogView.findViewById<View>(R.id.title) as TextView
        dialogTitleTextView.setText(dialogTitle)
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        timeSetListener?.run {
            when (which) {
                BUTTON_NEUTRAL -> onTimeSet(timePicker, 0, 0)
                // OK reports the picker's hour with the minute fixed at 0, so 14:35 on the picker
                // is reported as 14:00.
                BUTTON_POSITIVE -> onTimeSet(timePicker, timePicker.hour, 0)
            }
        }
    }

    /**
     * Adds the picker's current hour and minute to the dialog's saved state under the keys below.
     */
    override fun onSaveInstanceState(): Bundle {
        val bundle = super.onSaveInstanceState()
        bundle.run {
            putInt(HOUR, timePicker.hour)
            putInt(MINUTE, timePicker.minute)
        }
        return bundle
    }

    override fun onTimeChanged(view: CustomTimePicker, hourOfDay: Int, minute: Int) {}

    companion object {
        private val HOUR = "hour"
        private val MINUTE = "minute"
    }

}
