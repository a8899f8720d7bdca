/*
 * Declares the view fields for the overview traffic layout and two bindable rate values, one for
 * upload and one for download. The view fields are download and upload texts with their unit
 * labels, plus a ratio bar. A subclass implements the two setters and writes the views. The
 * getters only return the last value set, which is null before any set. Every static inflate and
 * bind method resolves to the traffic layout, and the overloads without a component use
 * DataBindingUtil's default component.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.ReadableByteConverter;
import com.zalvono.dsrouter.core.widget.RatioBar;

public abstract class OverviewTrafficBinding extends ViewDataBinding {

  @NonNull
  public final TextView download;

  @NonNull
  public final TextView downloadUnit;

  @NonNull
  public final RatioBar ratioBar;

  @NonNull
  public final TextView upload;

  @NonNull
  public final TextView uploadUnit;

  @Bindable
  protected ReadableByteConverter.ReadableByte mUploadBps;

  @Bindable
  protected ReadableByteConverter.ReadableByte mDownloadBps;

  /**
   * The subclass passes in the located views; _localFieldCount goes to ViewDataBinding, which
   * sizes its observation slots from it.
   */
  protected OverviewTrafficBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView download, TextView downloadUnit, RatioBar ratioBar, TextView upload,
      TextView uploadUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.download = download;
    this.downloadUnit = downloadUnit;
    this.ratioBar = ratioBar;
    this.upload = upload;
    this.uploadUnit = uploadUnit;
  }

  public abstract void setUploadBps(@Nullable ReadableByteConverter.ReadableByte uploadBps);

  @Nullable
  public ReadableByteConverter.ReadableByte getUploadBps() {
    return mUploadBps;
  }

  public abstract void setDownloadBps(@Nullable ReadableByteConverter.ReadableByte downloadBps);

  @Nullable
  public ReadableByteConverter.ReadableByte getDownloadBps() {
    return mDownloadBps;
  }

  @NonNull
  public static OverviewTrafficBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OverviewTrafficBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater rules: when true, the view is added to root; when false,
    // root only supplies layout parameters.
    return ViewDataBinding.<OverviewTrafficBinding>inflateInternal(inflater, R.layout.overview_traffic, root, attachToRoot, component);
  }

  @NonNull
  public static OverviewTrafficBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OverviewTrafficBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root gets no container layout parameters and is not attached.
    return ViewDataBinding.<OverviewTrafficBinding>inflateInternal(inflater, R.layout.overview_traffic, null, false, component);
  }

  @NonNull
  public static OverviewTrafficBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OverviewTrafficBinding bind(@NonNull View view, @Nullable Object component) {
    return (OverviewTrafficBinding)bind(component, view, R.layout.overview_traffic);
  }
}
