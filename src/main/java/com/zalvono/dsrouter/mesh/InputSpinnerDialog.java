/*
 * Input dialog whose text field also offers a dropdown of preset mesh node names, opened from a
 * spinner icon, so the user can pick a preset or type a name freely.
 */
package com.zalvono.dsrouter.mesh;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.EditableSpinnerTextView;
import com.zalvono.dsrouter.core.widget.InputDialog;

public class InputSpinnerDialog extends InputDialog {
    EditableSpinnerTextView mEditTextView;
    View mSpinnerIconView;

    public static InputSpinnerDialog newInstance(String title, CharSequence input) {
        // Integer.MAX_VALUE leaves the input length effectively unlimited.
        return newInstance(title, input, Integer.MAX_VALUE);
    }

    public static InputSpinnerDialog newInstance(String title, CharSequence input, int maxLength) {
        InputSpinnerDialog f = new InputSpinnerDialog();
        f.setTitle(title);
        f.setInput(input);
        f.setMaxLength(maxLength);
        return f;
    }

    @Override
    public View onCreateDialogView() {
        View v = View.inflate(getActivity(), R.layout.input_spinner_text, null);
        mEditTextView = v.findViewById(R.id.input_text);
        mSpinnerIconView = v.findViewById(R.id.spinner);
        // The preset names come from a string-array resource, one per dropdown row.
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.mesh_node_name_option,
                R.layout.simple_spinner_item);
        mEditTextView.setAdapter(adapter);
        mSpinnerIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null constraint makes the ArrayAdapter filter show every preset again, even if
                // typed text had narrowed the list. Any error shown on the field is cleared when
                // the list opens.
                adapter.getFilter().filter(null);
                mEditTextView.showDropDown();
                mEditTextView.setError(null);
            }
        });
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // Hides any open preset list so the dialog first appears with just the text field. This
        // relies on mEditTextView already being set by the view creation.
        mEditTextView.dismissDropDown();
        return d;
    }

}
