/*
 * Extends the base holder binding with the radio button: bind and unbind run the parent's steps
 * first, then set or clear the radioButton field.
 */
package com.zalvono.dsrouter;

import android.view.View;

import butterknife.ButterKnife;

public class SynoSimpleAdapter$RadioViewHolder$$ViewBinder<T extends SynoSimpleAdapter.RadioViewHolder>
        extends SynoSimpleAdapter$ViewHolder$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // An absent R.id.radio_button leaves the field null, and the holder then skips its click
        // listeners.
        view = finder.findOptionalView(source, R.id.radio_button, null);
        target.radioButton = finder.castView(view, R.id.radio_button, "field 'radioButton'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.radioButton = null;
    }
}
