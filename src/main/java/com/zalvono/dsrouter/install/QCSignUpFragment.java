/*
 * Sign-up form that reuses the login fragment's account and password fields and adds
 * confirm-password, full name and a subscribe switch. Next validates the form and opens an account
 * EULA dialog targeted at this fragment with request code 100. Any result for that code comes back
 * through onActivityResult and starts doSignUp, which reads the form and runs an asynchronous
 * registration request. Success and the already-logged-in error both continue with doQuery; other
 * errors become a field error or an error dialog. Skip moves to the login fragment and puts the
 * change on the back stack.
 */
package com.zalvono.dsrouter.install;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.webapi.WebApiErrorCode;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiException;
import com.zalvono.dsrouter.legacy.net.WebApiTask;

import java.io.IOException;

public class QCSignUpFragment extends QCLoginFragment {

    private static final int REQUEST_CODE_EULA = 100;

    EditText mConfirmPasswordText;
    TextInputLayout mConfirmPasswordInput;
    EditText mFullNameText;
    SwitchCompat mSubscribeSwitch;

    /**
     * An empty Bundle is still attached, so getArguments() returns non-null for fragments made
     * here as well as by the two-argument factory.
     */
    public static QCSignUpFragment newInstance() {
        QCSignUpFragment fragment = new QCSignUpFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static QCSignUpFragment newInstance(String account, String password) {
        QCSignUpFragment fragment = new QCSignUpFragment();

        Bundle args = new Bundle();
        args.putString("my_ds_account", account);
        args.putString("my_ds_password", password);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_time_install_qc_sign_up, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onNextClick(View view) {
        // Invalid input has already been marked on a field with setError, so this method only
        // returns and no dialog opens.
        if (!isFormValid()) {
            return;
        }

        SynologyAccountEulaDialogFragment fragment = SynologyAccountEulaDialogFragment.newInstance();
        // The EULA dialog reports back to this fragment's onActivityResult under
        // REQUEST_CODE_EULA, which is what starts the sign-up request.
        fragment.setTargetFragment(this, REQUEST_CODE_EULA);
        fragment.show(getFragmentManager(), null);
    }

    @Override
    public void onSkipClick(View view) {
        // Reuses a login fragment already registered under TAG_QC_LOGIN so that moving back and
        // forth does not stack duplicates; only when none exists is a new one built, prefilled
        // with the account and password typed here.
        QCLoginFragment qcLoginFragment = (QCLoginFragment) getFragmentManager().findFragmentByTag(QCActivity.TAG_QC_LOGIN);

        if (qcLoginFragment == null) {
            qcLoginFragment = QCLoginFragment.newInstance(mAccountText.getText().toString(),
                    mPasswordText.getText().toString());
            qcLoginFragment.setEnterTransition(new Fade());
            qcLoginFragment.setExitTransition(new Fade());
        }

        // A found fragment is already attached and only needs showing; a newly built one must be
        // added to main_view under the tag so the next lookup finds it. Both transactions go on
        // the back stack, so Back hides the login form and shows this one again.
        if (qcLoginFragment.isAdded()) {
            getFragmentManager().beginTransaction()
                    .hide(this)
                    .show(qcLoginFragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            getFragmentManager().beginTransaction()
                    .hide(this)
                    .add(R.id.main_view, qcLoginFragment, QCActivity.TAG_QC_LOGIN)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    boolean isFormValid() {
        // Checks run in order and stop at the first failure, so only one error is shown at a time:
        // required fields, then the email format, then the password length, then the confirmation
        // match.
        if (!validateRequiredTextView(mAccountText) ||
                !validateRequiredInputView(mPasswordInput, mConfirmPasswordInput) ||
                !validateRequiredTextView(mFullNameText)) {
            return false;
        }

        if (!Utils.checkMailValid(mAccountText.getText().toString())) {
            mAccountText.setError(getString(R.string.error_bademail));
            mAccountText.requestFocus();
            return false;
        }

        String password = mPasswordText.getText().toString();
        String confirmPassword = mConfirmPasswordText.getText().toString();

        // For example "abc12" has 5 characters and fails here, while "abc123" passes and goes on
        // to the match check.
        if (password.length() < 6) {
            mPasswordInput.setError(getString(R.string.install_admin_password_too_short));
            mPasswordInput.requestFocus();
            return false;
        }

        // A mismatch is reported on the password input, not on the confirm field: "abc123" against
        // "abc124" sets error_confirmpass on mPasswordInput.
        if (!password.equals(confirmPassword)) {
            mPasswordInput.setError(getString(R.string.error_confirmpass));
            mPasswordInput.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    boolean isDirty() {
        // The form counts as changed if the login fields are changed or either sign-up-only text
        // field holds any text; the subscribe switch is not checked.
        return super.isDirty() ||
                !TextUtils.isEmpty(mConfirmPasswordText.getText().toString()) ||
                !TextUtils.isEmpty(mFullNameText.getText().toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked, so every result delivered for REQUEST_CODE_EULA starts
        // the sign-up request.
        switch (requestCode) {
            case REQUEST_CODE_EULA:
                doSignUp();
        }
    }

    private void doSignUp() {
        getProgressDialog().setMessage(getString(R.string.msg_waiting));
        showProgressDialog();

        // The form values are read once here and captured as finals, so the request and the error
        // handling use the values present when the request started.
        final String account = mAccountText.getText().toString();
        final String password = mPasswordText.getText().toString();
        final String fullName = mFullNameText.getText().toString();
        final boolean isSubscribed = mSubscribeSwitch.isChecked();

        new WebApiTask<BaseVo<CompoundResultVo>>() {

            @Override
            public BaseVo<CompoundResultVo> taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().synologyAccountRegisterRequest(account, password,
                        "Taiwan", fullName, isSubscribed);
            }

            @Override
            public void onShowError(String message) {
                dismissProgressDialog();
                showErrorDialog(message);
            }

            // Errors are handled in a fixed order, and each branch returns. Account already in use
            // becomes an error on the account field, already logged in continues as if successful,
            // needing logout reports no permission, and the register limit and other
            // WebApiExceptions show the server message. Anything else shows a generic connection
            // error.
            @Override
            public void onException(Exception exception) {
                if (exception instanceof WebApiException) {
                    WebApiException webApiException = (WebApiException) exception;

                    // This branch dismisses the progress dialog itself because it shows the
                    // message as a field error instead of going through onShowError; "{0}" in the
                    // server text is replaced with the account that was submitted.
                    if (webApiException.getError() == WebApiErrorCode.ErrorCode.WEBAPI_ERR_QC_ACCOUNT_ALREADY_IN_USED.getCode()) {
                        dismissProgressDialog();
                        String errorMessage = Utils.replaceOSName(webApiException.getMessage());
                        errorMessage = errorMessage.replace("{0}", account);
                        mAccountText.setError(errorMessage);
                        mAccountText.requestFocus();
                        return;
                    }

                    // The progress dialog is left showing because the flow continues into doQuery,
                    // just as it does after a successful registration.
                    if (webApiException.getError() == WebApiErrorCode.ErrorCode.WEBAPI_ERR_QC_ACCOUNT_ALREADY_LOGIN.getCode()) {
                        doQuery();
                        return;
                    }

                    //Session must be dropped: report no permission and show a connection error.
                    if (webApiException.isNeedToLogout()) {
                        // getString and the dialog calls can throw once the fragment is detached,
                        // so each error report is wrapped and a failure is only printed.
                        try {
                            onNoPermission();
                            onShowError(getString(R.string.error_conn_failed));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }

                    // For this code the server message is passed through Utils.replaceRouterName
                    // before it is shown, unlike the generic branch below.
                    if (webApiException.getError() == WebApiErrorCode.ErrorCode.WEBAPI_ERR_QC_ACCOUNT_REGISTER_MAX.getCode()) {
                        try {
                            onShowError(Utils.replaceRouterName(webApiException.getMessage()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }

                    try {
                        onShowError(webApiException.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // Exceptions other than WebApiException, such as an IOException from taskBody, all
                // show the same connection-failed text.
                try {
                    onShowError(getString(R.string.error_conn_failed));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> vo) {
                vo.getData().getResult();
                // The returned result is read but not used; a successful registration always
                // continues with doQuery.
                doQuery();
            }

        }.asyncExecute();
    }
}
