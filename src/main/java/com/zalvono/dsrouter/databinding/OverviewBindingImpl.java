/*
 * Binds the overview screen's views to an OverviewViewModel: LiveData for load state, mesh node
 * count and error, host name, wired and wireless counts and upload/download rates is pushed into
 * plain views and into six included child bindings. Each observed LiveData and each child binding
 * owns one local field id, and onFieldChange turns a change on id n into dirty bit 1<<n.
 * setViewModel adds bit 0x4000, and invalidateAll replaces all bits with 0x8000. executeBindings
 * takes those bits, re-reads and re-registers only the LiveData whose bit (or either top bit) is
 * set, writes the dependent views, then runs each child's own pass. mDirtyFlags is shared across
 * threads and is only touched inside synchronized(this).
 */
package com.zalvono.dsrouter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.R;

public class OverviewBindingImpl extends OverviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 24 slots, matching the array size passed to mapBindings and the highest index used, 23.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        // The view at binding index 2 hosts five include tags whose child bindings land at indices
        // 6 to 10 in this order, so 8, 9 and 10 are three separate instances of the same
        // device-item layout.
        sIncludes.setIncludes(2, 
            new String[] {"overview_status", "overview_traffic", "overview_device_item", "overview_device_item", "overview_device_item"},
            new int[] {6, 7, 8, 9, 10},
            new int[] {R.layout.overview_status, R.layout.overview_traffic, R.layout.overview_device_item, R.layout.overview_device_item, R.layout.overview_device_item});
        // The view at index 4 hosts a single include, the empty card, placed at index 11.
        sIncludes.setIncludes(4, 
            new String[] {"overview_activity_empty_card"},
            new int[] {11},
            new int[] {R.layout.overview_activity_empty_card});
        // Views that carry an id but no binding expression get indices 12 to 23, so the
        // constructor can hand them to the superclass as typed fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_view, 12);
        sViewsWithIds.put(R.id.divider1, 13);
        sViewsWithIds.put(R.id.divider3, 14);
        sViewsWithIds.put(R.id.wifi_title, 15);
        sViewsWithIds.put(R.id.wifi_setting, 16);
        sViewsWithIds.put(R.id.wifi_setting_title, 17);
        sViewsWithIds.put(R.id.share_wifi, 18);
        sViewsWithIds.put(R.id.share_wifi_title, 19);
        sViewsWithIds.put(R.id.activity_title, 20);
        sViewsWithIds.put(R.id.clear_all, 21);
        sViewsWithIds.put(R.id.clear_all_confirm, 22);
        sViewsWithIds.put(R.id.recyclerView, 23);
    }
    // one dirty bit per observed field and the viewModel variable
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView4;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;

    /**
     * mapBindings walks the view tree once and fills a 24-slot array using the include table and
     * id map above, and the private constructor then casts each slot.
     */
    public OverviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private OverviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 is the count of local field ids, 0 to 13, used by onFieldChange and
        // updateLiveDataRegistration; a new observed LiveData or child needs this count raised and
        // a new id.
        super(bindingComponent, root, 14
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[14]
            , (com.zalvono.dsrouter.databinding.OverviewActivityEmptyCardBinding) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ProgressBar) bindings[5]
            , (com.zalvono.dsrouter.databinding.OverviewDeviceItemBinding) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (androidx.cardview.widget.CardView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (com.zalvono.dsrouter.databinding.OverviewStatusBinding) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (com.zalvono.dsrouter.databinding.OverviewTrafficBinding) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (com.zalvono.dsrouter.databinding.OverviewDeviceItemBinding) bindings[10]
            , (com.zalvono.dsrouter.databinding.OverviewDeviceItemBinding) bindings[9]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            );
        // Clears the tag that mapBindings used to locate each tagged view.
        this.divider2.setTag(null);
        // Makes this binding the container of each included binding, so a rebind the child
        // requests is routed through this binding.
        setContainedBinding(this.emptyView);
        this.hostname.setTag(null);
        this.loadingView.setTag(null);
        // These two containers are held only here, so they are pulled from the array after the
        // super call.
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        setContainedBinding(this.meshNodeLayout);
        setContainedBinding(this.statusLayout);
        setContainedBinding(this.trafficLayout);
        setContainedBinding(this.wiredDevices);
        setContainedBinding(this.wirelessDevices);
        this.wrapper.setTag(null);
        // Links the root view back to this binding, so DataBindingUtil.getBinding(root) can find
        // it.
        setRootTag(root);
        // Schedules a first full pass, so every view gets a value even before a view model is set,
        // with null LiveData giving the defaults.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs 0x8000. Every mask in executeBindings includes that bit, so the next
     * pass refreshes all views, including the mesh title that only this bit sets. Children keep
     * their own flags, so each is invalidated as well.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        statusLayout.invalidateAll();
        trafficLayout.invalidateAll();
        meshNodeLayout.invalidateAll();
        wirelessDevices.invalidateAll();
        wiredDevices.invalidateAll();
        emptyView.invalidateAll();
        // Only schedules a pass; views change when executeBindings later runs.
        requestRebind();
    }

    /**
     * Reports work if this binding or any child has dirty bits, because executeBindings also runs
     * every child; only the own-flag check needs the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (statusLayout.hasPendingBindings()) {
            return true;
        }
        if (trafficLayout.hasPendingBindings()) {
            return true;
        }
        if (meshNodeLayout.hasPendingBindings()) {
            return true;
        }
        if (wirelessDevices.hasPendingBindings()) {
            return true;
        }
        if (wiredDevices.hasPendingBindings()) {
            return true;
        }
        if (emptyView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only id 12, the viewModel variable, is accepted. Any other id returns false, so a caller
     * setting variables by id can tell that this layout does not declare it.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the id of the viewModel variable
        if (12 == variableId) {
            setViewModel((com.zalvono.dsrouter.OverviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x4000 is in every LiveData mask, so replacing the view model makes the next pass
     * re-read and re-register every LiveData, which moves observers off the old model's objects. A
     * null model is accepted, and each LiveData then binds as null.
     */
    @Override
    public void setViewModel(@Nullable com.zalvono.dsrouter.OverviewViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        // Tells listeners of this binding that variable 12 changed; the views themselves change
        // only on the rebind below.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Each child gets the same owner, because LiveData observation does not start without one and
     * the child's views would then stop following changes after the first pass.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        statusLayout.setLifecycleOwner(lifecycleOwner);
        trafficLayout.setLifecycleOwner(lifecycleOwner);
        meshNodeLayout.setLifecycleOwner(lifecycleOwner);
        wirelessDevices.setLifecycleOwner(lifecycleOwner);
        wiredDevices.setLifecycleOwner(lifecycleOwner);
        emptyView.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field id n maps to dirty bit 1<<n; for example, id 7 (hostName) sets 0x80 and id 13
     * (wiredDevices) sets 0x2000. Returning true lets the base class request a rebind, and an
     * unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The casts rely on each id being registered only for the type named in its case,
                // as executeBindings and the constructor do.
                return onChangeViewModelIsLoaded((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeEmptyView((com.zalvono.dsrouter.databinding.OverviewActivityEmptyCardBinding) object, fieldId);
            case 2 :
                return onChangeMeshNodeLayout((com.zalvono.dsrouter.databinding.OverviewDeviceItemBinding) object, fieldId);
            case 3 :
                return onChangeViewModelDownloadBps((androidx.lifecycle.MutableLiveData<com.zalvono.dsrouter.core.util.ReadableByteConverter.ReadableByte>) object, fieldId);
            case 4 :
                return onChangeStatusLayout((com.zalvono.dsrouter.databinding.OverviewStatusBinding) object, fieldId);
            case 5 :
                return onChangeViewModelMeshError((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelMeshNodeCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelHostName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelWiredCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeViewModelWirelessCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 10 :
                return onChangeViewModelUploadBps((androidx.lifecycle.MutableLiveData<com.zalvono.dsrouter.core.util.ReadableByteConverter.ReadableByte>) object, fieldId);
            case 11 :
                return onChangeTrafficLayout((com.zalvono.dsrouter.databinding.OverviewTrafficBinding) object, fieldId);
            case 12 :
                return onChangeWirelessDevices((com.zalvono.dsrouter.databinding.OverviewDeviceItemBinding) object, fieldId);
            case 13 :
                return onChangeWiredDevices((com.zalvono.dsrouter.databinding.OverviewDeviceItemBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the bit, and that is the id a LiveData change arrives with; any other
     * id returns false and triggers no rebind.
     */
    private boolean onChangeViewModelIsLoaded(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoaded, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * For child bindings, only a whole-binding change (fieldId 0) marks a bit, and a specific
     * property id returns false. No mask in executeBindings tests bits 0x2, 0x4, 0x10, 0x800,
     * 0x1000 or 0x2000, so their pass acts only through the executeBindingsOn calls at its end.
     */
    private boolean onChangeEmptyView(com.zalvono.dsrouter.databinding.OverviewActivityEmptyCardBinding EmptyView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMeshNodeLayout(com.zalvono.dsrouter.databinding.OverviewDeviceItemBinding MeshNodeLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDownloadBps(androidx.lifecycle.MutableLiveData<com.zalvono.dsrouter.core.util.ReadableByteConverter.ReadableByte> ViewModelDownloadBps, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatusLayout(com.zalvono.dsrouter.databinding.OverviewStatusBinding StatusLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMeshError(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMeshError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMeshNodeCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMeshNodeCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHostName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHostName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWiredCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelWiredCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWirelessCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelWirelessCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUploadBps(androidx.lifecycle.MutableLiveData<com.zalvono.dsrouter.core.util.ReadableByteConverter.ReadableByte> ViewModelUploadBps, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrafficLayout(com.zalvono.dsrouter.databinding.OverviewTrafficBinding TrafficLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWirelessDevices(com.zalvono.dsrouter.databinding.OverviewDeviceItemBinding WirelessDevices, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWiredDevices(com.zalvono.dsrouter.databinding.OverviewDeviceItemBinding WiredDevices, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives mid-pass sets a fresh
        // bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelMeshNodeCountGetValue = null;
        com.zalvono.dsrouter.core.util.ReadableByteConverter.ReadableByte viewModelUploadBpsGetValue = null;
        boolean viewModelMeshNodeCountMoreThanOne = false;
        java.lang.Integer viewModelWiredCountGetValue = null;
        int loadingViewVisibility = 0;
        java.lang.Integer viewModelWirelessCountGetValue = null;
        java.lang.String wiredDevicesTitle = null;
        java.lang.String wirelessDevicesTitle = null;
        java.lang.String viewModelHostNameGetValue = null;
        java.lang.Boolean viewModelIsLoadedGetValue = null;
        int meshNodeVisibility = 0;
        com.zalvono.dsrouter.core.util.ReadableByteConverter.ReadableByte viewModelDownloadBpsGetValue = null;
        java.lang.Boolean viewModelMeshErrorGetValue1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoaded = null;
        // The view model is read once into a local, so every block in this pass works on the same
        // instance even if setViewModel runs meanwhile.
        com.zalvono.dsrouter.OverviewViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<com.zalvono.dsrouter.core.util.ReadableByteConverter.ReadableByte> viewModelDownloadBps = null;
        boolean viewModelWiredCountMoreThanOne = false;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelMeshNodeCount = null;
        androidx.lifecycle.MutableLiveData<com.zalvono.dsrouter.core.util.ReadableByteConverter.ReadableByte> viewModelUploadBps = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMeshError = null;
        boolean viewModelWirelessCountMoreThanOne = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHostName = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelWiredCount = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelWirelessCount = null;
        boolean viewModelIsLoadedGetValueBooleanTrue = false;

        // 0xc7e9 is the eight LiveData bits (0x1, 0x8, 0x20, 0x40, 0x80, 0x100, 0x200, 0x400) plus
        // 0x4000 and 0x8000, so a pass caused only by child bits skips the whole read phase.
        if (((dirtyFlags & 0xc7e9L) != 0)) {


            // Each block's mask is its own bit plus 0x4000 and 0x8000; here 0x1 | 0x4000 | 0x8000
            // = 0xc001.
            if (((dirtyFlags & 0xc001L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.isLoaded
                        viewModelIsLoaded = viewModel.isLoaded();
                    }
                    // Observes this LiveData under id 0, replacing whatever was observed there
                    // before; null stops observing. The id must match the onFieldChange case that
                    // casts it.
                    updateLiveDataRegistration(0, viewModelIsLoaded);


                    if (viewModelIsLoaded != null) {
                        // read viewModel.isLoaded.getValue()
                        viewModelIsLoadedGetValue = viewModelIsLoaded.getValue();
                    }


                    // read viewModel.isLoaded.getValue(), null counting as false
                    viewModelIsLoadedGetValueBooleanTrue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadedGetValue);
                // These branch bits lie above 0xffff and go only into the local copy; no mask
                // tested below includes them.
                if((dirtyFlags & 0xc001L) != 0) {
                    if(viewModelIsLoadedGetValueBooleanTrue) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                    // 8 is View.GONE and 0 is View.VISIBLE, so true hides the spinner, while false
                    // or null (safeUnbox gives false) shows it.
                    loadingViewVisibility = (viewModelIsLoadedGetValueBooleanTrue) ? (8) : (0);
            }


            if (((dirtyFlags & 0xc008L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.downloadBps
                        viewModelDownloadBps = viewModel.getDownloadBps();
                    }
                    updateLiveDataRegistration(3, viewModelDownloadBps);


                    if (viewModelDownloadBps != null) {
                        // read viewModel.downloadBps.getValue()
                        viewModelDownloadBpsGetValue = viewModelDownloadBps.getValue();
                    }
            }


            if (((dirtyFlags & 0xc020L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.meshError
                        viewModelMeshError = viewModel.getMeshError();
                    }
                    updateLiveDataRegistration(5, viewModelMeshError);


                    if (viewModelMeshError != null) {
                        // read viewModel.meshError.getValue()
                        viewModelMeshErrorGetValue1 = viewModelMeshError.getValue();
                    }
            }


            if (((dirtyFlags & 0xc040L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.meshNodeCount
                        viewModelMeshNodeCount = viewModel.getMeshNodeCount();
                    }
                    updateLiveDataRegistration(6, viewModelMeshNodeCount);


                    if (viewModelMeshNodeCount != null) {
                        // read viewModel.meshNodeCount.getValue()
                        viewModelMeshNodeCountGetValue = viewModelMeshNodeCount.getValue();
                    }


                    // read viewModel.meshNodeCount.getValue() > 1
                    viewModelMeshNodeCountMoreThanOne = (androidx.databinding.ViewDataBinding.safeUnbox(viewModelMeshNodeCountGetValue) > 1);
                if((dirtyFlags & 0xc040L) != 0) {
                    if(viewModelMeshNodeCountMoreThanOne) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // Example: a count of 3 makes the mesh item VISIBLE (0), while 1, 0 or null
                    // (unboxed to 0) makes it GONE (8), the reverse of how the loading view uses
                    // its flag.
                    meshNodeVisibility = (viewModelMeshNodeCountMoreThanOne) ? (0) : (8);
            }


            if (((dirtyFlags & 0xc080L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.hostName
                        viewModelHostName = viewModel.getHostName();
                    }
                    updateLiveDataRegistration(7, viewModelHostName);


                    if (viewModelHostName != null) {
                        // read viewModel.hostName.getValue()
                        viewModelHostNameGetValue = viewModelHostName.getValue();
                    }
            }


            if (((dirtyFlags & 0xc100L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.wiredCount
                        viewModelWiredCount = viewModel.getWiredCount();
                    }
                    updateLiveDataRegistration(8, viewModelWiredCount);


                    if (viewModelWiredCount != null) {
                        // read viewModel.wiredCount.getValue()
                        viewModelWiredCountGetValue = viewModelWiredCount.getValue();
                    }


                    // read viewModel.wiredCount.getValue() > 1
                    viewModelWiredCountMoreThanOne = (androidx.databinding.ViewDataBinding.safeUnbox(viewModelWiredCountGetValue) > 1);
                if((dirtyFlags & 0xc100L) != 0) {
                    if(viewModelWiredCountMoreThanOne) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // Example: a wired count of 2 picks the plural string, while 1, 0 or null
                    // picks the singular one.
                    wiredDevicesTitle = (viewModelWiredCountMoreThanOne) ? (getRoot().getResources().getString(R.string.overview_widget_wired_device_plural)) : (getRoot().getResources().getString(R.string.overview_widget_wired_device));
            }


            if (((dirtyFlags & 0xc200L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.wirelessCount
                        viewModelWirelessCount = viewModel.getWirelessCount();
                    }
                    updateLiveDataRegistration(9, viewModelWirelessCount);


                    if (viewModelWirelessCount != null) {
                        // read viewModel.wirelessCount.getValue()
                        viewModelWirelessCountGetValue = viewModelWirelessCount.getValue();
                    }


                    // read viewModel.wirelessCount.getValue() > 1
                    viewModelWirelessCountMoreThanOne = (androidx.databinding.ViewDataBinding.safeUnbox(viewModelWirelessCountGetValue) > 1);
                if((dirtyFlags & 0xc200L) != 0) {
                    if(viewModelWirelessCountMoreThanOne) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }


                    // Same rule as the wired title: more than 1 gives the plural string, and
                    // anything else, null included, gives the singular one.
                    wirelessDevicesTitle = (viewModelWirelessCountMoreThanOne) ? (getRoot().getResources().getString(R.string.overview_widget_wireless_device_plural)) : (getRoot().getResources().getString(R.string.overview_widget_wireless_device));
            }


            if (((dirtyFlags & 0xc400L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.uploadBps
                        viewModelUploadBps = viewModel.getUploadBps();
                    }
                    updateLiveDataRegistration(10, viewModelUploadBps);


                    if (viewModelUploadBps != null) {
                        // read viewModel.uploadBps.getValue()
                        viewModelUploadBpsGetValue = viewModelUploadBps.getValue();
                    }
            }
        }
        // The apply phase reuses the read-phase masks, so a view is written only when its source
        // was re-read in this pass.
        if ((dirtyFlags & 0xc040L) != 0) {

            // The divider and the mesh item's root share one visibility value, so the divider
            // appears and disappears with the item.
            this.divider2.setVisibility(meshNodeVisibility);
            this.meshNodeLayout.getRoot().setVisibility(meshNodeVisibility);
            // Passes the boxed count, which stays null when there is no view model or the LiveData
            // holds no value.
            this.meshNodeLayout.setNumber(viewModelMeshNodeCountGetValue);
        }
        if ((dirtyFlags & 0xc080L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hostname, viewModelHostNameGetValue);
        }
        if ((dirtyFlags & 0xc001L) != 0) {

            this.loadingView.setVisibility(loadingViewVisibility);
        }
        if ((dirtyFlags & 0xc020L) != 0) {

            // Passed as a Boolean that may be null; the mesh item decides how null shows.
            this.meshNodeLayout.setIsMeshError(viewModelMeshErrorGetValue1);
        }
        // Only 0x8000 sets the mesh title, so a constant resource string is written once per
        // invalidateAll and not on each view-model swap.
        if ((dirtyFlags & 0x8000L) != 0) {

            this.meshNodeLayout.setTitle(getRoot().getResources().getString(R.string.mesh_node_plural));
        }
        // The status card receives the whole view model, and only when it is replaced or
        // everything is invalidated; any LiveData it reads is tracked by that child.
        if ((dirtyFlags & 0xc000L) != 0) {

            this.statusLayout.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xc008L) != 0) {

            // Download and upload rates have separate bits, so a change to one rate rewrites only
            // that value in the traffic card.
            this.trafficLayout.setDownloadBps(viewModelDownloadBpsGetValue);
        }
        if ((dirtyFlags & 0xc400L) != 0) {

            this.trafficLayout.setUploadBps(viewModelUploadBpsGetValue);
        }
        if ((dirtyFlags & 0xc100L) != 0) {

            this.wiredDevices.setNumber(viewModelWiredCountGetValue);
            this.wiredDevices.setTitle(wiredDevicesTitle);
        }
        if ((dirtyFlags & 0xc200L) != 0) {

            this.wirelessDevices.setNumber(viewModelWirelessCountGetValue);
            this.wirelessDevices.setTitle(wirelessDevicesTitle);
        }
        // Children run after this binding has pushed their new values, so updated counts, titles
        // and rates render in this same pass.
        executeBindingsOn(statusLayout);
        executeBindingsOn(trafficLayout);
        executeBindingsOn(meshNodeLayout);
        executeBindingsOn(wirelessDevices);
        executeBindingsOn(wiredDevices);
        executeBindingsOn(emptyView);
    }
}
