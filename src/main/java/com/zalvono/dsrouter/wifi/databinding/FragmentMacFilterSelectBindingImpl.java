/*
 * Binds the MAC filter selection screen, where only the SwipeRefreshLayout receives data: its
 * refresh listener, refreshing state and colour. There are no included layouts and a single
 * LiveData slot for isRefreshing. setViewModel and onFieldChange mark bits in mDirtyFlags and
 * request a rebind. executeBindings takes and clears the mask under the lock and applies only the
 * updates whose masks match.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.BR;
import com.zalvono.dsrouter.wifi.R;

public class FragmentMacFilterSelectBindingImpl extends FragmentMacFilterSelectBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // No included layouts, so sIncludes stays null.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // recycler_view is found by id into slot 1; slot 0 is the root SwipeRefreshLayout.
    sViewsWithIds.put(R.id.recycler_view, 1);
  }
  // variables
  private com.zalvono.dsrouter.wifi.databinding.FragmentMacFilterSelectBindingImpl.OnRefreshListenerImpl mViewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener;

  public FragmentMacFilterSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private FragmentMacFilterSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One LiveData slot, number 0, which tracks isRefreshing.
    super(bindingComponent, root, 1
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
        );
    this.refreshLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 alone triggers every update, because masks 0x6 and 0x7 both contain it, and mask 0x4
        // applies the colour.
        mDirtyFlags = 0x4L;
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
    // Only the viewModel id is accepted; anything else returns false.
    if (BR.viewModel == variableId) {
      setViewModel((com.zalvono.dsrouter.wifi.ui.MacFilterSelectViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.zalvono.dsrouter.wifi.ui.MacFilterSelectViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        // 0x2 marks the view model; masks 0x6 and 0x7 contain it, so the listener and the refresh
        // state are both rebound.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelIsRefreshing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelIsRefreshing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsRefreshing, int fieldId) {
    // 0x1 is matched only by mask 0x7, so a LiveData change reruns setRefreshing without
    // rebuilding the listener.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and zeroing the mask under the lock means changes during the pass are kept for the
      // next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsRefreshing = null;
    boolean viewModelIsRefreshingGetValue = false;
    com.zalvono.dsrouter.wifi.ui.MacFilterSelectViewModel viewModel = mViewModel;
    com.zalvono.dsrouter.wifi.databinding.FragmentMacFilterSelectBindingImpl.OnRefreshListenerImpl viewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener = null;
    java.lang.Boolean viewModelIsRefreshingGetValueBoolean = null;

    if ((dirtyFlags & 0x7L) != 0) {



        // The listener instance is created once and repointed by setValue; with a null view model
        // the local stays null and the listener is removed below.
        if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
            // read viewModel::onRefresh
            viewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener = (((mViewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener == null) ? (mViewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener = new com.zalvono.dsrouter.wifi.databinding.FragmentMacFilterSelectBindingImpl.OnRefreshListenerImpl()) : mViewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener).setValue(viewModel));
        }
        // Same mask as the outer test, so isRefreshing is read whenever any bit is set.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isRefreshing
                    viewModelIsRefreshing = viewModel.isRefreshing();
                }
                // Registering even null keeps slot 0 in step with the current view model's
                // LiveData, or with none.
                updateLiveDataRegistration(0, viewModelIsRefreshing);


                // A null view model or unset value leaves the Boolean null, which safeUnbox turns
                // into false.
                if (viewModelIsRefreshing != null) {
                    // read viewModel.isRefreshing.getValue()
                    viewModelIsRefreshingGetValueBoolean = viewModelIsRefreshing.getValue();
                }


                // read safeUnbox(viewModel.isRefreshing.getValue())
                viewModelIsRefreshingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsRefreshingGetValueBoolean);
        }
    }
    // batch finished
    if ((dirtyFlags & 0x4L) != 0) {

        // Only on full invalidation: the colour is a resource and does not depend on the view
        // model.
        com.zalvono.dsrouter.core.util.CommonBindingUtil.bindRefreshColor(this.refreshLayout, getColorFromResource(this.refreshLayout, R.color.primary_color));
    }
    if ((dirtyFlags & 0x6L) != 0) {

        this.refreshLayout.setOnRefreshListener(viewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener);
    }
    if ((dirtyFlags & 0x7L) != 0) {

        this.refreshLayout.setRefreshing(viewModelIsRefreshingGetValue);
    }
  }
  // Listener Stub Implementations
  public static class OnRefreshListenerImpl implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
        private com.zalvono.dsrouter.wifi.ui.MacFilterSelectViewModel value;
        public OnRefreshListenerImpl setValue(com.zalvono.dsrouter.wifi.ui.MacFilterSelectViewModel value) {
            // Returns null for a null view model so no listener is set; otherwise returns itself
            // for reuse.
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onRefresh() {
            // Forwards the swipe to the view model from the last setValue.
            this.value.onRefresh();
        }
    }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.isRefreshing
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
    flag mapping end*/
}
