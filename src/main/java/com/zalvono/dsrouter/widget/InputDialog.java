/*
 * Shows a one-field text prompt as a dialog fragment. Callers set the title, initial text, length
 * limit, hint and input type through newInstance or the setters before the dialog is created, and
 * onCreateDialog applies them to the EditText found in the view from onCreateDialogView.
 * Confirming by OK or by the keyboard's done action goes through onOkClick, which checks the
 * optional validator, hides the keyboard, passes the text to the optional listener and dismisses.
 * Subclasses change the layout by overriding onCreateDialogView.
 */
package com.zalvono.dsrouter.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalvono.dsrouter.R;

public class InputDialog extends DialogFragment {

    private OnTextInputListener mListener;
    private OnTextInputValidator mValidator;
    private CharSequence mInput;
    private CharSequence mHint;
    private String mTitle;
    /**
     * Character limit applied through a LengthFilter; the two-argument newInstance passes
     * Integer.MAX_VALUE, which leaves the length effectively unbounded.
     */
    private int mMaxLength;
    /**
     * InputType flags given to the field; it stays plain text unless setInputType is called before
     * the dialog is built.
     */
    private int mInputType = InputType.TYPE_CLASS_TEXT;

    private EditText mEditTextView;

    public static InputDialog newInstance(String title, CharSequence input) {
        return newInstance(title, input, Integer.MAX_VALUE);
    }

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

    public void setInputType(int inputType) {
        mInputType = inputType;
    }

    public void setOnTextInputListener(@Nullable OnTextInputListener listener) {
        mListener = listener;
    }

    public void setOnTextInputValidator(@Nullable OnTextInputValidator validator) {
        mValidator = validator;
    }

    @SuppressLint("InflateParams")
    public View onCreateDialogView() {
        return View.inflate(getActivity(), R.layout.input_text, null);
    }

    /**
     * The positive button and the keyboard done action both call this. A false result from the
     * validator returns early, so the dialog and keyboard stay up for the user to correct the
     * text. The listener and dismiss run only when the validator passes or is absent.
     */
    private void onOkClick(final AlertDialog dialog) {
        if (mValidator != null && !mValidator.onValidate(mEditTextView)) {
            return;
        }
        // getActivity() is null once the fragment is detached; the keyboard step is then skipped,
        // but the listener and dismiss still run.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditTextView.getWindowToken(), 0);
        }
        if (mListener != null) {
            mListener.onTextInput(mEditTextView.getText().toString());
        }
        dialog.dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Takes the limit written by onSaveInstanceState after recreation, falling back to the
        // value from the setters when the key is missing.
        if (savedInstanceState != null) {
            mMaxLength = savedInstanceState.getInt("max_length", mMaxLength);
        }

        View view = onCreateDialogView();

        mEditTextView = view.findViewById(R.id.editText);
        if (mEditTextView != null) {
            LengthFilter lengthFilter = new LengthFilter(mMaxLength);
            mEditTextView.setFilters(new InputFilter[] {
                    lengthFilter
            });
            // Null or empty initial text leaves the field blank so the hint can show, and
            // select-all is not enabled.
            if (!TextUtils.isEmpty(mInput)) {
                mEditTextView.setText(mInput);
                // initial stage should select all text
                mEditTextView.setSelectAllOnFocus(true);
            }
            if (mHint != null) {
                mEditTextView.setHint(mHint);
            }
            mEditTextView.setInputType(mInputType);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(mTitle)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)   // manually set later
                .setNegativeButton(android.R.string.cancel, null);

        final AlertDialog dialog = builder.create();
        // hit soft-keyboard done key
        mEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every other action id is still reported as handled by returning true, so the
                // keyboard's default handling never runs for it.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onOkClick(dialog);
                }
                return true;
            }
        });

        // Requests the soft keyboard whenever the dialog window has focus, so typing can start at
        // once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // the positive button must not dismiss the dialog before validation
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                // Buttons exist only after the dialog is shown, so the click listener is replaced
                // here. Replacing it bypasses AlertDialog's own dismiss-on-click, which leaves
                // dismissal to onOkClick.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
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
        // The key must match the one read at the start of onCreateDialog.
        outState.putInt("max_length", mMaxLength);
    }

    public interface OnTextInputListener {
        void onTextInput(String text);
    }

    public interface OnTextInputValidator {

        /**
         * Validate text input.
         *
         * @param textView text view of a input dialog.
         * @return true if the input is OK, or false otherwise.
         */
        boolean onValidate(EditText textView);
    }
}
