package com.zalvono.dsrouter.safeAccess;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.core.util.TimeUtil;
import com.zalvono.dsrouter.core.widget.CustomTimePicker;

import java.util.Date;

/**
 * A dialog that prompts the user for a reward duration using a {@link CustomTimePicker}
 */
public class RewardTimePickerDialog extends AlertDialog implements
        DialogInterface.OnClickListener, CustomTimePicker.OnTimeChangedListener {

    private static final String HOUR = "hour";
    private static final String MINUTE = "minute";

    private final CustomTimePicker mTimePicker;
    private final TextView mTimeInterval;
    private final OnTimeSetListener mTimeSetListener;

    private Date startTimeDate;

    /**
     * Creates a new reward time picker dialog
     *
     * @param context the parent context
     * @param callBack the listener to call when the time is set.
     * @param startTimeSec the reward start time in seconds
     * @param endTimeSec the reward end time in seconds
     * @param name the name of device who get reward
     * @param isCountdown it is set reward or not
     */
    public RewardTimePickerDialog(Context context, OnTimeSetListener callBack, int startTimeSec,
                                  int endTimeSec, String name, boolean isCountdown) {
        this(context, 0, callBack, startTimeSec, endTimeSec, name, isCountdown);
    }

    /**
     * A themeResId of 0 means "use the context theme's timePickerDialogTheme"; any other value is
     * returned unchanged.
     */
    static int resolveDialogTheme(Context context, int themeResId) {
        if (themeResId == 0) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.timePickerDialogTheme, outValue,
                    true);
            return outValue.resourceId;
        } else {
            return themeResId;
        }
    }

    /**
     * @param context the parent context
     * @param themeResId the resId of the theme to apply to this dialog
     * @param listener the listener to call when the time is set.
     * @param startTimeSec the reward start time in seconds
     * @param endTimeSec the reward end time in seconds
     * @param name the name of device who get reward
     * @param isCountdown it is set reward time or not
     */
    public RewardTimePickerDialog(Context context, int themeResId, OnTimeSetListener listener,
                                  int startTimeSec, int endTimeSec, String name, boolean isCountdown) {
        super(context, resolveDialogTheme(context, themeResId));

        // Initialize state

        mTimeSetListener = listener;

        // Inflate with the dialog's own context so the layout picks up the resolved dialog theme
        // rather than the caller's.
        Context themeContext = getContext();
        LayoutInflater inflater = LayoutInflater.from(themeContext);
        final View view = inflater.inflate(R.layout.safe_access_reward_dialog, null);
        setView(view);

        setButton(BUTTON_POSITIVE, themeContext.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, themeContext.getString(android.R.string.cancel), this);
        // The neutral "stop reward" button exists only while a reward is counting down; onClick
        // reports it as 0h 0m.
        if (isCountdown) {
            setButton(BUTTON_NEUTRAL, themeContext.getString(R.string.safe_access_stop_reward), this);
        }

        // A new reward defaults to 1h 0m. For a running one the picker shows the remaining span,
        // e.g. 5400 s left gives 90 min, so 1h 30m; leftover seconds are dropped.
        int hour = 1, minute = 0;
        if (isCountdown) {
            int remainSec = endTimeSec - startTimeSec;
            int totalMin = remainSec / 60;
            hour = totalMin / 60;
            minute = totalMin % 60;
        }

        mTimePicker = (CustomTimePicker) view.findViewById(R.id.timePicker);
        mTimePicker.setOnTimeChangedListener(this);
        // Newer router versions accept rewards up to 24 hours; older ones are capped at 12.
        if (CoreModule.isSRM1Point3Later()) {
            mTimePicker.setMaxHour(24);
        } else {
            mTimePicker.setMaxHour(12);
        }
        mTimePicker.setHour(hour);
        mTimePicker.setMinute(minute);
        // Minutes step by 15, so the labels must stay in line with that interval: four values, 0
        // to 45.
        mTimePicker.setMinuteInterval(15, new String[]{
                "0", "15", "30", "45"
        });
        mTimePicker.setIs24HourView(true);
        mTimePicker.setHourMinListener(true);

        mTimeInterval = (TextView) view.findViewById(R.id.time_interval);

        TextView msgView = (TextView) view.findViewById(R.id.desc);
        // The description string carries a "{0}" placeholder that is replaced with the device
        // name.
        msgView.setText(context.getString(R.string.safe_access_reward_desc).replace("{0}", name));

        // A running reward keeps its original start (seconds widened to milliseconds via 1000L to
        // avoid int overflow); a new one starts now.
        if (isCountdown) {
            startTimeDate = new Date(startTimeSec * 1000L);
        } else {
            startTimeDate = new Date();
        }

        updateTimeInterval(hour, minute);
    }

    /**
     * Shows "start ~ end" for the picked duration, with the end clamped to the end of today. For
     * example, start 22:00 plus 3h would be shown ending at today's end timestamp, not 01:00.
     */
    private void updateTimeInterval(int hOfDay, int min) {
        long startTime = startTimeDate.getTime();
        long maxEndTime = TimeUtil.getTodayEndTimestamp() * 1000L;
        // The 1000L factor keeps the multiplication in long; an int product would overflow past
        // about 24 days of milliseconds.
        long endTime = startTime + (hOfDay * 3600 + min * 60) * 1000L;
        endTime = endTime > maxEndTime ? maxEndTime : endTime;

        String str = String.format("%s ~ %s",
                TimeUtil.getTimeWithWeekday(getContext(), startTime),
                TimeUtil.getTimeWithWeekday(getContext(), endTime));
        mTimeInterval.setText(str);
    }

    @Override
    public void onTimeChanged(CustomTimePicker view, int hourOfDay, int minute) {
        updateTimeInterval(hourOfDay, minute);
    }

    /**
     * The positive and neutral buttons only report through the listener; the negative button
     * cancels explicitly.
     */
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_NEUTRAL:
                if (mTimeSetListener != null) {
                    // set 0h 0m to notify to cancel reward
                    mTimeSetListener.onTimeSet(mTimePicker, 0, 0);
                }
                break;
            case BUTTON_POSITIVE:
                if (mTimeSetListener != null) {
                    mTimeSetListener.onTimeSet(mTimePicker, mTimePicker.getHour(),
                            mTimePicker.getMinute());
                }
                break;
            case BUTTON_NEGATIVE:
                cancel();
                break;
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        // Hour and minute are saved on top of the base dialog state so the picker survives a
        // configuration change.
        Bundle state = super.onSaveInstanceState();
        state.putInt(HOUR, mTimePicker.getHour());
        state.putInt(MINUTE, mTimePicker.getMinute());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int hour = savedInstanceState.getInt(HOUR);
        int minute = savedInstanceState.getInt(MINUTE);
        mTimePicker.setHour(hour);
        mTimePicker.setMinute(minute);
    }

    /**
     * The callback interface used to indicate the user is done filling in
     * the time (they clicked on the 'OK' button).
     */
    public interface OnTimeSetListener {

        /**
         * @param view The view associated with this listener.
         * @param hourOfDay The hour that was set.
         * @param minute The minute that was set.
         */
        void onTimeSet(CustomTimePicker view, int hourOfDay, int minute);
    }
}
