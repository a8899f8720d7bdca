/*
 * ButterKnife binder for SynoSpinner: bind looks up the title text, content text and button views
 * by id under source, casts each to its field's type and stores it on the target; unbind clears
 * the same three fields.
 */
package com.zalvono.dsrouter.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class SynoSpinner$$ViewBinder<T extends SynoSpinner> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is absent under
        // source.
        target.mTitleTextView = finder.castView((View) finder.findRequiredView(source, R.id.titleText, "field 'mTitleTextView'"), R.id.titleText, "field 'mTitleTextView'");
        target.mContentTextView = finder.castView((View) finder.findRequiredView(source, R.id.contentText, "field 'mContentTextView'"), R.id.contentText, "field 'mContentTextView'");
        target.mButtonView = finder.castView((View) finder.findRequiredView(source, R.id.button, "field 'mButtonView'"), R.id.button, "field 'mButtonView'");
    }

    @Override
    public void unbind(T target) {
        target.mTitleTextView = null;
        target.mContentTextView = null;
        target.mButtonView = null;
    }
}
