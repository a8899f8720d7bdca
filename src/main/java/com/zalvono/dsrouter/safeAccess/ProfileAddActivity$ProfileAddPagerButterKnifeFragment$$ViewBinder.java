/*
 * Binds and unbinds the profile-add pager fragment's pager field: bind finds the required view
 * with id pager, casts it to SwapControlViewPager and stores it in mPager, and unbind clears that
 * reference again.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.SwapControlViewPager;

public class ProfileAddActivity$ProfileAddPagerButterKnifeFragment$$ViewBinder<T extends ProfileAddActivity.ProfileAddPagerButterKnifeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
        target.mPager = (SwapControlViewPager) finder.castView(view, R.id.pager, "field 'mPager'");
    }

    @Override
    public void unbind(T target) {
        target.mPager = null;
    }
}
