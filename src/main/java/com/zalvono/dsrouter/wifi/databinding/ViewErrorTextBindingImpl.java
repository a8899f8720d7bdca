/*
 * Shows errorMessage in the single TextView, which is also the layout root. setErrorMessage stores
 * the string and sets dirty bit 0x1, and invalidateAll sets 0x2. executeBindings takes and clears
 * the bits under the lock and writes the string into errorText when either bit is set.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.BR;
import com.zalvono.dsrouter.wifi.R;

public class ViewErrorTextBindingImpl extends ViewErrorTextBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // There are no includes and no views found only by id. The one slot is the root TextView at 0.
    sViewsWithIds = null;
  }

  public ViewErrorTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ViewErrorTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[0]
        );
    this.errorText.setTag(null);
    // Records this binding on the root view, which here is errorText itself, so bind() on that
    // view finds it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 marks a full rebind, which also covers a pending message change.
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
    // Only the errorMessage id is accepted, and any other id returns false. A value that is not a
    // String throws ClassCastException at the cast.
    if (BR.errorMessage == variableId) {
      setErrorMessage((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setErrorMessage(@Nullable java.lang.String ErrorMessage) {
    this.mErrorMessage = ErrorMessage;
    synchronized(this) {
      // Or-ing keeps a pending 0x2 set by invalidateAll.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.errorMessage);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and zeroing the bits under the lock keeps a message set during this pass for the
      // next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String errorMessage = mErrorMessage;
    // Either bit triggers the write. A null message sets the text to null, which shows an empty
    // view.
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorText, errorMessage);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): errorMessage
      flag 1 (0x2L): null
    flag mapping end*/
}
