/*
 * Binds the fragment_usage layout, giving typed access to fifteen views under a FrameLayout root.
 * These are a download group and an upload group, each with a button, chart image, number and unit
 * text and a container, plus a list, its empty text, a title, a loading view and a main
 * LinearLayout. inflate loads the layout detached, adds it to parent on request and calls bind.
 * bind looks up each view by id, checks them in alphabetical order of id name, and either builds
 * the binding through the private constructor or throws naming the first id not found.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FragmentUsageBinding implements ViewBinding {
  /**
   * The layout root is a FrameLayout here, unlike most layouts bound the same way, and getRoot
   * returns it with that type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Resolved from R.id.device_list_empty.
   */
  @NonNull
  public final TextView deviceListEmpty;

  @NonNull
  public final Button downloadButton;

  @NonNull
  public final ImageView downloadChart;

  /**
   * downloadNumber and downloadUnit are separate TextViews, so a value and its unit are set
   * independently.
   */
  @NonNull
  public final TextView downloadNumber;

  @NonNull
  public final TextView downloadUnit;

  @NonNull
  public final FrameLayout downloadView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final FrameLayout loadingView;

  /**
   * mainView is a LinearLayout in this layout, not a list; the list is listView.
   */
  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button uploadButton;

  @NonNull
  public final ImageView uploadChart;

  /**
   * uploadNumber and uploadUnit mirror the download pair and are found the same way.
   */
  @NonNull
  public final TextView uploadNumber;

  @NonNull
  public final TextView uploadUnit;

  @NonNull
  public final FrameLayout uploadView;

  /**
   * The arguments are positional and many share a type, so bind must pass them in exactly this
   * order; swapping two TextViews or two FrameLayouts still compiles but wires the wrong view to a
   * field.
   */
  private FragmentUsageBinding(@NonNull FrameLayout rootView, @NonNull TextView deviceListEmpty,
      @NonNull Button downloadButton, @NonNull ImageView downloadChart,
      @NonNull TextView downloadNumber, @NonNull TextView downloadUnit,
      @NonNull FrameLayout downloadView, @NonNull ListView listView,
      @NonNull FrameLayout loadingView, @NonNull LinearLayout mainView, @NonNull TextView title,
      @NonNull Button uploadButton, @NonNull ImageView uploadChart, @NonNull TextView uploadNumber,
      @NonNull TextView uploadUnit, @NonNull FrameLayout uploadView) {
    this.rootView = rootView;
    this.deviceListEmpty = deviceListEmpty;
    this.downloadButton = downloadButton;
    this.downloadChart = downloadChart;
    this.downloadNumber = downloadNumber;
    this.downloadUnit = downloadUnit;
    this.downloadView = downloadView;
    this.listView = listView;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.title = title;
    this.uploadButton = uploadButton;
    this.uploadChart = uploadChart;
    this.uploadNumber = uploadNumber;
    this.uploadUnit = uploadUnit;
    this.uploadView = uploadView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUsageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; parent only supplies the type for the root's layout params.
    // attachToParent true with a null parent fails on the addView below.
    View root = inflater.inflate(R.layout.fragment_usage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUsageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The fifteen lookups stop at the first failure, and id keeps that view's id. For example, if
    // download_chart and upload_chart are both absent, the block exits after download_button
    // succeeds, with id equal to R.id.download_chart, and upload_chart is never looked up.
    missingId: {
      id = R.id.device_list_empty;
      TextView deviceListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (deviceListEmpty == null) {
        break missingId;
      }

      id = R.id.download_button;
      Button downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.download_chart;
      ImageView downloadChart = ViewBindings.findChildViewById(rootView, id);
      if (downloadChart == null) {
        break missingId;
      }

      id = R.id.download_number;
      TextView downloadNumber = ViewBindings.findChildViewById(rootView, id);
      if (downloadNumber == null) {
        break missingId;
      }

      id = R.id.download_unit;
      TextView downloadUnit = ViewBindings.findChildViewById(rootView, id);
      if (downloadUnit == null) {
        break missingId;
      }

      id = R.id.download_view;
      FrameLayout downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.list_view;
      // Required even when the list has no rows; deviceListEmpty is a separate required view
      // rather than a replacement for it.
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.main_view;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.upload_button;
      Button uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.upload_chart;
      ImageView uploadChart = ViewBindings.findChildViewById(rootView, id);
      if (uploadChart == null) {
        break missingId;
      }

      id = R.id.upload_number;
      TextView uploadNumber = ViewBindings.findChildViewById(rootView, id);
      if (uploadNumber == null) {
        break missingId;
      }

      id = R.id.upload_unit;
      TextView uploadUnit = ViewBindings.findChildViewById(rootView, id);
      if (uploadUnit == null) {
        break missingId;
      }

      id = R.id.upload_view;
      FrameLayout uploadView = ViewBindings.findChildViewById(rootView, id);
      if (uploadView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; any other root type throws
      // ClassCastException.
      return new FragmentUsageBinding((FrameLayout) rootView, deviceListEmpty, downloadButton,
          downloadChart, downloadNumber, downloadUnit, downloadView, listView, loadingView,
          mainView, title, uploadButton, uploadChart, uploadNumber, uploadUnit, uploadView);
    }
    // getResourceName gives the readable name of the first missing id, which becomes the suffix of
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
