/*
 * Lists items as radio choices with a single OK button. newInstance stores the title, items and
 * starting index in the fragment arguments, onCreate reads them back, and onCreateDialog builds
 * the AlertDialog. Tapping a row only records the index; OK passes the recorded item and index to
 * the listener, after which AlertDialog closes itself.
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
 * This dialog has action combination of OK button only.
 */
public class SingleSelectConfirmDialog<T extends Serializable> extends DialogFragment {

    private static final String ITEMS = "items";
    private static final String SELECT_ITEM = "select_item";
    private static final String TITLE = "title";

    /**
     * Held only in this field, not in the arguments, so it must be set again on a recreated
     * fragment.
     */
    private OnItemSelectedListener<T> mListener;

    private int mSelectItem;
    private String mTitle;
    private T[] mItems;

    /**
     * The values go through the arguments Bundle, which the fragment manager keeps across
     * recreation; items must be Serializable for putSerializable.
     */
    public static <T extends Serializable> SingleSelectConfirmDialog<T> newInstance(String title, T[] items, int slectItem) {
        SingleSelectConfirmDialog<T> fragment = new SingleSelectConfirmDialog<T>();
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
        mItems = (T[]) args.getSerializable(ITEMS);
        // An index past the end of the array throws when OK is pressed; -1 starts with nothing
        // checked, and OK then reports nothing until an item is tapped.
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
        // Row labels are each item's toString in array order, so a row index maps straight into
        // mItems.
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
                                // Only records the choice; nothing is reported until OK is
                                // pressed.
                                mSelectItem = which;
                            }
                        }
                ).setPositiveButton(
                        android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mListener != null && mSelectItem >= 0) {
                                    mListener.onItemSelected(mItems[mSelectItem], mSelectItem);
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
