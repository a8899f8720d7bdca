/*
 * Compound view that inflates the syno_spinner layout into itself and shows a title, a content
 * line and a button image. The shorter constructors pass on to the three-argument one, which binds
 * the child views before reading title and content from XML attributes, since both setters write
 * straight into those views.
 */
package com.zalvono.dsrouter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class SynoSpinner extends FrameLayout {
    TextView mTitleTextView;
    TextView mContentTextView;
    ImageView mButtonView;

    public SynoSpinner(Context context) {
        this(context, null);
    }

    public SynoSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SynoSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.syno_spinner, this);
        ButterKnife.bind(this);

        // Attributes are read by position in the SynoSpinner styleable: index 1 feeds the title
        // and index 0 the content; recycle must follow both reads.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SynoSpinner, 0, 0);
        setTitle(a.getString(1));
        setContent(a.getString(0));
        a.recycle();
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setContent(String content) {
        mContentTextView.setText(content);
    }

    public void setButtonVisibility(int visibility) {
        mButtonView.setVisibility(visibility);
    }
}
