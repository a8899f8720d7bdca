/*
 * Wraps the fragment_black_domain_edit layout, a LinearLayout root with an edit text, a frame
 * layout and a scroll view, in an object with typed fields. The inflate overloads inflate the
 * layout and pass its root to bind. bind finds the three views by id in order and either returns a
 * holder with all of them set or throws for the first one missing.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

/**
 * Only bind can build an instance, via the private constructor; the fields are final.
 */
public final class FragmentBlackDomainEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText domainText;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ScrollView mainView;

  private FragmentBlackDomainEditBinding(@NonNull LinearLayout rootView,
      @NonNull EditText domainText, @NonNull FrameLayout loadingView,
      @NonNull ScrollView mainView) {
    this.rootView = rootView;
    this.domainText = domainText;
    this.loadingView = loadingView;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlackDomainEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlackDomainEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; attaching happens through addView, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_black_domain_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlackDomainEditBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      id = R.id.domain_text;
      EditText domainText = ViewBindings.findChildViewById(rootView, id);
      if (domainText == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.main_view;
      ScrollView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new FragmentBlackDomainEditBinding((LinearLayout) rootView, domainText, loadingView,
          mainView);
    }
    // id names the check that failed. With domain_text missing, the block exits at once,
    // loading_view and main_view are never looked up, and the message names domain_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
