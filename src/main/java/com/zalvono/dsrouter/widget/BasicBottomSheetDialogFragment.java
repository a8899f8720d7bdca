/*
 * Abstract bottom sheet that lists actions in a RecyclerView. onCreateView inflates the list,
 * binds views and wraps the shared mItems list in a SynoSimpleAdapter. It then calls the
 * subclass's initItem, which fills that list through getItems and the create*Item factories.
 * onViewCreated refreshes the adapter and forces the sheet fully expanded after layout. Tapping an
 * action item calls performAction with its id, and a true result disables that item.
 */
package com.zalvono.dsrouter.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalvono.dsrouter.R;

import java.util.ArrayList;
import java.util.List;

abstract public class BasicBottomSheetDialogFragment extends BottomSheetDialogFragment {
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    private SynoSimpleAdapter mAdapter;
    /**
     * Passed to the adapter in onCreateView; subclasses add to it through getItems from initItem.
     */
    private List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_list, container, false);
        ButterKnife.bind(this, view);

        mAdapter = new SynoSimpleAdapter(getContext(), mItems) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // view type 3 uses the bottom sheet action layout
                if (3 == viewType) {
                    View contentView = inflater.inflate(R.layout.bottom_sheet_action_item, parent, false);
                    return new ViewHolder(contentView);
                } else {
                    return super.onCreateViewHolder(parent, viewType);
                }
            }
        };

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // initItem runs after the adapter is built over mItems, and onViewCreated then calls
        // notifyDataSetChanged so the added items are shown.
        initItem();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter.notifyDataSetChanged();
        // The listener is never removed here, so each global layout pass sets the sheet back to
        // expanded. If the design_bottom_sheet container is not found, the step is skipped.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog)getDialog()).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
    }

    /**
     * Called from onCreateView after views are bound and the adapter is attached; implementations
     * add items to getItems().
     */
    protected abstract void initItem();

    /**
     * Receives the id given to createActionItem or createDeleteActionItem; returning true disables
     * the tapped item.
     */
    protected abstract boolean performAction(int id);

    public List<SynoSimpleAdapter.Item> getItems() {
        return mItems;
    }

    public ActionItem createActionItem(String name, int id) {
        return new ActionItem(name, id, false);
    }

    /**
     * Same as createActionItem, but passes true as the isDelete flag to ButtonItem.
     */
    public ActionItem createDeleteActionItem(String name, int id) {
        return new ActionItem(name, id, true);
    }

    public SynoSimpleAdapter.DividerItem createDividerItem() {
        return new SynoSimpleAdapter.DividerItem();
    }

    public class ActionItem extends SynoSimpleAdapter.ButtonItem {
        ActionItem(String name, int id, boolean isDelete) {
            super(name, isDelete);
            // The listener captures id from the constructor, and setEnabled acts on this
            // ActionItem, so a true result disables only the tapped entry.
            setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
                @Override
                public void onClick(SynoSimpleAdapter.Item item) {
                    if (performAction(id)) {
                        setEnabled(false);
                    }
                }
            });
        }
    }

    public void showErrorDialog(String msg) {
        showErrorDialog(msg, null);
    }

    public void showErrorDialog(String msg, DialogInterface.OnClickListener okListener) {
        // Shown only while the fragment is attached and its user-visible hint is true; otherwise
        // the message is dropped.
        if (isAdded() && getUserVisibleHint()) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(msg)
                    .setPositiveButton(android.R.string.ok, okListener)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Hiding, unlike dismissing, keeps the dialog and this fragment in place, so the sheet can be
     * shown again.
     */
    public void hide() {
        ((com.google.android.material.bottomsheet.BottomSheetDialog)getDialog()).hide();
    }
}
