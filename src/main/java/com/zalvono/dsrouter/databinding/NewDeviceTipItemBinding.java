/*
 * Holds typed references to the card, icon and title of the new_device_tip_item layout, and offers
 * static ways to create or attach such a binding. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with that layout id and casts the result to this type.
 * The shorter overloads fill in DataBindingUtil's default component. The layout has no variables,
 * so the class carries views only.
 */
package com.zalvono.dsrouter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class NewDeviceTipItemBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView title;
    /**
     * The subclass passes the views it found in the inflated tree; the fields are final, so they
     * stay fixed for the binding's life.
     */
    protected NewDeviceTipItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView cardView
        , android.widget.ImageView icon
        , android.widget.TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.icon = icon;
        this.title = title;
    }
    //[BEGIN binding inflation]
    @NonNull
    public static NewDeviceTipItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated view is added to root; when false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NewDeviceTipItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (NewDeviceTipItemBinding)inflateInternal(inflater, com.zalvono.dsrouter.R.layout.new_device_tip_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NewDeviceTipItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NewDeviceTipItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent, so the view is neither attached nor given layout parameters from a parent.
        return (NewDeviceTipItemBinding)inflateInternal(inflater, com.zalvono.dsrouter.R.layout.new_device_tip_item, null, false, bindingComponent);
    }
    @NonNull
    public static NewDeviceTipItemBinding bind(@NonNull android.view.View view) {
        // For a view already inflated from new_device_tip_item; no new inflation happens.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NewDeviceTipItemBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        return (NewDeviceTipItemBinding)bind(bindingComponent, view, com.zalvono.dsrouter.R.layout.new_device_tip_item);
    }
    //[END binding inflation]
}
