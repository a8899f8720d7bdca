/*
 * Shows one NewDeviceListAdapter.DeviceItem as a card with its hostname, description and
 * device-type icon. The public constructor has mapBindings fill a seven-slot view array, then
 * hands it to the base class and marks everything dirty. Slot 0 is the root card, slots 1 to 3 are
 * the views with expressions, and slots 4 to 6 are the views listed by id. setItem and
 * invalidateAll only set bits in mDirtyFlags and ask for a rebind. executeBindings later takes and
 * clears those bits under the object's lock and copies the item's values into the views.
 */
package com.zalvono.dsrouter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvono.dsrouter.R;

public class NewDeviceListItemBindingImpl extends NewDeviceListItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with no expressions are found by id and placed after the bound ones, so divider,
        // block and accept land in slots 4, 5 and 6.
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.block, 5);
        sViewsWithIds.put(R.id.accept, 6);
    }

    public NewDeviceListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NewDeviceListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // These tags only served mapBindings in locating the bound views, so they are cleared once
        // the views are held in fields.
        this.cardView.setTag(null);
        this.desc.setTag(null);
        this.icon.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Starts dirty so the first binding pass fills the views even if setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the whole-binding bit; both bits fall inside the 0x3 mask that
                // executeBindings tests, so either one rebinds all three views.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 5, the id setItem notifies with, is accepted; any other id returns
        // false, and a value of another type throws ClassCastException at the cast.
        if (5 == variableId) {
            setItem((com.zalvono.dsrouter.device.NewDeviceListAdapter.DeviceItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.zalvono.dsrouter.device.NewDeviceListAdapter.DeviceItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // OR keeps a pending 0x2 bit instead of overwriting it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a setItem arriving during the
        // pass sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemDesc = null;
        java.lang.String itemHostname = null;
        int itemDeviceTypeDrawable = 0;
        com.zalvono.dsrouter.device.NewDeviceListAdapter.DeviceItem Item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the two texts are set to null and the icon receives resource id
                // 0.
                if (Item != null) {
                    // read item.desc
                    itemDesc = Item.getDesc();
                    // read item.hostname
                    itemHostname = Item.getHostname();
                    // read item.deviceTypeDrawable
                    itemDeviceTypeDrawable = Item.getDeviceTypeDrawable();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.desc, itemDesc);
            this.icon.setImageResource(itemDeviceTypeDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemHostname);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
