/*
 * Binds the fragment's RecyclerView field to the view with id main_view, which findRequiredView
 * requires to exist, and sets the field back to null on unbind so the fragment keeps no reference
 * to its old view.
 */
package com.zalvono.dsrouter.traffic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.synologyaccount.R;

public class TrafficControlDeviceEditFragment$$ViewBinder<T extends TrafficControlDeviceEditFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mListView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.main_view, "field 'mListView'"), R.id.main_view, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
    }
}
