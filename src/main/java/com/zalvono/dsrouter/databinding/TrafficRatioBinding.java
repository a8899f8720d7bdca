/*
 * Gives typed access to the traffic_ratio layout: a RatioBar plus download and upload text views
 * inside a root LinearLayout. inflate builds the tree from the layout resource, and bind resolves
 * the children by ID, throwing a NullPointerException that names the first ID not found.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.RatioBar;

public final class TrafficRatioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView download;

  @NonNull
  public final RatioBar ratioBar;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final AppCompatTextView upload;

  /**
   * Private; bind is the only way to build one, and it supplies each view only after its lookup
   * succeeded.
   */
  private TrafficRatioBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView download, @NonNull RatioBar ratioBar,
      @NonNull LinearLayout titleLayout, @NonNull AppCompatTextView upload) {
    this.rootView = rootView;
    this.download = download;
    this.ratioBar = ratioBar;
    this.titleLayout = titleLayout;
    this.upload = upload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrafficRatioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrafficRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets it supply layout parameters; attaching happens
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.traffic_ratio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrafficRatioBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go download, ratio_bar, upload; the first missing one decides the error, so without
    // ratio_bar the message names ratio_bar even if upload is also absent.
    missingId: {
      id = R.id.download;
      AppCompatTextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.ratio_bar;
      RatioBar ratioBar = ViewBindings.findChildViewById(rootView, id);
      if (ratioBar == null) {
        break missingId;
      }

      // titleLayout is the root view cast, not a lookup, so it is the same object getRoot returns.
      LinearLayout titleLayout = (LinearLayout) rootView;

      id = R.id.upload;
      AppCompatTextView upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout; any other root type raises ClassCastException after
      // all lookups succeed.
      return new TrafficRatioBinding((LinearLayout) rootView, download, ratioBar, titleLayout,
          upload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
