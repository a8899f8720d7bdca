/*
 * Binds the main MAC filter screen. The view model's error text goes into an included error view,
 * and its refreshing state, refresh listener and a fixed colour go into the SwipeRefreshLayout.
 * setViewModel and the LiveData callbacks in onFieldChange only set bits in mDirtyFlags and
 * request a rebind. executeBindings then takes and clears that mask under the lock and updates
 * only the views whose bits are set. The included error-text binding is invalidated, given the
 * lifecycle owner and executed together with this one.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.BR;
import com.zalvono.dsrouter.wifi.R;

public class FragmentMacFilterMainBindingImpl extends FragmentMacFilterMainBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Four view slots in all; slot 1, the FrameLayout, contains the included view_error_text
    // layout, whose binding is placed in slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(1, 
        new String[] {"view_error_text"},
        new int[] {2},
        new int[] {R.layout.view_error_text});
    sViewsWithIds = new SparseIntArray();
    // recycler_view has no expressions, so it is only found by id and stored in slot 3.
    sViewsWithIds.put(R.id.recycler_view, 3);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView1;
  /**
   * Binding of the included error layout; it receives the message in executeBindings and is
   * executed at the end of the same pass.
   */
  @Nullable
  private final com.zalvono.dsrouter.wifi.databinding.ViewErrorTextBinding mboundView11;
  // variables
  private com.zalvono.dsrouter.wifi.databinding.FragmentMacFilterMainBindingImpl.OnRefreshListenerImpl mViewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener;

  /**
   * mapBindings walks the tree under root and fills a four-element array in the slot order set up
   * by sIncludes and sViewsWithIds.
   */
  public FragmentMacFilterMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FragmentMacFilterMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 LiveData slots: 0 for errorText and 1 for isRefreshing, matching the cases in
    // onFieldChange. Slot 0 of the view array is the root SwipeRefreshLayout.
    super(bindingComponent, root, 2
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
        );
    this.mboundView1 = (android.widget.FrameLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView11 = (com.zalvono.dsrouter.wifi.databinding.ViewErrorTextBinding) bindings[2];
    setContainedBinding(this.mboundView11);
    this.refreshLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 alone refreshes every view, because each mask tested in executeBindings (0xc, 0xd,
        // 0xe, 0x8) contains it; e.g. 0x8 & 0xd = 0x8, so the error text is re-read.
        mDirtyFlags = 0x8L;
    }
    // The included binding is invalidated as well, so its views are redrawn in the same pass.
    mboundView11.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Work is pending if a local bit is set or if the included error binding still has its own
        // unapplied changes.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (mboundView11.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // viewModel is the only variable handled; any other id returns false, so the caller can tell
    // it was not applied.
    if (BR.viewModel == variableId) {
      setViewModel((com.zalvono.dsrouter.wifi.ui.MacFilterMainViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.zalvono.dsrouter.wifi.ui.MacFilterMainViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        // 0x4 marks the view model itself; masks 0xc, 0xd and 0xe all contain it, so a new view
        // model rebuilds the listener and re-reads errorText and isRefreshing.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passing the owner down lets the included layout observe its own LiveData against the same
    // lifecycle.
    mboundView11.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot used in updateLiveDataRegistration: 0 is errorText, 1 is
    // isRefreshing; any other id changes nothing and returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelErrorText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeViewModelIsRefreshing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelErrorText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelErrorText, int fieldId) {
    // A changed errorText value sets 0x1, which only mask 0xd contains, so just the error message
    // is rebound.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelIsRefreshing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsRefreshing, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          // 0x2 lies only in mask 0xe, so a refreshing change reruns setRefreshing without
          // touching the listener or the message.
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing the mask under the lock means changes arriving during this pass set
    // fresh bits for the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelErrorTextGetValue = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsRefreshing = null;
    com.zalvono.dsrouter.wifi.ui.MacFilterMainViewModel viewModel = mViewModel;
    boolean viewModelIsRefreshingGetValue = false;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelErrorText = null;
    com.zalvono.dsrouter.wifi.databinding.FragmentMacFilterMainBindingImpl.OnRefreshListenerImpl viewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener = null;
    java.lang.Boolean viewModelIsRefreshingGetValueBoolean = null;

    if ((dirtyFlags & 0xfL) != 0) {



        // One listener object is made once and reused; setValue points it at the current view
        // model. If viewModel is null the local stays null, so the later setOnRefreshListener call
        // removes the listener.
        if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
            // read viewModel::onRefresh
            viewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener = (((mViewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener == null) ? (mViewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener = new com.zalvono.dsrouter.wifi.databinding.FragmentMacFilterMainBindingImpl.OnRefreshListenerImpl()) : mViewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener).setValue(viewModel));
        }
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.errorText
                    viewModelErrorText = viewModel.getErrorText();
                }
                // Called even with null, so slot 0 follows whichever errorText the current view
                // model exposes, or none.
                updateLiveDataRegistration(0, viewModelErrorText);


                if (viewModelErrorText != null) {
                    // read viewModel.errorText.getValue()
                    viewModelErrorTextGetValue = viewModelErrorText.getValue();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.isRefreshing
                    viewModelIsRefreshing = viewModel.isRefreshing();
                }
                updateLiveDataRegistration(1, viewModelIsRefreshing);


                // A missing view model or unset value leaves the Boolean null, and safeUnbox turns
                // that into false, which stops the spinner.
                if (viewModelIsRefreshing != null) {
                    // read viewModel.isRefreshing.getValue()
                    viewModelIsRefreshingGetValueBoolean = viewModelIsRefreshing.getValue();
                }


                // read safeUnbox(viewModel.isRefreshing.getValue())
                viewModelIsRefreshingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsRefreshingGetValueBoolean);
        }
    }
    // batch finished
    if ((dirtyFlags & 0xdL) != 0) {

        // A null message is passed on as is to the included layout.
        this.mboundView11.setErrorMessage(viewModelErrorTextGetValue);
    }
    if ((dirtyFlags & 0x8L) != 0) {

        // Applied only on full invalidation (0x8): the colour comes from a resource and does not
        // depend on the view model.
        com.zalvono.dsrouter.core.util.CommonBindingUtil.bindRefreshColor(this.refreshLayout, getColorFromResource(this.refreshLayout, R.color.primary_color));
    }
    if ((dirtyFlags & 0xcL) != 0) {

        this.refreshLayout.setOnRefreshListener(viewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener);
    }
    if ((dirtyFlags & 0xeL) != 0) {

        this.refreshLayout.setRefreshing(viewModelIsRefreshingGetValue);
    }
    // Runs the included binding after it has been handed the new message.
    executeBindingsOn(mboundView11);
  }
  // Listener Stub Implementations
  public static class OnRefreshListenerImpl implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
        private com.zalvono.dsrouter.wifi.ui.MacFilterMainViewModel value;
        /**
         * Returns null for a null view model so no listener gets installed; otherwise returns
         * itself, letting one instance serve across view-model changes.
         */
        public OnRefreshListenerImpl setValue(com.zalvono.dsrouter.wifi.ui.MacFilterMainViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onRefresh() {
            // Forwards the swipe gesture to the view model held by the last setValue call.
            this.value.onRefresh();
        }
    }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.errorText
      flag 1 (0x2L): viewModel.isRefreshing
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
    flag mapping end*/
}
