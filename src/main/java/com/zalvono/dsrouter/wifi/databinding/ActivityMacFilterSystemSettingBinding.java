/*
 * Holds typed references to the views of the activity_mac_filter_system_setting layout and the
 * MacFilterSystemSettingViewModel bound to it. The static inflate and bind methods go through
 * ViewDataBinding with this layout id, and the concrete subclass passes the mapped views to the
 * constructor and implements setViewModel. Callers get the binding first and then assign the
 * model; getViewModel returns only what setViewModel stored in mViewModel.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.dsrouter.core.databinding.ToolbarBinding;
import com.zalvono.dsrouter.wifi.R;
import com.zalvono.dsrouter.wifi.ui.MacFilterSystemSettingViewModel;

public abstract class ActivityMacFilterSystemSettingBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Exposed as a ToolbarBinding rather than a bare view, so callers reach the toolbar's own
     * views through it.
     */
    @NonNull
    public final ToolbarBinding toolbarWrapper;

    @Bindable
    protected MacFilterSystemSettingViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observable slots the subclass tracks; the
     * final view references are fixed here and never reassigned.
     */
    protected ActivityMacFilterSystemSettingBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ConstraintLayout container, RecyclerView recyclerView,
        ToolbarBinding toolbarWrapper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.recyclerView = recyclerView;
        this.toolbarWrapper = toolbarWrapper;
    }

    /**
     * Abstract so the concrete binding can both store the model and schedule a rebind of the views
     * that depend on it.
     */
    public abstract void setViewModel(@Nullable MacFilterSystemSettingViewModel viewModel);

    @Nullable
    public MacFilterSystemSettingViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityMacFilterSystemSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component, so most callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMacFilterSystemSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated root is added to root; with false, root only
        // supplies layout parameters.
        return ViewDataBinding.<ActivityMacFilterSystemSettingBinding>inflateInternal(inflater, R.layout.activity_mac_filter_system_setting, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMacFilterSystemSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMacFilterSystemSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // to a hierarchy itself.
        return ViewDataBinding.<ActivityMacFilterSystemSettingBinding>inflateInternal(inflater, R.layout.activity_mac_filter_system_setting, null, false, component);
    }

    @NonNull
    public static ActivityMacFilterSystemSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMacFilterSystemSettingBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The result is cast to this type, so the view must come from this layout.
        return (ActivityMacFilterSystemSettingBinding)bind(component, view, R.layout.activity_mac_filter_system_setting);
    }
}
