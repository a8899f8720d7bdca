/*
 * Shows a time picker dialog built on AlertDialog, with a CustomTimePicker inflated from a layout
 * and OK and Cancel buttons that report back to this class's onClick. The constructor sets up the
 * picker in one of two modes picked by isTimeQuota: in quota mode the hour can reach 24, and
 * otherwise the hour stops at 23 and minutes move in steps of 15. When OK is pressed, the picker's
 * current hour and minute go to the optional OnTimeSetListener. Saving and restoring instance
 * state keeps the chosen hour and minute when the dialog is recreated.
 */
package com.zalvono.dsrouter.core.widget

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import com.zalvono.dsrouter.core.R

class SafeAccessTimePickerDialog(
        context: Context,
        themeResId: Int,
        val timeSetListener: OnTimeSetListener?,
        hourOfDay: Int,
        minute: Int,
        title: String?,
        is24HourView: Boolean,
        isTimeQuota: Boolean) : AlertDialog(context, resolveDialogTheme(context, themeResId)), DialogInterface.OnClickListener,
        CustomTimePicker.OnTimeChangedListener {

    private val timePicker: CustomTimePicker


    /**
     * Passes theme 0, so resolveDialogTheme falls back to the platform time picker dialog theme.
     */
    constructor(context: Context, listener: OnTimeSetListener?, hourOfDay: Int, minute: Int, title: String?, is24HourView: Boolean, isTimeQuota: Boolean) : this(context, 0, listener, hourOfDay, minute, title, is24HourView, isTimeQuota)

    init {
        @SuppressLint("InflateParams")
        val view = LayoutInflater.from(context).inflate(R.layout.safe_access_time_quota_dialog, null)
        setView(view)
        setButton(BUTTON_POSITIVE, context.getString(R.string.str_ok), this)
        setButton(BUTTON_NEGATIVE, context.getString(R.string.str_cancel), this)

        // The layout must contain a CustomTimePicker with this id, or the non-null assertion
        // throws while the dialog is being built.
        timePicker = view.findViewById<CustomTimePicker>(R.id.timePicker)!!
        // set hour max to 24 if trigger by open time quota
        with(timePicker) {
            // For example, in quota mode a value of 24:00 can be chosen, while in normal mode the
            // latest value is 23.
            setMaxHour(if (isTimeQuota) 24 else 23)
            setIs24HourView(is24HourView)
            hour = hourOfDay
            this.minute = minute
            setHourMinListener(isTimeQuota)
        }

        if (!isTimeQuota) {
            timePicker.apply {
                // Only in non-quota mode is the picker limited to a 15-minute step, shown with
                // these four labels.
                setMinuteInterval(15, arrayOf("0", "15", "30", "45"))
                setHourMinuteTextInvisible()
            }
        }

        with(timePicker) {
            // The registered callback below is empty, so picker changes are only read when a
            // button is pressed.
            setOnTimeChangedListener(this@SafeAccessTimePickerDialog)
        }

        view.findViewById<TextView>(R.id.title)!!.text = title
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            // Cancel matches no branch, so the listener is not called and the dialog simply
            // closes.
            BUTTON_POSITIVE -> if (timeSetListener != null) {
                timeSetListener.onTimeSet(timePicker, timePicker.hour, timePicker.minute)
            }
            BUTTON_NEUTRAL -> if (timeSetListener != null) {
                timeSetListener.onTimeSet(timePicker, 0, 0)
            }
        }
    }

    override fun onSaveInstanceState(): Bundle {
        // Hour and minute are added to the dialog's own saved bundle, so the framework's view
        // state is kept as well.
        val state = super.onSaveInstanceState()
        state.putInt(HOUR, timePicker.hour)
        state.putInt(MINUTE, timePicker.minute)
        return state
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // If a key is missing, getInt returns 0. Restoring runs after init, so these values
        // replace the ones passed to the constructor.
        val hour = savedInstanceState.getInt(HOUR)
        val minute = savedInstanceState.getInt(MINUTE)
        timePicker.hour = hour
        timePicker.minute = minute
    }

    override fun onTimeChanged(view: CustomTimePicker, hourOfDay: Int, minute: Int) {}

    fun interface OnTimeSetListener {
        /**
         * @param view      The view associated with this listener.
         * @param hourOfDay The hour that was set.
         * @param minute    The minute that was set.
         */
        fun onTimeSet(view: CustomTimePicker, hourOfDay: Int, minute: Int)
    }

    companion object {
        private const val HOUR = "hour"
        private const val MINUTE = "minute"

        /**
         * This is in the companion because it is used as an argument to the superclass
         * constructor, before an instance exists. A resid of 0 means the theme from the
         * timePickerDialogTheme attribute is used; any other value is returned unchanged.
         */
        fun resolveDialogTheme(context: Context, resid: Int): Int {
            if (resid == 0) {
                val outValue = TypedValue()
                context.theme.resolveAttribute(android.R.attr.timePickerDialogTheme, outValue, true)
                return outValue.resourceId
            } else {
                return resid
            }
        }
    }
}
