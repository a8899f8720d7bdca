/*
 * Concrete binding that keeps the account screen's views in step with a SynologyAccountViewModel.
 * Four LiveData values of the view model (isLoggedIn, account, isLoaded, isRefreshing) are
 * observed under local field ids 0 to 3. A change sets a bit in mDirtyFlags, setViewModel sets
 * 0x20, invalidateAll sets 0x40, and each then requests a rebind. executeBindings takes and clears
 * the flags, re-reads only the values whose bits are set, and pushes visibility, text, refresh
 * colour, refresh state and a refresh listener to the views. The OAuthViewModel variable is stored
 * but never read while binding.
 */
package com.zalvono.dsrouter.synologyaccount.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.core.util.CommonBindingUtil;
import com.zalvono.dsrouter.synologyaccount.BR;
import com.zalvono.dsrouter.synologyaccount.R;
import com.zalvono.dsrouter.synologyaccount.ui.SynologyAccountViewModel;

public class FragmentSynologyAccountBindingImpl extends FragmentSynologyAccountBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Views that carry an id are mapped to fixed slots 8, 9 and 10 of the bindings array; slots 0
    // to 7 are filled by mapBindings from the layout's binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.avatar_section, 8);
    sViewsWithIds.put(R.id.desc_barrier, 9);
    sViewsWithIds.put(R.id.desc, 10);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
  // variables
  private com.zalvono.dsrouter.synologyaccount.databinding.FragmentSynologyAccountBindingImpl.OnRefreshListenerImpl mViewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener;

  /**
   * Bit map: 0x1 isLoggedIn, 0x2 account, 0x4 isLoaded, 0x8 isRefreshing, 0x20 viewModel set, 0x40
   * full invalidation. Starting at -1 leaves every bit set until the first assignment.
   */
  private long mDirtyFlags = -1L;

  public FragmentSynologyAccountBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 11 is the size of the bindings array, covering slots 0 to 10 used by the private
    // constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private FragmentSynologyAccountBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 4
        , (android.widget.TextView) bindings[3]
        , (android.widget.FrameLayout) bindings[8]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[10]
        , (androidx.constraintlayout.widget.Barrier) bindings[9]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
        );
    // Clears the binding tags that mapBindings used to find these views, so the views do not keep
    // them after mapping.
    this.accountIcon.setTag(null);
    this.createAccount.setTag(null);
    this.defaultAvatar.setTag(null);
    this.email.setTag(null);
    this.loginButton.setTag(null);
    this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.name.setTag(null);
    this.refreshLayout.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first executeBindings pass writes every view and registers the
    // observers.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing; bit 0x40 is inside every mask tested in executeBindings, so
        // that pass redoes all of them.
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
          // True while any change, view-model swap or invalidation is still waiting to be applied.
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Returns false for any other id so the caller can tell the variable does not belong to this
      // layout. A value of the wrong type fails the cast with ClassCastException.
      if (BR.oauthViewModel == variableId) {
          setOauthViewModel((com.zalvono.dsrouter.synologyaccount.ui.OAuthViewModel) variable);
      }
      else if (BR.viewModel == variableId) {
          setViewModel((com.zalvono.dsrouter.synologyaccount.ui.SynologyAccountViewModel) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setOauthViewModel(@Nullable com.zalvono.dsrouter.synologyaccount.ui.OAuthViewModel OauthViewModel) {
    // No dirty bit and no rebind request, unlike setViewModel.
    this.mOauthViewModel = OauthViewModel;
  }

  @Override
  public void setViewModel(@Nullable com.zalvono.dsrouter.synologyaccount.ui.SynologyAccountViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x20 is inside every LiveData mask, so the next pass re-reads all four values and
      // moves the observers onto the new view model's LiveData.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0
    // isLoggedIn, 1 account, 2 isLoaded, 3 isRefreshing. Unknown slots return false.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelIsLoggedIn((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onChangeViewModelAccount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeViewModelIsLoaded((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 3 :
        return onChangeViewModelIsRefreshing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelIsLoggedIn(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoggedIn, int fieldId) {
      // Only a BR._all notification marks the bit and returns true; any other field id returns
      // false and marks nothing. The three handlers below follow the same pattern with bits 0x2,
      // 0x4 and 0x8.
      if (fieldId == BR._all) {
          synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
          return true;
      }
      return false;
  }
  private boolean onChangeViewModelAccount(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAccount, int fieldId) {
      if (fieldId == BR._all) {
          synchronized(this) {
              mDirtyFlags |= 0x2L;
          }
          return true;
      }
      return false;
  }
  private boolean onChangeViewModelIsLoaded(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoaded, int fieldId) {
      if (fieldId == BR._all) {
          synchronized(this) {
              mDirtyFlags |= 0x4L;
          }
          return true;
      }
      return false;
  }
  private boolean onChangeViewModelIsRefreshing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsRefreshing, int fieldId) {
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
    // Copies and zeroes the flags under the lock. A change that arrives while views are being
    // written sets fresh bits and leads to another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoggedIn = null;
    java.lang.Boolean viewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValue = null;
    boolean viewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValue = false;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAccount = null;
    java.lang.String viewModelInitial = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoaded = null;
    java.lang.Boolean viewModelIsLoadedGetValue = null;
    boolean viewModelIsLoadedViewModelIsLoadedSafeUnboxViewModelIsLoadedViewModelGetValue = false;
    java.lang.String viewModelGetLoginButtonStringViewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValue = null;
    int viewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValueInt8Int0 = 0;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsRefreshing = null;
    java.lang.Boolean viewModelIsRefreshingGetValue = null;
    boolean viewModelIsRefreshingSafeUnbox = false;
    int viewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValueInt8Int08 = 0;
    java.lang.String viewModelGetRegisterButtonStringViewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValue = null;
    java.lang.String viewModelAccountGetValue = null;
    com.zalvono.dsrouter.synologyaccount.ui.SynologyAccountViewModel viewModel = mViewModel;
    int viewModelIsLoadedViewModelIsLoadedSafeUnboxViewModelIsLoadedViewModelGetValueViewVISIBLEViewINVISIBLE = 0;
    com.zalvono.dsrouter.synologyaccount.databinding.FragmentSynologyAccountBindingImpl.OnRefreshListenerImpl viewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener = null;

    // 0x6f is the union of the four LiveData bits with 0x20 and 0x40; the value-reading blocks
    // below run only when one of these is set.
    if ((dirtyFlags & 0x6fL) != 0) {


        // 0x61 covers isLoggedIn, a new view model and full invalidation.
        if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isLoggedIn
                    viewModelIsLoggedIn = viewModel.isLoggedIn();
                }
                // Moves slot 0's observer to the current LiveData. With a null view model the
                // argument is null, which drops the earlier registration.
                updateLiveDataRegistration(0, viewModelIsLoggedIn);


                if (viewModelIsLoggedIn != null) {
                    // read viewModel.isLoggedIn.getValue()
                    viewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValue = viewModelIsLoggedIn.getValue();
                }
            // read safeUnbox(viewModel.isLoggedIn.getValue())
            viewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValue);
            // The login state has already passed through safeUnbox, so a null view model, null
            // LiveData or null value counts as logged out.
            if((dirtyFlags & 0x61L) != 0) {
                if(viewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValue) {
                        dirtyFlags |= 0x500L;
                }
                else {
                        dirtyFlags |= 0x280L;
                }
            }


                // read viewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValue ? View.VISIBLE : View.GONE
                viewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValueInt8Int0 = ((viewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValue ? View.GONE : View.VISIBLE
                viewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValueInt8Int08 = ((viewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

            // Without a view model both button strings stay null and the buttons get null text.
            if (viewModel != null) {
                // read viewModel.getLoginButtonString(viewModelIsLoggedIn.isLoggedIn)
                viewModelGetLoginButtonStringViewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValue = viewModel.getLoginButtonString(viewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValue);
                // read viewModel.getRegisterButtonString(viewModelIsLoggedIn.isLoggedIn)
                viewModelGetRegisterButtonStringViewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValue = viewModel.getRegisterButtonString(viewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValue);
            }
        }
        // 0x62 covers account, a new view model and full invalidation; the initial is derived from
        // the same account string that email shows.
        if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    // read viewModel.account
                    viewModelAccount = viewModel.getAccount();
                }
                // Slot 1 observer follows the current account LiveData, or is dropped when it is
                // null.
                updateLiveDataRegistration(1, viewModelAccount);


                if (viewModelAccount != null) {
                    // read viewModel.account.getValue()
                    viewModelAccountGetValue = viewModelAccount.getValue();
                }

            // getInitial receives the account value even when that value is null.
            if (viewModel != null) {
                // read viewModel.getInitial(viewModel.account.getValue())
                viewModelInitial = viewModel.getInitial(viewModelAccountGetValue);
            }
        }
        if ((dirtyFlags & 0x60L) != 0) {



                // One listener object is created once and reused on later passes, with setValue
                // pointing it at the current view model.
                if (viewModel != null) {
                    // read viewModel::onRefresh
                    viewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener = (((mViewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener == null) ? (mViewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener = new OnRefreshListenerImpl()) : mViewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener).setValue(viewModel));
                }
        }
        // 0x64 covers isLoaded, a new view model and full invalidation; a null or false value
        // becomes false through safeUnbox.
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
                // read safeUnbox(viewModel.isLoaded.getValue())
                viewModelIsLoadedViewModelIsLoadedSafeUnboxViewModelIsLoadedViewModelGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadedGetValue);
            if((dirtyFlags & 0x64L) != 0) {
                if(viewModelIsLoadedViewModelIsLoadedSafeUnboxViewModelIsLoadedViewModelGetValue) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // read safeUnbox(viewModel.isLoaded.getValue()) ? View.VISIBLE : View.INVISIBLE
                viewModelIsLoadedViewModelIsLoadedSafeUnboxViewModelIsLoadedViewModelGetValueViewVISIBLEViewINVISIBLE = ((viewModelIsLoadedViewModelIsLoadedSafeUnboxViewModelIsLoadedViewModelGetValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // 0x68 covers isRefreshing, a new view model and full invalidation; a null value unboxes
        // to false.
        if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isRefreshing
                    viewModelIsRefreshing = viewModel.isRefreshing();
                }
                // Slot 3 observer follows the current isRefreshing LiveData, or is dropped when it
                // is null.
                updateLiveDataRegistration(3, viewModelIsRefreshing);


                if (viewModelIsRefreshing != null) {
                    // read viewModel.isRefreshing.getValue()
                    viewModelIsRefreshingGetValue = viewModelIsRefreshing.getValue();
                }
                // read safeUnbox(viewModel.isRefreshing.getValue())
                viewModelIsRefreshingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsRefreshingGetValue);
        }
    }
    // Logged in: accountIcon and email become VISIBLE while defaultAvatar and name become GONE.
    // Logged out, or state unknown, gives the reverse.
    if ((dirtyFlags & 0x61L) != 0) {

        this.accountIcon.setVisibility(viewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValueInt8Int0);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.createAccount, viewModelGetRegisterButtonStringViewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValue);
        this.defaultAvatar.setVisibility(viewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValueInt8Int08);
        this.email.setVisibility(viewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValueInt8Int0);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loginButton, viewModelGetLoginButtonStringViewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValue);
        this.name.setVisibility(viewModelIsLoggedInViewModelIsLoggedInSafeUnboxViewModelIsLoggedInViewModelGetValueInt8Int08);
    }
    // Sets the initial on accountIcon and the raw account string on email. Both are null when the
    // view model or its account LiveData is missing.
    if ((dirtyFlags & 0x62L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountIcon, viewModelInitial);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.email, viewModelAccountGetValue);
    }
    if ((dirtyFlags & 0x64L) != 0) {

        // When not loaded the content is INVISIBLE rather than GONE, so it keeps its space in the
        // layout while hidden.
        this.mboundView1.setVisibility(viewModelIsLoadedViewModelIsLoadedSafeUnboxViewModelIsLoadedViewModelGetValueViewVISIBLEViewINVISIBLE);
    }
    // The refresh colour depends on no variable, so it is applied only on a full invalidation,
    // such as the one at construction.
    if ((dirtyFlags & 0x40L) != 0) {

        CommonBindingUtil.bindRefreshColor(this.refreshLayout, getColorFromResource(this.refreshLayout, R.color.primary_color));
    }
    if ((dirtyFlags & 0x60L) != 0) {

          // With no view model the listener variable is still null, which removes any earlier
          // listener from refreshLayout.
          this.refreshLayout.setOnRefreshListener(viewModelOnRefreshAndroidxSwiperefreshlayoutWidgetSwipeRefreshLayoutOnRefreshListener);
    }
    if ((dirtyFlags & 0x68L) != 0) {

        // Drives the spinner from isRefreshing; a missing value stops it.
        this.refreshLayout.setRefreshing(viewModelIsRefreshingSafeUnbox);
    }
  }
  // Listener Stub Implementations
  public static class OnRefreshListenerImpl implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener{
        /**
         * View model that receives pull-to-refresh callbacks; replaced on each rebind that sets
         * bit 0x20 or 0x40.
         */
        private SynologyAccountViewModel value;
        public OnRefreshListenerImpl setValue(SynologyAccountViewModel value) {
            this.value = value;
            // Returning null for a null view model means an instance is only attached to
            // refreshLayout while value is non-null.
            return value == null ? null : this;
        }
        @Override
        public void onRefresh() {
            // Forwards the swipe gesture to the view model, which is expected to update
            // isRefreshing so binding can stop the spinner.
            this.value.onRefresh();
        }
    }
}
