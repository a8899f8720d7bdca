/*
 * Gives typed access to twenty-six views of the fragment_firewall_rule_edit layout: matching src
 * and dst sets of spinners and IP inputs, plus allow/deny, protocol, service, name, loading and
 * main views. Both inflate overloads end in bind, so views built from an inflater and views from
 * an existing root are resolved the same way. bind looks up each id in a fixed order and hands the
 * results to the private constructor. It throws at the first absent id, so no instance ever exists
 * with a missing view.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.CustomTextInputLayout;
import com.zalvono.dsrouter.core.widget.SynoSpinner;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the root through
 * getRoot. The constructor is private, so every instance comes from bind.
 */
public final class FragmentFirewallRuleEditBinding implements ViewBinding {
    /**
     * Exposed only through getRoot. bind casts whatever root it receives to LinearLayout, so a
     * layout whose top view has another type fails there with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SynoSpinner allowDeny;

    @NonNull
    public final SynoSpinner dstInterface;

    @NonNull
    public final SynoSpinner dstInterfaceNetwork;

    @NonNull
    public final SynoSpinner dstIpMode;

    /**
     * The src and dst groups mirror each other: a mode spinner, a single-IP input with its layout,
     * a range container with from and to inputs, plus region and interface spinners. Nothing in
     * this class links them or changes their visibility.
     */
    @NonNull
    public final TextInputEditText dstRangeIpFromEdittext;

    @NonNull
    public final TextInputEditText dstRangeIpToEdittext;

    @NonNull
    public final LinearLayout dstRangeIpView;

    @NonNull
    public final SynoSpinner dstRegion;

    @NonNull
    public final SynoSpinner dstServiceType;

    @NonNull
    public final TextInputEditText dstSingleIpEdittext;

    @NonNull
    public final CustomTextInputLayout dstSingleIpView;

    @NonNull
    public final FrameLayout loadingView;

    @NonNull
    public final ScrollView mainView;

    @NonNull
    public final TextInputEditText nameEdittext;

    @NonNull
    public final SynoSpinner protocol;

    @NonNull
    public final SynoSpinner service;

    @NonNull
    public final SynoSpinner srcInterface;

    @NonNull
    public final SynoSpinner srcInterfaceNetwork;

    @NonNull
    public final SynoSpinner srcIpMode;

    @NonNull
    public final TextInputEditText srcRangeIpFromEdittext;

    @NonNull
    public final TextInputEditText srcRangeIpToEdittext;

    @NonNull
    public final LinearLayout srcRangeIpView;

    @NonNull
    public final SynoSpinner srcRegion;

    @NonNull
    public final SynoSpinner srcServiceType;

    @NonNull
    public final TextInputEditText srcSingleIpEdittext;

    @NonNull
    public final CustomTextInputLayout srcSingleIpView;

