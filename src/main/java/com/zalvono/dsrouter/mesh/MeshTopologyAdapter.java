/*
 * Draws the mesh as stacked rings. Position 0 is a fixed internet row, and each later position is
 * one tree level, shown by a RowViewHolder whose own circular RecyclerView lists that level's
 * nodes. updateTree rebuilds mItems from the shared mNodes list by walking down from node 0. At
 * each level it follows only the node stored in mNodeSelected, so a single branch is shown. A full
 * notifyDataSetChanged reruns updateTree through the observer registered in the constructor. When
 * a ring settles on a node, the row stores that node as the level's selection and notifies, so
 * deeper rings show that node's children.
 */
package com.zalvono.dsrouter.mesh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.legacy.vos.MeshNodeListVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MeshTopologyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied. The owner changes it and then calls notifyDataSetChanged so
     * the tree is rebuilt.
     */
    private final List<MeshNodeListVo.NodeData> mNodes;
    /**
     * One list per level, with level 0 being [node 0]. Adapter position p shows level p - 1,
     * because position 0 is the internet row.
     */
    private final List<List<MeshNodeListVo.NodeData>> mItems = new ArrayList<>();
    /**
     * Index is the level, and each entry is the node chosen at that level. Entries last across
     * rebuilds and are replaced only when their parent no longer matches.
     */
    private final List<MeshNodeListVo.NodeData> mNodeSelected = new ArrayList<>();

    private MeshNodeCardAdapter.OnClickListener mListener;

    /**
     * Every other row uses its position as its view type. Each row index therefore gets its own
     * holders, and the ring geometry fixed in the RowViewHolder constructor stays right for that
     * row.
     */
    private static final int TYPE_INTERNET = 0;

    public MeshTopologyAdapter(Context context, List<MeshNodeListVo.NodeData> nodes) {
        mNodes = nodes;
        initTree();
        // Ids are positions (see getItemId), so a row keeps its id even when its nodes change.
        setHasStableIds(true);
        // Only onChanged, which a full notifyDataSetChanged triggers, rebuilds the tree. Range
        // notifications leave mItems as it was.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateTree();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        if (viewType == TYPE_INTERNET) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mesh_topology_internet_item, parent, false);
            return new InternetViewHolder(view, view.getContext());
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mesh_topology_row_item, parent, false);
        return new RowViewHolder(view, view.getContext(), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The internet row has nothing to bind. Only RowViewHolder gets data.
        InternetViewHolder internetViewHolder = (viewHolder instanceof InternetViewHolder) ? (InternetViewHolder) viewHolder : null;
        if (internetViewHolder == null) {
            RowViewHolder rowViewHolder = (viewHolder instanceof RowViewHolder) ? (RowViewHolder) viewHolder : null;
            if (rowViewHolder != null) {
                // The level index passed here replaces the 1-based row the holder was built with.
                // onScrolledTo later uses it to index mNodeSelected.
                rowViewHolder.bindData(position - 1, mItems.get(position - 1));
                rowViewHolder.updateView();
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty tree shows nothing, not even the internet row. Two levels give a count of 3.
        return mItems.size() == 0 ? 0 : mItems.size()+1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_INTERNET : position;
    }

    private void initTree() {
        // Starting with no selection makes the first build pick the first child at every level.
        mNodeSelected.clear();
        updateTree();
    }

    private void updateTree() {
        // With no nodes the rows disappear, but mNodeSelected is kept for the next non-empty list.
        if (mNodes.isEmpty()) {
            mItems.clear();
            return;
        }
        // A copy, because appendChildren removes the nodes it places and the offline ones, and
        // mNodes itself must stay whole.
        List<MeshNodeListVo.NodeData> nodes = new ArrayList<>(mNodes);
        List<List<MeshNodeListVo.NodeData>> items = new ArrayList<>();
        appendChildren(items, -1, nodes, 0);
        mItems.clear();
        mItems.addAll(items);
    }

    /**
     * Example: online nodes 0 (parent -1), 1 and 2 (parent 0), 3 (parent 2), with no selection.
     * Level 0 is [0], and 0 is selected. Level 1 is [1, 2], and 1 is selected. Node 1 has no
     * children, so the result is [[0], [1, 2]]. If 2 is selected instead, [3] is added as level 2.
     */
    private void appendChildren(List<List<MeshNodeListVo.NodeData>> items, int parentNodeId, List<MeshNodeListVo.NodeData> nodes, int level) {
        List<MeshNodeListVo.NodeData> children = new ArrayList<>();
        Iterator<MeshNodeListVo.NodeData> iterator = nodes.iterator();
        while (iterator.hasNext()) {
            MeshNodeListVo.NodeData node = iterator.next();
            if (!node.isOnline()) {
                // Remove all offline nodes, which are never drawn on the tree.
                iterator.remove();
            } else if ((parentNodeId != -1 || node.getNodeId() == 0) && parentNodeId == node.getParentNodeId()) {
                children.add(node);
                iterator.remove();
            }
        }
        // The recursion ends at the first level with no online children, so the tree depth equals
        // the length of the chosen branch.
        if (children.isEmpty()) {
            return;
        }
        items.add(children);
        int childNodeId;
        // The stored selection is kept only while it still belongs to this parent. Otherwise the
        // first child is chosen. It replaces a stale entry at this level, or is appended if none.
        if (mNodeSelected.size() > level && parentNodeId == mNodeSelected.get(level).getParentNodeId()) {
            childNodeId = mNodeSelected.get(level).getNodeId();
        } else {
            if (mNodeSelected.size() > level) {
                mNodeSelected.set(level, children.get(0));
            } else {
                mNodeSelected.add(children.get(0));
            }
            childNodeId = children.get(0).getNodeId();
        }
        // Nodes already placed have been removed from nodes, so the deeper search never places a
        // node a second time.
        appendChildren(items, childNodeId, nodes, level+1);
    }

    public void setOnClickListener(MeshNodeCardAdapter.OnClickListener listener) {
        mListener = listener;
    }

    public class InternetViewHolder extends RecyclerView.ViewHolder {
        public InternetViewHolder(View view, Context context) {
            super(view);
        }
    }

    public class RowViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by bindData. The inner adapter's getItemId reads this list directly through
         * RowViewHolder.this.
         */
        final List<MeshNodeListVo.NodeData> mNodes = new ArrayList<>();

        /**
         * Holds the 1-based row while the constructor computes the geometry. bindData then
         * replaces it with the 0-based level index.
         */
        int mRowIndex;
        MeshTopologyCircleRecyclerView mRecyclerView;
        MeshNodeTopologyAdapter mAdapter;

        final float mHeight;
        final int mPathRadiusOffset;
        final int mBaseRadius;
        final MeshTopologyLayoutManager mLayoutManager;

        public RowViewHolder(View view, Context context, int row) {
            super(view);
            ButterKnife.bind(this, view);
            mRowIndex = row;
            mAdapter = new MeshNodeTopologyAdapter(context, mNodes);
            mAdapter.setHasStableIds(true);
            mRecyclerView.addOnScrollListener(new CenterScrollListener());

            // Only rows 1 and 2 get their own colours. Deeper rows keep the view's defaults.
            switch (row) {
                case 1:
                    mRecyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.mesh_topology_bg_1));
                    mRecyclerView.setBorderColor(ContextCompat.getColor(context, R.color.mesh_topology_border_1));
                    break;
                case 2:
                    mRecyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.mesh_topology_bg_2));
                    mRecyclerView.setBorderColor(ContextCompat.getColor(context, R.color.mesh_topology_border_2));
                    break;
            }

            mAdapter.setOnClickListener(new MeshNodeCardAdapter.OnClickListener() {
                @Override
                public void onClick(MeshNodeListVo.NodeData nodeData) {
                    // Taps from any ring go to the one listener set on the outer adapter. If none
                    // is set, they are dropped.
                    if (mListener != null) {
                        mListener.onClick(nodeData);
                    }
                }
            });
            mHeight = context.getResources().getDimension(R.dimen.mesh_topology_row_path_height);
            mPathRadiusOffset = (int) context.getResources().getDimension(R.dimen.mesh_topology_path_radius_offset);
            mBaseRadius = (int) context.getResources().getDimension(R.dimen.mesh_topology_radius);
            mLayoutManager = new MeshTopologyLayoutManager(context);
            mLayoutManager.setDegreeRangeWillShow(-360, 360);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);

            // Update circle view
            final int radiusIn = mBaseRadius + (mRowIndex - 1) * (int) mHeight;
            // For row r the ring spans base + (r - 1) * height to base + r * height. Row 1 spans
            // base to base + height, and row 2 starts where row 1 ends. The path circle sits
            // pathRadiusOffset outside the inner edge.
            final int radiusOut = mBaseRadius + mRowIndex * (int) mHeight;
            final int radiusPath = radiusIn + mPathRadiusOffset;
            // draw circle on first row
            if (row == 1) {
                mRecyclerView.setHasInnerCircleBorder(true);
            }
            mRecyclerView.setRadius(radiusIn, radiusOut);

            // update virtual path
            mLayoutManager.setRadius(radiusPath);
            // Example: radiusIn 100 and height 40 give an offset of -200 + 40 = -160.
            mLayoutManager.setContentOffsetY(-2 * radiusIn + (int) mHeight);
            mLayoutManager.setIntervalAngle(30);
            mRecyclerView.requestLayout();
        }

        public void bindData(int row, List<MeshNodeListVo.NodeData> nodes) {
            // Replaces the ring's contents. The caller must call updateView afterwards for the
            // inner adapter to show them.
            mNodes.clear();
            mNodes.addAll(nodes);
            mRowIndex = row;
        }

        public void updateView() {
            mAdapter.notifyDataSetChanged();
        }

        private void onScrolledTo(int position) {
            // Ignored when no selection is recorded for this level.
            if (mNodeSelected.size() <= mRowIndex)
                return;
            mNodeSelected.set(mRowIndex, mNodes.get(position));
            // This is the outer adapter's notify. It reruns updateTree through the observer, so
            // the deeper levels are rebuilt from the new selection and the rows are rebound.
            notifyDataSetChanged();
        }

        private class CenterScrollListener extends RecyclerView.OnScrollListener {
            /**
             * True from the first drag or settle until the idle state that follows it.
             */
            private boolean mScrolled = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                MeshTopologyLayoutManager layoutManager = recyclerView.getLayoutManager() instanceof MeshTopologyLayoutManager
                        ? (MeshTopologyLayoutManager) recyclerView.getLayoutManager() : null;
                // Any other layout manager resets the flag and is ignored.
                if (layoutManager == null) {
                    mScrolled = false;
                    return;
                }
                if (mScrolled) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Example: at idle the centre view is 40 px off, so the list
                        // smooth-scrolls by 40. That settle sets the flag again, and at the next
                        // idle the offset is 0, so the centred position is reported to
                        // onScrolledTo.
                        int offset = layoutManager.getOffsetCenterView();
                        mScrolled = false;
                        recyclerView.smoothScrollBy(offset, 0);
                        if (offset == 0) {
                            int position = layoutManager.getCurrentPosition();
                            onScrolledTo(position);
                        }
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    mScrolled = true;
                }
            }
        }

        /**
         * Card adapter for one ring. It inflates the topology node layout and uses node ids as
         * item ids.
         */
        public class MeshNodeTopologyAdapter extends MeshNodeCardAdapter {

            public MeshNodeTopologyAdapter(Context context, List<MeshNodeListVo.NodeData> data) {
                super(data);
            }

            @Override
            public int getPositionOffset() {
                return 0;
            }

            @Override
            public long getItemId(int position) {
                // Ids come from node ids, so a node keeps its identity when the ring's list is
                // replaced in bindData.
                return RowViewHolder.this.mNodes.get(position).getNodeId();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mesh_topology_node_item, parent, false);
                return new NodeViewHolder(view);
            }
        }
    }

}
