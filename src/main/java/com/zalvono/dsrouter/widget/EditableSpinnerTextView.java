/*
 * Typing in this view never starts filtering. Only an explicit showDropDown call lets one filter
 * pass run and show its results. The pass's completion closes that window again.
 */
package com.zalvono.dsrouter.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Special implementation of {@link android.widget.AutoCompleteTextView} that allows editing and displays the full
 * completion list only when the drop down is requested.
 */
public class EditableSpinnerTextView extends AppCompatAutoCompleteTextView {

    private boolean mIsShowingDropDown;

    public EditableSpinnerTextView(Context context) {
        super(context);
    }

    public EditableSpinnerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditableSpinnerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean enoughToFilter() {
        // Replaces the usual typed-length threshold with the flag, so editing alone never opens
        // the list.
        return mIsShowingDropDown;
    }

    @Override
    public void showDropDown() {
        mIsShowingDropDown = true;
        super.showDropDown();
    }

    @Override
    public void onFilterComplete(int count) {
        super.onFilterComplete(count);

        // Cleared after super, so the finished pass still shows its results before typing is
        // blocked again.
        mIsShowingDropDown = false;
    }
}
