/*
 * Runs the quick-connect sign-in step of the wizard. An entered account e-mail and password are
 * checked locally, then sent in a login request followed by an account query, and the queried
 * account name opens the set-ID screen. The skip button instead swaps to the sign-up fragment,
 * carrying the typed values over. Login and query run as chained WebApiTasks that share one
 * progress dialog: doLogin opens it, and it closes when the query finishes or any error is shown.
 * isFormValid, isDirty and collectData are the AbsWizardStepFragment hooks.
 */
package com.zalvono.dsrouter.install;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.webapi.WebApiErrorCode;
import com.zalvono.dsrouter.legacy.data.InstallApplyData;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiException;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.SynologyAccountQueryVo;

import java.io.IOException;

public class QCLoginFragment extends AbsWizardStepFragment {

    static final String KEY_MY_DS_ACCOUNT = "my_ds_account";
    static final String KEY_MY_DS_PASSWORD = "my_ds_password";

    EditText mAccountText;
    EditText mPasswordText;
    TextInputLayout mPasswordInput;
    TextView mTipLinkText;

    public static QCLoginFragment newInstance() {
        QCLoginFragment fragment = new QCLoginFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Keeps the given account and password in the arguments under KEY_MY_DS_ACCOUNT and
     * KEY_MY_DS_PASSWORD.
     */
    public static QCLoginFragment newInstance(String account, String password) {
        QCLoginFragment fragment = new QCLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MY_DS_ACCOUNT, account);
        bundle.putString(KEY_MY_DS_PASSWORD, password);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.first_time_install_qc_login, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void onTipClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://account.zalvono.com/support/register_password_remind.php"));
        startActivity(intent);
    }

    public void onNextClick(View v) {
        // Nothing is sent until every local check passes; a failed check has already set an error
        // and focus on the offending field.
        if(!isFormValid()) {
            return;
        }

        doLogin();
    }

    public void onSkipClick(View view) {

        // An existing sign-up fragment is reused, so anything already typed there survives. Only a
        // new one is seeded with this screen's current account and password and given fade
        // transitions.
        QCSignUpFragment fragment = (QCSignUpFragment) getFragmentManager().findFragmentByTag(QCActivity.TAG_QC_SIGNUP);

        if (fragment == null) {
            String account = mAccountText.getText().toString();
            String pwd = mPasswordText.getText().toString();
            fragment = QCSignUpFragment.newInstance(account, pwd);
            fragment.setEnterTransition(new Fade());
            fragment.setExitTransition(new Fade());
        }

        // If a sign-up fragment is already in the manager, it is shown while this one is hidden,
        // followed by a back-stack pop. Otherwise it is added under TAG_QC_SIGNUP, the tag that
        // QCActivity's back callback checks for.
        if (fragment.isAdded()) {
            getFragmentManager()
                .beginTransaction()
                .hide(this)
                .show(fragment)
                .commit();

            getFragmentManager().popBackStack();
        } else {
            getFragmentManager()
                .beginTransaction()
                .hide(this)
                .add(R.id.main_view, fragment, QCActivity.TAG_QC_SIGNUP)
                .commit();
        }
    }

