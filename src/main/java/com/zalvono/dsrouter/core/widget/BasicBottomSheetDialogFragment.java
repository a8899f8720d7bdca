/*
 * Base bottom sheet that shows a vertical list of items in a RecyclerView and turns taps on action
 * items into calls to performAction. Subclasses add items to the list from getItems() inside
 * initItem(), which runs from onCreateView after the adapter is attached. The same list instance
 * backs the adapter, and onViewCreated refreshes it once the items are in. After layout the sheet
 * is forced into the expanded state.
 */
package com.zalvono.dsrouter.core.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalvono.dsrouter.core.R;

import java.util.ArrayList;
import java.util.List;

abstract public class BasicBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Passed by reference to the adapter, so anything added through getItems() is what the adapter
     * shows after the next refresh.
     */
    private List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    private SynoSimpleAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_action_list, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.main_view);

        // Only view type 3 uses the bottom-sheet action layout; every other type falls through to
        // the adapter's own holder creation.
        mAdapter = new SynoSimpleAdapter(getContext(), mItems) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                RecyclerView.ViewHolder holder;
                // view type 3 is an action item
                if (3 == viewType) {
                    View view = inflater.inflate(R.layout.bottom_sheet_action_item, parent, false);
                    holder = new ViewHolder(view);
                } else {
                    holder = super.onCreateViewHolder(parent, viewType);
                }

                return holder;
            }
        };
        recyclerView.setAdapter(mAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Runs after setAdapter so subclasses can fill the shared list; the refresh in
        // onViewCreated then shows it.
        initItem();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Refreshes the adapter after initItem has filled the list.
        mAdapter.notifyDataSetChanged();

        //Expand the bottom sheet by default
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The cast relies on getDialog() being a BottomSheetDialog, the dialog type
                // BottomSheetDialogFragment creates; design_bottom_sheet is the Material container
                // holding the sheet.
                FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).findViewById(com.google.android.material.R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
    }

    protected abstract void initItem();

    protected abstract boolean performAction(int action);

    public List<SynoSimpleAdapter.Item> getItems() {
        return mItems;
    }

    public ActionItem createActionItem(String title, int action) {
        return new ActionItem(title, action, false);
    }

    public ActionItem createDeleteActionItem(String title, int action) {
        return new ActionItem(title, action, true);
    }

    public SynoSimpleAdapter.DividerItem createDividerItem() {
        return new SynoSimpleAdapter.DividerItem();
    }

    public void showErrorDialog(String message) {
        showErrorDialog(message, null);
    }

    public void showErrorDialog(String message, DialogInterface.OnClickListener listener) {
        // When the fragment is not added or not marked user-visible, the message is dropped
        // without showing anything.
        if (isAdded() && getUserVisibleHint()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(message)
                    .setPositiveButton(android.R.string.ok, listener)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Hides the dialog rather than dismissing it, so the fragment and its dialog stay in place.
     */
    public void hide() {
        ((BottomSheetDialog) getDialog()).hide();
    }

    /**
     * Non-static inner class so its click handler can call the enclosing fragment's performAction;
     * toDestroy is true only for items made by createDeleteActionItem.
     */
    public class ActionItem extends SynoSimpleAdapter.ButtonItem {
        ActionItem(String title, int action, boolean toDestroy) {
            super(title, toDestroy);
            setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
                @Override
                public void onClick(SynoSimpleAdapter.Item item) {
                    // A true result disables this item; false leaves it enabled.
                    if (performAction(action)) {
                        setEnabled(false);
                    }
                }
            });
        }
    }
}
