/*
 * Wizard step where the user chooses an account name and password. Each edit to the name sets a
 * shared checking state to CHECKING and restarts a 500 ms handler timer. When the timer fires, the
 * name is looked up through ConnectionManager, and the result callbacks set the state to VALID or
 * INVALID. isFormValid reads that state. While a lookup is pending, it shows a progress dialog and
 * returns false. If the callbacks find that dialog still showing, they replay the parent wizard's
 * next click.
 */
package com.zalvono.dsrouter.install;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.util.ValidateUtils;
import com.zalvono.dsrouter.core.webapi.WebApiErrorCode;
import com.zalvono.dsrouter.legacy.data.InstallApplyData;
import com.zalvono.dsrouter.legacy.net.ConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiException;
import com.zalvono.dsrouter.legacy.vos.GroupMemberListVo;
import com.zalvono.dsrouter.legacy.vos.UserGetVo;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Job;

public class AccountFragment extends AbsWizardStepFragment {

    /**
     * Arguments key for the existing member list, which the lookup success callback reads back.
     */
    private static final String KEY_USER_GROUP_MEMBER_LIST = "member_list";

    /**
     * States of the account-name check. The starting state is VALID, so a name that was never
     * edited passes without a lookup.
     */
    private static final int VALID = 0;
    private static final int CHECKING = 1;
    private static final int INVALID = 2;

    EditText mAccountText;
    EditText mPasswordText;
    TextInputLayout mPasswordInput;
    EditText mConfirmPasswordText;
    TextInputLayout mConfirmPasswordInput;

    /**
     * Message code for the delayed check; MsgHandler matches the literal 10 to this value.
     */
    private final int TRIGGER_VALIDATE = 10;
    private final long VALIDATE_TRIGGER_DELAY_IN_MS = 500;
    private Handler mHandler;
    /**
     * Written by the text watcher and by both lookup callbacks, and read by isFormValid.
     */
    private int mCheckingState = VALID;

    /**
     * The lookup in flight, cancelled in checkExistedAccount before a new one starts.
     */
    private Job mUserGetJob = null;

    public static AccountFragment newInstance(GroupMemberListVo vo, WizardFragment.WizardMode wizardMode) {
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_USER_GROUP_MEMBER_LIST, vo);
        args.putSerializable("wizard_mode", wizardMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView installs the text watcher that posts to it.
        mHandler = new MsgHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.first_time_install_step_account, container, false);
        ButterKnife.bind(this, v);

