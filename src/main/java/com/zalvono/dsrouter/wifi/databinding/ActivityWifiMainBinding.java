/*
 * Typed references to the LinearLayout root and the FragmentContainerView of the
 * activity_wifi_main layout, and a slot for a WiFiAddViewModel. Static inflate and bind overloads
 * resolve this layout through ViewDataBinding into the concrete subclass, which passes the views
 * to the constructor and implements setViewModel.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.zalvono.dsrouter.wifi.R;
import com.zalvono.dsrouter.wifi.ui.WiFiAddViewModel;

public abstract class ActivityWifiMainBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;

    /**
     * Hosts fragments placed in this layout.
     */
    @NonNull
    public final FragmentContainerView fragment;

    /**
     * Typed as WiFiAddViewModel, the same model type the add screen binds.
     */
    @Bindable
    protected WiFiAddViewModel mViewModel;

    /**
     * No toolbar field appears here; the concrete binding keeps the toolbar binding privately.
     */
    protected ActivityWifiMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout container, FragmentContainerView fragment) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.fragment = fragment;
    }

    public abstract void setViewModel(@Nullable WiFiAddViewModel viewModel);

    @Nullable
    public WiFiAddViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityWifiMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the component-taking overload with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWifiMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityWifiMainBinding>inflateInternal(inflater, R.layout.activity_wifi_main, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityWifiMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWifiMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Not attached to any parent, so the caller adds the root view itself.
        return ViewDataBinding.<ActivityWifiMainBinding>inflateInternal(inflater, R.layout.activity_wifi_main, null, false, component);
    }

    @NonNull
    public static ActivityWifiMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWifiMainBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the result, so the view must belong to this layout.
        return (ActivityWifiMainBinding)bind(component, view, R.layout.activity_wifi_main);
    }
}
