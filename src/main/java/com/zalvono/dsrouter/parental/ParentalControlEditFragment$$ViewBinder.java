/*
 * Connects the fragment's inflated layout to the fragment. bind looks up each required view id in
 * the source, casts it to the field's declared type, stores it on the target, and attaches click
 * listeners that call the target's handler methods. It has to run after the layout exists, which
 * the fragment ensures by calling ButterKnife.bind from onCreateView with the inflated root. The
 * quoted description strings name the field or method involved, so a failed lookup or cast can say
 * which binding broke. unbind undoes only the field assignments; the listeners stay attached to
 * the views.
 */
package com.zalvono.dsrouter.parental;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

/**
 * The type parameter is bounded by the fragment, so one binder can fill any instance of it or of a
 * subclass. It writes the fields directly, which works because they are package-private in the
 * same package.
 */
public class ParentalControlEditFragment$$ViewBinder<T extends ParentalControlEditFragment>  implements ButterKnife.ViewBinder<T> {

    /**
     * source is the root view handed to ButterKnife.bind. Every lookup here is required, so a
     * layout missing any of these ids stops binding at that point.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView performs the cast itself, so a layout that used another widget type under this
        // id is reported against mUrlBlockText by name.
        target.mUrlBlockText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.url_block_content, "field 'mUrlBlockText'"), R.id.url_block_content, "field 'mUrlBlockText'");
        // Container views are kept as plain View with no cast, because the fragment only toggles
        // their visibility.
        target.mScheduleView = (View) finder.findRequiredView(source, R.id.schedule_view, "field 'mScheduleView'");
        target.mInternetAccessText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.internet_access_content, "field 'mInternetAccessText'"), R.id.internet_access_content, "field 'mInternetAccessText'");
        // The fragment's updateHourText fills these seven texts. It maps Monday to parser day 1
        // through Saturday to 6, and Sunday to 0.
        target.mMondayScheduleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.monday_schedule_text, "field 'mMondayScheduleText'"), R.id.monday_schedule_text, "field 'mMondayScheduleText'");
        target.mTuesdayScheduleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tuesday_schedule_text, "field 'mTuesdayScheduleText'"), R.id.tuesday_schedule_text, "field 'mTuesdayScheduleText'");
        target.mWednesdayScheduleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wednesday_schedule_text, "field 'mWednesdayScheduleText'"), R.id.wednesday_schedule_text, "field 'mWednesdayScheduleText'");
        target.mThursdayScheduleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.thursday_schedule_text, "field 'mThursdayScheduleText'"), R.id.thursday_schedule_text, "field 'mThursdayScheduleText'");
        target.mFridayScheduleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.friday_schedule_text, "field 'mFridayScheduleText'"), R.id.friday_schedule_text, "field 'mFridayScheduleText'");
        target.mSaturdayScheduleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.saturday_schedule_text, "field 'mSaturdayScheduleText'"), R.id.saturday_schedule_text, "field 'mSaturdayScheduleText'");
        target.mSundayScheduleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sunday_schedule_text, "field 'mSundayScheduleText'"), R.id.sunday_schedule_text, "field 'mSundayScheduleText'");
        target.mDeviceListView = (View) finder.findRequiredView(source, R.id.device_list_view, "field 'mDeviceListView'");
        target.mNameView = (View) finder.findRequiredView(source, R.id.name_view, "field 'mNameView'");
        target.mMacView = (View) finder.findRequiredView(source, R.id.mac_view, "field 'mMacView'");
        // This id is looked up once into a local variable, so the same view object is both stored
        // in mDeviceText and given the click listener; the description therefore names both
        // bindings.
        View view = (View) finder.findRequiredView(source, R.id.device_text, "field 'mDeviceText' and method 'onDeviceButtonClick'");
        target.mDeviceText = (TextView) finder.castView(view, R.id.device_text, "field 'mDeviceText'");
        // Tapping the device text opens the same device picker as device_button below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeviceButtonClick();
            }
        });
        target.mNameEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.name_edittext, "field 'mNameEditText'"), R.id.name_edittext, "field 'mNameEditText'");
        target.mMacText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mac_text, "field 'mMacText'"), R.id.mac_text, "field 'mMacText'");
        target.mSafeSearchView = (View) finder.findRequiredView(source, R.id.safe_search_view, "field 'mSafeSearchView'");
        target.mSafeSearchSwitch = (SwitchCompat) finder.castView((View) finder.findRequiredView(source, R.id.safe_search_switch, "field 'mSafeSearchSwitch'"), R.id.safe_search_switch, "field 'mSafeSearchSwitch'");
        ((View) finder.findRequiredView(source, R.id.device_button, "method 'onDeviceButtonClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // Each listener is a DebouncingOnClickListener, which ignores a tap arriving right
            // after an accepted one, so a quick double tap opens one dialog rather than two.
            @Override
            public void doClick(View v) {
                target.onDeviceButtonClick();
            }
        });
        ((View) finder.findRequiredView(source, R.id.url_block_view, "method 'onUrlBlockClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // The url block row and its button route to the same handler, so either touch area
            // opens the web filter picker.
            @Override
            public void doClick(View v) {
                target.onUrlBlockClick();
            }
        });
        ((View) finder.findRequiredView(source, R.id.url_block_button, "method 'onUrlBlockClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUrlBlockClick();
            }
        });
        ((View) finder.findRequiredView(source, R.id.internet_access_view, "method 'onInternetAccessClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // The internet access row and its button likewise both open the single-select dialog.
            @Override
            public void doClick(View v) {
                target.onInternetAccessClick();
            }
        });
        ((View) finder.findRequiredView(source, R.id.internet_access_button, "method 'onInternetAccessClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInternetAccessClick();
            }
        });
        ((View) finder.findRequiredView(source, R.id.monday_edit_button, "method 'onEditButtonClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // All fourteen schedule listeners call the one onEditButtonClick and pass the clicked
            // view. Its id is the only thing that tells the fragment which day was chosen.
            @Override
            public void doClick(View v) {
                target.onEditButtonClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tuesday_edit_button, "method 'onEditButtonClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditButtonClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.wednesday_edit_button, "method 'onEditButtonClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditButtonClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.thursday_edit_button, "method 'onEditButtonClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditButtonClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.friday_edit_button, "method 'onEditButtonClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditButtonClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.saturday_edit_button, "method 'onEditButtonClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditButtonClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.sunday_edit_button, "method 'onEditButtonClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditButtonClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.monday_view, "method 'onEditButtonClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // The day rows pass their own view too. The fragment's switch maps each row id and its
            // edit-button id to the same day number, e.g. monday_view and monday_edit_button both
            // give day 1.
            @Override
            public void doClick(View v) {
                target.onEditButtonClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tuesday_view, "method 'onEditButtonClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditButtonClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.wednesday_view, "method 'onEditButtonClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditButtonClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.thursday_view, "method 'onEditButtonClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditButtonClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.friday_view, "method 'onEditButtonClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditButtonClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.saturday_view, "method 'onEditButtonClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditButtonClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.sunday_view, "method 'onEditButtonClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditButtonClick(v);
            }
        });
    }

    /**
     * Clears all 18 bound view fields so the fragment stops referencing the old view hierarchy.
     * Handler methods are not touched, and the click listeners remain on the views they were set
     * on.
     */
    @Override
    public void unbind(T target) {
        target.mUrlBlockText = null;
        target.mScheduleView = null;
        target.mInternetAccessText = null;
        target.mMondayScheduleText = null;
        target.mTuesdayScheduleText = null;
        target.mWednesdayScheduleText = null;
        target.mThursdayScheduleText = null;
        target.mFridayScheduleText = null;
        target.mSaturdayScheduleText = null;
        target.mSundayScheduleText = null;
        target.mDeviceListView = null;
        target.mNameView = null;
        target.mMacView = null;
        target.mDeviceText = null;
        target.mNameEditText = null;
        target.mMacText = null;
        target.mSafeSearchView = null;
        target.mSafeSearchSwitch = null;
    }
}
