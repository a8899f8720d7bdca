/*
 * Lets the user choose which of the 24 hours of one weekday are selected, editing a schedule
 * string through a ScheduleParser and reporting the result on OK. newInstance stores the weekday
 * and the schedule in the arguments. onCreate builds the parser from them, onCreateView binds the
 * views, and onActivityCreated copies the parser's state into the selected flags of the hour
 * cells. After that, every change goes through selectHour or unSelectHour, which update the parser
 * and the cell together and refresh the all-day label, so the two stay in step. onOKClick passes
 * the parser's schedule to the listener, if one is set, and then dismisses.
 */
package com.zalvono.dsrouter.parental;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.ScheduleParser;
import com.zalvono.dsrouter.widget.BasicButterKnifeToolBarFragment;

import java.util.List;

public class DayHourEditFragment extends BasicButterKnifeToolBarFragment {

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String WEEKDAY = "weekday";
    private static final String SCHEDULE = "schedule";

    @Bind(R.id.all_day_button) Button mAllDayButton;

    @Bind({
        R.id.hour0,
        R.id.hour1,
        R.id.hour2,
        R.id.hour3,
        R.id.hour4,
        R.id.hour5,
        R.id.hour6,
        R.id.hour7,
        R.id.hour8,
        R.id.hour9,
        R.id.hour10,
        R.id.hour11,
        R.id.hour12,
        R.id.hour13,
        R.id.hour14,
        R.id.hour15,
        R.id.hour16,
        R.id.hour17,
        R.id.hour18,
        R.id.hour19,
        R.id.hour20,
        R.id.hour21,
        R.id.hour22,
        R.id.hour23 })
    List<TextView> mHours;

    private ScheduleParser mParser;

    private OnScheduleEditListener mListener;
    /**
     * Weekday index passed to every parser call; it is read with getInt, so it is 0 if the
     * argument is missing.
     */
    private int mWeekDay;

    public static DayHourEditFragment newInstance(int weekDay, String schedule) {
        DayHourEditFragment fragment = new DayHourEditFragment();
        Bundle args = new Bundle();
        args.putInt(WEEKDAY, weekDay);
        args.putString(SCHEDULE, schedule);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept public and empty so the framework can re-create the fragment; its state then comes only
     * from the saved arguments.
     */
    public DayHourEditFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mWeekDay = args.getInt(WEEKDAY);
        String schedule = args.getString(SCHEDULE);
        // The parser is created here, before the view callbacks, because updateView reads it as
        // soon as the views are bound.
        mParser = new ScheduleParser(schedule);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dayhour_edit, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.schedule);
        showCancelNavigationIcon();
        inflateOkMenu();

