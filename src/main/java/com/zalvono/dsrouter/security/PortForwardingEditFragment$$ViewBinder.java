/*
 * Copies the views of the port-forwarding edit layout into the fragment's package-private fields
 * and attaches its click handlers. bind runs once on the inflated layout: a view that is missing
 * makes ButterKnife's findRequiredView throw, and the descriptive string is used in that error.
 * unbind clears each field again.
 */
package com.zalvono.dsrouter.security;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.SynoSpinner;

public class PortForwardingEditFragment$$ViewBinder<T extends PortForwardingEditFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mServiceEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.service_edit_text, "field 'mServiceEditText'"), R.id.service_edit_text, "field 'mServiceEditText'");
        // The protocol spinner is used twice, as the mProtocolSpinner field and as the click
        // source for onSecurityLevelClick. That is why the view is looked up once and kept in a
        // local.
        View view = (View) finder.findRequiredView(source, R.id.protocol, "field 'mProtocolSpinner' and method 'onSecurityLevelClick'");
        target.mProtocolSpinner = (SynoSpinner) finder.castView(view, R.id.protocol, "field 'mProtocolSpinner'");
        // DebouncingOnClickListener ignores quick repeat clicks, so a double tap opens only one
        // dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSecurityLevelClick();
            }
        });

        target.mIPEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.ip_edit_text, "field 'mIPEditText'"), R.id.ip_edit_text, "field 'mIPEditText'");
        target.mInnerPortEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.inner_port_edit_text, "field 'mInnerPortEditText'"), R.id.inner_port_edit_text, "field 'mInnerPortEditText'");
        target.mOuterPortEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.outer_port_edit_text, "field 'mOuterPortEditText'"), R.id.outer_port_edit_text, "field 'mOuterPortEditText'");

        view = (View) finder.findRequiredView(source, R.id.device_button, "field 'mDeviceButton' and method 'onDeviceButtonClick'");
        target.mDeviceButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDeviceButtonClick();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.service_button, "field 'mServiceButton' and method 'onServiceButtonClick'");
        target.mServiceButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onServiceButtonClick();
            }
        });
    }

    /**
     * Drops the fragment's references to the layout's views. After this, the fields are null until
     * bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.mServiceEditText = null;
        target.mProtocolSpinner = null;
        target.mIPEditText = null;
        target.mInnerPortEditText = null;
        target.mOuterPortEditText = null;
        target.mDeviceButton = null;
        target.mServiceButton = null;
    }
}
