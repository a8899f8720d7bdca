/*
 * Turns the text prompt of InputDialog into an editable field with a drop-down of preset names
 * from a string array. The parent's onCreateDialog calls onCreateDialogView, where this class
 * binds its views and attaches the adapter. So the bound fields already exist when onCreateDialog
 * here closes the drop-down.
 */
package com.zalvono.dsrouter;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ArrayAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvono.dsrouter.widget.EditableSpinnerTextView;

public class InputSpinnerDialog extends InputDialog {
    public static InputSpinnerDialog newInstance(String title, CharSequence input) {
        return newInstance(title, input, Integer.MAX_VALUE);
    }

    public static InputSpinnerDialog newInstance(String title, CharSequence input, int maxLength) {
        // Same setup as the parent's factory, but it returns this subtype.
        InputSpinnerDialog fragment = new InputSpinnerDialog();
        fragment.setTitle(title);
        fragment.setInput(input);
        fragment.setMaxLength(maxLength);
        return fragment;
    }

    @Bind(R.id.input_text)
    EditableSpinnerTextView mEditTextView;
    @Bind(R.id.spinner)
    View mSpinnerIconView;

    @Override
    public View onCreateDialogView() {
        View view = View.inflate(getActivity(), R.layout.input_spinner_text, null);
        // Binding must happen before the adapter and the click listener are set on the bound
        // fields.
        ButterKnife.bind(this, view);

        final ArrayAdapter adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.mesh_node_name_option,
                R.layout.simple_spinner_item);
        mEditTextView.setAdapter(adapter);

        mSpinnerIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null constraint clears any filtering from typed text, so the drop-down lists
                // every option, and any validation error on the field is cleared.
                adapter.getFilter().filter(null);
                mEditTextView.showDropDown();
                mEditTextView.setError(null);
            }
        });
        return view;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        mEditTextView.dismissDropDown();
        return dialog;
    }
}
