/*
 * A dialog-style fragment that collects a router address, account and password, and then either
 * logs in (add mode) or rewrites a saved history entry (edit mode). onCreate reads the arguments
 * from newInstance into mOldItem, which fills the form in onCreateView and is the record replaced
 * on save. The login button checks the address and account, and login then builds LoginData and
 * hands it to a fresh LoginManager. That manager's listener sends success to the setup wizard, an
 * update prompt or MainActivity. It sends failure to a first-time setup check, an OTP prompt, a
 * certificate trust dialog or an error dialog. Retries from the OTP and certificate dialogs go
 * through LoginHandler, and mIsLoginProcessing lets onStart restart, in add mode, a login that
 * onStop cancelled.
 */
package com.zalvono.dsrouter.profile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.RouterInfoManager;
import com.zalvono.dsrouter.core.util.IPUtil;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.webapi.WebApiErrorCode.ErrorCode;
import com.zalvono.dsrouter.core.webapi.WelcomeInstallerModeVo.InstallerMode;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.core.widget.InputDialog;
import com.zalvono.dsrouter.core.widget.LoadingDialogFragment;
import com.zalvono.dsrouter.install.InstallActivity;
import com.zalvono.dsrouter.legacy.net.ConnectionManager;
import com.zalvono.dsrouter.legacy.net.LoginData;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiException;
import com.zalvono.dsrouter.net.LoginManager;
import com.zalvono.dsrouter.profile.HistoryItemVo.HistoryItem;
import com.zalvono.dsrouter.setting.CertificateManageActivity;
import com.zalvono.dsrouter.util.AppUtil;
import com.zalvono.dsrouter.widget.BasicButterKnifeToolBarFragment;
import com.zalvono.sylib.data.SynoURL;
import com.zalvono.sylib.sycertificatemanager.CertificateStorageManager;
import com.zalvono.sylib.sycertificatemanager.util.CertificateUtil;
import com.zalvono.sylib.syhttp3.relay.RelayException;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.Locale;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

