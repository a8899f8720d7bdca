/*
 * Time picker made of three NumberPickers for hour, minute and AM/PM, inflated from a layout into
 * this frame. It keeps its own hour and minute state, which changes through setHour and setMinute
 * and through spinner listeners that are installed only by setHourMinListener; until that call,
 * spinner moves change neither the state nor the callback. The minute is stored as an index into
 * the minute spinner and multiplied by mMinuteInterval when read. setIs24HourView decides how
 * setHour stores the hour, so it has to come before setHour.
 */
package com.zalvono.dsrouter.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalvono.dsrouter.core.R;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class CustomTimePicker extends FrameLayout {

    /**
     * The callback interface used to indicate the time has been adjusted.
     */
    public interface OnTimeChangedListener {
        /**
         * @param view      The view associated with this listener.
         * @param hourOfDay The current hour.
         * @param minute    The current minute.
         */
        void onTimeChanged(CustomTimePicker view, int hourOfDay, int minute);
    }

    protected final Context mContext;
    // state
    private int mCurrentHour;
    // ui components
    private NumberPicker mHourSpinner;
    private NumberPicker mMinuteSpinner;
    private TextView mMinuteFixed;
    /**
     * Upper bound of the hour spinner, 23 by default and 12 in 12-hour mode; the hour-limit
     * listeners also treat it as the latest allowed hour.
     */
    private int mMaxHour = 23;
    private TextView mHourText;
    private TextView mMinuteText;
    private NumberPicker mAmpmSpinner;

    // state
    private int mCurrentMinute;
    private boolean mIs24HourView;

    // callbacks
    protected OnTimeChangedListener mOnTimeChangedListener;

    /**
     * Minutes per minute-spinner step; with 1 the spinner index equals the minute.
     */
    private int mMinuteInterval = 1;

    public CustomTimePicker(Context context) {
        this(context, null);
    }

    public CustomTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.timePickerStyle);
    }

    public CustomTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        // The attribute set is null, so only the theme's timePickerStyle is consulted; index 0
        // supplies the layout, with time_picker_custom as the default.
        final TypedArray a = mContext.obtainStyledAttributes(
                null, R.styleable.AlertDialog, android.R.attr.timePickerStyle, 0);
        int layoutResourceId = a.getResourceId(
                0, R.layout.time_picker_custom);
        a.recycle();

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate with attachToRoot returns this view, so the picker and its children are skipped
        // when the parent saves and restores state; values must be set again after recreation.
        inflater.inflate(layoutResourceId, this, true)
                .setSaveFromParentEnabled(false);

        // hour
        mHourSpinner = (NumberPicker) findViewById(R.id.hour);

        mHourSpinner.setMinValue(0);
        mHourSpinner.setMaxValue(mMaxHour);

        // minute
        mMinuteSpinner = (NumberPicker) findViewById(R.id.minute);
        mMinuteSpinner.setMinValue(0);
        mMinuteSpinner.setMaxValue(59);

        // am/pm
        mAmpmSpinner = (NumberPicker) findViewById(R.id.ampm);
        // The locale's AM/PM strings sit at index 0 and 1, matching hour / 12 in setHour and the
        // multiplier in getHour.
        String[] stringsForAmPm = DateFormatSymbols.getInstance(Locale.getDefault()).getAmPmStrings();
        mAmpmSpinner.setDisplayedValues(stringsForAmPm);
        mAmpmSpinner.setMinValue(0);
        mAmpmSpinner.setMaxValue(1);

        mMinuteFixed = (TextView) findViewById(R.id.minute_fixed);

        mHourText = (TextView) findViewById(R.id.hour_text);
        mMinuteText = (TextView) findViewById(R.id.minute_text);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        mOnTimeChangedListener = onTimeChangedListener;
    }

    /**
     * Set current hour in 24 hour mode. Hour is a value between 0 and 23.
     *
     * @param hour The hour to set.
     * @see #getHour()
     */
    public void setHour(int hour) {
        if (mIs24HourView) {
            mCurrentHour = hour;
        } else {
            // Example in 12-hour mode: setHour(15) stores 3 and selects PM (15 / 12 = 1);
            // setHour(12) stores 0 with PM, which getHour reads back as 12.
            mCurrentHour = hour % 12;
            mAmpmSpinner.setValue(hour / 12);
        }
        mHourSpinner.setValue(mCurrentHour);
    }

    /**
     * @return the current hour in 24 hour mode, in the range (0-23).
     * @see #setHour(int)
     */
    public int getHour() {
        if (mIs24HourView) {
            return mCurrentHour;
        } else {
            // 12 AM is hour 0, 12 PM is hour 12
            if (mCurrentHour == 12)
                return mAmpmSpinner.getValue() * 12;
            // Example: spinner at 7 with PM selected gives 1 * 12 + 7 = 19.
            return mAmpmSpinner.getValue() * 12 + mCurrentHour;
        }
    }

    /**
     * Set current minute.
     *
     * @param minute The minute to set.
     * @see #getMinute()
     */
    public void setMinute(int minute) {
        // Integer division rounds down to the interval: with an interval of 15, setMinute(40)
        // stores index 2 and getMinute returns 30.
        mCurrentMinute = minute / mMinuteInterval;
        mMinuteSpinner.setValue(minute / mMinuteInterval);
    }

    /**
     * @return The current minute.
     * @see #setMinute(int)
     */
    public int getMinute() {
        return mCurrentMinute * mMinuteInterval;
    }

    public void setMaxHour(int hour) {
        mMaxHour = hour;
        // Also moves the boundary used by the listeners from setHourMinListener.
        mHourSpinner.setMaxValue(mMaxHour);
    }

    /**
     * Going back to 24-hour mode only hides the AM/PM spinner; the 1–12 hour range set for 12-hour
     * mode stays.
     */
    public void setIs24HourView(boolean is24HourView) {
        mIs24HourView = is24HourView;
        if (is24HourView) {
            mAmpmSpinner.setVisibility(View.GONE);
        } else {
            mAmpmSpinner.setVisibility(View.VISIBLE);
            mHourSpinner.setMinValue(1);
            setMaxHour(12);
        }
    }

    public void setMinuteInterval(int mMinuteInterval, String[] values) {
        // The current minute is read under the old interval before it changes, then re-applied
        // under the new one, so the selection survives rounded down.
        int minute = getMinute();
        this.mMinuteInterval = mMinuteInterval;

        // The maximum is set before the labels because NumberPicker rejects a displayed-values
        // array shorter than its range; with {"00","15","30","45"} the maximum becomes 3.
        mMinuteSpinner.setMaxValue(values.length - 1);
        mMinuteSpinner.setDisplayedValues(values);

        setMinute(minute);
    }

    public void setMinuteVisibility(boolean isMinuteVisible) {
        // true hides the minute spinner and shows a fixed "00" label instead; false brings the
        // spinner back.
        if (isMinuteVisible) {
            mMinuteSpinner.setVisibility(View.GONE);
            mMinuteFixed.setVisibility(View.VISIBLE);
            mMinuteFixed.setText("00");
        } else {
            mMinuteSpinner.setVisibility(View.VISIBLE);
            mMinuteFixed.setVisibility(View.GONE);
        }
    }

    public void setHourMinuteTextInvisible() {
        mHourText.setText(":");
        mMinuteText.setVisibility(View.GONE);
    }

    public void setHourMinListener(boolean switchHourMiniute) {
        // true keeps the time between 0:01 and mMaxHour:00. NumberPicker.setValue does not fire
        // the change listener, so each correction also updates the stored field by hand.
        if (switchHourMiniute) {
            mHourSpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Reaching the maximum hour forces the minute to 0.
                    if (newVal == mMaxHour) {
                        mMinuteSpinner.setValue(0);
                        mCurrentMinute = 0;
                    }

                    // Hour 0 with minute 0 is pushed to minute index 1.
                    if (mCurrentMinute == 0 && newVal == 0) {
                        mMinuteSpinner.setValue(1);
                        mCurrentMinute = 1;
                    }

                    mCurrentHour = newVal;
                    onTimeChanged();
                }
            });

            mMinuteSpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // With the hour at 0, minute 0 is replaced by index 1.
                    if (mCurrentHour == 0 && newVal == 0) {
                        mMinuteSpinner.setValue(1);
                        newVal = 1;
                    }

                    // Example with mMaxHour 23: choosing minute 5 while the hour is 23 moves the
                    // hour back to 22, giving 22:05.
                    if (mCurrentHour == mMaxHour && newVal != 0) {
                        mHourSpinner.setValue(mMaxHour - 1);
                        mCurrentHour = mMaxHour - 1;
                    }

                    mCurrentMinute = newVal;
                    onTimeChanged();
                }
            });
        } else {
            // Without the limits, each spinner just copies its new value into the stored state.
            mHourSpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    mCurrentHour = newVal;
                    onTimeChanged();
                }
            });

            mMinuteSpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    mCurrentMinute = newVal;
                    onTimeChanged();
                }
            });
        }
    }

    /**
     * The callback gets the hour in 24-hour form and the minute in real minutes, converted through
     * getHour and getMinute.
     */
    private void onTimeChanged() {
        if (mOnTimeChangedListener != null) {
            mOnTimeChangedListener.onTimeChanged(this, getHour(), getMinute());
        }
    }
}
