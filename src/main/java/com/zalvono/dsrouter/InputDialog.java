/*
 * Shows a text prompt in an alert dialog and hands the confirmed text to a listener once an
 * optional validator accepts it. Callers set the title, initial text, maximum length, hint and
 * input type before the dialog is created. onCreateDialog applies them to the edit field in the
 * view from onCreateDialogView, which subclasses may replace. Both the positive button and the
 * keyboard's done action go to onOkClick, which hides the keyboard, notifies the listener and
 * dismisses.
 */
package com.zalvono.dsrouter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class InputDialog extends DialogFragment {
    private EditText mEditTextView;
    private OnTextInputListener mListener;
    private OnTextInputValidator mValidator;
    private String mTitle;
    private CharSequence mInput;
    private int mMaxLength;
    private CharSequence mHint;
    private int mInputType = InputType.TYPE_CLASS_TEXT;

    public static InputDialog newInstance(String title, CharSequence input) {
        // Integer.MAX_VALUE as the length filter's limit means there is no practical limit.
        return newInstance(title, input, Integer.MAX_VALUE);
    }

    /**
     * Values are held in plain fields, not arguments, so all but the max length are lost if the
     * fragment is recreated.
     */
    public static InputDialog newInstance(String title, CharSequence input, int maxLength) {
        InputDialog fragment = new InputDialog();
        fragment.setTitle(title);
        fragment.setInput(input);
        fragment.setMaxLength(maxLength);
        return fragment;
    }

    public void setTitle(String title) {
        mTitle = title;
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

    public void setInputType(int type) {
        mInputType = type;
    }

    /**
     * Set the {@link OnTextInputListener}
     *
     * @param listener invoke when input edit text confirmed
     */
    public void setOnTextInputListener(OnTextInputListener listener) {
        mListener = listener;
    }

    /**
     * Set text input validator
     *
     * @param validator {@link OnTextInputValidator#onValidate(EditText)}
     */
    public void setOnTextInputValidator(OnTextInputValidator validator) {
        mValidator = validator;
    }

    /**
     * Subclasses may override this hook, but what it returns must contain an EditText with id
     * input_text, which onCreateDialog looks up and sets up.
     */
    public View onCreateDialogView() {
        return View.inflate(getActivity(), R.layout.input_text, null);
    }

    private void onOkClick(AlertDialog dialog) {
        // A missing validator counts as a pass; when validation fails nothing happens and the
        // dialog stays open.
        if (mValidator == null || mValidator.onValidate(mEditTextView)) {
            if (getActivity() != null) {
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(mEditTextView.getWindowToken(), 0);
            }
            if (mListener != null) {
                // Hands over the plain string after the keyboard is hidden and before the dialog
                // is dismissed.
                mListener.onTextInput(mEditTextView.getText().toString());
            }
            dialog.dismiss();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the limit stored by onSaveInstanceState; with no saved value, the one set
            // by newInstance stays.
            mMaxLength = savedInstanceState.getInt("max_length", mMaxLength);
        }
        View view = onCreateDialogView();
        mEditTextView = (EditText) view.findViewById(R.id.input_text);
        if (mEditTextView != null) {
            // The filter replaces any filters from the layout; with a limit of 10, typing or
            // pasting past ten characters is cut off.
            InputFilter lengthFilter = new InputFilter.LengthFilter(mMaxLength);
            mEditTextView.setFilters(new InputFilter[] { lengthFilter });
            // The initial text is applied only when it is non-empty, and select-all on focus lets
            // the first keystroke replace it.
            if (!TextUtils.isEmpty(mInput)) {
                mEditTextView.setText(mInput);
                mEditTextView.setSelectAllOnFocus(true);
            }
            if (mHint != null) {
                mEditTextView.setHint(mHint);
            }
            mEditTextView.setInputType(mInputType);
        }

        com.zalvono.dsrouter.core.widget.AlertDialog.Builder builder = new com.zalvono.dsrouter.core.widget.AlertDialog.Builder(getActivity());
        // The positive button gets no listener here; its click handling is attached in the show
        // listener below.
        builder.setTitle(mTitle)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null);

        final AlertDialog dialog = builder.create();

        // Returns true for every action so the editor consumes it, but only the done action
        // confirms.
        mEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onOkClick(dialog);
                }
                return true;
            }
        });

        // Asks for the keyboard to open as soon as the dialog window appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The button exists only once the dialog is shown; replacing its listener sends
                // every OK click through onOkClick, which dismisses only after validation passes.
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onOkClick(dialog);
                    }
                });
            }
        });

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key matches the one read back in onCreateDialog.
        outState.putInt("max_length", mMaxLength);
    }

    public interface OnTextInputListener {
        void onTextInput(String input);
    }

    public interface OnTextInputValidator {
        /**
         * Callback when input text needs to be validated
         *
         * @param editText the input field
         * @return return true to proceed input confirm, otherwise validation failed
         */
        boolean onValidate(EditText editText);
    }
}
