/*
 * Fills one network row from a radio item: the SSID text, the radio name, an on/off status string
 * with a matching color, the divider's visibility and the whole row's visibility. Setters and
 * invalidateAll record dirty bits in mDirtyFlags under the object's lock and request a rebind.
 * executeBindings later takes and clears those bits. When any bit of the 0x3 mask is set, it reads
 * every value from the item once and pushes all of them to the views. mapBindings finds the views
 * once in the constructor, and each rebind reuses them.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.BR;
import com.zalvono.dsrouter.wifi.R;
import com.zalvono.dsrouter.wifi.ui.WiFiListAdapter;

public class ViewSsidBindingImpl extends ViewSsidBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Registers the icon's id, so mapBindings puts that view at index 5 of the six-slot array
        // the constructor reads.
        sViewsWithIds.put(R.id.icon, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ViewSsidBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root hierarchy and returns 6 views, indexed as the private
        // constructor expects them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewSsidBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange has nothing to handle. Array indices are 0 root, 1 ssid, 2 channel, 3
        // status, 4 divider and 5 icon.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that were used to locate these views once mapping is done.
        this.channel.setTag(null);
        this.divider.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ssid.setTag(null);
        this.status.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Schedules a first pass, so the views get their default values even before any item is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Because 0x2 lies inside the 0x3 mask, the next
                // executeBindings refreshes every view even when the item itself has not changed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while set bits are waiting for executeBindings to consume them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.radioItem is accepted. Any other id returns false, so a caller can tell that the
        // variable does not belong to this layout. A value of the wrong type throws
        // ClassCastException at the cast.
        if (BR.radioItem == variableId) {
            setRadioItem((com.zalvono.dsrouter.wifi.ui.WiFiListAdapter.WiFiNetworkItem.RadioItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRadioItem(@Nullable WiFiListAdapter.WiFiNetworkItem.RadioItem RadioItem) {
        // Assigns before marking dirty, so a pass that sees the bit reads the new item.
        this.mRadioItem = RadioItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies registered property listeners. requestRebind then schedules executeBindings
        // rather than running it immediately.
        notifyPropertyChanged(BR.radioItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, no change is ever acted upon.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and resets the bits under the lock. A setter that runs during this pass therefore
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String radioItemGetSsid = null;
        boolean radioItemIsLast = false;
        boolean radioItemEnable = false;
        java.lang.String radioItemGetRadioNameAndroidContentContextGetRoot = null;
        com.zalvono.dsrouter.wifi.ui.WiFiListAdapter.WiFiNetworkItem.RadioItem radioItem = mRadioItem;
        int radioItemIsLastViewINVISIBLEViewVISIBLE = 0;
        java.lang.String statusImplRadioItemEnableStatusGetResourcesGetStringRStringCommon_on2131820745StatusGetResourcesGetStringRStringCommon_off2131820746 = null;
        int statusImplRadioItemEnableColorWifi_status_on_colorRColorWifi_status_off_color = 0;
        boolean radioItemIsVisible = false;

        // Worked example with a null item: all reads are skipped, so isVisible stays false and the
        // row becomes GONE. Enable stays false, giving common_off text in the off color. isLast
        // stays false, leaving the divider VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {



                if (radioItem != null) {
                    // read radioItem.getSsid()
                    radioItemGetSsid = radioItem.getSsid();
                    // read radioItem.isLast()
                    radioItemIsLast = radioItem.isLast();
                    // read radioItem.getEnable()
                    radioItemEnable = radioItem.getEnable();
                    // read radioItem.getRadioName(getRoot().getContext())
                    radioItemGetRadioNameAndroidContentContextGetRoot = radioItem.getRadioName(getRoot().getContext());
                    // read radioItem.isVisible()
                    radioItemIsVisible = radioItem.isVisible();
                }


                if ((dirtyFlags & 0x3L) != 0) {
                    if (radioItemIsLast) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (radioItemEnable) {
                            dirtyFlags |= 0x208L;
                    }
                    else {
                            dirtyFlags |= 0x104L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (radioItemIsVisible) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // read radioItem.isLast() ? View.INVISIBLE : View.VISIBLE
                radioItemIsLastViewINVISIBLEViewVISIBLE = radioItemIsLast ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
                // read radioItem.getEnable() ? @color/wifi_status_on_color : @color/wifi_status_off_color
                statusImplRadioItemEnableColorWifi_status_on_colorRColorWifi_status_off_color = androidx.databinding.ViewDataBinding.getColorFromResource(status, radioItemEnable ? R.color.wifi_status_on_color : R.color.wifi_status_off_color);
                // read radioItem.getEnable() ? status.getResources().getString(R.string.common_on) : status.getResources().getString(R.string.common_off)
                statusImplRadioItemEnableStatusGetResourcesGetStringRStringCommon_on2131820745StatusGetResourcesGetStringRStringCommon_off2131820746 = (radioItemEnable) ? status.getResources().getString(R.string.common_on) : status.getResources().getString(R.string.common_off);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.channel, radioItemGetRadioNameAndroidContentContextGetRoot);
            this.divider.setVisibility(radioItemIsLastViewINVISIBLEViewVISIBLE);
            // Hidden items use GONE, so they take no space in the list.
            this.mboundView0.setVisibility(radioItemIsVisible ? android.view.View.VISIBLE : android.view.View.GONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ssid, radioItemGetSsid);
            this.status.setTextColor(statusImplRadioItemEnableColorWifi_status_on_colorRColorWifi_status_off_color);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.status, statusImplRadioItemEnableStatusGetResourcesGetStringRStringCommon_on2131820745StatusGetResourcesGetStringRStringCommon_off2131820746);
        }
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces this with 0x2
     * before the first pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): radioItem
      flag mapping end*/
}