        // Needs both mParser from onCreate and mHours from binding, which is why it runs here and
        // not in onCreate.
        updateView();
    }

    private void updateView() {
        for(int i = 0; i < 24; i++) {
            mHours.get(i).setSelected(mParser.isHourSelect(mWeekDay, i));
        }
        updateAllDayText();
    }

    public void setOnScheduleEditListener(OnScheduleEditListener listener) {
        mListener = listener;
    }

    @OnTouch({
        R.id.hour0,
        R.id.hour1,
        R.id.hour2,
        R.id.hour3,
        R.id.hour4,
        R.id.hour5,
        R.id.hour6,
        R.id.hour7,
        R.id.hour8,
        R.id.hour9,
        R.id.hour10,
        R.id.hour11,
        R.id.hour12,
        R.id.hour13,
        R.id.hour14,
        R.id.hour15,
        R.id.hour16,
        R.id.hour17,
        R.id.hour18,
        R.id.hour19,
        R.id.hour20,
        R.id.hour21,
        R.id.hour22,
        R.id.hour23 })
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_DOWN, so one touch toggles the cell once. Returning true for every
        // action keeps the rest of the gesture on this view, so its move and up events change
        // nothing.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            int hour = getHourById(v.getId());
            if(v.isSelected()) {
                unSelectHour(v, hour);
            } else {
                selectHour(v, hour);
            }
        }
        return true;
    }

    @OnClick(R.id.am)
    void onAMClick() {
        // True only if every hour from 0 to 11 is already selected. For example, with hours 0 to
        // 10 selected and hour 11 not, it ends false and the else branch selects all twelve; a
        // second click then clears them.
        boolean isAllSelect = true;
        for(int i = 0; i < 12; i++) {
            isAllSelect = isAllSelect && mParser.isHourSelect(mWeekDay, i);
        }

        if(isAllSelect) {
            for(int i = 0; i < 12; i++) {
                unSelectHour(mHours.get(i), i);
            }
        } else {
            for(int i = 0; i < 12; i++) {
                selectHour(mHours.get(i), i);
            }
        }
    }

    @OnClick(R.id.pm)
    void onPMClick() {
        // Same toggle as onAMClick, for hours 12 to 23.
        boolean isAllSelect = true;
        for(int i = 12; i < 24; i++) {
            isAllSelect = isAllSelect && mParser.isHourSelect(mWeekDay, i);
        }

        if(isAllSelect) {
            for(int i = 12; i < 24; i++) {
                unSelectHour(mHours.get(i), i);
            }
        } else {
            for(int i = 12; i < 24; i++) {
                selectHour(mHours.get(i), i);
            }
        }
    }

    @OnClick(R.id.all_day_button)
    void onAllDayClick() {
        // Decided by the parser, not by counting cells, so the button clears the day only when the
        // parser reports every hour selected.
        if (mParser.isAllDaySelect(mWeekDay)) {
            for(int i = 0; i < 24; i++) {
                unSelectHour(mHours.get(i), i);
            }
        } else {
            for(int i = 0; i < 24; i++) {
                selectHour(mHours.get(i), i);
            }
        }
    }

    @Override
    public void onOKClick() {
        // Without a listener the edited schedule is dropped, but the dialog still closes.
        if(mListener != null) {
            mListener.onScheduleEdit(mWeekDay, mParser.getSchedule());
        }
        dismiss();
    }

    private void selectHour(View v, int hour) {
        // Updates the parser first, then the cell, then the label, so updateAllDayText sees the
        // new state; the loops in the AM, PM and all-day handlers run this once per hour.
        mParser.addHour(mWeekDay, hour);
        v.setSelected(true);
        updateAllDayText();
    }

    private void unSelectHour(View v, int hour) {
        mParser.removeHour(mWeekDay, hour);
        v.setSelected(false);
        updateAllDayText();
    }

    private void updateAllDayText() {
        if(mParser.isAllDaySelect(mWeekDay)) {
            mAllDayButton.setText(R.string.clear_all);
        } else {
            mAllDayButton.setText(R.string.all_day);
        }
    }

    private int getHourById(int id) {
        // Ids outside hour0..hour23 fall through the switch and map to hour 0; onTouch is the only
        // caller, and only the 24 hour views are wired to it.
        int hour = 0;
        switch(id) {
            case R.id.hour0:  hour = 0;  break;
            case R.id.hour1:  hour = 1;  break;
            case R.id.hour2:  hour = 2;  break;
            case R.id.hour3:  hour = 3;  break;
            case R.id.hour4:  hour = 4;  break;
            case R.id.hour5:  hour = 5;  break;
            case R.id.hour6:  hour = 6;  break;
            case R.id.hour7:  hour = 7;  break;
            case R.id.hour8:  hour = 8;  break;
            case R.id.hour9:  hour = 9;  break;
            case R.id.hour10: hour = 10; break;
            case R.id.hour11: hour = 11; break;
            case R.id.hour12: hour = 12; break;
            case R.id.hour13: hour = 13; break;
            case R.id.hour14: hour = 14; break;
            case R.id.hour15: hour = 15; break;
            case R.id.hour16: hour = 16; break;
            case R.id.hour17: hour = 17; break;
            case R.id.hour18: hour = 18; break;
            case R.id.hour19: hour = 19; break;
            case R.id.hour20: hour = 20; break;
            case R.id.hour21: hour = 21; break;
            case R.id.hour22: hour = 22; break;
            case R.id.hour23: hour = 23; break;
        }
        return hour;
    }

    /**
     * Receives the weekday and the edited schedule string when OK is pressed.
     */
    public interface OnScheduleEditListener {
        void onScheduleEdit(int weekDay, String schedule);
    }
}
