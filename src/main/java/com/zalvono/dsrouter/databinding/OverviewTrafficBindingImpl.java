/*
 * Binds two ReadableByte values, upload and download rate, to four TextViews: a number and a unit
 * for each. A RatioBar is also wired by id. Setters store a value, mark its dirty bit and request
 * a rebind. executeBindings later takes and clears the bits under the lock and rewrites only the
 * texts whose bits are set. Bit 0x4 stands for invalidate-all and covers both pairs, so the first
 * bind fills everything.
 */
package com.zalvono.dsrouter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.BR;
import com.zalvono.dsrouter.R;

public class OverviewTrafficBindingImpl extends OverviewTrafficBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // ratio_bar is found by id and given slot 5; the other views fill slots 0 to 4 through
    // mapBindings from the layout.
    sViewsWithIds.put(R.id.ratio_bar, 5);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public OverviewTrafficBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a six-slot array: 0 is the root, 1 to 4 the tagged text views, and 5 the
    // ratio bar from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private OverviewTrafficBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slot order differs from the parameter order. Slots 3 and 4 feed download and
    // downloadUnit, and slots 1 and 2 feed upload and uploadUnit, as the setTag calls below
    // confirm.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (com.zalvono.dsrouter.core.widget.RatioBar) bindings[5]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clearing the tags used to locate these views during mapping frees them, so the tags no
    // longer mark the views afterwards.
    this.mboundView0.setTag(null);
    this.download.setTag(null);
    this.downloadUnit.setTag(null);
    this.upload.setTag(null);
    this.uploadUnit.setTag(null);
    setRootTag(root);
    // Sets the full-rebind bit and schedules the first bind, so the texts are written even if no
    // setter is ever called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces rather than ORs because 0x4 alone already selects both the upload and download
      // branches.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, whether a single setter's or the full-rebind bit, means executeBindings has
      // work left.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Unknown variable ids return false so callers know this binding did not take the value. A
    // value of the wrong type fails in the cast.
    if (BR.uploadBps == variableId) {
      setUploadBps((com.zalvono.dsrouter.core.util.ReadableByteConverter.ReadableByte) variable);
    }
    else if (BR.downloadBps == variableId) {
      setDownloadBps((com.zalvono.dsrouter.core.util.ReadableByteConverter.ReadableByte) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setUploadBps(@Nullable com.zalvono.dsrouter.core.util.ReadableByteConverter.ReadableByte UploadBps) {
    this.mUploadBps = UploadBps;
    synchronized(this) {
      // The lock matches executeBindings, so a bit set while a bind is running survives the clear
      // there and leads to a later rebind.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.uploadBps);
    super.requestRebind();
  }

  public void setDownloadBps(@Nullable com.zalvono.dsrouter.core.util.ReadableByteConverter.ReadableByte DownloadBps) {
    this.mDownloadBps = DownloadBps;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // Observers of the bindable property are told first, then a rebind is scheduled to push the
    // new text.
    notifyPropertyChanged(BR.downloadBps);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked (local field count is 0), so field changes never request a
    // rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and zeroed together under the lock. Later setter calls then mark new
      // work instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String uploadBpsNumberAsString = null;
    java.lang.String uploadBpsSpeedUnit = null;
    java.lang.String downloadBpsNumberAsString = null;
    java.lang.String downloadBpsSpeedUnit = null;
    com.zalvono.dsrouter.core.util.ReadableByteConverter.ReadableByte uploadBps = mUploadBps;
    com.zalvono.dsrouter.core.util.ReadableByteConverter.ReadableByte downloadBps = mDownloadBps;

    // 0x5 is upload or full rebind. After setUploadBps only 0x1 is set: 0x1 & 0x5 is non-zero, but
    // 0x1 & 0x6 is zero, so the download texts are left alone.
    if ((dirtyFlags & 0x5L) != 0) {
      // A null value leaves both strings null, and the matching TextViews are then set to show no
      // text.
      if (uploadBps != null) {
        // read uploadBps.numberAsString
        uploadBpsNumberAsString = uploadBps.getNumberAsString();
        // read uploadBps.speedUnit
        uploadBpsSpeedUnit = uploadBps.getSpeedUnit();
      }
    }
    // 0x6 is download or full rebind, so invalidateAll (0x4) enters both this branch and the one
    // above.
    if ((dirtyFlags & 0x6L) != 0) {
      if (downloadBps != null) {
        // read downloadBps.numberAsString
        downloadBpsNumberAsString = downloadBps.getNumberAsString();
        // read downloadBps.speedUnit
        downloadBpsSpeedUnit = downloadBps.getSpeedUnit();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x6L) != 0) {
      // Text is written only when the download bit or the full bit is set, after both values have
      // been read.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.download, downloadBpsNumberAsString);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.downloadUnit, downloadBpsSpeedUnit);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.upload, uploadBpsNumberAsString);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.uploadUnit, uploadBpsSpeedUnit);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): uploadBps
      flag 1 (0x2L): downloadBps
      flag 2 (0x4L): null
    flag mapping end*/
}
