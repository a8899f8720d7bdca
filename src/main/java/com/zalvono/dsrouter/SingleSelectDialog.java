/*
 * Shows a list of serializable items as single-choice options, reports the tapped item and its
 * position to a listener, then closes. Title, items and preselected index travel in the fragment
 * arguments and are read in onCreate, so they come back after recreation. The listener must be set
 * again after recreation. Each item's toString supplies its label.
 */
package com.zalvono.dsrouter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zalvono.dsrouter.core.widget.AlertDialog;

import java.io.Serializable;

public class SingleSelectDialog<T extends Serializable> extends DialogFragment {
    private static final String TITLE = "title";
    private static final String ITEMS = "items";
    private static final String SELECT_ITEM = "select_item";

    private String mTitle;
    private T[] mItems;
    private OnItemSelectedListener<T> mListener;
    private int mSelectItem;

    public static <T extends Serializable> SingleSelectDialog<T> newInstance(String title,
                                                                             T[] items,
                                                                             int selectItem) {
        SingleSelectDialog<T> fragment = new SingleSelectDialog<>();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putSerializable(ITEMS, items);
        bundle.putInt(SELECT_ITEM, selectItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required; a fragment not made by newInstance has none to read.
        Bundle bundle = getArguments();
        mTitle = bundle.getString(TITLE);
        mItems = (T[])bundle.getSerializable(ITEMS);
        mSelectItem = bundle.getInt(SELECT_ITEM);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        mListener = listener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DSRouterTheme_Dialog);
        // Labels keep the item order, so the position given to the listener indexes mItems
        // directly; an empty array gives an empty list.
        String[] items = new String[mItems.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = mItems[i].toString();
        }

        // mSelectItem marks the row that is checked at first.
        builder.setTitle(mTitle)
                .setSingleChoiceItems(items, mSelectItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            // The listener gets the item itself, not its label.
                            mListener.onItemSelected(mItems[which], which);
                        }
                        // The check avoids dismissing a fragment that is no longer attached to its
                        // manager.
                        if (isAdded()) {
                            dismiss();
                        }
                    }
                });

        return builder.create();
    }

    public interface OnItemSelectedListener<T extends Serializable> {
        void onItemSelected(T item, int position);
    }
}
