/*
 * Shows a titled single-choice list of serializable items and reports the chosen item only when OK
 * is pressed. newInstance stores the title, items and initial index in the arguments, and onCreate
 * reads them back. Tapping a row only updates mSelectItem. The OK button then passes
 * mItems[mSelectItem] and its index to the listener.
 */
package com.zalvono.dsrouter.core.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.zalvono.dsrouter.core.R;

import java.io.Serializable;

public class SingleSelectConfirmDialog<T extends Serializable> extends DialogFragment {
    public interface OnItemSelectedListener<T extends Serializable> {
        void onItemSelected(T target, int index);
    }

    private static final String TITLE = "title";
    private static final String ITEMS = "items";
    private static final String SELECT_ITEM = "select_item";

    /**
     * The listener is not part of the arguments, so it must be set on each dialog instance.
     */
    private OnItemSelectedListener<T> mListener;

    private String mTitle;
    private int mSelectItem;
    private T[] mItems;

    public SingleSelectConfirmDialog() {
    }

    /**
     * selectItem is the index checked at first. It must be a valid index or -1; with -1, OK reports
     * nothing until a row is tapped.
     */
    public static <T extends Serializable> SingleSelectConfirmDialog<T> newInstance(String title, T[] items, int selectItem) {
        SingleSelectConfirmDialog<T> fragment = new SingleSelectConfirmDialog<>();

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
        // Items travel as one serialized array in the arguments, so they survive the fragment
        // being recreated.
        mItems = (T[])args.getSerializable(ITEMS);
        mSelectItem = args.getInt(SELECT_ITEM);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DSRouterTheme_Dialog);

        // Row labels come from each item's toString, in array order, so the index reported later
        // maps straight back to mItems.
        int length = mItems.length;
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            strings[i] = mItems[i].toString();
        }

        builder.setTitle(mTitle)
                .setSingleChoiceItems(strings, mSelectItem, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // A tap only records the index; nothing is reported until OK.
                        mSelectItem = id;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The index check covers the -1 start. Pressing OK before any row is
                        // tapped calls nothing, and neither does pressing it with no listener set.
                        if (mListener != null && mSelectItem >= 0) {
                            mListener.onItemSelected(mItems[mSelectItem], mSelectItem);
                        }
                    }
                })
        ;
        return builder.create();
    }
}