    /**
     * Only bind calls this, with arguments in the order it resolves them. Adding a view means
     * adding a field, a parameter here and a lookup in bind, all kept in the same position.
     */
    private FragmentFirewallRuleEditBinding(@NonNull LinearLayout rootView, @NonNull SynoSpinner allowDeny,
            @NonNull SynoSpinner dstInterface, @NonNull SynoSpinner dstInterfaceNetwork,
            @NonNull SynoSpinner dstIpMode, @NonNull TextInputEditText dstRangeIpFromEdittext,
            @NonNull TextInputEditText dstRangeIpToEdittext, @NonNull LinearLayout dstRangeIpView,
            @NonNull SynoSpinner dstRegion, @NonNull SynoSpinner dstServiceType,
            @NonNull TextInputEditText dstSingleIpEdittext, @NonNull CustomTextInputLayout dstSingleIpView,
            @NonNull FrameLayout loadingView, @NonNull ScrollView mainView, @NonNull TextInputEditText nameEdittext,
            @NonNull SynoSpinner protocol, @NonNull SynoSpinner service, @NonNull SynoSpinner srcInterface,
            @NonNull SynoSpinner srcInterfaceNetwork, @NonNull SynoSpinner srcIpMode,
            @NonNull TextInputEditText srcRangeIpFromEdittext, @NonNull TextInputEditText srcRangeIpToEdittext,
            @NonNull LinearLayout srcRangeIpView, @NonNull SynoSpinner srcRegion,
            @NonNull SynoSpinner srcServiceType, @NonNull TextInputEditText srcSingleIpEdittext,
            @NonNull CustomTextInputLayout srcSingleIpView) {
        this.rootView = rootView;
        this.allowDeny = allowDeny;
        this.dstInterface = dstInterface;
        this.dstInterfaceNetwork = dstInterfaceNetwork;
        this.dstIpMode = dstIpMode;
        this.dstRangeIpFromEdittext = dstRangeIpFromEdittext;
        this.dstRangeIpToEdittext = dstRangeIpToEdittext;
        this.dstRangeIpView = dstRangeIpView;
        this.dstRegion = dstRegion;
        this.dstServiceType = dstServiceType;
        this.dstSingleIpEdittext = dstSingleIpEdittext;
        this.dstSingleIpView = dstSingleIpView;
        this.loadingView = loadingView;
        this.mainView = mainView;
        this.nameEdittext = nameEdittext;
        this.protocol = protocol;
        this.service = service;
        this.srcInterface = srcInterface;
        this.srcInterfaceNetwork = srcInterfaceNetwork;
        this.srcIpMode = srcIpMode;
        this.srcRangeIpFromEdittext = srcRangeIpFromEdittext;
        this.srcRangeIpToEdittext = srcRangeIpToEdittext;
        this.srcRangeIpView = srcRangeIpView;
        this.srcRegion = srcRegion;
        this.srcServiceType = srcServiceType;
        this.srcSingleIpEdittext = srcSingleIpEdittext;
        this.srcSingleIpView = srcSingleIpView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent, so the root's layout attributes produce no layout params. Use
     * the three-argument overload when a container's params are needed.
     */
    @NonNull
    public static FragmentFirewallRuleEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFirewallRuleEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params of the
        // parent's type from the root's layout attributes without adding the view yet.
        View root = inflater.inflate(R.layout.fragment_firewall_rule_edit, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly. The one-argument inflate never takes this branch.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFirewallRuleEditBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block, so after any break it still holds the id whose
        // lookup failed, ready to be named in the error.
        int id;
        // Each step sets id before its lookup and breaks at the first null, so only one missing
        // view is ever reported. For example, if allow_deny is found but dst_interface is not, id
        // equals R.id.dst_interface at the break. The remaining ids are never looked up, and the
        // message names dst_interface.
        missingId: {
            id = R.id.allow_deny;
            // findChildViewById searches the views under rootView. A match of the wrong class
            // fails with a ClassCastException at this assignment rather than returning null.
            SynoSpinner allowDeny = ViewBindings.findChildViewById(rootView, id);
            if (allowDeny == null) {
                break missingId;
            }

            id = R.id.dst_interface;
            SynoSpinner dstInterface = ViewBindings.findChildViewById(rootView, id);
            if (dstInterface == null) {
                break missingId;
            }

            id = R.id.dst_interface_network;
            SynoSpinner dstInterfaceNetwork = ViewBindings.findChildViewById(rootView, id);
            if (dstInterfaceNetwork == null) {
                break missingId;
            }

            id = R.id.dst_ip_mode;
            SynoSpinner dstIpMode = ViewBindings.findChildViewById(rootView, id);
            if (dstIpMode == null) {
                break missingId;
            }

            id = R.id.dst_range_ip_from_edittext;
            TextInputEditText dstRangeIpFromEdittext = ViewBindings.findChildViewById(rootView, id);
            if (dstRangeIpFromEdittext == null) {
                break missingId;
            }

            id = R.id.dst_range_ip_to_edittext;
            TextInputEditText dstRangeIpToEdittext = ViewBindings.findChildViewById(rootView, id);
            if (dstRangeIpToEdittext == null) {
                break missingId;
            }

            id = R.id.dst_range_ip_view;
            LinearLayout dstRangeIpView = ViewBindings.findChildViewById(rootView, id);
            if (dstRangeIpView == null) {
                break missingId;
            }

            id = R.id.dst_region;
            SynoSpinner dstRegion = ViewBindings.findChildViewById(rootView, id);
            if (dstRegion == null) {
                break missingId;
            }

            id = R.id.dst_service_type;
            SynoSpinner dstServiceType = ViewBindings.findChildViewById(rootView, id);
            if (dstServiceType == null) {
                break missingId;
            }

            id = R.id.dst_single_ip_edittext;
            TextInputEditText dstSingleIpEdittext = ViewBindings.findChildViewById(rootView, id);
            if (dstSingleIpEdittext == null) {
                break missingId;
            }

            id = R.id.dst_single_ip_view;
            CustomTextInputLayout dstSingleIpView = ViewBindings.findChildViewById(rootView, id);
            if (dstSingleIpView == null) {
                break missingId;
            }

            id = R.id.loading_view;
            FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.main_view;
            ScrollView mainView = ViewBindings.findChildViewById(rootView, id);
            if (mainView == null) {
                break missingId;
            }

            id = R.id.name_edittext;
            TextInputEditText nameEdittext = ViewBindings.findChildViewById(rootView, id);
            if (nameEdittext == null) {
                break missingId;
            }

            id = R.id.protocol;
            SynoSpinner protocol = ViewBindings.findChildViewById(rootView, id);
            if (protocol == null) {
                break missingId;
            }

            id = R.id.service;
            SynoSpinner service = ViewBindings.findChildViewById(rootView, id);
            if (service == null) {
                break missingId;
            }

            id = R.id.src_interface;
            SynoSpinner srcInterface = ViewBindings.findChildViewById(rootView, id);
            if (srcInterface == null) {
                break missingId;
            }

            id = R.id.src_interface_network;
            SynoSpinner srcInterfaceNetwork = ViewBindings.findChildViewById(rootView, id);
            if (srcInterfaceNetwork == null) {
                break missingId;
            }

            id = R.id.src_ip_mode;
            SynoSpinner srcIpMode = ViewBindings.findChildViewById(rootView, id);
            if (srcIpMode == null) {
                break missingId;
            }

            id = R.id.src_range_ip_from_edittext;
            TextInputEditText srcRangeIpFromEdittext = ViewBindings.findChildViewById(rootView, id);
            if (srcRangeIpFromEdittext == null) {
                break missingId;
            }

            id = R.id.src_range_ip_to_edittext;
            TextInputEditText srcRangeIpToEdittext = ViewBindings.findChildViewById(rootView, id);
            if (srcRangeIpToEdittext == null) {
                break missingId;
            }

            id = R.id.src_range_ip_view;
            LinearLayout srcRangeIpView = ViewBindings.findChildViewById(rootView, id);
            if (srcRangeIpView == null) {
                break missingId;
            }

            id = R.id.src_region;
            SynoSpinner srcRegion = ViewBindings.findChildViewById(rootView, id);
            if (srcRegion == null) {
                break missingId;
            }

            id = R.id.src_service_type;
            SynoSpinner srcServiceType = ViewBindings.findChildViewById(rootView, id);
            if (srcServiceType == null) {
                break missingId;
            }

            id = R.id.src_single_ip_edittext;
            TextInputEditText srcSingleIpEdittext = ViewBindings.findChildViewById(rootView, id);
            if (srcSingleIpEdittext == null) {
                break missingId;
            }

            id = R.id.src_single_ip_view;
            CustomTextInputLayout srcSingleIpView = ViewBindings.findChildViewById(rootView, id);
            if (srcSingleIpView == null) {
                break missingId;
            }

            // Reached only when all twenty-six lookups succeeded. Several parameters share the
            // SynoSpinner or TextInputEditText type, so a swapped argument still compiles, and
            // this order must match the constructor exactly.
            return new FragmentFirewallRuleEditBinding((LinearLayout) rootView, allowDeny, dstInterface,
                    dstInterfaceNetwork, dstIpMode, dstRangeIpFromEdittext, dstRangeIpToEdittext, dstRangeIpView,
                    dstRegion, dstServiceType, dstSingleIpEdittext, dstSingleIpView, loadingView, mainView, nameEdittext, protocol, service, srcInterface,
                    srcInterfaceNetwork, srcIpMode, srcRangeIpFromEdittext, srcRangeIpToEdittext, srcRangeIpView,
                    srcRegion, srcServiceType, srcSingleIpEdittext, srcSingleIpView);
        }
        // Reached only through a break. getResourceName turns the failing numeric id into a name
        // of the form package:id/entry for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, rather than returning null, keeps the promise that a returned binding has
        // every view set.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
