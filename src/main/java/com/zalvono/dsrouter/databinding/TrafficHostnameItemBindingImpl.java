/*
 * Fills the hostname item views from a HostnameItem, and the only value it binds is the icon,
 * taken from the item's device type icon resource. setViewModel and invalidateAll record pending
 * work as bits in a mask under a lock and then request a rebind. executeBindings later snapshots
 * and clears the mask and pushes the icon. No observable fields are watched, so changes inside the
 * item show only after setViewModel or invalidateAll is called again.
 */
package com.zalvono.dsrouter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.R;

public class TrafficHostnameItemBindingImpl extends TrafficHostnameItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views reached by ID are listed, each with its slot in the bindings array; icon and
        // itemWrapper take slots 1 and 0 without an entry and have their tags cleared in the
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.split_line, 4);
    }

    public TrafficHostnameItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TrafficHostnameItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.icon.setTag(null);
        this.itemWrapper.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough: bit 0x2 alone passes the 0x3 mask test in
                // executeBindings, just as bit 0x1 would.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 12 is the same ID this class passes to notifyPropertyChanged; any other ID is refused
        // with false, and a value of the wrong type fails the cast with ClassCastException.
        if (12 == variableId) {
            setViewModel((com.zalvono.dsrouter.device.DeviceEditAdapter.HostnameItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zalvono.dsrouter.device.DeviceEditAdapter.HostnameItem ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock means a setViewModel that runs during binding sets a
        // fresh bit and requests another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalvono.dsrouter.device.DeviceEditAdapter.HostnameItem viewModel = mViewModel;
        // Stays 0 when the view model or its device type is null; for example, after
        // setViewModel(null) the mask is 0x1, 0x1 & 0x3 is nonzero, and setImageResource receives
        // 0.
        int viewModelDevTypeIconResID = 0;
        com.zalvono.dsrouter.DeviceType viewModelDevType = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.devType
                    viewModelDevType = viewModel.getDevType();
                }


                if (viewModelDevType != null) {
                    // read viewModel.devType.IconResID
                    viewModelDevTypeIconResID = viewModelDevType.getIconResID();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.icon.setImageResource(viewModelDevTypeIconResID);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
