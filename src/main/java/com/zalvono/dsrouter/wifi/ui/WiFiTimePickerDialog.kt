/*
 * Wraps a CustomTimePicker in an AlertDialog that lets the user choose an hour and passes it to a
 * SafeAccessTimePickerDialog.OnTimeSetListener. setParameter inflates the layout, connects the OK
 * and Cancel buttons to this class's onClick, configures the picker and sets the title. It must be
 * called before the dialog is shown or its state is saved, because both of those paths use the
 * picker it assigns.
 */
package com.zalvono.dsrouter.wifi.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.zalvono.dsrouter.core.widget.CustomTimePicker
import com.zalvono.dsrouter.core.widget.SafeAccessTimePickerDialog
import com.zalvono.dsrouter.wifi.R

/**
 * A dialog that prompts the user for the time of day using a [CustomTimePicker].
 */
class WiFiTimePickerDialog(context: Context) : AlertDialog(context),
    DialogInterface.OnClickListener, CustomTimePicker.OnTimeChangedListener {

    /**
     * Assigned only in setParameter. onClick and onSaveInstanceState read it, so both fail if
     * setParameter was never called.
     */
    private lateinit var timePicker: CustomTimePicker
    private var timeSetListener: SafeAccessTimePickerDialog.OnTimeSetListener? = null

    fun setParameter(
        dialogTitle: String,
        hourOfDay: Int,
        listener: SafeAccessTimePickerDialog.OnTimeSetListener,
        is24HourView: Boolean,
    ) {
        // initialize state

        timeSetListener = listener
        val context = context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.safe_access_time_quota_dialog, null)
        setView(view)
        // Both buttons use this dialog as their click listener, so all of their handling is in
        // onClick.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), this)
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this)

        // initialize time picker view
        timePicker = view.findViewById(R.id.timePicker)!!
        timePicker.setIs24HourView(is24HourView)

        timePicker.setHour(hourOfDay)
        timePicker.setHourMinListener(false)
        timePicker.setMinuteVisibility(true)
        timePicker.setHourMinuteTextInvisible()
        timePicker.setOnTimeChangedListener(this)

        // initialize dialog title
        val title = view.findViewById<TextView>(R.id.title)!!
        title.text = dialogTitle
    }

    public override fun onClick(dialog: DialogInterface, which: Int) {
        // With no listener, a click does nothing beyond the dialog's own dismissal.
        if (timeSetListener == null) return
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> if (timeSetListener != null) {
                // The result carries the picker's hour with the minute fixed at 0. For example,
                // choosing 14 reports 14:00 to the listener.
                timeSetListener!!.onTimeSet(
                    timePicker,
                    timePicker.hour,
                    0
                )
            }

            DialogInterface.BUTTON_NEUTRAL -> if (timeSetListener != null) {
                timeSetListener!!.onTimeSet(timePicker, 0, 0)
            }
        }
    }

    /**
     * Saves the selected hour and minute along with the dialog state.
     */
    override fun onSaveInstanceState(): Bundle {
        val state = super.onSaveInstanceState()!!
        // Hour and minute are stored in the same bundle as the base dialog state, under the keys
        // from the companion object.
        state.putInt(HOUR, timePicker.hour)
        state.putInt(MINUTE, timePicker.minute)
        return state
    }

    /**
     * On time changed.
     *
     * @param view      the view
     * @param hourNum   the hour number
     * @param minuteNum the minute number
     */
    override fun onTimeChanged(view: CustomTimePicker?, hourNum: Int, minuteNum: Int) {
    }

    companion object {
        private const val HOUR = "hour"
        private const val MINUTE = "minute"
    }
}
