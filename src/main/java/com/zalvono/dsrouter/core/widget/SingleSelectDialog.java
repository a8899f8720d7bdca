/*
 * Shows a titled single-choice list of serializable items and reports a selection as soon as a row
 * is tapped, then closes. There is no OK button. newInstance puts the title, items and initial
 * index into the arguments, and onCreate reads them back. Labels come from each item's toString,
 * so index i is mItems[i].
 */
package com.zalvono.dsrouter.core.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.zalvono.dsrouter.core.R;

import java.io.Serializable;

public class SingleSelectDialog<T extends Serializable> extends DialogFragment {
    public interface OnItemSelectedListener<T extends Serializable> {
        void onItemSelected(T target, int index);
    }

    private static final String TITLE = "title";
    private static final String ITEMS = "items";
    private static final String SELECT_ITEM = "select_item";

    private OnItemSelectedListener<T> mListener;

    private String mTitle;
    private int mSelectItem;
    private T[] mItems;

    public SingleSelectDialog() {
    }

    public static <T extends Serializable> SingleSelectDialog<T> newInstance(String title, T[] items, int selectItem) {
        SingleSelectDialog<T> fragment = new SingleSelectDialog<>();

        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putSerializable(ITEMS, items);
        args.putInt(SELECT_ITEM, selectItem);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mTitle = args.getString(TITLE);
        // The items are read back from the single serialized array stored by newInstance.
        mItems = (T[])args.getSerializable(ITEMS);
        mSelectItem = args.getInt(SELECT_ITEM);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DSRouterTheme_Dialog);

        int length = mItems.length;
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            strings[i] = mItems[i].toString();
        }

        builder.setTitle(mTitle)
                .setSingleChoiceItems(strings, mSelectItem, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The tapped index goes straight to the listener with its item. Without a
                        // listener, the tap only closes the dialog.
                        if (mListener != null) {
                            mListener.onItemSelected(mItems[id], id);
                        }

                        // Close the dialog as soon as an item is chosen
                        if (isAdded()) {
                            // isAdded avoids dismissing a fragment that is no longer attached.
                            SingleSelectDialog.this.dismiss();
                        }
                    }
                });

        return builder.create();
    }
}
