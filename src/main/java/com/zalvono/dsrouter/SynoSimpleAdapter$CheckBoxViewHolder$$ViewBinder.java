/*
 * Extends the base holder binding with the checkbox: bind and unbind run the parent's steps first,
 * then set or clear the checkbox field.
 */
package com.zalvono.dsrouter;

import android.view.View;

import butterknife.ButterKnife;

public class SynoSimpleAdapter$CheckBoxViewHolder$$ViewBinder<T extends SynoSimpleAdapter.CheckBoxViewHolder>
        extends SynoSimpleAdapter$ViewHolder$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // An absent R.id.checkbox leaves the field null, which the holder's constructor checks
        // before adding listeners.
        view = finder.findOptionalView(source, R.id.checkbox, null);
        target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.checkbox = null;
    }
}