    private void showQCSetIdFragment(final String accountName) {

        QCSetIDFragment fragment = QCSetIDFragment.newInstance(accountName);
        // Two back-stack pops are queued before the replacement. popBackStack is asynchronous, so
        // they run when the manager next executes pending operations.
        getFragmentManager().popBackStack();
        getFragmentManager().popBackStack();

        FragmentTransaction transaction =  getFragmentManager().beginTransaction();
        // Enter and exit animations slide right to left; the pop animations slide left to right.
        transaction.setCustomAnimations( R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        transaction.replace(R.id.main_view, fragment).commit();
    }

    @Override
    boolean isFormValid() {
        // Checks run in order and stop at the first failure: both fields required, then a valid
        // e-mail format, then a password of at least 6 characters. A 5-character password
        // therefore fails on the last check.
        if (!validateRequiredTextView(mAccountText) || !validateRequiredInputView(mPasswordInput)) {
            return false;
        }

        if (!Utils.checkMailValid(mAccountText.getText().toString())) {
            mAccountText.setError(getString(R.string.error_bademail));
            mAccountText.requestFocus();
            return false;
        }

        if (mPasswordText.getText().toString().length() < 6) {
            mPasswordInput.setError(getString(R.string.install_admin_password_too_short));
            mPasswordInput.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    boolean isDirty() {
        // True once either field holds any text, even if the form would not validate.
        return !TextUtils.isEmpty(mAccountText.getText().toString())
                || !TextUtils.isEmpty(mPasswordText.getText().toString());
    }

    @Override
    void collectData(InstallApplyData data) {
        // no implementation
    }

    private void doLogin() {
        // The dialog stays up through the follow-up doQuery call. Only onShowError or doQuery's
        // onComplete dismisses it.
        getProgressDialog().setMessage(getString(R.string.logining));
        showProgressDialog();
        final String account = mAccountText.getText().toString();
        final String password = mPasswordText.getText().toString();

        new WebApiTask<BaseVo<CompoundResultVo>>(){
            @Override
            public BaseVo<CompoundResultVo> taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().synologyAccountLoginRequest(account, password);
            }

            @Override
            public void onShowError(String message) {
                dismissProgressDialog();
                showErrorDialog(message);
            }

            @Override
            public void onException(Exception e) {
                if (e instanceof WebApiException) {
                    WebApiException ex = (WebApiException) e;
                    // An already-logged-in error is treated like success and continues with the
                    // account query.
                    if (ex.getError() == WebApiErrorCode.ErrorCode.WEBAPI_ERR_QC_ACCOUNT_ALREADY_LOGIN.getCode()) {
                        doQuery();
                        return;
                    }

                    // Errors that need logout run onNoPermission and then show the generic
                    // connection-failed text. Other API errors show their own message, and non-API
                    // failures show the connection-failed text. Failures while reporting are
                    // printed.
                    if (ex.isNeedToLogout()) {
                        try {
                            this.onNoPermission();
                            this.onShowError(getString(R.string.error_conn_failed));
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                    } else {
                        try {
                            this.onShowError(ex.getMessage());
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                    }
                } else {
                    try {
                        this.onShowError(getString(R.string.error_conn_failed));
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                }

            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> vo) {
                vo.getData().getResult();
                // A successful login goes straight on to the account query without closing the
                // dialog.
                doQuery();
            }
        }.asyncExecute();
    }

    void doQuery() {
        new WebApiTask<BaseVo<CompoundResultVo>>(){
            @Override
            public BaseVo<CompoundResultVo> taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().synologyAccountQueryRequest();
            }

            @Override
            public void onShowError(String message) {
                dismissProgressDialog();
                showErrorDialog(message);
            }

            @Override
            public void onException(Exception e) {
                if (e instanceof WebApiException) {
                    WebApiException ex = (WebApiException) e;

                    // Here only the no-permission code triggers onNoPermission; the other branches
                    // mirror doLogin's error reporting.
                    if (ex.getError() ==  WebApiErrorCode.ErrorCode.WEBAPI_ERR_NO_PERMISSION.getCode()) {
                        try {
                            this.onNoPermission();
                            this.onShowError(getString(R.string.error_conn_failed));
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                    } else {
                        try {
                            this.onShowError(ex.getMessage());
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                    }
                } else {
                    try {
                        this.onShowError(getString(R.string.error_conn_failed));
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                }

            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> vo) {
                dismissProgressDialog();
                // Only the first compound result is read. Its account query data supplies the
                // account name passed to the set-ID screen, which replaces this fragment.
                CompoundResultVo.CompoundResult compoundResult = vo.getData().getResult().get(0);
                SynologyAccountQueryVo queryVo = compoundResult.getDataByClassType(SynologyAccountQueryVo.class);
                showQCSetIdFragment(queryVo.getAccount());
            }
        }.asyncExecute();
    }
}
