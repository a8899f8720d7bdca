/*
 * Base for wizard step fragments, each of which reports whether its form is valid and whether it
 * holds unsaved edits, and copies its input into a shared InstallApplyData. Two helpers check
 * required fields in the order given and stop at the first empty one. They show an error built
 * from that field's hint and move focus to it, so the caller sees one error at a time.
 */
package com.zalvono.dsrouter.install;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.legacy.data.InstallApplyData;

public abstract class AbsWizardStepFragment extends BasicButterKnifeFragment {
    abstract boolean isFormValid();

    abstract boolean isDirty();

    abstract void collectData(InstallApplyData data);

    /**
     * Returns true only if every view has text. For the first empty view, the error is the
     * cannot_be_empty string with its [__TAG__] token replaced by the hint.
     */
    protected boolean validateRequiredTextView(TextView... views) {
        for (TextView view : views) {
            if (TextUtils.isEmpty(view.getText().toString())) {
                CharSequence hint = view.getHint();

                // Without a hint of its own, use the hint of the enclosing TextInputLayout
                if (TextUtils.isEmpty(hint)) {
                    TextInputLayout inputLayout = null;

                    // Looks for the TextInputLayout one level up, then two levels up; if neither
                    // matches, hint keeps the view's own empty value.
                    if (view.getParent() instanceof TextInputLayout) {
                        inputLayout = (TextInputLayout) view.getParent();
                    } else if (view.getParent().getParent() instanceof TextInputLayout) {
                        inputLayout = (TextInputLayout) view.getParent().getParent();
                    }

                    if (inputLayout != null) {
                        hint = inputLayout.getHint();
                    }
                }
                if (hint != null) {
                    view.setError(getString(R.string.cannot_be_empty)
                        .replace("[__TAG__]", hint.toString()));
                } else {
                    throw new IllegalArgumentException("getHint() return null");
                }

                // Focus moves to the first empty field, and the remaining views are not checked.
                view.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Works like validateRequiredTextView but on layouts. A layout with no EditText is skipped
     * rather than counted as empty, and the error and focus go on the layout itself.
     */
    protected boolean validateRequiredInputView(TextInputLayout... layouts) {
        for (TextInputLayout layout : layouts) {
            final EditText view = layout.getEditText();
            if (view != null && TextUtils.isEmpty(view.getText().toString())) {
                CharSequence hint = layout.getHint();

                if (hint != null) {
                    layout.setError(getString(R.string.cannot_be_empty)
                        .replace("[__TAG__]", hint.toString()));
                } else {
                    // hint is null, we should not be here
                    throw new IllegalArgumentException("getHint() return null");
                }

                layout.requestFocus();
                return false;
            }
        }
        return true;
    }
}
