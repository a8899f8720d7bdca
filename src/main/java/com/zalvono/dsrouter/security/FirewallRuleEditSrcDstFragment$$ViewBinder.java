/*
 * Connects the fragment's layout views to its package-private fields and attaches click handlers
 * to them. bind looks up each required view by resource id in the source, casts it to the field's
 * type and stores it on the target. The four spinners also get a debouncing click listener that
 * calls the matching fragment method. unbind sets every one of those fields back to null, so the
 * fragment no longer references the views. bind must run before the fragment touches any of these
 * fields, and a missing or mistyped view makes the lookup fail with a message naming the field.
 */
package com.zalvono.dsrouter.security;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.widget.SynoSpinner;

public class FirewallRuleEditSrcDstFragment$$ViewBinder<T extends FirewallRuleEditSrcDstFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // view is reused for each spinner: it is found once, cast into the field, and then given
        // the listener, so the listener sits on the same object the field holds.
        view = (View) finder.findRequiredView(source, R.id.src_ip_mode, "field 'mSrcIpModeSpinner' and method 'onIpModeClick'");
        target.mSrcIpModeSpinner = (SynoSpinner) finder.castView(view, R.id.src_ip_mode, "field 'mSrcIpModeSpinner'");
        // DebouncingOnClickListener drops a click that follows another within the same frame, so a
        // quick double tap does not open the selection dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIpModeClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.src_region, "field 'mSrcRegionSpinner' and method 'onSrcRegionClick'");
        target.mSrcRegionSpinner = (SynoSpinner) finder.castView(view, R.id.src_region, "field 'mSrcRegionSpinner'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSrcRegionClick();
            }
        });
        // Containers and edit texts get no listener; edit texts go through castView so that a
        // wrong widget type is reported together with the field name.
        target.mSrcSingleIpView = (View) finder.findRequiredView(source, R.id.src_single_ip_view, "field 'mSrcSingleIpView'");
        target.mSrcSingleIpEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.src_single_ip_edittext, "field 'mSrcSingleIpEditText'"), R.id.src_single_ip_edittext, "field 'mSrcSingleIpEditText'");
        target.mSrcRangeIpView = (View) finder.findRequiredView(source, R.id.src_range_ip_view, "field 'mSrcRangeIpView'");
        target.mSrcRangeIpFromEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.src_range_ip_from_edittext, "field 'mSrcRangeIpFromEditText'"), R.id.src_range_ip_from_edittext, "field 'mSrcRangeIpFromEditText'");
        target.mSrcRangeIpToEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.src_range_ip_to_edittext, "field 'mSrcRangeIpToEditText'"), R.id.src_range_ip_to_edittext, "field 'mSrcRangeIpToEditText'");
        view = (View) finder.findRequiredView(source, R.id.dst_ip_mode, "field 'mDstIpModeSpinner' and method 'onTargetIpModeClick'");
        target.mDstIpModeSpinner = (SynoSpinner) finder.castView(view, R.id.dst_ip_mode, "field 'mDstIpModeSpinner'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTargetIpModeClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.dst_region, "field 'mDstRegionSpinner' and method 'onDstRegionClick'");
        target.mDstRegionSpinner = (SynoSpinner) finder.castView(view, R.id.dst_region, "field 'mDstRegionSpinner'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDstRegionClick();
            }
        });
        // Destination containers are looked up before the edit texts, unlike the source block;
        // order does not matter here because each lookup is independent.
        target.mDstSingleIpView = (View) finder.findRequiredView(source, R.id.dst_single_ip_view, "field 'mDstSingleIpView'");
        target.mDstRangeIpView = (View) finder.findRequiredView(source, R.id.dst_range_ip_view, "field 'mDstRangeIpView'");
        target.mDstSingleIpEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.dst_single_ip_edittext, "field 'mDstSingleIpEditText'"), R.id.dst_single_ip_edittext, "field 'mDstSingleIpEditText'");
        target.mDstRangeIpFromEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.dst_range_ip_from_edittext, "field 'mDstRangeIpFromEditText'"), R.id.dst_range_ip_from_edittext, "field 'mDstRangeIpFromEditText'");
        target.mDstRangeIpToEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.dst_range_ip_to_edittext, "field 'mDstRangeIpToEditText'"), R.id.dst_range_ip_to_edittext, "field 'mDstRangeIpToEditText'");
    }

    /**
     * Clears each field that bind set, 14 in all; after this the fragment must not use them until
     * bind runs again on a new view.
     */
    @Override
    public void unbind(T target) {
        target.mSrcIpModeSpinner = null;
        target.mSrcRegionSpinner = null;
        target.mSrcSingleIpView = null;
        target.mSrcSingleIpEditText = null;
        target.mSrcRangeIpView = null;
        target.mSrcRangeIpFromEditText = null;
        target.mSrcRangeIpToEditText = null;
        target.mDstIpModeSpinner = null;
        target.mDstRegionSpinner = null;
        target.mDstSingleIpView = null;
        target.mDstRangeIpView = null;
        target.mDstSingleIpEditText = null;
        target.mDstRangeIpFromEditText = null;
        target.mDstRangeIpToEditText = null;
    }
}
