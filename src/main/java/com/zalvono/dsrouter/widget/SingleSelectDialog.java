/*
 * Lists items as radio choices with no buttons: the first tap passes the chosen item and its index
 * to the listener and closes the dialog. The title, items and starting index travel in the
 * fragment arguments through newInstance and are read back in onCreate, so they survive
 * recreation. The listener is held only in a field and must be set again after recreation.
 */
package com.zalvono.dsrouter.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalvono.dsrouter.R;

import java.io.Serializable;

/**
 * This dialog's purpose is to show single selected items.
 */
public class SingleSelectDialog<T extends Serializable> extends DialogFragment {

    private static final String ITEMS = "items";
    private static final String SELECT_ITEM = "select_item";
    private static final String TITLE = "title";

    private OnItemSelectedListener<T> mListener;

    /**
     * Row checked when the dialog opens; -1 leaves every row unchecked.
     */
    private int mSelectItem;
    private String mTitle;
    private T[] mItems;

    public static <T extends Serializable> SingleSelectDialog<T> newInstance(String title, T[] items, int slectItem) {
        SingleSelectDialog<T> fragment = new SingleSelectDialog<T>();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putSerializable(ITEMS, items);
        args.putInt(SELECT_ITEM, slectItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mTitle = args.getString(TITLE);
        // Unchecked cast back to T[]; it relies on the value stored under ITEMS in newInstance.
        mItems = (T[]) args.getSerializable(ITEMS);
        mSelectItem = args.getInt(SELECT_ITEM);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity(), R.style.DSRouterTheme_Dialog);
        // Labels come from each item's toString in array order, so the clicked row's index maps
        // straight into mItems.
        String[] items= new String[mItems.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = mItems[i].toString();
        }
        builder.setTitle(mTitle)
               .setSingleChoiceItems(
                        items, mSelectItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The listener is called whether or not the fragment is still
                                // attached; only the dismiss depends on isAdded.
                                if (mListener != null) {
                                    mListener.onItemSelected(mItems[which], which);
                                }
                                // dismiss only while the fragment is still attached
                                if (isAdded()) {
                                    dismiss();
                                }
                            }
                        }
                );
        return builder.create();
    }

    public interface OnItemSelectedListener<T extends Serializable> {
        void onItemSelected(T item, int selectIndex);
    }
}
