/*
 * Concrete binding for the OAuth welcome layout. The static table maps next_button to slot 1 and
 * skip_button to slot 2, mapBindings fills a three-slot array, and the constructor passes those
 * slots to the superclass and keeps slot 0, the root LinearLayout. setVariable routes
 * BR.oauthViewModel to setOauthViewModel, which only stores the model. There are two dirty flags,
 * 0x1 for the view model and 0x2 for the whole binding; executeBindings reads and clears them but
 * evaluates no expressions.
 */
package com.zalvono.dsrouter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.BR;
import com.zalvono.dsrouter.R;

public class FirstTimeInstallQcWelcomeOauthBindingImpl extends FirstTimeInstallQcWelcomeOauthBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.next_button, 1);
    sViewsWithIds.put(R.id.skip_button, 2);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FirstTimeInstallQcWelcomeOauthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the root plus the two ids in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FirstTimeInstallQcWelcomeOauthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only 0x2, the flag for the whole binding, is set; 0x1 belongs to the view model.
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
    // Only the OAuth view model id is accepted: setVariable(BR.oauthViewModel, vm) stores vm and
    // returns true, and any other id returns false.
    if (BR.oauthViewModel == variableId) {
      setOauthViewModel((com.zalvono.dsrouter.synologyaccount.ui.OAuthViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setOauthViewModel(@Nullable com.zalvono.dsrouter.synologyaccount.ui.OAuthViewModel OauthViewModel) {
    // The model is stored without setting a dirty flag or requesting a rebind, as no expression in
    // this layout reads it.
    this.mOauthViewModel = OauthViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The flags are read and reset under the lock invalidateAll also takes, so a concurrent
      // invalidation is not lost.
      mDirtyFlags = 0;
    }

  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): oauthViewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
