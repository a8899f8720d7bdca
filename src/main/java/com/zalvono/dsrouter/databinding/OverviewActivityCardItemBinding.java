/*
 * Typed access to the thirteen views of the overview_activity_card_item layout, among them the
 * container and inner cards, app, title and description texts, a delete button, a footer with
 * cancel and ok buttons, a divider and a guideline. The layout declares no variables, so the class
 * has no setters and only stores views. Static inflate and bind overloads all resolve through
 * ViewDataBinding with this layout id and cast the result. The overloads without a component use
 * DataBindingUtil's default one.
 */
package com.zalvono.dsrouter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class OverviewActivityCardItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView app;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout behindViews;
    @NonNull
    public final android.widget.TextView cancelButton;
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    @NonNull
    public final androidx.cardview.widget.CardView container;
    @NonNull
    public final android.widget.ImageView deleteButton;
    @NonNull
    public final android.widget.TextView desc;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout footer;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView okButton;
    @NonNull
    public final android.widget.TextView title;
    /**
     * Parameters come in alphabetical field order, not layout order; the subclass picks each one
     * from its slot in the mapped view array.
     */
    protected OverviewActivityCardItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView app
        , androidx.constraintlayout.widget.ConstraintLayout behindViews
        , android.widget.TextView cancelButton
        , androidx.cardview.widget.CardView cardView
        , androidx.cardview.widget.CardView container
        , android.widget.ImageView deleteButton
        , android.widget.TextView desc
        , android.view.View divider
        , androidx.constraintlayout.widget.ConstraintLayout footer
        , androidx.constraintlayout.widget.Guideline guideline
        , android.widget.ImageView icon
        , android.widget.TextView okButton
        , android.widget.TextView title
    ) {
        // _localFieldCount is the number of observable fields the base class tracks for the
        // subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.app = app;
        this.behindViews = behindViews;
        this.cancelButton = cancelButton;
        this.cardView = cardView;
        this.container = container;
        this.deleteButton = deleteButton;
        this.desc = desc;
        this.divider = divider;
        this.footer = footer;
        this.guideline = guideline;
        this.icon = icon;
        this.okButton = okButton;
        this.title = title;
    }
    //[BEGIN binding inflation]
    @NonNull
    public static OverviewActivityCardItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Inflates under root and attaches when attachToRoot is true; otherwise root only provides
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OverviewActivityCardItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (OverviewActivityCardItemBinding)inflateInternal(inflater, com.zalvono.dsrouter.R.layout.overview_activity_card_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static OverviewActivityCardItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OverviewActivityCardItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the card gets no parent layout parameters until the caller
        // adds it somewhere.
        return (OverviewActivityCardItemBinding)inflateInternal(inflater, com.zalvono.dsrouter.R.layout.overview_activity_card_item, null, false, bindingComponent);
    }
    @NonNull
    public static OverviewActivityCardItemBinding bind(@NonNull android.view.View view) {
        // Wraps an already inflated view of this layout without inflating again.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OverviewActivityCardItemBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        return (OverviewActivityCardItemBinding)bind(bindingComponent, view, com.zalvono.dsrouter.R.layout.overview_activity_card_item);
    }
    //[END binding inflation]
}
