/*
 * Gives typed access to the root ConstraintLayout, the RecyclerView and the included toolbar of
 * the activity_wifi_add layout, plus the WiFiAddViewModel assigned to it. All static inflate and
 * bind overloads reach ViewDataBinding with this layout id, and the concrete subclass supplies the
 * view references to the constructor and implements setViewModel.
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
import com.zalvono.dsrouter.wifi.ui.WiFiAddViewModel;

public abstract class ActivityWifiAddBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * A ToolbarBinding, so the toolbar's inner views are reached through it rather than through
     * this class.
     */
    @NonNull
    public final ToolbarBinding toolbarWrapper;

    @Bindable
    protected WiFiAddViewModel mViewModel;

    /**
     * The view fields are final and set once here from the references the subclass mapped.
     */
    protected ActivityWifiAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout container, RecyclerView recyclerView, ToolbarBinding toolbarWrapper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.recyclerView = recyclerView;
        this.toolbarWrapper = toolbarWrapper;
    }

    public abstract void setViewModel(@Nullable WiFiAddViewModel viewModel);

    /**
     * Returns null until setViewModel has stored a model.
     */
    @Nullable
    public WiFiAddViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityWifiAddBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the deprecated overload below takes one explicitly.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWifiAddBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityWifiAddBinding>inflateInternal(inflater, R.layout.activity_wifi_add, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityWifiAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWifiAddBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent, the root element's layout parameters are not applied and the caller must
        // attach the returned root itself.
        return ViewDataBinding.<ActivityWifiAddBinding>inflateInternal(inflater, R.layout.activity_wifi_add, null, false, component);
    }

    @NonNull
    public static ActivityWifiAddBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWifiAddBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view of this layout instead of inflating a new one.
        return (ActivityWifiAddBinding)bind(component, view, R.layout.activity_wifi_add);
    }
}
