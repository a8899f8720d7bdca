/*
 * Extends InputDialog so its text field also offers a drop-down of preset names from a
 * string-array resource. The onCreateDialogView override inflates a different layout, binds its
 * fields with ButterKnife and attaches the adapter. The inherited onCreateDialog then applies the
 * shared settings, and the override here closes the drop-down afterwards.
 */
package com.zalvono.dsrouter.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class InputSpinnerDialog extends InputDialog {

    // bound by InputSpinnerDialog$$ViewBinder
    EditableSpinnerTextView mEditTextView;

    View mSpinnerIconView;

    public static InputSpinnerDialog newInstance(String title, CharSequence input) {
        return newInstance(title, input, Integer.MAX_VALUE);
    }

    public static InputSpinnerDialog newInstance(String title, CharSequence input, int maxLength) {
        InputSpinnerDialog fragment = new InputSpinnerDialog();
        fragment.setTitle(title);
        fragment.setInput(input);
        fragment.setMaxLength(maxLength);
        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateDialogView() {

        View view = View.inflate(getActivity(), R.layout.input_spinner_text, null);
        ButterKnife.bind(this, view);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getContext(), R.array.mesh_node_name_option, R.layout.simple_spinner_item);

        mEditTextView.setAdapter(adapter);
        mSpinnerIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any filtering left by typed text so the list shows every option, then
                // opens it and removes an error a validator may have set.
                adapter.getFilter().filter(null);
                mEditTextView.showDropDown();
                mEditTextView.setError(null);
            }
        });

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The field is set by this point because super.onCreateDialog calls the onCreateDialogView
        // override, which binds it.
        mEditTextView.dismissDropDown();
        return dialog;
    }
}
