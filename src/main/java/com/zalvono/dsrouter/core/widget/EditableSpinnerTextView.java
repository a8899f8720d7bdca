/*
 * Autocomplete text view that never filters while the user types: enoughToFilter is true only
 * between an explicit showDropDown call and the end of the filtering it starts. The drop-down
 * therefore opens only on request, and the flag clears as soon as filtering completes.
 */
package com.zalvono.dsrouter.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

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
        mIsShowingDropDown = false;
    }
}
