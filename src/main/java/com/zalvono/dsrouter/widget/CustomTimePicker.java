/*
 * A time picker built from hour, minute and AM/PM NumberPickers inflated into a FrameLayout. Hour
 * and minute are kept in fields as spinner values. getHour converts the hour to 0–23, and
 * getMinute multiplies the minute index by the interval. Spinner changes update the fields and
 * reach OnTimeChangedListener only after setHourMinListener has been called. Order matters:
 * setIs24HourView(false) resets the hour range to 1–12, replacing an earlier max.
 * setMinuteInterval should come before setMinute so the index uses the right interval.
 */
package com.zalvono.dsrouter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalvono.dsrouter.R;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class CustomTimePicker extends FrameLayout {
    public interface OnTimeChangedListener {
        void onTimeChanged(CustomTimePicker view, int hourOfDay, int minute);
    }

    protected final Context mContext;
    private NumberPicker mHourSpinner;
    private NumberPicker mMinuteSpinner;
    private NumberPicker mAmpmSpinner;
    private TextView mMinuteFixed;
    private TextView mHourText;
    private TextView mMinuteText;

    protected OnTimeChangedListener mOnTimeChangedListener;
    /**
     * Holds the hour spinner value, which is 1–12 in 12-hour mode and converted by getHour.
     */
    private int mCurrentHour;
    /**
     * Holds a minute index, not minutes; with a 15-minute interval, 2 means 30.
     */
    private int mCurrentMinute;

    private boolean mIs24HourView;
    private int mMinuteInterval = 1;
    /**
     * The hour spinner's top value. Restricted mode also treats it as the hour whose minute must
     * be 0.
     */
    private int mMaxHour = 23;

    public CustomTimePicker(Context context) {
        this(context, null);
    }

    public CustomTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.timePickerStyle);
    }

    public CustomTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        final TypedArray a = context.obtainStyledAttributes(null, R.styleable.AlertDialog,
                                    android.R.attr.timePickerStyle, 0);

        // Takes the layout from the first attribute of the styleable, resolved through the time
        // picker style. It falls back to time_picker_custom.
        int layoutResourceId = a.getResourceId(0, R.layout.time_picker_custom);
        a.recycle();

        // inflate
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View mainView = inflater.inflate(layoutResourceId, this, true);
        // Keeps the inflated pickers out of the parent's saved-state dispatch, so their values
        // come only from setHour and setMinute.
        mainView.setSaveFromParentEnabled(false);

        mHourSpinner = (NumberPicker) findViewById(R.id.hour);
        mHourSpinner.setMinValue(0);
        mHourSpinner.setMaxValue(mMaxHour);
        mMinuteSpinner = (NumberPicker) findViewById(R.id.minute);
        mMinuteSpinner.setMinValue(0);
        mMinuteSpinner.setMaxValue(59);

        mAmpmSpinner = (NumberPicker) findViewById(R.id.ampm);
        // Locale AM/PM labels. Spinner value 0 is the first label and 1 the second, and getHour
        // multiplies that value by 12.
        String[] amPmStrings = DateFormatSymbols.getInstance(Locale.getDefault()).getAmPmStrings();
        mAmpmSpinner.setDisplayedValues(amPmStrings);
        mAmpmSpinner.setMinValue(0);
        mAmpmSpinner.setMaxValue(1);

        mMinuteFixed = (TextView) findViewById(R.id.minute_fixed);

        mHourText = (TextView) findViewById(R.id.hour_text);
        mMinuteText = (TextView) findViewById(R.id.minute_text);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        mOnTimeChangedListener = onTimeChangedListener;
    }

    public void setHour(int hour) {
        if (mIs24HourView) {
            mCurrentHour = hour;
        } else {
            // Example: hour 15 gives spinner value 3 and AM/PM value 1. No AM/PM listener is set,
            // so getHour reads the AM/PM spinner directly when called.
            mCurrentHour = hour % 12;
            mAmpmSpinner.setValue(hour / 12);
        }
        mHourSpinner.setValue(mCurrentHour);
    }

    public int getHour() {
        if (mIs24HourView) {
            return mCurrentHour;
        } else {
            // Spinner value 12 (12 o'clock) maps to hour 0 with AM and hour 12 with PM. Otherwise
            // 3 PM gives 1*12+3 = 15.
            if (mCurrentHour == 12) {
                return mAmpmSpinner.getValue() * 12;
            }
            return mAmpmSpinner.getValue() * 12 + mCurrentHour;
        }
    }

    public void setMinute(int minute) {
        // Integer division rounds down to an interval index. With interval 15, minute 37 gives
        // index 2, and getMinute then returns 30.
        mCurrentMinute = minute / mMinuteInterval;
        mMinuteSpinner.setValue(minute / mMinuteInterval);
    }

    public int getMinute() {
        return mCurrentMinute * mMinuteInterval;
    }

    public void setMaxHour(int maxHour) {
        mMaxHour = maxHour;
        // Also changes the limit that the restricted listeners compare against.
        mHourSpinner.setMaxValue(mMaxHour);
    }

    public void setIs24HourView(boolean is24HourView) {
        mIs24HourView = is24HourView;

        if (is24HourView) {
            mAmpmSpinner.setVisibility(View.GONE);
        } else {
            mAmpmSpinner.setVisibility(View.VISIBLE);
            // 12-hour mode uses 1–12, and setMaxHour also sets mMaxHour to 12.
            mHourSpinner.setMinValue(1);
            setMaxHour(12);
        }
    }

    public void setMinuteInterval(int minuteInterval, String[] displayedValues) {
        // Reads the minute under the old interval before switching, so the same time is mapped
        // onto the new steps. With interval 1 and minute 37, switching to 15 selects index 2.
        int time = getMinute();
        mMinuteInterval = minuteInterval;

        // One spinner position per label. Four labels give indexes 0–3.
        mMinuteSpinner.setMaxValue((displayedValues.length - 1));
        mMinuteSpinner.setDisplayedValues(displayedValues);
        setMinute(time);
    }

    public void setMinuteVisibility(boolean isOnlyShowHour) {
        if (isOnlyShowHour) {
            mMinuteSpinner.setVisibility(View.GONE);
            mMinuteFixed.setVisibility(View.VISIBLE);
            // Only hides the minute spinner behind a fixed label; getMinute still returns the
            // stored minute.
            mMinuteFixed.setText("00");
        } else {
            mMinuteSpinner.setVisibility(View.VISIBLE);
            mMinuteFixed.setVisibility(View.GONE);
        }
    }

    public void setHourMinuteTextInvisible() {
        // Turns the hour label into a separator and hides the minute label, for an H:MM look.
        mHourText.setText(":");
        mMinuteText.setVisibility(View.GONE);
    }

    public void setHourMinListener(boolean check) {
        // Restricted mode keeps the time between 0:01 and maxHour:00.
        if (check) {
            mHourSpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    //Hour is maxHour, minute reset to 0
                    if (newVal == mMaxHour) {
                        // NumberPicker.setValue does not call change listeners, so these
                        // corrections do not bounce back into the other handler.
                        mMinuteSpinner.setValue(0);
                        mCurrentMinute = 0;
                    }
                    // Choose at least 1 minute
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
                    // Choose at least 1 minute
                    if (mCurrentHour == 0 && newVal == 0) {
                        mMinuteSpinner.setValue(1);
                        newVal = 1;
                    }
                    // When hour is maxHour, minute must be 0
                    if (mCurrentHour == mMaxHour && newVal != 0) {
                        mHourSpinner.setValue(mMaxHour - 1);
                        mCurrentHour = mMaxHour - 1;
                    }

                    // Stores the possibly corrected index from above, not the raw spinner value.
                    mCurrentMinute = newVal;
                    onTimeChanged();
                }
            });
        } else {
            mHourSpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker spinner, int oldVal, int newVal) {
                    mCurrentHour = newVal;
                    onTimeChanged();
                }
            });

            mMinuteSpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker spinner, int oldVal, int newVal) {
                    mCurrentMinute = newVal;
                    onTimeChanged();
                }
            });
        }
    }

    private void onTimeChanged() {
        if (mOnTimeChangedListener != null) {
            // Reports the converted values: 24-hour hour and real minutes.
            mOnTimeChangedListener.onTimeChanged(this, getHour(), getMinute());
        }
    }
}
