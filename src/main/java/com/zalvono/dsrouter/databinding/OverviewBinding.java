/*
 * Top-level binding for the overview layout, holding its views, child bindings for included
 * layouts and a @Bindable OverviewViewModel. The plain views include a NestedScrollView wrapper,
 * hostname and title texts, a loading ProgressBar, a RecyclerView, clear-all controls, Wi-Fi
 * setting and sharing cards and a status card. Six fields are bindings of their own: emptyView,
 * statusLayout, trafficLayout, and three OverviewDeviceItemBinding instances named meshNodeLayout,
 * wiredDevices and wirelessDevices. setViewModel is left to the concrete class, and getViewModel
 * returns whatever mViewModel holds. All inflate and bind overloads funnel into ViewDataBinding
 * with the overview layout id.
 */
package com.zalvono.dsrouter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.OverviewViewModel;

public abstract class OverviewBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView activityTitle;
    @NonNull
    public final android.widget.ImageView clearAll;
    @NonNull
    public final android.widget.TextView clearAllConfirm;
    @NonNull
    public final android.view.View divider1;
    @NonNull
    public final android.view.View divider2;
    @NonNull
    public final android.view.View divider3;
    /**
     * An included layout arrives as its own binding object, so its views are reached through this
     * field, as in emptyView.title.
     */
    @NonNull
    public final com.zalvono.dsrouter.databinding.OverviewActivityEmptyCardBinding emptyView;
    @NonNull
    public final android.widget.TextView hostname;
    @NonNull
    public final android.widget.ProgressBar loadingView;
    @NonNull
    public final com.zalvono.dsrouter.databinding.OverviewDeviceItemBinding meshNodeLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.cardview.widget.CardView shareWifi;
    @NonNull
    public final android.widget.TextView shareWifiTitle;
    @NonNull
    public final com.zalvono.dsrouter.databinding.OverviewStatusBinding statusLayout;
    @NonNull
    public final androidx.cardview.widget.CardView statusView;
    @NonNull
    public final com.zalvono.dsrouter.databinding.OverviewTrafficBinding trafficLayout;
    @NonNull
    public final androidx.cardview.widget.CardView wifiSetting;
    @NonNull
    public final android.widget.TextView wifiSettingTitle;
    @NonNull
    public final android.widget.TextView wifiTitle;
    /**
     * wiredDevices, wirelessDevices and meshNodeLayout share the OverviewDeviceItemBinding type,
     * yet each holds its own separate set of that layout's views.
     */
    @NonNull
    public final com.zalvono.dsrouter.databinding.OverviewDeviceItemBinding wiredDevices;
    @NonNull
    public final com.zalvono.dsrouter.databinding.OverviewDeviceItemBinding wirelessDevices;
    @NonNull
    public final androidx.core.widget.NestedScrollView wrapper;
    @Bindable
    protected OverviewViewModel mViewModel;

    /**
     * Twenty-two views and child bindings in alphabetical order; the subclass supplies each one
     * from its mapped view array.
     */
    protected OverviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView activityTitle
        , android.widget.ImageView clearAll
        , android.widget.TextView clearAllConfirm
        , android.view.View divider1
        , android.view.View divider2
        , android.view.View divider3
        , com.zalvono.dsrouter.databinding.OverviewActivityEmptyCardBinding emptyView
        , android.widget.TextView hostname
        , android.widget.ProgressBar loadingView
        , com.zalvono.dsrouter.databinding.OverviewDeviceItemBinding meshNodeLayout
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.cardview.widget.CardView shareWifi
        , android.widget.TextView shareWifiTitle
        , com.zalvono.dsrouter.databinding.OverviewStatusBinding statusLayout
        , androidx.cardview.widget.CardView statusView
        , com.zalvono.dsrouter.databinding.OverviewTrafficBinding trafficLayout
        , androidx.cardview.widget.CardView wifiSetting
        , android.widget.TextView wifiSettingTitle
        , android.widget.TextView wifiTitle
        , com.zalvono.dsrouter.databinding.OverviewDeviceItemBinding wiredDevices
        , com.zalvono.dsrouter.databinding.OverviewDeviceItemBinding wirelessDevices
        , androidx.core.widget.NestedScrollView wrapper
    ) {
        // _localFieldCount tells the base class how many observable fields the subclass watches.
        super(_bindingComponent, _root, _localFieldCount);
        this.activityTitle = activityTitle;
        this.clearAll = clearAll;
        this.clearAllConfirm = clearAllConfirm;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.emptyView = emptyView;
        this.hostname = hostname;
        this.loadingView = loadingView;
        this.meshNodeLayout = meshNodeLayout;
        this.recyclerView = recyclerView;
        this.shareWifi = shareWifi;
        this.shareWifiTitle = shareWifiTitle;
        this.statusLayout = statusLayout;
        this.statusView = statusView;
        this.trafficLayout = trafficLayout;
        this.wifiSetting = wifiSetting;
        this.wifiSettingTitle = wifiSettingTitle;
        this.wifiTitle = wifiTitle;
        this.wiredDevices = wiredDevices;
        this.wirelessDevices = wirelessDevices;
        this.wrapper = wrapper;
    }
    //[BEGIN abstract methods]
    public abstract void setViewModel(@Nullable OverviewViewModel viewModel);
    /**
     * Returns the last stored model, or null before one has been set.
     */
    public OverviewViewModel getViewModel() {
        return mViewModel;
    }
    //[END abstract methods]
    //[BEGIN binding inflation]
    @NonNull
    public static OverviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OverviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root still supplies layout parameters for the inflated view.
        return (OverviewBinding)inflateInternal(inflater, com.zalvono.dsrouter.R.layout.overview, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static OverviewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OverviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent: the result is unattached and has no layout parameters derived from a parent.
        return (OverviewBinding)inflateInternal(inflater, com.zalvono.dsrouter.R.layout.overview, null, false, bindingComponent);
    }
    @NonNull
    public static OverviewBinding bind(@NonNull android.view.View view) {
        // Gets the binding for an existing overview view without inflating it again.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OverviewBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        return (OverviewBinding)bind(bindingComponent, view, com.zalvono.dsrouter.R.layout.overview);
    }
    //[END binding inflation]
}
