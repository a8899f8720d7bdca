/*
 * Shows router connection and load-balance status from an OverviewViewModel. The view model
 * exposes three LiveData sources: router icon, connection status and load-balance status. These
 * are observed as local fields 0, 1 and 2, and a change in any of them, or a new view model, sets
 * dirty bits that executeBindings reads and clears. Each bind pass re-reads only the sources its
 * bits name, re-registers observation on the current LiveData objects and writes the matching
 * views. Bit 0x8 marks a new view model and 0x10 a full refresh; both sit in every view mask, so
 * either one rebinds all three groups.
 */
package com.zalvono.dsrouter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.zalvono.dsrouter.BR;
import com.zalvono.dsrouter.OverviewViewModel;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.CommonBindingUtil;
import com.zalvono.dsrouter.webapi.NetworkLoadBalanceApi;
import com.zalvono.dsrouter.webapi.RouterConnectionStatusApi;

public class OverviewStatusBindingImpl extends OverviewStatusBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // icon1 and icon2 have ids but no bound expressions, so they are found by id and placed in
        // slots 10 and 11 rather than found by binding tag.
        sViewsWithIds.put(R.id.icon1, 10);
        sViewsWithIds.put(R.id.icon2, 11);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public OverviewStatusBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The twelve slots are 0 for the root, 1 to 9 for the bound views, and 10 and 11 for the
        // two icons found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private OverviewStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 reserves one observation slot each for the router icon,
        // connection status and load-balance LiveData.
        super(bindingComponent, root, 3
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (ConstraintLayout) bindings[4]
            , (ImageView) bindings[9]
            , (ConstraintLayout) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.ifname1.setTag(null);
        this.ifname2.setTag(null);
        this.lbStatus.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.routerIcon.setTag(null);
        this.status.setTag(null);
        this.status1.setTag(null);
        this.status2.setTag(null);
        this.statusDesc.setTag(null);
        this.statusTitle.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones initial flags with 0x10, so the first pass reads
        // every LiveData and writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        // 12 is the same id that setViewModel notifies. Any other id is rejected with false, and a
        // value of another type fails the cast.
        if (12 == variableId) {
            setViewModel((OverviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable OverviewViewModel viewModel) {
        // Only the reference is stored here. Observation moves to the new view model's LiveData
        // during the next executeBindings, through updateLiveDataRegistration.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration, so 0, 1 and 2 map
        // to the icon, connection and load-balance sources. The return value tells the base class
        // whether a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRouterIconRes((MutableLiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelConnStatus((MutableLiveData<RouterConnectionStatusApi.ConnectionStatusVo.ConnectionStatus>) object, fieldId);
            case 2 :
                return onChangeViewModelLbStatus((MutableLiveData<NetworkLoadBalanceApi.LoadBalanceVo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRouterIconRes(MutableLiveData<Integer> ViewModelRouterIconRes, int fieldId) {
        // Only BR._all marks the source dirty here; any other field id returns false and triggers
        // no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConnStatus(MutableLiveData<RouterConnectionStatusApi.ConnectionStatusVo.ConnectionStatus> ViewModelConnStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLbStatus(MutableLiveData<NetworkLoadBalanceApi.LoadBalanceVo> ViewModelLbStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot-and-clear under the lock lets a change that arrives mid-bind set fresh
            // bits for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<Integer> viewModelRouterIconRes = null;
        int viewModelRouterIconResValue = 0;
        OverviewViewModel viewModel = mViewModel;
        NetworkLoadBalanceApi.LoadBalanceVo viewModelLbStatusValue = null;
        MutableLiveData<NetworkLoadBalanceApi.LoadBalanceVo> viewModelLbStatus = null;
        MutableLiveData<RouterConnectionStatusApi.ConnectionStatusVo.ConnectionStatus> viewModelConnStatus = null;
        String viewModelLbStatusFirstDisplayName = null;
        boolean viewModelLbStatusLbRouteExist = false;
        String viewModelConnStatusDesc = null;
        int viewModelConnStatusIcon = 0;
        RouterConnectionStatusApi.ConnectionStatusVo.ConnectionStatus viewModelConnStatusValue = null;
        String viewModelLbStatusSecondDisplayName = null;
        int viewModelLbStatusLbRouteExistViewGONEViewVISIBLE = 0;
        boolean viewModelConnStatusDescNull = false;
        String viewModelConnStatusTitle = null;
        boolean viewModelConnStatusValueNotNull = false;
        String viewModelConnStatusDescOrLoading = null;
        int viewModelLbStatusLbRouteExistViewVISIBLEViewGONE = 0;
        int viewModelConnStatusValueNotNullViewVISIBLEViewGONE = 0;

        // 0x1f is the union of all five input bits. If none is set, nothing is read and no view is
        // written.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is the router icon bit 0x1 plus the new-view-model bit 0x8 plus the
            // full-refresh bit 0x10. The masks 0x1a and 0x1c below follow the same pattern for
            // connection status and load-balance status.
            if ((dirtyFlags & 0x19L) != 0) {
                    // read viewModel != null ? viewModel.getRouterIconRes() : null
                    viewModelRouterIconRes = ((viewModel) != null) ? viewModel.getRouterIconRes() : null;

                    // Registering again on each pass keeps slot 0 observing whatever LiveData the
                    // current view model returns. With no view model the value is null, which
                    // drops the observation.
                    updateLiveDataRegistration(0, viewModelRouterIconRes);


                    // A missing LiveData or a null value leaves the resource id at 0, and that 0
                    // is what setImageResource receives.
                    if (viewModelRouterIconRes != null) {
                        // read viewModel.getRouterIconRes().getValue()
                        viewModelRouterIconResValue = ViewDataBinding.safeUnbox(viewModelRouterIconRes.getValue());
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    // read viewModel != null ? viewModel.getConnStatus() : null
                    viewModelConnStatus = ((viewModel) != null) ? viewModel.getConnStatus() : null;

                    updateLiveDataRegistration(1, viewModelConnStatus);


                    if (viewModelConnStatus != null) {
                        // read viewModel.getConnStatus().getValue()
                        viewModelConnStatusValue = viewModelConnStatus.getValue();
                    }


                    // With no status value, title and desc stay null and the icon stays 0. The
                    // status texts are then cleared and statusTitle is hidden further down.
                    if (viewModelConnStatusValue != null) {
                        // read viewModel.connStatus.value.title
                        viewModelConnStatusTitle = viewModelConnStatusValue.getTitle();
                        // read viewModel.connStatus.value.desc
                        viewModelConnStatusDesc = viewModelConnStatusValue.getDesc();
                        // read viewModel.connStatus.value.icon
                        viewModelConnStatusIcon = viewModelConnStatusValue.getIcon();
                    }


                    // read viewModel.connStatus.value.desc == null
                    viewModelConnStatusDescNull = viewModelConnStatusDesc == null;
                    // read viewModel.connStatus.value != null
                    viewModelConnStatusValueNotNull = viewModelConnStatusValue != null;
                    if((dirtyFlags & 0x1aL) != 0) {
                        if(viewModelConnStatusDescNull) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                    if((dirtyFlags & 0x1aL) != 0) {
                        if(viewModelConnStatusValueNotNull) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }


                        // read viewModel.connStatus.value.desc == null ? statusDesc.getResources().getString(R.string.loading) : viewModel.connStatus.value.desc
                        viewModelConnStatusDescOrLoading = viewModelConnStatusDescNull ? statusDesc.getResources().getString(R.string.loading) : viewModelConnStatusDesc;


                        // read viewModel.connStatus.value != null ? View.VISIBLE : View.GONE
                        viewModelConnStatusValueNotNullViewVISIBLEViewGONE = viewModelConnStatusValueNotNull ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    // read viewModel != null ? viewModel.getLbStatus() : null
                    viewModelLbStatus = ((viewModel) != null) ? viewModel.getLbStatus() : null;

                    updateLiveDataRegistration(2, viewModelLbStatus);


                    if (viewModelLbStatus != null) {
                        // read viewModel.getLbStatus().getValue()
                        viewModelLbStatusValue = viewModelLbStatus.getValue();
                    }


                    // With no load-balance value, lbRouteExist stays false and both display names
                    // stay null.
                    if (viewModelLbStatusValue != null) {
                        // read viewModel.lbStatus.value.lbRouteExist
                        viewModelLbStatusLbRouteExist = viewModelLbStatusValue.getLbRouteExist();
                        // read viewModel.lbStatus.value.firstDisplayName
                        viewModelLbStatusFirstDisplayName = viewModelLbStatusValue.getFirstDisplayName();
                        // read viewModel.lbStatus.value.secondDisplayName
                        viewModelLbStatusSecondDisplayName = viewModelLbStatusValue.getSecondDisplayName();
                    }
                    if((dirtyFlags & 0x1cL) != 0) {
                        if(viewModelLbStatusLbRouteExist) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }
                    if((dirtyFlags & 0x1cL) != 0) {
                        if(viewModelLbStatusLbRouteExist) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }


                            // read viewModel.lbStatus.value.lbRouteExist ? View.GONE : View.VISIBLE
                            viewModelLbStatusLbRouteExistViewGONEViewVISIBLE = viewModelLbStatusLbRouteExist ? View.GONE : View.VISIBLE;


                            // read viewModel.lbStatus.value.lbRouteExist ? View.VISIBLE : View.GONE
                            viewModelLbStatusLbRouteExistViewVISIBLEViewGONE = viewModelLbStatusLbRouteExist ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.routerIcon.setImageResource(viewModelRouterIconResValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // status1, status2 and statusTitle all receive the same title text.
            TextViewBindingAdapter.setText(this.status1, viewModelConnStatusTitle);
            TextViewBindingAdapter.setText(this.status2, viewModelConnStatusTitle);
            TextViewBindingAdapter.setText(this.statusDesc, viewModelConnStatusDescOrLoading);
            TextViewBindingAdapter.setText(this.statusTitle, viewModelConnStatusTitle);
            // The icon goes to CommonBindingUtil.bindDrawableEnd for statusTitle; it is 0 when
            // there is no status value.
            CommonBindingUtil.bindDrawableEnd(this.statusTitle, viewModelConnStatusIcon);
            this.statusTitle.setVisibility(viewModelConnStatusValueNotNullViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.ifname1, viewModelLbStatusFirstDisplayName);
            TextViewBindingAdapter.setText(this.ifname2, viewModelLbStatusSecondDisplayName);
            this.lbStatus.setVisibility(viewModelLbStatusLbRouteExistViewVISIBLEViewGONE);
            this.status.setVisibility(viewModelLbStatusLbRouteExistViewGONEViewVISIBLE);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.routerIconRes
        flag 1 (0x2L): viewModel.connStatus
        flag 2 (0x4L): viewModel.lbStatus
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.lbStatus.value.lbRouteExist ? View.GONE : View.VISIBLE
        flag 6 (0x40L): viewModel.lbStatus.value.lbRouteExist ? View.GONE : View.VISIBLE
        flag 7 (0x80L): viewModel.connStatus.value.desc == null ? loading : desc
        flag 8 (0x100L): viewModel.connStatus.value.desc == null ? loading : desc
        flag 9 (0x200L): viewModel.connStatus.value != null ? View.VISIBLE : View.GONE
        flag 10 (0x400L): viewModel.connStatus.value != null ? View.VISIBLE : View.GONE
        flag 11 (0x800L): viewModel.lbStatus.value.lbRouteExist ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): viewModel.lbStatus.value.lbRouteExist ? View.VISIBLE : View.GONE
    flag mapping end*/
}
