/*
 * Binds the fragment_profile_edit layout to typed fields. inflate inflates it and passes the root
 * to bind, which looks up nine required children by id and either returns an instance holding them
 * or throws naming the first missing one. Callers get plain EditText fields for account, address
 * and password, two CheckBox fields, a login Button, a TextInputLayout for the password, and the
 * loading and main views.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.R;

public final class FragmentProfileEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText accountEdittext;

  @NonNull
  public final EditText addressEdittext;

  /**
   * bind sets nothing on httpsCheckbox or rememberMeCheckbox; callers read and set their checked
   * state through these fields.
   */
  @NonNull
  public final CheckBox httpsCheckbox;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ScrollView mainView;

  @NonNull
  public final EditText passwordEdittext;

  /**
   * passwordEdittext and passwordInputLayout are bound separately by their own ids, so the layout
   * must give both an id; this class does not tie one to the other.
   */
  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final CheckBox rememberMeCheckbox;

  /**
   * Parameters follow the alphabetical id order used in bind; a new view has to be added to the
   * fields, this list, the assignments and the call in bind together.
   */
  private FragmentProfileEditBinding(@NonNull LinearLayout rootView,
      @NonNull EditText accountEdittext, @NonNull EditText addressEdittext,
      @NonNull CheckBox httpsCheckbox, @NonNull FrameLayout loadingView,
      @NonNull Button loginButton, @NonNull ScrollView mainView,
      @NonNull EditText passwordEdittext, @NonNull TextInputLayout passwordInputLayout,
      @NonNull CheckBox rememberMeCheckbox) {
    this.rootView = rootView;
    this.accountEdittext = accountEdittext;
    this.addressEdittext = addressEdittext;
    this.httpsCheckbox = httpsCheckbox;
    this.loadingView = loadingView;
    this.loginButton = loginButton;
    this.mainView = mainView;
    this.passwordEdittext = passwordEdittext;
    this.passwordInputLayout = passwordInputLayout;
    this.rememberMeCheckbox = rememberMeCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only shapes the root's layout params. The manual
    // addView below runs only for a true attachToParent and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileEditBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the missing view.
    int id;
    // account_edittext is checked first and remember_me_checkbox last. If only login_button and
    // password_edittext were missing, the message would name login_button.
    missingId: {
      id = R.id.account_edittext;
      EditText accountEdittext = ViewBindings.findChildViewById(rootView, id);
      if (accountEdittext == null) {
        break missingId;
      }

      id = R.id.address_edittext;
      EditText addressEdittext = ViewBindings.findChildViewById(rootView, id);
      if (addressEdittext == null) {
        break missingId;
      }

      id = R.id.https_checkbox;
      CheckBox httpsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (httpsCheckbox == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.main_view;
      ScrollView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.password_edittext;
      EditText passwordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdittext == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.remember_me_checkbox;
      CheckBox rememberMeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (rememberMeCheckbox == null) {
        break missingId;
      }

      // Runs only when every lookup found its view. The root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new FragmentProfileEditBinding((LinearLayout) rootView, accountEdittext,
          addressEdittext, httpsCheckbox, loadingView, loginButton, mainView, passwordEdittext,
          passwordInputLayout, rememberMeCheckbox);
    }
    // id holds the failed lookup's value, and getResourceName gives its full name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
