/*
 * An input layout for passwords that wires itself to each EditText child as that child is added.
 * Losing focus clears and disables the error. Gaining focus moves the cursor to the end of the
 * text. The password toggle icon shows only while the field has focus. Every edit also clears the
 * error, so a message shown after a failed check disappears as soon as the user types.
 */
package com.zalvono.dsrouter.core.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class PasswordInputLayout extends CustomTextInputLayout {
    public PasswordInputLayout(Context context) {
        super(context);
    }

    public PasswordInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(final View child, int index, final ViewGroup.LayoutParams params) {
        // super runs first so the child is attached before its listeners are set.
        super.addView(child, index, params);

        if (child instanceof EditText) {
            final EditText textView = (EditText) child;
            final PasswordInputLayout inputLayout = this;
            textView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        inputLayout.setError(null);
                        inputLayout.setErrorEnabled(false);
                    } else {
                        // Placing the cursor after the last character means typing continues the
                        // existing password instead of inserting at the tap point.
                        int l = textView.getText().length();
                        textView.setSelection(l);
                    }
                    // The toggle mode is set on every focus change; its visibility follows
                    // hasFocus.
                    inputLayout.setEndIconMode(END_ICON_PASSWORD_TOGGLE);
                    inputLayout.setEndIconVisible(hasFocus);
                }
            });
            textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any edit clears the error, so a message shown after validation disappears
                    // once the user starts correcting.
                    inputLayout.setError(null);
                    inputLayout.setErrorEnabled(false);
                }
            });
        }
    }
}
