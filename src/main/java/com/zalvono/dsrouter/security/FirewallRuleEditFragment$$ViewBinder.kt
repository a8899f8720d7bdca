/*
 * Wires the firewall rule editor fragment's fields and click handlers to the views of its inflated
 * layout. It works through Butter Knife's ViewBinder contract: bind runs once the layout exists
 * and stores each found view in a field of the target, and unbind runs when those views go away
 * and sets every field that bind assigned back to null. Each clickable spinner is looked up as a
 * required view and gets a debouncing click listener that calls the matching handler on the
 * target. The single-IP and range-IP views and the edit texts are looked up as optional.
 */
package com.zalvono.dsrouter.security

import android.view.View

import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener

import com.zalvono.dsrouter.R

/**
 * Generic over T so that a subclass of FirewallRuleEditFragment can reuse the same binder and keep
 * its own type in bind and unbind.
 */
class `FirewallRuleEditFragment$$ViewBinder`<T : FirewallRuleEditFragment> : ButterKnife.ViewBinder<T> {
    /**
     * The finder abstracts how views are located in source, so the same code serves whatever the
     * caller passes as the root. The view variable is reused for each required view so that the
     * same instance gets both the field assignment and the listener.
     */
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        // Optional lookup: if the layout has no view with this id, the lookup returns null instead
        // of throwing, and the field stays null. Code that reads mNameEditText must therefore
        // allow for null.
        target.mNameEditText = finder.castView(finder.findOptionalView(source, R.id.name_edittext, null), R.id.name_edittext, "field 'mNameEditText'")
        // Required lookup: if the id is missing, Butter Knife fails the bind and puts the
        // description string into its error message. The description names the handler method
        // because that is what the binding needs the view for.
        var view: View = finder.findRequiredView(source, R.id.allow_deny, "method 'onAllowDenyClick'")
        target.mAllowDenySpinner = finder.castView(view, R.id.allow_deny, "field 'mAllowDenySpinner'")
        // DebouncingOnClickListener holds back rapid repeat clicks, so a double tap opens the
        // handler's picker only once. The View argument is ignored because each handler takes no
        // parameters.
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(p0: View?) {
                target.onAllowDenyClick()
            }
        })
        // Each later block repeats the same pattern for another spinner: a required lookup, a cast
        // into the field, then a click listener that calls one handler.
        view = finder.findRequiredView(source, R.id.protocol, "method 'onProtocolClick'")
        target.mProtocolSpinner = finder.castView(view, R.id.protocol,"field 'mProtocolSpinner'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(p0: View?) {
                target.onProtocolClick()
            }
        })
        view = finder.findRequiredView(source, R.id.src_interface, "method 'onSrcInterfaceClick'")
        target.mSrcInterfaceSpinner = finder.castView(view, R.id.src_interface, "field 'mSrcInterfaceSpinner'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(p0: View?) {
                target.onSrcInterfaceClick()
            }
        })
        view = finder.findRequiredView(source, R.id.src_interface_network, "method 'onSrcInterfaceNetworkClick'")
        target.mSrcInterfaceNetworkSpinner = finder.castView(view, R.id.src_interface_network, "field 'mSrcInterfaceNetworkSpinner'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(p0: View?) {
                target.onSrcInterfaceNetworkClick()
            }
        })
        view = finder.findRequiredView(source, R.id.src_ip_mode, "method 'onIpModeClick'")
        target.mSrcIpModeSpinner = finder.castView(view, R.id.src_ip_mode, "field 'mSrcIpModeSpinner'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(p0: View?) {
                target.onIpModeClick()
            }
        })
        view = finder.findRequiredView(source, R.id.src_region, "method 'onSrcRegionClick'")
        target.mSrcRegionSpinner = finder.castView(view, R.id.src_region, "field 'mSrcRegionSpinner'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(p0: View?) {
                target.onSrcRegionClick()
            }
        })
        // These container views are stored uncast as plain View. They are optional, so a layout
        // may leave out either the single-IP group or the range-IP group and the matching fields
        // end up null.
        target.mSrcSingleIpView = finder.findOptionalView(source, R.id.src_single_ip_view, null)
        // If the optional lookup returns null, castView passes the null through, so the edit text
        // fields share the optional contract of their containers.
        target.mSrcSingleIpEditText = finder.castView(finder.findOptionalView(source, R.id.src_single_ip_edittext, null), R.id.src_single_ip_edittext, "field 'mSrcSingleIpEditText'")
        target.mSrcRangeIpView = finder.findOptionalView(source, R.id.src_range_ip_view, null)
        target.mSrcRangeIpFromEditText = finder.castView(finder.findOptionalView(source, R.id.src_range_ip_from_edittext, null), R.id.src_range_ip_from_edittext, "field 'mSrcRangeIpFromEditText'")
        target.mSrcRangeIpToEditText = finder.castView(finder.findOptionalView(source, R.id.src_range_ip_to_edittext, null), R.id.src_range_ip_to_edittext, "field 'mSrcRangeIpToEditText'")
        // The service type spinner is bound to onSrcPortTypeClick. The handler name says port type
        // while the id says service type, so search by the handler name when tracing this click.
        view = finder.findRequiredView(source, R.id.src_service_type, "method 'onSrcPortTypeClick'")
        target.mSrcServiceTypeSpinner = finder.castView(view, R.id.src_service_type, "field 'mSrcServiceTypeSpinner'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(p0: View?) {
                target.onSrcPortTypeClick()
            }
        })
        view = finder.findRequiredView(source, R.id.dst_interface, "method 'onDstInterfaceClick'")
        target.mDstInterfaceSpinner = finder.castView(view, R.id.dst_interface, "field 'mDstInterfaceSpinner'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(p0: View?) {
                target.onDstInterfaceClick()
            }
        })
        view = finder.findRequiredView(source, R.id.dst_interface_network, "method 'onDstInterfaceNetworkClick'")
        target.mDstInterfaceNetworkSpinner = finder.castView(view, R.id.dst_interface_network, "field 'mDstInterfaceNetworkSpinner'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(p0: View?) {
                target.onDstInterfaceNetworkClick()
            }
        })
        view = finder.findRequiredView(source, R.id.dst_ip_mode, "method 'onTargetIpModeClick'")
        target.mDstIpModeSpinner = finder.castView(view, R.id.dst_ip_mode, "field 'mDstIpModeSpinner'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(p0: View?) {
                target.onTargetIpModeClick()
            }
        })
        view = finder.findRequiredView(source, R.id.dst_region, "method 'onDstRegionClick'")
        target.mDstRegionSpinner = finder.castView(view, R.id.dst_region, "field 'mDstRegionSpinner'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(p0: View?) {
                target.onDstRegionClick()
            }
        })
        // The destination side mirrors the source side. Its single and range container views are
        // bound before their edit texts, while the source side interleaves them; the order has no
        // effect because each lookup is independent.
        target.mDstSingleIpView = finder.findOptionalView(source, R.id.dst_single_ip_view, null)
        target.mDstRangeIpView = finder.findOptionalView(source, R.id.dst_range_ip_view, null)
        target.mDstSingleIpEditText = finder.castView(finder.findOptionalView(source, R.id.dst_single_ip_edittext, null), R.id.dst_single_ip_edittext, "field 'mDstSingleIpEditText'")
        target.mDstRangeIpFromEditText = finder.castView(finder.findOptionalView(source, R.id.dst_range_ip_from_edittext, null), R.id.dst_range_ip_from_edittext, "field 'mDstRangeIpFromEditText'")
        target.mDstRangeIpToEditText = finder.castView(finder.findOptionalView(source, R.id.dst_range_ip_to_edittext, null), R.id.dst_range_ip_to_edittext, "field 'mDstRangeIpToEditText'")
        view = finder.findRequiredView(source, R.id.dst_service_type, "method 'onDstPortTypeClick'")
        target.mDstServiceTypeSpinner = finder.castView(view, R.id.dst_service_type, "field 'mDstServiceTypeSpinner'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(p0: View?) {
                target.onDstPortTypeClick()
            }
        })
        // The service spinner is required and its click goes to selectService, which does not
        // follow the on...Click naming the other handlers use.
        view = finder.findRequiredView(source, R.id.service, "method 'selectService'")
        target.mServiceSpinner = finder.castView(view, R.id.service,"field 'mServiceSpinner'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(p0: View?) {
                target.selectService()
            }
        })
    }

    /**
     * Nulls the view fields so the target stops referring to views of a destroyed layout. The
     * click listeners stay on those views and go away with them.
     */
    override fun unbind(target: T) {
        target.mNameEditText = null
        target.mAllowDenySpinner = null
        target.mProtocolSpinner = null
        target.mSrcInterfaceSpinner = null
        target.mSrcInterfaceNetworkSpinner = null
        target.mSrcIpModeSpinner = null
        target.mSrcRegionSpinner = null
        target.mSrcSingleIpView = null
        target.mSrcSingleIpEditText = null
        target.mSrcRangeIpView = null
        target.mSrcRangeIpFromEditText = null
        target.mSrcRangeIpToEditText = null
        target.mSrcServiceTypeSpinner = null
        target.mDstInterfaceSpinner = null
        target.mDstInterfaceNetworkSpinner = null
        target.mDstIpModeSpinner = null
        target.mDstRegionSpinner = null
        target.mDstSingleIpView = null
        target.mDstRangeIpView = null
        target.mDstSingleIpEditText = null
        target.mDstRangeIpFromEditText = null
        target.mDstRangeIpToEditText = null
        target.mDstServiceTypeSpinner = null
        target.mServiceSpinner = null
    }
}
