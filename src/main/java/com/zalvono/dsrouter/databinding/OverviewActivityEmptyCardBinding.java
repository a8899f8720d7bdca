/*
 * Holds the container card, icon, title and description of overview_activity_empty_card, the
 * layout OverviewBinding embeds as emptyView. The static inflate and bind overloads all end in
 * ViewDataBinding with that layout id and cast the result. Where no component is given, they fill
 * in DataBindingUtil's default one. With no layout variables, the binding carries only views.
 */
package com.zalvono.dsrouter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class OverviewActivityEmptyCardBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView container;
    @NonNull
    public final android.widget.TextView desc;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView title;
    protected OverviewActivityEmptyCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView container
        , android.widget.TextView desc
        , android.widget.ImageView icon
        , android.widget.TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.desc = desc;
        this.icon = icon;
        this.title = title;
    }
    //[BEGIN binding inflation]
    @NonNull
    public static OverviewActivityEmptyCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the card is added to root; with false, root only lends its layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OverviewActivityEmptyCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (OverviewActivityEmptyCardBinding)inflateInternal(inflater, com.zalvono.dsrouter.R.layout.overview_activity_empty_card, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static OverviewActivityEmptyCardBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OverviewActivityEmptyCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Null parent and no attaching, so the caller must add the returned root where it is
        // needed.
        return (OverviewActivityEmptyCardBinding)inflateInternal(inflater, com.zalvono.dsrouter.R.layout.overview_activity_empty_card, null, false, bindingComponent);
    }
    @NonNull
    public static OverviewActivityEmptyCardBinding bind(@NonNull android.view.View view) {
        // For a view already inflated from this layout; no inflation happens.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OverviewActivityEmptyCardBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        return (OverviewActivityEmptyCardBinding)bind(bindingComponent, view, com.zalvono.dsrouter.R.layout.overview_activity_empty_card);
    }
    //[END binding inflation]
}
