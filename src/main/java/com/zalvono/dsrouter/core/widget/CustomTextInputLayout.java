/*
 * Material TextInputLayout subclass that overrides nothing; each of its three constructors passes
 * its arguments unchanged to the matching superclass constructor, so it behaves as TextInputLayout
 * does.
 */
package com.zalvono.dsrouter.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Text input layout used by the app's forms.
 */
public class CustomTextInputLayout extends TextInputLayout {
    public CustomTextInputLayout(Context context) {
        super(context);
    }

    /**
     * This two-argument form is the one the layout inflater calls for XML tags.
     */
    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
