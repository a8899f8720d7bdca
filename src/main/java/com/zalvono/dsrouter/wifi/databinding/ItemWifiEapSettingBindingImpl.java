/*
 * Binds one EAP server entry of the Wi-Fi settings list to its row. The row holds IP, port and
 * password edit fields, their error layouts, and a focus listener on the port field. Data flows
 * both ways: executeBindings copies the item's LiveData and ObservableField values into the views,
 * and the three inverse listeners write typed text back into the item's LiveData. Changes are
 * tracked in mDirtyFlags, one bit per source: 0x1 port, 0x2 ip, 0x4 ipError, 0x8 portError, 0x10
 * passwordError, 0x20 password, 0x40 the view model, 0x80 a full refresh. Setters and change
 * callbacks set bits and ask for a rebind, and executeBindings consumes the bits.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.zalvono.dsrouter.core.util.CommonBindingUtil;
import com.zalvono.dsrouter.wifi.BR;
import com.zalvono.dsrouter.wifi.R;
import com.zalvono.dsrouter.wifi.ui.WiFiSettingAdapter;

/**
 * Concrete binding: the abstract parent holds the view fields and mViewModel, while this class
 * adds change tracking and the two-way text wiring.
 */
public class ItemWifiEapSettingBindingImpl extends ItemWifiEapSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has none to resolve.
        sIncludes = null;
        // Three views are located by id and given fixed slots in the bindings array: title 7,
        // content 8, band 9; mapBindings fills slots 0 to 6 with the root and the bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.content, 8);
        sViewsWithIds.put(R.id.band, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private AfterTextChangedImpl2 mViewModelOnIPTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    /**
     * Cached handler stubs, one per edit field, created on the first bind with an item and reused
     * afterwards; a rebind only swaps the item they forward to.
     */
    private AfterTextChangedImpl mViewModelOnPasswordTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    private AfterTextChangedImpl1 mViewModelOnPortTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    // Inverse Binding Event Handlers
    private InverseBindingListener ipandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the ip field's text changes: reads the current text and stores it into
        // viewModel.ip. If no item is bound or its ip LiveData is null, the typed text is not
        // stored anywhere and only the view keeps it.
        @Override
        public void onChange() {
            // Inverse of viewModel.ip.getValue()
            //         is viewModel.ip.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(ip);
            // viewModel
            WiFiSettingAdapter.WiFiEapServerItem viewModel = mViewModel;
            // viewModel.ip
            MutableLiveData<java.lang.String> viewModelIp = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.ip != null
            boolean viewModelIpJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelIp = viewModel.getIp();

                viewModelIpJavaLangObjectNull = (viewModelIp) != (null);
                if (viewModelIpJavaLangObjectNull) {




                    // When the binding observes this LiveData, the new value comes back through
                    // onChangeViewModelIp as bit 0x2; TextViewBindingAdapter.setText leaves a view
                    // alone when its text is unchanged, so typing is not overwritten.
                    viewModelIp.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back as for ip, copying the password field's text into viewModel.password under
     * the same two null checks.
     */
    private InverseBindingListener passwordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.getValue()
            //         is viewModel.password.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(password);
            // viewModel
            WiFiSettingAdapter.WiFiEapServerItem viewModel = mViewModel;
            // viewModel.password
            MutableLiveData<java.lang.String> viewModelPassword = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPassword = viewModel.getPassword();

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {




                    viewModelPassword.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back for the port field into viewModel.port; the value is stored as typed text,
     * with no number parsing here.
     */
    private InverseBindingListener portandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.port.getValue()
            //         is viewModel.port.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(port);
            // viewModel
            WiFiSettingAdapter.WiFiEapServerItem viewModel = mViewModel;
            // viewModel.port
            MutableLiveData<java.lang.String> viewModelPort = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.port != null
            boolean viewModelPortJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPort = viewModel.getPort();

                viewModelPortJavaLangObjectNull = (viewModelPort) != (null);
                if (viewModelPortJavaLangObjectNull) {




                    viewModelPort.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x80.
     */
    private long mDirtyFlags = -1L;

    public ItemWifiEapSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the row's 10 views into one array, using sViewsWithIds for the
        // three located by id, before the private constructor hands them to the parent.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemWifiEapSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the count of observed fields; it must match registration slots 0 to 5 in
        // executeBindings and the cases in onFieldChange.
        super(bindingComponent, root, 6
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            );
        // Each bound view's tag is reset to null once the view is held in a field.
        this.ip.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.password.setTag(null);
        this.passwordLayout.setTag(null);
        this.port.setTag(null);
        this.portLayout.setTag(null);
        this.ssidLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view even before an item
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs: every mask tested in executeBindings includes 0x80,
                // so this one bit makes all branches run.
                mDirtyFlags = 0x80L;
        }
        // Schedules executeBindings instead of binding at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a setter, a field change or invalidateAll, means some view
            // is out of date.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is handled; the value must be a WiFiEapServerItem or null, or the
        // cast throws. Any other id returns false so the caller knows nothing was applied.
        if (BR.viewModel == variableId) {
            setViewModel((com.zalvono.dsrouter.wifi.ui.WiFiSettingAdapter.WiFiEapServerItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zalvono.dsrouter.wifi.ui.WiFiSettingAdapter.WiFiEapServerItem ViewModel) {
        // The item is stored before bit 0x40 is set. Every mask also includes 0x40, so a new item
        // re-reads all six sources and rebuilds the handlers.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // Tells observers of this binding that its viewModel property changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration or updateRegistration in
        // executeBindings: 0 port, 1 ip, 2 ipError, 3 portError, 4 passwordError, 5 password.
        // Renumbering one side without the other marks the wrong bit.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPort((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIp((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelIpError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelPortError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelPasswordError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        // Unknown slots report no change, so no rebind follows.
        return false;
    }
    /**
     * Marks bit 0x1 so the next pass re-reads port and sets its text; returning true tells the
     * base class a rebind is needed.
     */
    private boolean onChangeViewModelPort(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPort, int fieldId) {
        // Only a whole-value change counts here; any other fieldId returns false and leaves the
        // flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIp(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelIp, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIpError(androidx.databinding.ObservableField<java.lang.String> ViewModelIpError, int fieldId) {
        // ObservableField changes arrive the same way as LiveData ones; bit 0x4 makes the next
        // pass re-read ipError and reapply it.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPortError(androidx.databinding.ObservableField<java.lang.String> ViewModelPortError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordError(androidx.databinding.ObservableField<java.lang.String> ViewModelPasswordError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads all sources first into locals, then writes the views, each read and write guarded
        // by the same mask.
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock; a change arriving during the pass sets fresh
        // bits and is handled by the next pass rather than lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelIpGetValue = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPasswordError = null;
        java.lang.String viewModelPasswordErrorGet = null;
        java.lang.String viewModelPortGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelIp = null;
        android.view.View.OnFocusChangeListener viewModelFocusChangeListener = null;
        java.lang.String viewModelPasswordGetValue = null;
        java.lang.String viewModelPortErrorGet = null;
        // Read once, so the whole pass works on one item even if setViewModel runs meanwhile.
        com.zalvono.dsrouter.wifi.ui.WiFiSettingAdapter.WiFiEapServerItem viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPort = null;
        java.lang.String viewModelIpErrorGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelIpError = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPortError = null;
        AfterTextChangedImpl wiFiEapServerItemOnPasswordTextChangedWiFiEapServerItemJavaLangObjectJavaLangObjectViewJavaLangObjectNullViewOnFocusChangeListenerNullAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;
        AfterTextChangedImpl1 wiFiEapServerItemOnPortTextChangedViewModelAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;
        AfterTextChangedImpl2 wiFiEapServerItemOnIPTextChangedViewModelAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;

        // 0xff covers all eight bits. With none set, no value is read, and every view write below
        // is also skipped because each mask lies within 0xff.
        if ((dirtyFlags & 0xffL) != 0) {


            // Worked case: if only the port LiveData changed, dirtyFlags is 0x1. Here 0x1 & 0xc1
            // is nonzero but 0x1 & 0xc0 is zero, so only port is re-read and its text reset, and
            // the text watchers are left as they were.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.port
                        viewModelPort = viewModel.getPort();
                    }
                    // Runs even when viewModelPort is null, so an observer left on a previous
                    // item's port is released; slot 0 must match case 0 in onFieldChange.
                    updateLiveDataRegistration(0, viewModelPort);


                    if (viewModelPort != null) {
                        // read viewModel.port.getValue()
                        viewModelPortGetValue = viewModelPort.getValue();
                    }
            }
            // Handlers are rebuilt only for a new item or a full refresh. With no item they stay
            // null, and the watchers are installed with only the inverse listeners.
            if ((dirtyFlags & 0xc0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.focusChangeListener
                        viewModelFocusChangeListener = viewModel.getFocusChangeListener();
                        // read viewModel::onPasswordTextChanged
                        wiFiEapServerItemOnPasswordTextChangedWiFiEapServerItemJavaLangObjectJavaLangObjectViewJavaLangObjectNullViewOnFocusChangeListenerNullAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (mViewModelOnPasswordTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mViewModelOnPasswordTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl()) : mViewModelOnPasswordTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
                        wiFiEapServerItemOnPasswordTextChangedWiFiEapServerItemJavaLangObjectJavaLangObjectViewJavaLangObjectNullViewOnFocusChangeListenerNullAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = wiFiEapServerItemOnPasswordTextChangedWiFiEapServerItemJavaLangObjectJavaLangObjectViewJavaLangObjectNullViewOnFocusChangeListenerNullAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged.setValue(viewModel);
                        // read viewModel::onPortTextChanged
                        wiFiEapServerItemOnPortTextChangedViewModelAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (mViewModelOnPortTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mViewModelOnPortTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl1()) : mViewModelOnPortTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
                        wiFiEapServerItemOnPortTextChangedViewModelAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = wiFiEapServerItemOnPortTextChangedViewModelAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged.setValue(viewModel);
                        // read viewModel::onIPTextChanged
                        wiFiEapServerItemOnIPTextChangedViewModelAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (mViewModelOnIPTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mViewModelOnIPTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl2()) : mViewModelOnIPTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
                        wiFiEapServerItemOnIPTextChangedViewModelAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = wiFiEapServerItemOnIPTextChangedViewModelAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged.setValue(viewModel);
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ip
                        viewModelIp = viewModel.getIp();
                    }
                    updateLiveDataRegistration(1, viewModelIp);


                    if (viewModelIp != null) {
                        // read viewModel.ip.getValue()
                        viewModelIpGetValue = viewModelIp.getValue();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ipError
                        viewModelIpError = viewModel.getIpError();
                    }
                    // updateRegistration is the ObservableField counterpart of
                    // updateLiveDataRegistration; slots 2 to 4 are the three error fields.
                    updateRegistration(2, viewModelIpError);


                    if (viewModelIpError != null) {
                        // read viewModel.ipError.get()
                        viewModelIpErrorGet = viewModelIpError.get();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.portError
                        viewModelPortError = viewModel.getPortError();
                    }
                    updateRegistration(3, viewModelPortError);


                    if (viewModelPortError != null) {
                        // read viewModel.portError.get()
                        viewModelPortErrorGet = viewModelPortError.get();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.passwordError
                        viewModelPasswordError = viewModel.getPasswordError();
                    }
                    updateRegistration(4, viewModelPasswordError);


                    if (viewModelPasswordError != null) {
                        // read viewModel.passwordError.get()
                        viewModelPasswordErrorGet = viewModelPasswordError.get();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.password
                        viewModelPassword = viewModel.getPassword();
                    }
                    updateLiveDataRegistration(5, viewModelPassword);


                    if (viewModelPassword != null) {
                        // read viewModel.password.getValue()
                        viewModelPasswordGetValue = viewModelPassword.getValue();
                    }
            }
        }

        // A value read as null because there is no item or no LiveData is still written, so the
        // view never keeps text from a previous item.
        if ((dirtyFlags & 0xc2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ip, viewModelIpGetValue);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // One watcher per field drives both the item's afterTextChanged handler and the
            // inverse listener that writes the text back to the item.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.ip, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, wiFiEapServerItemOnIPTextChangedViewModelAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, ipandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.password, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, wiFiEapServerItemOnPasswordTextChangedWiFiEapServerItemJavaLangObjectJavaLangObjectViewJavaLangObjectNullViewOnFocusChangeListenerNullAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, passwordandroidTextAttrChanged);
            // Only the port field gets the item's focus listener, applied through
            // CommonBindingUtil.onFocusChange.
            CommonBindingUtil.onFocusChange(this.port, viewModelFocusChangeListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.port, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, wiFiEapServerItemOnPortTextChangedViewModelAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, portandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.password, viewModelPasswordGetValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // The error string may be null here, when there is no item or no passwordError field.
            com.zalvono.dsrouter.core.util.CommonBindingUtil.setError(this.passwordLayout, viewModelPasswordErrorGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.port, viewModelPortGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            com.zalvono.dsrouter.core.util.CommonBindingUtil.setError(this.portLayout, viewModelPortErrorGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            // The ip error is applied to ssidLayout.
            com.zalvono.dsrouter.core.util.CommonBindingUtil.setError(this.ssidLayout, viewModelIpErrorGet);
        }
    }
    // Listener Stub Implementations
    public static class AfterTextChangedImpl2 implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private com.zalvono.dsrouter.wifi.ui.WiFiSettingAdapter.WiFiEapServerItem value;
        /**
         * Forwards afterTextChanged to the item's onIPTextChanged. setValue returns null for a
         * null item, so the caller gets no handler in place of one that would call into null.
         */
        public AfterTextChangedImpl2 setValue(com.zalvono.dsrouter.wifi.ui.WiFiSettingAdapter.WiFiEapServerItem value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) { this.value.onIPTextChanged(arg0); }
    }
    /**
     * Same forwarding stub, calling the item's onPasswordTextChanged.
     */
    public static class AfterTextChangedImpl implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private com.zalvono.dsrouter.wifi.ui.WiFiSettingAdapter.WiFiEapServerItem value;
        public AfterTextChangedImpl setValue(com.zalvono.dsrouter.wifi.ui.WiFiSettingAdapter.WiFiEapServerItem value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) { this.value.onPasswordTextChanged(arg0); }
    }
    /**
     * Same forwarding stub, calling the item's onPortTextChanged.
     */
    public static class AfterTextChangedImpl1 implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private com.zalvono.dsrouter.wifi.ui.WiFiSettingAdapter.WiFiEapServerItem value;
        public AfterTextChangedImpl1 setValue(com.zalvono.dsrouter.wifi.ui.WiFiSettingAdapter.WiFiEapServerItem value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) { this.value.onPortTextChanged(arg0); }
    }
}
