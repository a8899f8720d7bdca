/*
 * A FrameLayout that inflates the syno_spinner layout into itself, keeps references to its title,
 * content, error icon and button views, and fills the title and content text from the SynoSpinner
 * attributes given in XML. After construction, each setter and getter works directly on one of
 * those child views.
 */
package com.zalvono.dsrouter.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvono.dsrouter.core.R;

public class SynoSpinner extends FrameLayout {
    TextView mTitleTextView;

    TextView mContentTextView;

    ImageView mErrorIconView;

    ImageView mButtonView;

    public SynoSpinner(Context context) {
        this(context, null);
    }

    public SynoSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SynoSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Passing this as the root attaches the layout's children to this view, so the
        // findViewById calls below must run after this line to find them.
        inflate(getContext(), R.layout.syno_spinner, this);

        mTitleTextView = findViewById(R.id.titleText);
        mContentTextView = findViewById(R.id.contentText);
        mErrorIconView = findViewById(R.id.error_icon);
        mButtonView = findViewById(R.id.button);

        // With default style attribute and default style resource both 0, only the XML attrs and
        // the theme supply values, and getString returns null for an attribute that is not set.
        TypedArray customAttrs = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SynoSpinner, 0, 0);
        setTitle(customAttrs.getString(R.styleable.SynoSpinner_titleText));
        setContent(customAttrs.getString(R.styleable.SynoSpinner_contentText));
        // The TypedArray is returned for reuse here, so it must not be read after this call.
        customAttrs.recycle();
    }

    public void setTitle(final String TitleText) {
        mTitleTextView.setText(TitleText);
    }

    public void setContent(final String contentText) {
        mContentTextView.setText(contentText);
    }

    /**
     * Returns whatever text the content view is showing now, as a String.
     */
    public String getContent() {
        return mContentTextView.getText().toString();
    }

    /**
     * Expects one of the View visibility constants, such as View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public void setErrorIconVisibility(final int visibility) {
        mErrorIconView.setVisibility(visibility);
    }

    public void setButtonVisibility(final int visibility) {
        mButtonView.setVisibility(visibility);
    }
}
