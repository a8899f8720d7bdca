/*
 * Asks for a password in an alert dialog, with an account field filled from the arguments, and
 * passes the typed password to a listener on OK. Title and account live in the fragment arguments
 * and are read back each time the dialog is built. The listener is a plain field and is not kept
 * when the fragment is recreated.
 */
package com.zalvono.dsrouter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalvono.dsrouter.core.widget.AlertDialog;

public class InputPasswordDialog extends DialogFragment {
    private OnTextInputListener mListener;
    private String mTitle;
    private CharSequence mAccount;

    public static InputPasswordDialog newInstance(String title, CharSequence account) {
        InputPasswordDialog fragment = new InputPasswordDialog();
        // Held in arguments so title and account survive recreation of the fragment.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putCharSequence("account", account);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnTextInputListener(OnTextInputListener listener) {
        mListener = listener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments may be absent if the fragment was not made by newInstance, which leaves title
        // and account null.
        Bundle args = getArguments();
        if (args != null) {
            mTitle = args.getString("title");
            mAccount = args.getCharSequence("account");
        }
        View view = View.inflate(getActivity(), R.layout.login_pass_ask,null);
        final EditText accountText = (EditText) view.findViewById(R.id.account);
        final EditText passText = (EditText) view.findViewById(R.id.password);

        // An empty or null account leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(mAccount)) {
            accountText.setText(mAccount);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(mTitle).setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The input method service needs the activity; when the fragment is
                        // detached the keyboard step is skipped but the listener still runs.
                        if (getActivity() != null) {
                            InputMethodManager im = (InputMethodManager) getActivity()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            im.hideSoftInputFromWindow(passText.getWindowToken(), 0);
                        }
                        if (mListener != null) {
                            // Only the password text is delivered; any edit to the account field
                            // is not passed on.
                            mListener.onTextInput(passText.getText().toString());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // This handler is empty; cancel adds no behaviour of its own here.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        return builder.create();
    }

    public interface OnTextInputListener {
        void onTextInput(String input);
    }
}
