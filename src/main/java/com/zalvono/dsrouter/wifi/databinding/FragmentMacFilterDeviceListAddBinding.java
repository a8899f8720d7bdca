/*
 * Typed references to the views of the fragment_mac_filter_device_list_add layout: a scroll
 * container, name and MAC text fields with their input layouts, an image view and a progress bar,
 * together with a MacFilterDeviceListViewModel. Static inflate and bind overloads hand this layout
 * id to ViewDataBinding, which builds the concrete subclass; that subclass passes every view to
 * the constructor and implements setViewModel. Callers obtain the binding first and then assign
 * the model.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.core.widget.MacEditText;
import com.zalvono.dsrouter.wifi.R;
import com.zalvono.dsrouter.wifi.ui.MacFilterDeviceListViewModel;

public abstract class FragmentMacFilterDeviceListAddBinding extends ViewDataBinding {
    @NonNull
    public final ImageView deviceButton;

    @NonNull
    public final ProgressBar loadingView;

    /**
     * Uses the project's MacEditText widget, where the name field is a plain TextInputEditText.
     */
    @NonNull
    public final MacEditText mac;

    /**
     * Each text field has its own TextInputLayout, so the field and its wrapper are reached
     * through separate references.
     */
    @NonNull
    public final TextInputLayout macInputLayout;

    @NonNull
    public final ScrollView mainView;

    @NonNull
    public final TextInputEditText name;

    @NonNull
    public final TextInputLayout nameInputLayout;

    @Bindable
    protected MacFilterDeviceListViewModel mViewModel;

    /**
     * All seven view references are final and assigned once here; _localFieldCount is the number
     * of observables the subclass tracks.
     */
    protected FragmentMacFilterDeviceListAddBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView deviceButton, ProgressBar loadingView, MacEditText mac,
        TextInputLayout macInputLayout, ScrollView mainView, TextInputEditText name,
        TextInputLayout nameInputLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deviceButton = deviceButton;
        this.loadingView = loadingView;
        this.mac = mac;
        this.macInputLayout = macInputLayout;
        this.mainView = mainView;
        this.name = name;
        this.nameInputLayout = nameInputLayout;
    }

    /**
     * Abstract so the concrete binding can decide what to mark dirty when the model changes.
     */
    public abstract void setViewModel(@Nullable MacFilterDeviceListViewModel viewModel);

    @Nullable
    public MacFilterDeviceListViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentMacFilterDeviceListAddBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Default-component form of the overload below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMacFilterDeviceListAddBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the root view to root; false uses root only for layout
        // parameters.
        return ViewDataBinding.<FragmentMacFilterDeviceListAddBinding>inflateInternal(inflater, R.layout.fragment_mac_filter_device_list_add, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMacFilterDeviceListAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMacFilterDeviceListAddBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent and no attachment, so the caller places the returned root view.
        return ViewDataBinding.<FragmentMacFilterDeviceListAddBinding>inflateInternal(inflater, R.layout.fragment_mac_filter_device_list_add, null, false, component);
    }

    @NonNull
    public static FragmentMacFilterDeviceListAddBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMacFilterDeviceListAddBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast succeeds only if the view was inflated from this layout.
        return (FragmentMacFilterDeviceListAddBinding)bind(component, view, R.layout.fragment_mac_filter_device_list_add);
    }
}
