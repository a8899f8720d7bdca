/*
 * Gives typed access to sixteen views of the fragment_firewall_rule_edit_src_ip layout. For each
 * of src and dst there is an IP-mode spinner, a single-IP text input with its
 * CustomTextInputLayout, a range container with from and to inputs, and a region spinner. It also
 * holds the loading and main containers. Both inflate overloads end in bind, which resolves the
 * ids in a fixed order and either builds the binding or throws naming the first absent one. Its
 * fields overlap the larger firewall rule edit binding, but the two classes share no code, so a
 * change to one does not carry over.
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
 * Instances come only from bind, because the constructor is private.
 */
public final class FragmentFirewallRuleEditSrcIpBinding implements ViewBinding {
    /**
     * bind casts the incoming root to LinearLayout, so this layout's top view must have that type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * All public fields are final and checked non-null in bind before construction, so callers can
     * use them without null checks.
     */
    @NonNull
    public final SynoSpinner dstIpMode;

    @NonNull
    public final TextInputEditText dstRangeIpFromEdittext;

    @NonNull
    public final TextInputEditText dstRangeIpToEdittext;

    @NonNull
    public final LinearLayout dstRangeIpView;

    @NonNull
    public final SynoSpinner dstRegion;

    @NonNull
    public final TextInputEditText dstSingleIpEdittext;

    @NonNull
    public final CustomTextInputLayout dstSingleIpView;

    @NonNull
    public final FrameLayout loadingView;

    @NonNull
    public final ScrollView mainView;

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
    public final TextInputEditText srcSingleIpEdittext;

    @NonNull
    public final CustomTextInputLayout srcSingleIpView;

    /**
     * Parameter order mirrors the lookup order in bind. Many parameters share a type, so keep both
     * in step when adding or removing a view.
     */
    private FragmentFirewallRuleEditSrcIpBinding(@NonNull LinearLayout rootView, @NonNull SynoSpinner dstIpMode,
            @NonNull TextInputEditText dstRangeIpFromEdittext, @NonNull TextInputEditText dstRangeIpToEdittext,
            @NonNull LinearLayout dstRangeIpView, @NonNull SynoSpinner dstRegion,
            @NonNull TextInputEditText dstSingleIpEdittext, @NonNull CustomTextInputLayout dstSingleIpView,
            @NonNull FrameLayout loadingView, @NonNull ScrollView mainView, @NonNull SynoSpinner srcIpMode,
            @NonNull TextInputEditText srcRangeIpFromEdittext, @NonNull TextInputEditText srcRangeIpToEdittext,
            @NonNull LinearLayout srcRangeIpView, @NonNull SynoSpinner srcRegion,
            @NonNull TextInputEditText srcSingleIpEdittext, @NonNull CustomTextInputLayout srcSingleIpView) {
        this.rootView = rootView;
        this.dstIpMode = dstIpMode;
        this.dstRangeIpFromEdittext = dstRangeIpFromEdittext;
        this.dstRangeIpToEdittext = dstRangeIpToEdittext;
        this.dstRangeIpView = dstRangeIpView;
        this.dstRegion = dstRegion;
        this.dstSingleIpEdittext = dstSingleIpEdittext;
        this.dstSingleIpView = dstSingleIpView;
        this.loadingView = loadingView;
        this.mainView = mainView;
        this.srcIpMode = srcIpMode;
        this.srcRangeIpFromEdittext = srcRangeIpFromEdittext;
        this.srcRangeIpToEdittext = srcRangeIpToEdittext;
        this.srcRangeIpView = srcRangeIpView;
        this.srcRegion = srcRegion;
        this.srcSingleIpEdittext = srcSingleIpEdittext;
        this.srcSingleIpView = srcSingleIpView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same root view bind received.
        return rootView;
    }

    @NonNull
    public static FragmentFirewallRuleEditSrcIpBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout attributes yield no layout params until it is
        // added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFirewallRuleEditSrcIpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching still gives the root layout params suited to
        // that parent.
        View root = inflater.inflate(R.layout.fragment_firewall_rule_edit_src_ip, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFirewallRuleEditSrcIpBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so the failing id survives the break.
        int id;
        // Each id is stored before its lookup, and the first null breaks out. For example, if
        // dst_ip_mode is present but dst_range_ip_from_edittext is absent, the exception names
        // dst_range_ip_from_edittext and no later id is checked.
        missingId: {
            id = R.id.dst_ip_mode;
            // A view found with the id but of another class fails here with a ClassCastException,
            // not a null.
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

            // Reached only after all sixteen lookups succeed. The argument order must match the
            // constructor, because swapped views of the same type would still compile.
            return new FragmentFirewallRuleEditSrcIpBinding((LinearLayout) rootView, dstIpMode,
                    dstRangeIpFromEdittext, dstRangeIpToEdittext, dstRangeIpView, dstRegion, dstSingleIpEdittext,
                    dstSingleIpView, loadingView, mainView, srcIpMode, srcRangeIpFromEdittext, srcRangeIpToEdittext,
                    srcRangeIpView, srcRegion, srcSingleIpEdittext, srcSingleIpView);
        }
        // Only a break reaches here, and getResourceName turns the numeric id into a
        // package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing loudly means a binding with an unset view is never returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
