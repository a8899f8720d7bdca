/*
 * Concrete binding for the firewall local network item. It maps the layout's three views into the
 * parent class's fields and tracks pending work in a dirty-flag word. invalidateAll sets a flag
 * and requests a rebind, executeBindings clears the flags, and hasPendingBindings reports whether
 * any flag is set. No view properties are written during a rebind.
 */
package com.zalvono.dsrouter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvono.dsrouter.R;

public class ItemFirewallLocalNetworkBindingImpl extends ItemFirewallLocalNetworkBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs to slots in the array filled by mapBindings: title goes to slot 1 and
        // check to slot 2, while slot 0 holds the root. This matches the three-slot count passed
        // in the public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.check, 2);
    }

    public ItemFirewallLocalNetworkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemFirewallLocalNetworkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order is fixed by sViewsWithIds: bindings[2] is the check ImageView,
        // bindings[0] the root ConstraintLayout and bindings[1] the title. The 0 means no
        // observable local fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        this.itemWrapper.setTag(null);
        // setRootTag stores this binding on the root view, so a later bind on the same view can
        // find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this binding sets; executeBindings resets the word to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag bit is set, that is, between invalidateAll and the next
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the id of the viewModel variable
        if (12 == variableId) {
            setViewModel((com.zalvono.dsrouter.security.FirewallLocalNetworkAdapter.EntityItem) variable);
        }
        else {
            // Any ID other than the viewModel one is reported as unset, so callers can tell the
            // variable does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zalvono.dsrouter.security.FirewallLocalNetworkAdapter.EntityItem ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * The initializer runs after super() returns but before the rest of the constructor body, so
     * the all-ones value is replaced by invalidateAll's 0x2 before construction ends.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
