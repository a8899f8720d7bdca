/*
 * Keeps the quick-connect settings views in step with a QuickConnectSettingViewModel through a
 * dirty-flag bitmask. Setting the view model, or a change in one of its four observed LiveData
 * values, sets a bit in mDirtyFlags and asks for a rebind. executeBindings then snapshots and
 * clears the bits, recomputes only the values whose masks match, and pushes them to the views. The
 * switch also writes back: its checked-state listener stores the new value into the isEnabled
 * LiveData, which in turn marks that bit dirty. Every change to mDirtyFlags outside its
 * initializer happens under synchronized(this).
 */
package com.zalvono.dsrouter.synologyaccount.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.synologyaccount.BR;
import com.zalvono.dsrouter.synologyaccount.R;

public class FragmentQuickConnectSettingBindingImpl extends FragmentQuickConnectSettingBinding implements com.zalvono.dsrouter.synologyaccount.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no bound expressions take binding slots 11 to 17, after slots 0
        // to 10 used by bound views; the constructor reads fields such as title and eulaLink from
        // these indices.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.quickconnect_title, 11);
        sViewsWithIds.put(R.id.quickconnect_id, 12);
        sViewsWithIds.put(R.id.title, 13);
        sViewsWithIds.put(R.id.using_tip, 14);
        sViewsWithIds.put(R.id.address_header, 15);
        sViewsWithIds.put(R.id.btn_share, 16);
        sViewsWithIds.put(R.id.eula_link, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Bound views without ids are reachable only through these fields, named by slot: mboundView1
     * follows isLoaded, mboundView2 takes the switch click listener, and mboundView4, 8 and 9
     * follow isConnectedWithId.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.view.View mboundView4;
    @NonNull
    private final android.view.View mboundView8;
    @NonNull
    private final android.widget.LinearLayout mboundView9;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;
    // listeners
    private OnRefreshListenerImpl mViewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener;
    /**
     * Cached listener adapters, reused across rebinds; each executeBindings pass only repoints
     * them at the current view model.
     */
    private OnClickListenerImpl mViewModelOnSwitchClickAndroidViewViewOnClickListener;
    /**
     * Does nothing when viewModel or its isEnabled LiveData is null, so a toggle made before a
     * view model is set is not stored. Otherwise setValue marks flag 0x2 through the LiveData
     * observer, and the next rebind sets the switch to the same value.
     */
    private InverseBindingListener quickconnectSwitchBtnandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the switch state back into viewModel.isEnabled()
            boolean callbackArg_0 = quickconnectSwitchBtn.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.enabled != null
            boolean viewModelEnabledJavaLangObjectNull = false;
            // viewModel
            com.zalvono.dsrouter.synologyaccount.ui.QuickConnectSettingViewModel viewModel = mViewModel;
            // viewModel.enabled
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEnabled = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelEnabled = viewModel.isEnabled();

                viewModelEnabledJavaLangObjectNull = (viewModelEnabled) != (null);
                if (viewModelEnabledJavaLangObjectNull) {




                    viewModelEnabled.setValue(((java.lang.Boolean) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentQuickConnectSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into an 18-slot array with one slot per bound or
        // id-bearing view, using sViewsWithIds for slots 11 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentQuickConnectSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed LiveData fields, matching local field ids 0 to 3 in
        // onFieldChange; slot 0 holds refreshLayout.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        // Tags are cleared on the bound views after lookup; views found through sViewsWithIds are
        // not touched.
        this.address.setTag(null);
        this.content.setTag(null);
        this.disabledViewGroup.setTag(null);
        this.enabledViewGroup.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView8 = (android.view.View) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.quickconnectSwitchBtn.setTag(null);
        this.refreshLayout.setTag(null);
        // Records this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new com.zalvono.dsrouter.synologyaccount.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.zalvono.dsrouter.synologyaccount.generated.callback.OnClickListener(this, 1);
        // Ends construction with every binding pending, so the first executeBindings pass fills
        // all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x40 alone matches every mask executeBindings
                // tests (0x6f, 0x60, 0x61, 0x62, 0x64, 0x68 and 0x40), so earlier bits would add
                // nothing.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do; it resets the field to zero
            // when it takes its snapshot.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by BR id and returns false for ids this layout does not declare, so callers
        // can tell the variable was ignored; the cast throws if the object has the wrong type.
        boolean variableSet = true;
        if (BR.oauthViewModel == variableId) {
            setOauthViewModel((com.zalvono.dsrouter.synologyaccount.ui.OAuthViewModel) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.zalvono.dsrouter.synologyaccount.ui.QuickConnectSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOauthViewModel(@Nullable com.zalvono.dsrouter.synologyaccount.ui.OAuthViewModel OauthViewModel) {
        // Only stores the reference; it sets no dirty bit and requests no rebind.
        this.mOauthViewModel = OauthViewModel;
    }
    public void setViewModel(@Nullable com.zalvono.dsrouter.synologyaccount.ui.QuickConnectSettingViewModel ViewModel) {
        // Flag 0x20 matches every mask that reads the view model. A new view model therefore
        // re-reads all four LiveData fields, re-registers their observers and repoints both
        // listener adapters; requestRebind schedules this work rather than running it now.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the first arguments passed to updateLiveDataRegistration in
        // executeBindings; returning true tells the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelQuickConnectId((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsLoaded((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelIsRefreshing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelQuickConnectId(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelQuickConnectId, int fieldId) {
        // LiveData observers report with BR._all, so any other field id is ignored; bit 0x1 limits
        // the next rebind to the address and content texts.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsEnabled, int fieldId) {
        // Bit 0x2 reruns only the isEnabled block: the visibility of the two view groups and the
        // switch's checked state.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoaded(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoaded, int fieldId) {
        // Bit 0x4 updates only mboundView1's visibility.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsRefreshing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsRefreshing, int fieldId) {
        // Bit 0x8 updates only the refreshing indicator.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes that arrive during the pass set fresh
            // bits and trigger another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelQuickConnectId = null;
        java.lang.String viewModelQuickConnectIdGetValue = null;
        java.lang.String address = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsEnabled = null;
        java.lang.Boolean viewModelIsEnabledGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoaded = null;
        java.lang.Boolean viewModelIsLoadedGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadedGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsRefreshing = null;
        java.lang.Boolean viewModelIsRefreshingGetValue = null;
        boolean viewModelIsConnectedWithId = false;
        int viewModelIsConnectedWithIdViewVISIBLE0ViewGONE8 = 0;
        int viewModelIsEnabledViewVISIBLE0ViewGONE8 = 0;
        int viewModelIsEnabledViewGONE8ViewVISIBLE0 = 0;
        int viewModelIsLoadedViewVISIBLE0ViewINVISIBLE4 = 0;
        OnClickListenerImpl viewModelOnSwitchClickAndroidViewViewOnClickListener = null;
        OnRefreshListenerImpl viewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener = null;
        // Locals start at defaults (null, false, and 0, which is View.VISIBLE). With a null view
        // model every block that runs still assigns a value: texts become null, the switch is
        // unchecked and the isConnectedWithId views are GONE.
        com.zalvono.dsrouter.synologyaccount.ui.QuickConnectSettingViewModel viewModel = mViewModel;

        // Values are read only when a LiveData, view-model or full-invalidate bit is set; each
        // inner block then tests its own mask.
        if ((dirtyFlags & 0x6fL) != 0) {


            // For example, a quickConnectId change sets only 0x1, so 0x61 matches here while 0x60,
            // 0x62, 0x64 and 0x68 do not, and only address and content are rewritten.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.quickConnectId
                        viewModelQuickConnectId = viewModel.getQuickConnectId();
                    }
                    // Called even when the LiveData is null, so the registration for id 0 always
                    // follows the current view model's LiveData.
                    updateLiveDataRegistration(0, viewModelQuickConnectId);


                    if (viewModelQuickConnectId != null) {
                        // read viewModel.quickConnectId.getValue()
                        viewModelQuickConnectIdGetValue = viewModelQuickConnectId.getValue();
                    }
                    if (viewModel != null) {
                        // viewModel.getAddress(viewModel.quickConnectId.getValue())
                        address = viewModel.getAddress(viewModelQuickConnectIdGetValue);
                    }
            }
            // The listeners and isConnectedWithId depend only on the view model object, not on any
            // LiveData, so they refresh on 0x20 or 0x40 alone and are not re-read when a LiveData
            // changes.
            if ((dirtyFlags & 0x60L) != 0) {

                    if (viewModel != null) {
                        // read viewModel::onSwitchClick
                        viewModelOnSwitchClickAndroidViewViewOnClickListener = (((mViewModelOnSwitchClickAndroidViewViewOnClickListener == null) ? (mViewModelOnSwitchClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : (mViewModelOnSwitchClickAndroidViewViewOnClickListener)).setValue(viewModel));
                        // read viewModel::onRefresh
                        viewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener = (((mViewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener == null) ? (mViewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener = new OnRefreshListenerImpl()) : (mViewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener)).setValue(viewModel));
                        // read viewModel.isConnectedWithId
                        viewModelIsConnectedWithId = viewModel.isConnectedWithId();
                    }
                if((dirtyFlags & 0x60L) != 0) {
                    if(viewModelIsConnectedWithId) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // viewModel.isConnectedWithId ? View.VISIBLE : View.GONE
                    viewModelIsConnectedWithIdViewVISIBLE0ViewGONE8 = ((viewModelIsConnectedWithId) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // safeUnbox maps a null Boolean to false, so a missing isEnabled value shows
            // disabledViewGroup, hides enabledViewGroup and leaves the switch unchecked.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEnabled
                        viewModelIsEnabled = viewModel.isEnabled();
                    }
                    updateLiveDataRegistration(1, viewModelIsEnabled);


                    if (viewModelIsEnabled != null) {
                        // read viewModel.isEnabled.getValue()
                        viewModelIsEnabledGetValue = viewModelIsEnabled.getValue();
                    }


                    // safeUnbox(viewModel.isEnabled.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledGetValue = ViewDataBinding.safeUnbox(viewModelIsEnabledGetValue);
                if((dirtyFlags & 0x62L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledGetValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x62L) != 0) {
                    if(!androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledGetValue) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // isEnabled ? View.VISIBLE : View.GONE
                    viewModelIsEnabledViewVISIBLE0ViewGONE8 = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // isEnabled ? View.GONE : View.VISIBLE
                    viewModelIsEnabledViewGONE8ViewVISIBLE0 = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // isLoaded switches mboundView1 between VISIBLE and INVISIBLE rather than GONE, so its
            // layout space stays reserved; a null value counts as not loaded.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoaded
                        viewModelIsLoaded = viewModel.isLoaded();
                    }
                    updateLiveDataRegistration(2, viewModelIsLoaded);


                    if (viewModelIsLoaded != null) {
                        // read viewModel.isLoaded.getValue()
                        viewModelIsLoadedGetValue = viewModelIsLoaded.getValue();
                    }


                    // safeUnbox(viewModel.isLoaded.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadedGetValue = ViewDataBinding.safeUnbox(viewModelIsLoadedGetValue);
                if((dirtyFlags & 0x64L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadedGetValue) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // isLoaded ? View.VISIBLE : View.INVISIBLE
                    viewModelIsLoadedViewVISIBLE0ViewINVISIBLE4 = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadedGetValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // The refreshing value stays boxed here and is unboxed where it is applied, so null
            // turns the indicator off.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isRefreshing
                        viewModelIsRefreshing = viewModel.isRefreshing();
                    }
                    updateLiveDataRegistration(3, viewModelIsRefreshing);


                    if (viewModelIsRefreshing != null) {
                        // read viewModel.isRefreshing.getValue()
                        viewModelIsRefreshingGetValue = viewModelIsRefreshing.getValue();
                    }
            }
        }
        // Applying is kept apart from reading: each mask below matches the one used to compute its
        // values, so a view is touched only when its inputs changed.
        if ((dirtyFlags & 0x60L) != 0) {

            // The row and the switch share one click listener; both get null when there is no view
            // model.
            this.mboundView2.setOnClickListener(viewModelOnSwitchClickAndroidViewViewOnClickListener);
            this.mboundView4.setVisibility(viewModelIsConnectedWithIdViewVISIBLE0ViewGONE8);
            this.mboundView8.setVisibility(viewModelIsConnectedWithIdViewVISIBLE0ViewGONE8);
            this.mboundView9.setVisibility(viewModelIsConnectedWithIdViewVISIBLE0ViewGONE8);
            this.quickconnectSwitchBtn.setOnClickListener(viewModelOnSwitchClickAndroidViewViewOnClickListener);
            this.refreshLayout.setOnRefreshListener(viewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.address, address);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.content, viewModelQuickConnectIdGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            this.disabledViewGroup.setVisibility(viewModelIsEnabledViewGONE8ViewVISIBLE0);
            this.enabledViewGroup.setVisibility(viewModelIsEnabledViewVISIBLE0ViewGONE8);
            // This setChecked and the inverse listener installed under 0x40 form the two-way link;
            // a value written by that listener comes back through this line on the next pass.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.quickconnectSwitchBtn, androidxDatabindingViewDataBindingSafeUnboxViewModelIsEnabledGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.mboundView1.setVisibility(viewModelIsLoadedViewVISIBLE0ViewINVISIBLE4);
        }
        // Runs only on a full invalidation, including the one the constructor triggers;
        // setViewModel's 0x20 does not repeat this wiring.
        if ((dirtyFlags & 0x40L) != 0) {

            this.mboundView4.setOnClickListener(mCallback1);
            this.mboundView8.setOnClickListener(mCallback2);
            // Passes a null OnCheckedChangeListener, so checked changes go only to the isEnabled
            // write-back listener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.quickconnectSwitchBtn, (android.widget.CompoundButton.OnCheckedChangeListener)null, quickconnectSwitchBtnandroidCheckedAttrChanged);
            // primary_color is resolved against the refresh layout before being handed to
            // bindRefreshColor.
            com.zalvono.dsrouter.core.util.CommonBindingUtil.bindRefreshColor(this.refreshLayout, getColorFromResource(this.refreshLayout, R.color.primary_color));
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.refreshLayout.setRefreshing(ViewDataBinding.safeUnbox(viewModelIsRefreshingGetValue));
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both callbacks only read the view model; no action is bound to them.
        switch(sourceId) {
            // Source id 2 comes from mCallback2 on mboundView8, and id 1 comes from mCallback1 on
            // mboundView4; any other id falls through the switch with no effect.
            case 2: {
                com.zalvono.dsrouter.synologyaccount.ui.QuickConnectSettingViewModel viewModel = mViewModel;
                break;
            }
            case 1: {
                com.zalvono.dsrouter.synologyaccount.ui.QuickConnectSettingViewModel viewModel = mViewModel;
                break;
            }
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.zalvono.dsrouter.synologyaccount.ui.QuickConnectSettingViewModel value;
        public OnClickListenerImpl setValue(com.zalvono.dsrouter.synologyaccount.ui.QuickConnectSettingViewModel value) {
            this.value = value;
            // Returning null for a null view model makes the caller's listener variable null,
            // which detaches the listener from its views.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the view model held at the last setValue;
            // executeBindings replaces that view model on each pass that has one.
            this.value.onSwitchClick(arg0); 
        }
    }
    public static class OnRefreshListenerImpl implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener{
        private com.zalvono.dsrouter.synologyaccount.ui.QuickConnectSettingViewModel value;
        public OnRefreshListenerImpl setValue(com.zalvono.dsrouter.synologyaccount.ui.QuickConnectSettingViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onRefresh() {
            // Forwards a swipe to the view model; the indicator is turned off only when
            // isRefreshing later changes and a rebind applies it.
            this.value.onRefresh(); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.quickConnectId
        flag 1 (0x2L): viewModel.isEnabled
        flag 2 (0x4L): viewModel.isLoaded
        flag 3 (0x8L): viewModel.isRefreshing
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): invalidateAll
        flag 7 (0x80L): null
        flag 8 (0x100L): null
        flag 9 (0x200L): null
        flag 10 (0x400L): null
        flag 11 (0x800L): null
        flag 12 (0x1000L): null
        flag 13 (0x2000L): null
        flag 14 (0x4000L): null
    flag mapping end*/
}
