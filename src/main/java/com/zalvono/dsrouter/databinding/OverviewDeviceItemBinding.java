/*
 * Declares the binding for the device-count card layout: three view references (num, redDot,
 * title) plus three bindable values, title, number and isMeshError. Subclasses implement the
 * setters, and each getter returns the last stored value, which may be null. The static inflate
 * and bind methods create an instance for that layout or attach one to existing views, with the
 * shorter overloads filling in the default binding component.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.R;

public abstract class OverviewDeviceItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView num;
    @NonNull
    public final ImageView redDot;
    @NonNull
    public final TextView title;
    @Bindable
    protected String mTitle;
    @Bindable
    protected Integer mNumber;
    @Bindable
    protected Boolean mIsMeshError;
    /**
     * The subclass supplies the views it found in the inflated layout and the count of fields it
     * observes.
     */
    protected OverviewDeviceItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView num
        , ImageView redDot
        , TextView title
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.num = num;
        this.redDot = redDot;
        this.title = title;
    }
    /**
     * Abstract, so each implementation decides how a new value reaches the views; the getters
     * below only read the stored fields.
     */
    public abstract void setTitle(@Nullable String title);
    @Nullable
    public String getTitle() {
        return mTitle;
    }
    public abstract void setNumber(@Nullable Integer number);
    @Nullable
    public Integer getNumber() {
        return mNumber;
    }
    public abstract void setIsMeshError(@Nullable Boolean isMeshError);
    @Nullable
    public Boolean getIsMeshError() {
        return mIsMeshError;
    }
    @NonNull
    public static OverviewDeviceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OverviewDeviceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates overview_device_item and casts the result, which relies on that layout being
        // bound by this type.
        return (OverviewDeviceItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.overview_device_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static OverviewDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OverviewDeviceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, leaving placement to the caller.
        return (OverviewDeviceItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.overview_device_item, null, false, bindingComponent);
    }
    /**
     * Binds to a view that is already inflated, using the default component.
     */
    public static OverviewDeviceItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static OverviewDeviceItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (OverviewDeviceItemBinding)bind(bindingComponent, view, R.layout.overview_device_item);
    }
}
