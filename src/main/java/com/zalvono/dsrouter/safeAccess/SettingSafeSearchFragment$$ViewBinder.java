/*
 * Generated view binder for SettingSafeSearchFragment: bind looks up the required R.id.main_view
 * and assigns it to mRecyclerView, and unbind clears that field again.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class SettingSafeSearchFragment$$ViewBinder<T extends SettingSafeSearchFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.main_view, "field 'mRecyclerView'"), R.id.main_view, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the field drops the fragment's reference to the old view hierarchy.
        target.mRecyclerView = null;
    }
}