public class ProfileEditFragment extends BasicButterKnifeToolBarFragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String MODE = "mode";
    private static final String SERVER_NAME = "server_name";
    private static final String SERIAL = "serial";
    private static final String ADDRESS = "address";
    private static final String ACCOUNT = "account";
    private static final String PASSWORD = "password";
    private static final String IS_HTTPS = "is_https";
    private static final String IS_STAY_LOGIN = "is_stay_login";
    private static final String IS_VERIFY_CERTIFICATE = "is_verify_certificate";

    /**
     * Values for mMode; onCreateView, onLoginButtonClick and displayPassword each branch on these
     * two values.
     */
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 1;

    private int mMode;
    /**
     * Entry as passed in; its server name and serial are carried into the saved record, and it is
     * handed to HistoryManager.updateRecord together with the new entry.
     */
    private HistoryItem mOldItem;
    /**
     * Optional; onDismiss forwards to it after the superclass has handled the dismissal.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;
    private OnHistoryEditListener mListener;
    /**
     * Replaced with a new instance by each login and by checkSetupFromWAN, so cancel acts on the
     * most recent request.
     */
    private LoginManager mManager;
    /**
     * Holds the fragment only through a weak reference, so a queued retry does not keep a
     * destroyed fragment reachable.
     */
    private LoginHandler mHandler;
    /**
     * Set while a login request is outstanding; cleared by either listener callback or by
     * cancelling the loading dialog, but not by onStop.
     */
    private boolean mIsLoginProcessing = false;

    // Bound by ProfileEditFragment$$ViewBinder
    EditText mAddressEditText;
    EditText mAccountEditText;
    EditText mPasswordEditText;
    TextInputLayout mPasswordInputLayout;
    CheckBox mStayLoginCheckBox;
    CheckBox mHttpsCheckBox;
    Button mLoginButton;

    /**
     * Called by saveHistory after a record is updated; nothing calls it in add mode.
     */
    public interface OnHistoryEditListener {
        void onHistoryEdit();
    }

    /**
     * Dialog callbacks (OTP entry, certificate trust) post retries here instead of calling login
     * directly, so login runs later from the message queue of the thread that created the handler.
     */
    private static class LoginHandler extends Handler {
        public static final int LOGIN = 1;
        private WeakReference<ProfileEditFragment> mFragment;

        public LoginHandler(ProfileEditFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ProfileEditFragment fragment = mFragment.get();
            // The fragment may have been collected after the message was queued; in that case the
            // retry is dropped.
            if (fragment == null ) {
                return;
            }

            switch(msg.what) {
                case LOGIN:
                    // msg.obj is the OTP code from promptOTPCode, or null for a certificate-trust
                    // retry sent through sendMessage(int).
                    fragment.login((String)msg.obj);
                    break;
            }
        }

        public void sendMessage(int what, Object obj) {
            // Message.obtain reuses a pooled message instead of allocating a new one.
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            sendMessage(msg);
        }

        public void sendMessage(int what) {
            Message msg = Message.obtain();
            msg.what = what;
            sendMessage(msg);
        }
    }

    /**
     * A null address, account or password becomes an empty string before it is stored, while
     * serverName and serial are stored as given.
     */
    public static ProfileEditFragment newInstance(int mode, String serverName, String serial,
                                   String address, String account, String password,
                                   boolean isHttps, boolean isStayLogin) {
        ProfileEditFragment frag = new ProfileEditFragment();
        Bundle args = new Bundle();
        address = (address == null) ? "" : address;
        account = (account == null) ? "" : account;
        password = (password == null) ? "" : password;
        args.putInt(MODE, mode);
        args.putString(SERVER_NAME, serverName);
        args.putString(SERIAL, serial);
        args.putString(ADDRESS, address);
        args.putString(ACCOUNT, account);
        args.putString(PASSWORD, password);
        args.putBoolean(IS_HTTPS, isHttps);
        args.putBoolean(IS_STAY_LOGIN, isStayLogin);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        mMode = args.getInt(MODE);
        mOldItem = new HistoryItem(args.getString(SERVER_NAME), args.getString(SERIAL),
                args.getString(ADDRESS), args.getString(ACCOUNT), args.getString(PASSWORD),
                args.getBoolean(IS_HTTPS), args.getBoolean(IS_STAY_LOGIN), true);
        // Created in onCreate, so it uses the looper of the thread running the fragment lifecycle.
        mHandler = new LoginHandler(this);
        // This first manager is only used if onStop runs before any login, because login replaces
        // it.
        mManager = new LoginManager(getAppCompatActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view fields stay null until ButterKnife.bind runs, so binding must come before any
        // field access below.
        View view = inflater.inflate(R.layout.fragment_profile_edit, container, false);
        ButterKnife.bind(this, view);

        mAddressEditText.setText(mOldItem.getAddress());
        // When the address field loses focus, SynoURL.handleAddressUnfocus receives both that
        // field and the HTTPS checkbox.
        mAddressEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus) {
                SynoURL.handleAddressUnfocus(mAddressEditText, mHttpsCheckBox);
            }
        });
        mAddressEditText.requestFocus();
        mAccountEditText.setText(mOldItem.getAccount());
        mPasswordEditText.setText(mOldItem.getPassword());
        mStayLoginCheckBox.setChecked(mOldItem.autoLogin());
        mHttpsCheckBox.setChecked(mOldItem.isHttps());

        // In edit mode the password row shows only while stay-login is checked; in add mode
        // displayPassword leaves the row as the layout has it.
        displayPassword(mOldItem.autoLogin());

        // The same button logs in when adding and saves when editing; onLoginButtonClick branches
        // on mMode the same way.
        switch (mMode) {
            case ProfileEditFragment.MODE_ADD:
                mLoginButton.setText(R.string.login_title);
                break;
            case ProfileEditFragment.MODE_EDIT:
                mLoginButton.setText(R.string.save);
                break;
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(mMode == MODE_ADD) {
            setTitle(R.string.connect_directly);
        } else {
            setTitle(mOldItem.getServerName());
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // An empty password gets the visibility toggle at once; a prefilled password gets it only
        // after its first edit, which removes the stored text, so the stored value is never shown
        // through the toggle.
        if(mPasswordEditText.getText().toString().isEmpty()) {
            mPasswordInputLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
        } else {
            initNewPasswordVisibilityListener();
        }
        setInputFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop cancels the request but leaves the flag set, so a login still marked in progress
        // is started again, without an OTP code, when the fragment becomes visible.
        if (mIsLoginProcessing && mMode == ProfileEditFragment.MODE_ADD) {
            login(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mManager.cancel();
    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public int getDefaultHeight() {
        return (int) getResources().getDimension(R.dimen.fragment_profile_dialog_height);
    }

    public void initNewPasswordVisibilityListener() {
        // Selecting all on focus makes the first keystroke replace the whole stored password.
        mPasswordEditText.setSelectAllOnFocus(true);
        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The first edit of a stored password keeps only the newly typed text
                // and enables the visibility toggle
                mPasswordEditText.removeTextChangedListener(this);
                // Example: stored text "secret" fully selected, and typing "a" gives start 0 and
                // count 1, so the field becomes "a"; with the cursor at the end instead, start is
                // 6 and the result is still "a". The watcher is removed first so this setText does
                // not call it again.
                mPasswordEditText.setText(charSequence.subSequence(start, start+count));
                // The cursor goes after the kept text, whose length is count.
                mPasswordEditText.setSelection(count);
                mPasswordInputLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    private void setInputFocus() {
        // Focus goes to the first field the user still has to fill, in form order; the password
        // counts only when stay-login is checked, and the button gets focus otherwise.
        if (TextUtils.isEmpty(mAddressEditText.getText())) {
            mAddressEditText.requestFocus();
        } else if (TextUtils.isEmpty(mAccountEditText.getText())) {
            mAccountEditText.requestFocus();
        } else if (mStayLoginCheckBox.isChecked() && TextUtils.isEmpty(mPasswordEditText.getText())) {
            mPasswordEditText.requestFocus();
        } else {
            mLoginButton.requestFocus();
        }
    }

    public void setOnHistoryEditListener(OnHistoryEditListener listener) {
        mListener = listener;
    }

    //region -- click listener

    @SuppressWarnings("unused")
    void onRememberMeChange(boolean isChecked) {
        // Called by the checked-change listener that the binder attaches to the remember-me
        // checkbox.
        displayPassword(isChecked);
    }


    @SuppressWarnings("unused")
    void onLoginButtonClick() {
        // Checking stops at the first field that fails, which shows the error and takes focus.
        String ip = mAddressEditText.getText().toString();
        if(TextUtils.isEmpty(ip)) {
            mAddressEditText.setError(getString(R.string.error_login_address_empty));
            mAddressEditText.requestFocus();
            return;
        } else if(!Utils.checkQuickConnectIdValid(ip) && !IPUtil.checkIPDomainValid(ip)) {
            mAddressEditText.setError(getString(R.string.error_login_address_invalid));
            mAddressEditText.requestFocus();
            return;
        }

        String account = mAccountEditText.getText().toString();
        if(TextUtils.isEmpty(account)) {
            String errorString = getString(R.string.cannot_be_empty);
            // The shared "cannot be empty" string carries a [__TAG__] placeholder, which is
            // replaced by the localized field name.
            errorString = errorString.replace("[__TAG__]", getString(R.string.account));
            mAccountEditText.setError(errorString);
            mAccountEditText.requestFocus();
            return;
        }

        // The password is not checked, so an empty password still goes on to login or save.
        hideKeyboard();

        switch(mMode) {
            case MODE_ADD:
                login(null);
                break;
            case MODE_EDIT:
                saveHistory();
                break;
        }
    }

    private void hideKeyboard() {
        // Only the three text fields are checked; when none of them has focus, the keyboard is
        // left as it is.
        View focusedView = null;

        if(mAddressEditText.hasFocus()) {
            focusedView = mAddressEditText;
        } else if(mAccountEditText.hasFocus()) {
            focusedView = mAccountEditText;
        } else if(mPasswordEditText.hasFocus()) {
            focusedView = mPasswordEditText;
        }

        if(focusedView != null) {
            InputMethodManager imm = (InputMethodManager) getAppCompatActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // hideSoftInputFromWindow needs the window token of a view in the window, which is why
            // the focused field is looked up first.
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }
    //endregion

    private void displayPassword(boolean isDisplay) {
        if (mMode == MODE_EDIT) {
            if (isDisplay) {
                mPasswordInputLayout.setVisibility(View.VISIBLE);
            } else {
                mPasswordInputLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected LoadingDialogFragment createLoadingDialog() {
        // The loading message puts the address on the first line and the localized logging-in text
        // on the second.
        String msg = String.format(Locale.US, "%s\n%s", mAddressEditText.getText().toString(),
                getString(R.string.logining));
        LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.setMessage(msg);
        // Cancelling the dialog cancels the request and clears the flag, so onStart will not
        // restart it.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mManager.cancel();
                mIsLoginProcessing = false;
            }
        });
        return dialog;
    }

    /**
     * otpCode is null on a first attempt or a certificate-trust retry, and holds the digits from
     * promptOTPCode after an OTP error.
     */
    private void login(final String otpCode) {
        final String address = mAddressEditText.getText().toString();
        String account = mAccountEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();
        boolean isHttps = mHttpsCheckBox.isChecked();
        boolean isStayLogin = mStayLoginCheckBox.isChecked();

        //Hide loading dialog if it has been created
        destroyLoadingDialog();
        //then show loading dialog again
        showProgressDialog();
        // The earlier request is cancelled before a new LoginManager takes its place.
        mManager.cancel();

        // The null and false arguments are fixed; the form supplies the address, account,
        // password, stay-login and HTTPS values.
        LoginData loginData = new LoginData(address, null, account, password, false, isStayLogin, isHttps);
        mManager = new LoginManager(getAppCompatActivity());
        mIsLoginProcessing = true;
        CertificateStorageManager.clearCurrentUsedCertificateItem(null);
        mManager.login(loginData, otpCode, new LoginManager.LoginListener() {
            @Override
            public void onLoginSuccess() {
                mIsLoginProcessing = false;
                dismissProgressDialog();
                // Success is handled in this order: mesh-setup installer mode opens
                // InstallActivity with that mode. Then, if the capability supports app version
                // checks and the app is older than the router's supported version, an app update
                // is required. Then, if isVersionLargerThanSRM1_2 is false, a router update is
                // required. Only otherwise does MainActivity start.
                if(InstallerMode.MESH_SETUP == RouterInfoManager.INSTANCE.getRouterInfo().getInstallerMode()){
                    Intent i = new Intent(getAppCompatActivity(), InstallActivity.class);
                    i.putExtra("fti_mode", RouterInfoManager.INSTANCE.getRouterInfo().getInstallerMode());
                    startActivity(i);
                }
                else if (WebApiConnectionManager.getInstance().getWebApiCapability().supportAppVersionCheck() &&
                    AppUtil.isAppVersionSmallerThan(RouterInfoManager.INSTANCE.getRouterInfo().getSupportVersion())) {
                    showUpdateAppForceDialog();
                } else if (!WebApiConnectionManager.getInstance().getWebApiCapability().isVersionLargerThanSRM1_2()) {
                    showUpdateSRMForceDialog();
                } else {
                    Intent i = new Intent(getAppCompatActivity(), MainActivity.class);
                    startActivity(i);
                    getAppCompatActivity().finish();
                    // The fragment is dismissed only on this path; the other branches leave the
                    // form open behind their screen or dialog.
                    dismiss();
                }
            }

            @Override
            public void onLoginFail(Exception e) {
                mIsLoginProcessing = false;
                dismissProgressDialog();
                final String errorMessage;
                if (e instanceof WebApiException) {
                    int errorCode = ((WebApiException) e).getError();
                    // NEED_FIRST_TIME_INSTALL starts a second login in first-time-install mode,
                    // whose result decides the WAN flag passed to the setup wizard.
                    if (errorCode == ErrorCode.NEED_FIRST_TIME_INSTALL.getCode()) {
                        checkSetupFromWAN(address);
                    } else if (errorCode == ErrorCode.WEBAPI_AUTH_ERR_OTP_REQUIRE.getCode() || errorCode == ErrorCode.WEBAPI_AUTH_ERR_OTP_INVALID.getCode()) {
                        promptOTPCode();
                    } else if (errorCode == ErrorCode.APP_VERSION_TOO_OLD.getCode()) {
                        // The exception's message has the router and app names filled in before it
                        // is shown.
                        errorMessage = Utils.replaceAppName(Utils.replaceRouterName(e.getMessage()));
                        showErrorDialog(errorMessage, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String appPackageName = getAppCompatActivity().getPackageName();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (Exception exception) {
                                    return;
                                }
                            }
                        });
                    } else {
                        showLoginFailedDialog(e.getMessage());
                    }
                } else if (e instanceof SSLPeerUnverifiedException || e instanceof SSLHandshakeException) {
                    CertificateUtil.handleCertificateError(e, requireActivity(), new CertificateUtil.CallBack() {
                        @Override
                        public void trust() {
                            mHandler.sendMessage(LoginHandler.LOGIN);
                        }

                        @Override
                        public void unTrust() {

                        }
                    }, CertificateManageActivity.class);
                } else if (e instanceof RelayException) {
                    handleRelayException((RelayException) e);
                } else if (e instanceof SocketTimeoutException) {
                    showLoginFailedDialog(getString(R.string.error_login_fail));
                } else {
                    showLoginFailedDialog(getString(R.string.error_login_fail));
                }
            }
        });
    }

    private void handleRelayException(RelayException e) {
        // Only errno values 4, 19 and 100 have their own message strings; any other errno gets the
        // generic login failure text.
        switch (e.getErrno()) {
            case 4:
                showLoginFailedDialog(getString(R.string.error_connect_fail_relay_qc_id_fail));
                break;
            case 19:
                showLoginFailedDialog(getString(R.string.error_tunnel_disabled));
                break;
            case 100:
                showLoginFailedDialog(getString(R.string.error_relay_ds_offline));
                break;
            default:
                showLoginFailedDialog(getString(R.string.error_login_fail));
                break;
        }
    }

    private void showLoginFailedDialog(String message) {
        ConnectivityManager cm = (ConnectivityManager)requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network activeNetwork = cm.getActiveNetwork();
        // With no active network the message argument is not used, and a no-network message is
        // shown instead.
        if (activeNetwork != null) {
            showErrorDialog(getString(R.string.error_connect_fail_title),
                    message, null);
        } else {
            showErrorDialog(getString(R.string.error_connect_fail_title),
                    getString(R.string.error_login_no_network), null);
        }
    }

    void checkSetupFromWAN(final String address) {
        // The failed login's manager and auth session are dropped before a fresh manager tries
        // again in first-time-install mode using only the address.
        mManager.cancel();
        ConnectionManager.getInstance().clearAuthSession();
        mManager = new LoginManager(getAppCompatActivity());
        mManager.setFirstTimeInstall(true);
        // Both outcomes open the setup prompt; the listener only sets isFromWAN, false on success
        // and true on failure.
        mManager.setOnLoginListener(new LoginManager.LoginListener() {
            @Override
            public void onLoginSuccess() {
                launchInstallWizard(address, false);
            }

            @Override
            public void onLoginFail(Exception e) {
                launchInstallWizard(address, true);
            }
        });
        mManager.login(address);
    }

    void launchInstallWizard(final String ip, final boolean isFromWAN) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getAppCompatActivity());
        // Cancel closes the dialog without starting setup; OK passes the address, the WAN flag and
        // the NORMAL installer mode to InstallActivity.
        dialogBuilder.setMessage(ErrorCode.NEED_FIRST_TIME_INSTALL.getErrorString())
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getAppCompatActivity(), InstallActivity.class);
                    intent.putExtra("ip", ip);
                    intent.putExtra("wan", isFromWAN);
                    intent.putExtra("fti_mode", InstallerMode.NORMAL);
                    startActivity(intent);
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }

    private void promptOTPCode() {
        InputDialog dialog;
        dialog = InputDialog.newInstance(getString(R.string.otp_require), null, 6);
        // The prompt cannot be cancelled, so the user must enter a code, and the code is posted to
        // LoginHandler rather than passed to login directly.
        dialog.setCancelable(false);
        dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.setOnTextInputListener(new InputDialog.OnTextInputListener() {
            @Override
            public void onTextInput(String code) {
                mHandler.sendMessage(LoginHandler.LOGIN, code);
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    private void saveHistory() {
        String address = mAddressEditText.getText().toString();
        String account = mAccountEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();
        boolean isHttps = mHttpsCheckBox.isChecked();
        boolean isStayLogin = mStayLoginCheckBox.isChecked();

        // The server name and serial come from the old entry because the form has no fields for
        // them; every other value comes from the form.
        HistoryItem item = new HistoryItem(mOldItem.getServerName(),
                mOldItem.getSerial(), address, account, password, isHttps, isStayLogin, true);

        HistoryManager mgr = HistoryManager.getInstance();
        mgr.updateRecord(mOldItem, item);
        // The listener is told only after the record has been updated.
        if(mListener != null) {
            mListener.onHistoryEdit();
        }

        AppUtil.clearData(true);
        dismiss();
    }

    private void showUpdateAppForceDialog() {
        String message = Utils.replaceAppName(Utils.replaceRouterName(getString(R.string.error_need_update_client)));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getAppCompatActivity());
        // The dialog cannot be cancelled by back or an outside touch; only the update or "not now"
        // buttons close it.
        dialogBuilder.setMessage(message)
                .setTitle(R.string.title_need_update_client)
                .setCancelable(false)
                .setPositiveButton(R.string.update_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String appPackageName = getAppCompatActivity().getPackageName();
                        try {
                            // If no activity handles the store link, the ActivityNotFoundException
                            // is only logged.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException e) {
                            Log.e("DS router", e.toString());
                        }
                    }
                })
                .setNegativeButton(R.string.common_not_now, null)
                .show();
    }

    private void showUpdateSRMForceDialog() {
        // The template's {0} and {1} placeholders are filled with fixed strings after the app and
        // OS names are substituted.
        String message = Utils.replaceAppName(Utils.replaceOSName(getString(R.string.error_need_update_router)))
                .replace("{0}", "2.2.0")
                .replace("{1}", "1.2");

        // The dialog has only an OK button with no action, so the user stays on the form.
        new AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setTitle(Utils.replaceOSName(getString(R.string.title_need_update_router)))
                .setCancelable(false)
                .setPositiveButton(R.string.str_ok, null)
                .show();
    }
}
