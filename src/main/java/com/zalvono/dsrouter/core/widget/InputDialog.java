/*
 * A dialog fragment with a single text field inside an AlertDialog. Configure it through the
 * newInstance overloads and the setters before it is shown; onCreateDialog applies those settings.
 * The positive button's default handler is replaced in onDialogShow, so onOkClick can keep the
 * dialog open when the validator rejects the text. The keyboard's Done action takes the same path.
 * Only the maximum length is written to the saved state; the title, listener, validator and other
 * settings live in plain fields.
 */
package com.zalvono.dsrouter.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalvono.dsrouter.core.R;

public class InputDialog extends DialogFragment {
    private String mTitle;
    private int mPositiveButton = android.R.string.ok;
    private CharSequence mInput;
    private CharSequence mHint;
    private int mMaxLength;
    private int mInputType = InputType.TYPE_CLASS_TEXT;

    /**
     * When false, a successful submit notifies the listener but leaves the dialog open for the
     * caller to close.
     */
    private boolean dismissWhenInput = true;
    private OnTextInputListener mListener;
    private OnTextInputValidator mValidator;

    private EditText mEditTextView;

    /**
     * Integer.MAX_VALUE as the maximum length means the length filter never cuts input.
     */
    public static InputDialog newInstance(String title, CharSequence input) {
        return newInstance(title, input, Integer.MAX_VALUE);
    }

    public static InputDialog newInstance(String title, CharSequence input, int maxLength) {
        return newInstance(title, android.R.string.ok, input, maxLength);
    }

    public static InputDialog newInstance(String title, int positiveButton, CharSequence input, int maxLength) {
        InputDialog fragment = new InputDialog();
        fragment.setTitle(title);
        fragment.setPositiveButton(positiveButton);
        fragment.setInput(input);
        fragment.setMaxLength(maxLength);
        return fragment;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setPositiveButton(int positiveButton) {
        this.mPositiveButton = positiveButton;
    }

    public void setInput(CharSequence input) {
        mInput = input;
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    public void setHint(CharSequence hint) {
        mHint = hint;
    }

    public void setInputType(int inputType) {
        this.mInputType = inputType;
    }

    public void setOnTextInputListener(OnTextInputListener listener) {
        mListener = listener;
    }

    public void setOnTextInputValidator(OnTextInputValidator validator) {
        mValidator = validator;
    }

    public void setDismissWhenInput(boolean dismiss) {
        this.dismissWhenInput = dismiss;
    }

    public View onCreateDialogView() {
        return View.inflate(getActivity(), R.layout.input_text, null);
    }

    /**
     * With no validator, any text, including an empty one, is accepted.
     */
    public Boolean validate() {
        if (mValidator == null) {
            return true;
        }

        return mValidator.onValidate(mEditTextView);
    }

    /**
     * Returns null until onCreateDialog has found the text field.
     */
    public String getInput() {
        if (mEditTextView == null) {
            return null;
        }

        return mEditTextView.getText().toString();
    }

    /**
     * Steps run in a fixed order: validate, hide the keyboard, hand the text to the listener, then
     * dismiss. If validation fails, none of the later steps run and the dialog stays open.
     */
    protected void onOkClick(AlertDialog dialog) {
        if (!validate()) {
            return;
        }

        if (getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mEditTextView.getWindowToken(), 0);
        }
        if (mListener != null) {
            mListener.onTextInput(mEditTextView.getText().toString());
        }
        if (dismissWhenInput) {
            dialog.dismiss();
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the maximum length stored under the same key in onSaveInstanceState.
            mMaxLength = savedInstanceState.getInt("max_length", mMaxLength);
        }
        // Public so a subclass can supply another layout; it must contain a view with id
        // input_text for the filter, prefill and submit logic to apply.
        final View view = onCreateDialogView();
        mEditTextView = view.findViewById(R.id.input_text);
        if (mEditTextView != null) {
            InputFilter.LengthFilter filter = new InputFilter.LengthFilter(mMaxLength);
            mEditTextView.setFilters(new InputFilter[]{filter});
            // Prefilled text is selected when the field gains focus, so the first keystroke
            // replaces it.
            if (!TextUtils.isEmpty(mInput)) {
                mEditTextView.setText(mInput);
                mEditTextView.setSelectAllOnFocus(true);
            }
            if (mHint != null) {
                mEditTextView.setHint(mHint);
            }
            mEditTextView.requestFocus();
            mEditTextView.setInputType(mInputType);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(mTitle)
                .setView(view)
                .setPositiveButton(mPositiveButton, null)
                .setNegativeButton(android.R.string.cancel, null);
        final AlertDialog dialog = builder.create();
        mEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The listener returns true for every action, so all editor actions are consumed,
                // but only Done submits.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onOkClick(dialog);
                }
                return true;
            }
        });
        // Clearing these flags lets the dialog window take input focus, so the soft keyboard can
        // open over it.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The AlertDialog's buttons can only be fetched after the dialog is shown, so the positive
        // button is wired here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                onDialogShow((AlertDialog) dialog);
            }
        });
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("max_length", mMaxLength);
    }

    public void onDialogShow(final AlertDialog dialog) {
        // override onclick for validation
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> onOkClick(dialog));
    }

    public interface OnTextInputListener {
        void onTextInput(String text);
    }

    public interface OnTextInputValidator {
        boolean onValidate (EditText editText) ;
    }
}
