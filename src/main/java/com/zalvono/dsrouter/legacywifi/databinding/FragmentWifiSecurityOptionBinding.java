/*
 * Binds the views of the Wi-Fi security option fragment layout, a LinearLayout root with fifteen
 * required children, to typed fields. Both inflate overloads funnel into bind, which looks up each
 * child in field order. It breaks out at the first id that finds nothing and reports that id by
 * resource name in a NullPointerException. A returned binding therefore always holds every field
 * non-null. Callers that already have an inflated root can skip inflate and call bind themselves,
 * provided the root is a LinearLayout.
 */
package com.zalvono.dsrouter.legacywifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvono.dsrouter.core.widget.CustomTextInputLayout;
import com.zalvono.dsrouter.legacywifi.R;

public final class FragmentWifiSecurityOptionBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable from outside only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView authTitle;

  @NonNull
  public final LinearLayout authenticationSectionView;

  @NonNull
  public final TextInputEditText ipEditText;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ScrollView mainView;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextView passwordRotateContent;

  @NonNull
  public final TextView passwordRotateTitle;

  @NonNull
  public final LinearLayout passwordRotateView;

  /**
   * Its type comes from the shared core widget package, so the view under password_view must be of
   * that class for the lookup's assignment to succeed.
   */
  @NonNull
  public final CustomTextInputLayout passwordView;

  @NonNull
  public final TextInputEditText portEditText;

  @NonNull
  public final TextInputEditText publicKeyEditText;

  @NonNull
  public final TextView securityContent;

  @NonNull
  public final LinearLayout securityLevelView;

  @NonNull
  public final TextView securityTitle;

  /**
   * Private, so the only way to obtain an instance is bind, after all fifteen lookups have passed.
   */
  private FragmentWifiSecurityOptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView authTitle, @NonNull LinearLayout authenticationSectionView,
      @NonNull TextInputEditText ipEditText, @NonNull FrameLayout loadingView,
      @NonNull ScrollView mainView, @NonNull TextInputEditText passwordEditText,
      @NonNull TextView passwordRotateContent, @NonNull TextView passwordRotateTitle,
      @NonNull LinearLayout passwordRotateView, @NonNull CustomTextInputLayout passwordView,
      @NonNull TextInputEditText portEditText, @NonNull TextInputEditText publicKeyEditText,
      @NonNull TextView securityContent, @NonNull LinearLayout securityLevelView,
      @NonNull TextView securityTitle) {
    this.rootView = rootView;
    this.authTitle = authTitle;
    this.authenticationSectionView = authenticationSectionView;
    this.ipEditText = ipEditText;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.passwordEditText = passwordEditText;
    this.passwordRotateContent = passwordRotateContent;
    this.passwordRotateTitle = passwordRotateTitle;
    this.passwordRotateView = passwordRotateView;
    this.passwordView = passwordView;
    this.portEditText = portEditText;
    this.publicKeyEditText = publicKeyEditText;
    this.securityContent = securityContent;
    this.securityLevelView = securityLevelView;
    this.securityTitle = securityTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so the root has no container-derived layout parameters until
   * someone adds it.
   */
  @NonNull
  public static FragmentWifiSecurityOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters to the inflater, but the view is always inflated
   * detached and attached afterwards only when asked. Passing attachToParent true with a null
   * parent fails at addView.
   */
  @NonNull
  public static FragmentWifiSecurityOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wifi_security_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Validation of all children happens in bind on both the attached and detached paths.
    return bind(root);
  }

  /**
   * findChildViewById searches beneath the root, not the root itself. Because lookups run top to
   * bottom, a layout missing both ip_edit_text and security_title reports ip_edit_text, the
   * earlier of the two.
   */
  @NonNull
  public static FragmentWifiSecurityOptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.auth_title;
      TextView authTitle = ViewBindings.findChildViewById(rootView, id);
      if (authTitle == null) {
        break missingId;
      }

      id = R.id.authentication_section_view;
      LinearLayout authenticationSectionView = ViewBindings.findChildViewById(rootView, id);
      if (authenticationSectionView == null) {
        break missingId;
      }

      id = R.id.ip_edit_text;
      TextInputEditText ipEditText = ViewBindings.findChildViewById(rootView, id);
      if (ipEditText == null) {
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

      id = R.id.password_edit_text;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_rotate_content;
      TextView passwordRotateContent = ViewBindings.findChildViewById(rootView, id);
      if (passwordRotateContent == null) {
        break missingId;
      }

      id = R.id.password_rotate_title;
      TextView passwordRotateTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordRotateTitle == null) {
        break missingId;
      }

      id = R.id.password_rotate_view;
      LinearLayout passwordRotateView = ViewBindings.findChildViewById(rootView, id);
      if (passwordRotateView == null) {
        break missingId;
      }

      id = R.id.password_view;
      // The generic lookup result is cast at this assignment, so a view of a different class under
      // this id throws ClassCastException rather than the missing-view error.
      CustomTextInputLayout passwordView = ViewBindings.findChildViewById(rootView, id);
      if (passwordView == null) {
        break missingId;
      }

      id = R.id.port_edit_text;
      TextInputEditText portEditText = ViewBindings.findChildViewById(rootView, id);
      if (portEditText == null) {
        break missingId;
      }

      // ip_edit_text, password_edit_text, port_edit_text and this id are separate fields of the
      // same input type, each checked for presence independently.
      id = R.id.public_key_edit_text;
      TextInputEditText publicKeyEditText = ViewBindings.findChildViewById(rootView, id);
      if (publicKeyEditText == null) {
        break missingId;
      }

      id = R.id.security_content;
      TextView securityContent = ViewBindings.findChildViewById(rootView, id);
      if (securityContent == null) {
        break missingId;
      }

      id = R.id.security_level_view;
      LinearLayout securityLevelView = ViewBindings.findChildViewById(rootView, id);
      if (securityLevelView == null) {
        break missingId;
      }

      id = R.id.security_title;
      TextView securityTitle = ViewBindings.findChildViewById(rootView, id);
      if (securityTitle == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if bind is given a view that is not a
      // LinearLayout, even when all fifteen children exist.
      return new FragmentWifiSecurityOptionBinding((LinearLayout) rootView, authTitle,
          authenticationSectionView, ipEditText, loadingView, mainView, passwordEditText,
          passwordRotateContent, passwordRotateTitle, passwordRotateView, passwordView,
          portEditText, publicKeyEditText, securityContent, securityLevelView, securityTitle);
    }
    // id holds the value assigned just before the failed lookup, so the message names the exact
    // view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
