/*
 * Generated ButterKnife binder for AutoBlockSettingFragment. bind stores seven required views in
 * the target's fields and attaches debouncing click listeners that forward to the fragment's
 * handlers. Several rows expose both a view id and a button id that call the same handler. unbind
 * nulls only the fields and leaves the listeners on the views. findRequiredView fails at bind time
 * if an id is absent from the layout, so the layout and this binder must change together.
 */
package com.zalvono.dsrouter.security;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

public class AutoBlockSettingFragment$$ViewBinder<T extends AutoBlockSettingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mAutoBlockSwitch = finder.castView((View)finder.findRequiredView(source, R.id.auto_block_switch, "field 'mAutoBlockSwitch'"), R.id.auto_block_switch, "field 'mAutoBlockSwitch'");
        target.mLoginAttemptsText = finder.castView((View)finder.findRequiredView(source, R.id.max_login_attempts_text, "field 'mLoginAttemptsText'"), R.id.max_login_attempts_text, "field 'mLoginAttemptsText'");
        target.mWithinMinsText = finder.castView((View)finder.findRequiredView(source, R.id.within_mins_text, "field 'mWithinMinsText'"), R.id.within_mins_text, "field 'mWithinMinsText'");
        target.mBlockExpireSwitch = finder.castView((View)finder.findRequiredView(source, R.id.block_expire_switch, "field 'mBlockExpireSwitch'"), R.id.block_expire_switch, "field 'mBlockExpireSwitch'");
        target.mUnBlockDays = finder.castView((View)finder.findRequiredView(source, R.id.unblock_after_days_text, "field 'mUnBlockDays'"), R.id.unblock_after_days_text, "field 'mUnBlockDays'");
        // The two section containers are stored as plain View without castView; the fragment only
        // changes their visibility.
        target.mAutoBlockSection = (View)finder.findRequiredView(source, R.id.auto_block_section, "field 'mAutoBlockSection'");
        target.mBlockExpireSection = (View)finder.findRequiredView(source, R.id.block_expire_section, "field 'mBlockExpireSection'");
        ((View)finder.findRequiredView(source, R.id.auto_block_view, "method 'onAutoBlockClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAutoBlockClick();
            }
        });
        ((View)finder.findRequiredView(source, R.id.block_expire_switch_view, "method 'onBlockExpireSwitchViewClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBlockExpireSwitchViewClick();
            }
        });
        ((View)finder.findRequiredView(source, R.id.max_login_attempts_view, "method 'onMaxAttemptsClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMaxAttemptsClick();
            }
        });
        ((View)finder.findRequiredView(source, R.id.max_login_attempts_button, "method 'onMaxAttemptsClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMaxAttemptsClick();
            }
        });
        ((View)finder.findRequiredView(source, R.id.within_mins_view, "method 'oWithinMinsClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.oWithinMinsClick();
            }
        });
        ((View)finder.findRequiredView(source, R.id.within_mins_button, "method 'oWithinMinsClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.oWithinMinsClick();
            }
        });
        ((View)finder.findRequiredView(source, R.id.block_expire_view, "method 'onBlockExpireClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBlockExpireClick();
            }
        });
        ((View)finder.findRequiredView(source, R.id.block_expire_button, "method 'onBlockExpireClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBlockExpireClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Views are released so the fragment holds no layout references after unbind; the click
        // listeners stay attached to the views.
        target.mAutoBlockSwitch = null;
        target.mLoginAttemptsText = null;
        target.mWithinMinsText = null;
        target.mBlockExpireSwitch = null;
        target.mUnBlockDays = null;
        target.mAutoBlockSection = null;
        target.mBlockExpireSection = null;
    }
}