        mAccountText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce example: typing "bob" quickly sets CHECKING three times. Each keystroke
                // drops the pending message and schedules a new one, so only one lookup runs, 500
                // ms after the last key.
                mCheckingState = CHECKING;
                mHandler.removeMessages(TRIGGER_VALIDATE);
                mHandler.sendEmptyMessageDelayed(TRIGGER_VALIDATE, VALIDATE_TRIGGER_DELAY_IN_MS);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    boolean isFormValid() {
        String account = mAccountText.getText().toString();
        String password = mPasswordText.getText().toString();
        String confirmPassword = mConfirmPasswordText.getText().toString();

        // Checks run in order and stop at the first failure, and each puts its error on the
        // offending field.
        if (!validateRequiredTextView(mAccountText)) {
            return false;
        } else if (!Utils.checkHostnameValid(account)) {
            mAccountText.setError(getString(R.string.msg_name_invalid_char));
            mAccountText.requestFocus();
            return false;
        } else if (Utils.isReservedAccountName(account.toLowerCase())) {
            mAccountText.setError(getString(R.string.common_reservedname));
            mAccountText.requestFocus();
            return false;
        } else if (Utils.isBlackListAccountName(account)) {
            mAccountText.setError(getString(R.string.error_dont_use_admin).replace("{0}", account));
            mAccountText.requestFocus();
            return false;
        } else if (mCheckingState == INVALID) {
            mAccountText.setError(getString(R.string.common_reservedname));
            mAccountText.requestFocus();
            return false;
        } else if (mCheckingState == CHECKING) {
            showProgressDialog();
            //wait check done
            return false;
        } else if (!validateRequiredInputView(mPasswordInput, mConfirmPasswordInput)) {
            return false;
        } else if (password.length() < 6) {
            mPasswordInput.setError(getString(R.string.install_admin_password_too_short));
            mPasswordInput.requestFocus();
            return false;
        } else if (!password.equals(confirmPassword)) {
            mPasswordInput.setError(getString(R.string.error_confirmpass));
            mPasswordInput.requestFocus();
            return false;
        } else {
            // The policy check runs only when the Web API capability reports network-entity
            // support. An empty error string means the password passed, and the account name is
            // also given to the validator.
            if (WebApiConnectionManager.getInstance().getWebApiCapability().supportNetworkEntity()) {
                String err = ValidateUtils.INSTANCE.validatePassword(requireContext(), password,
                        ((InstallActivity) getActivity()).getDefaultData().getPasswordPolicyVo(), account);
                if (!err.isEmpty()) {
                    mPasswordInput.setError(err);
                    mPasswordInput.requestFocus();
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    boolean isDirty() {
        // Only the password fields count, so a typed account name alone does not make the step
        // dirty.
        return !TextUtils.isEmpty(mPasswordText.getText().toString()) || !TextUtils.isEmpty(mConfirmPasswordText.getText().toString());
    }

    @Override
    void collectData(InstallApplyData data) {
        // The confirmation is not stored; its match with the password is enforced in isFormValid.
        data.setUserName(mAccountText.getText().toString());
        data.setUserPassword(mPasswordText.getText().toString());
    }

    private void triggerOnNextClick() {
        // Assumes the parent fragment is a WizardFragment. With no parent, nothing happens.
        WizardFragment parent = (WizardFragment) getParentFragment();
        if (parent != null) {
            parent.onNextClick();
        }
    }

    /**
     * Starts a lookup of the name and settles mCheckingState in whichever callback runs.
     */
    private void checkExistedAccount(final String account) {
        if (mUserGetJob != null) {
            mUserGetJob.cancel(null);
        }

        Function1<UserGetVo, Void> successAction = new Function1<UserGetVo, Void>() {
            @Override
            public Void invoke(UserGetVo userGetVo) {
                // A found user makes the name INVALID, unless the name also appears, ignoring
                // case, in the member list passed to newInstance. For example, "Bob" becomes VALID
                // when the list holds "bob".
                mCheckingState = INVALID;
                GroupMemberListVo originList = (GroupMemberListVo) getArguments().getSerializable(KEY_USER_GROUP_MEMBER_LIST);
                if (originList != null && originList.getTotal() > 0) {
                    List<GroupMemberListVo.UsersBean> userList = originList.getUsers();
                    Iterator<GroupMemberListVo.UsersBean> itor = userList.iterator();
                    while (itor.hasNext()) {
                        GroupMemberListVo.UsersBean bean = itor.next();
                        if (account.equalsIgnoreCase(bean.getName())) {
                            mCheckingState = VALID;
                            break;
                        }
                    }
                }

                // A showing dialog means a next click was held back while CHECKING, so it is
                // replayed here before the dialog is dismissed.
                if (getProgressDialog().isShowing()) {
                    triggerOnNextClick();
                }
                dismissProgressDialog();
                return null;
            }
        };

        Function1<Exception, Void> failAction = new Function1<Exception, Void>() {
            @Override
            public Void invoke(Exception exception) {
                // Any failure leaves the name INVALID, except the no-such-user error, which marks
                // it VALID.
                mCheckingState = INVALID;
                if (exception instanceof WebApiException) {
                    if (((WebApiException) exception).getError() == WebApiErrorCode.ErrorCode.WEBAPI_ERR_NO_SUCH_USER.getCode()) {
                        mCheckingState = VALID;
                    }
                }

                if (getProgressDialog().isShowing()) {
                    triggerOnNextClick();
                }
                dismissProgressDialog();
                return null;
            }
        };
        // The returned Job is kept so the next call can cancel it.
        mUserGetJob = ConnectionManager.getInstance().getUser(account, successAction, failAction);
    }

    static class MsgHandler extends Handler {

        /**
         * A weak reference, so a queued message does not keep the fragment reachable; if the
         * fragment is gone, the message is dropped.
         */
        private WeakReference<AccountFragment> mFragment;

        MsgHandler(AccountFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final AccountFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 10: {
                    // Reads the field's text when the timer fires, so the lookup uses the latest
                    // name, not the text at the first keystroke.
                    fragment.checkExistedAccount(fragment.mAccountText.getText().toString());
                }
                break;
                default:
                    break;
            }
        }
    }
}
