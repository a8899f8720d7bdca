/*
 * Runs the pin-code step of the install wizard: the entered pin is sent asynchronously through
 * ConnectionManager. A successful result moves the hosting InstallActivity on to its welcome
 * screen; a failed one rewrites the info text with a retry or reboot message. onCreate drops any
 * existing auth session first, and ButterKnife fills the view fields in onCreateView. Both the OK
 * button and the keyboard's Done action lead to sendPinCode. The fragment must be hosted by
 * InstallActivity, because onResume and the success path cast the activity to it.
 */
package com.zalvono.dsrouter.install;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.legacy.net.ConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiException;
import com.zalvono.dsrouter.legacy.vos.PinCodeAuthVo;

import kotlin.jvm.functions.Function1;

public class PinCodeFragment extends BasicButterKnifeFragment {

    TextView mInfoText;
    View mOkButton;
    TextInputLayout mPinCodeWrapper;
    EditText mPinCodeText;

    public static PinCodeFragment newInstance() {
        PinCodeFragment fragment = new PinCodeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // clear auth session
        ConnectionManager.getInstance().clearAuthSession();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.first_time_install_pin_code, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The info text from the layout goes through Utils.replaceRouterName, the same
        // substitution that sendPinCode applies to server messages.
        mInfoText.setText(Utils.replaceRouterName(mInfoText.getText().toString()));
        mPinCodeText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendPinCode();
                }
                // Returning false leaves the Done action unconsumed, so the keyboard's default
                // handling still runs after the pin is sent.
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // While this screen is resumed the window resizes for the keyboard; on pause the mode is
        // set to pan, so the rest of the activity gets that behaviour.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((InstallActivity)getActivity()).setCloseButtonShowed(true);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void onOkClick(View view) {
        sendPinCode();
    }

    private void sendPinCode() {
        final String pinCode = mPinCodeText.getText().toString();
        // An empty pin never reaches the server. Instead the field gets an error built from the
        // cannot-be-empty text, with its [__TAG__] placeholder replaced by the pin-code label, and
        // the field takes focus.
        if (TextUtils.isEmpty(pinCode)) {
            String errorTxt = getString(R.string.cannot_be_empty);
            errorTxt = errorTxt.replace("[__TAG__]", getString(R.string.install_pin_code));
            mPinCodeText.setError(errorTxt);
            mPinCodeText.requestFocus();
        } else {
            showProgressDialog();
            // The first callback receives the auth result and the second any failure; both dismiss
            // the progress dialog shown just above.
            ConnectionManager.getInstance().asyncAuthPinCode(pinCode,
                    new Function1<PinCodeAuthVo, Void>() {
                        @Override
                        public Void invoke(PinCodeAuthVo vo) {
                            dismissProgressDialog();
                            if (vo.isSuccess()) {
                                hideKeyboard();
                                String targetIP = ((InstallActivity)getActivity()).getDefaultData().getTargetIP();
                                ((InstallActivity)getActivity()).showWelcomeFragment(targetIP);
                            } else {
                                String msg;
                                // A positive retry count means attempts remain: with 3 left, {0}
                                // in the invalid-pin text becomes "3". At zero or below, the
                                // reboot text is used and the pin input and OK button are made
                                // invisible.
                                if (vo.getRetryCount() > 0) {
                                    msg = getString(R.string.install_pin_code_invalid_desc);
                                    msg = msg.replace("{0}", String.valueOf(vo.getRetryCount()));
                                } else {
                                    msg = getString(R.string.install_pin_code_need_reboot_desc);
                                    mPinCodeWrapper.setVisibility(View.INVISIBLE);
                                    mOkButton.setVisibility(View.INVISIBLE);
                                }
                                // Both failure messages get the router-name and OS-name
                                // substitutions, then appear in place of the info text and as a
                                // toast.
                                msg = Utils.replaceRouterName(msg);
                                msg = Utils.replaceOSName(msg);
                                mInfoText.setText(msg);
                                Utils.showToast(getContext(), msg);
                            }
                            return null;
                        }
                    }, new Function1<Exception, Void>() {
                        @Override
                        public Void invoke(Exception e) {
                            // A WebApiException that needs logout only closes the dialog, and any
                            // other WebApiException toasts its own message. Every other exception
                            // toasts a generic connection error. Exceptions thrown while reporting
                            // are printed, not propagated.
                            try {
                                if (e instanceof WebApiException) {
                                    WebApiException ex = (WebApiException) e;
                                    if (ex.isNeedToLogout()) {
                                        dismissProgressDialog();
                                    } else {
                                        dismissProgressDialog();
                                        Utils.showToast(getContext(), ex.getMessage());
                                    }
                                } else {
                                    dismissProgressDialog();
                                    Utils.showToast(getContext(), getString(R.string.login_error_connection_error));
                                }
                            } catch (Exception ex1) {
                                ex1.printStackTrace();
                            }
                            return null;
                        }
                    });
        }
    }

}
