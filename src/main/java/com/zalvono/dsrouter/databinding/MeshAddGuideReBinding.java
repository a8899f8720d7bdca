/*
 * Gives typed access to the views of the mesh_add_guide_re layout, whose root is a
 * ConstraintLayout. inflate builds the tree and then calls bind, and bind can also wrap a tree
 * that was inflated elsewhere. bind resolves nine child ids in a fixed order, keeping the current
 * id in a local variable, and constructs the object only when all of them exist. If a child is
 * missing, the method leaves the labeled block and throws a NullPointerException naming that id,
 * so a partly bound instance is never returned.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class MeshAddGuideReBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView desc;

    @NonNull
    public final TextView guideNextButton;

    @NonNull
    public final TextView internet;

    @NonNull
    public final TextView meshNode;

    @NonNull
    public final TextView moreInfo;

    @NonNull
    public final TextView primaryRouter;

    @NonNull
    public final TextView tip;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView topology;

    private MeshAddGuideReBinding(@NonNull ConstraintLayout rootView, @NonNull TextView desc,
            @NonNull TextView guideNextButton, @NonNull TextView internet,
            @NonNull TextView meshNode, @NonNull TextView moreInfo, @NonNull TextView primaryRouter,
            @NonNull TextView tip, @NonNull TextView title, @NonNull ImageView topology) {
        this.rootView = rootView;
        this.desc = desc;
        this.guideNextButton = guideNextButton;
        this.internet = internet;
        this.meshNode = meshNode;
        this.moreInfo = moreInfo;
        this.primaryRouter = primaryRouter;
        this.tip = tip;
        this.title = title;
        this.topology = topology;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeshAddGuideReBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeshAddGuideReBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.mesh_add_guide_re, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeshAddGuideReBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its id into id before searching and breaks on null, so only the first
        // missing view in this order is reported. For example, if both more_info and topology are
        // absent, the method stops at more_info.
        missingId: {
            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }
            id = R.id.guide_next_button;
            TextView guideNextButton = ViewBindings.findChildViewById(rootView, id);
            if (guideNextButton == null) {
                break missingId;
            }
            id = R.id.internet;
            TextView internet = ViewBindings.findChildViewById(rootView, id);
            if (internet == null) {
                break missingId;
            }
            id = R.id.mesh_node;
            TextView meshNode = ViewBindings.findChildViewById(rootView, id);
            if (meshNode == null) {
                break missingId;
            }
            id = R.id.more_info;
            TextView moreInfo = ViewBindings.findChildViewById(rootView, id);
            if (moreInfo == null) {
                break missingId;
            }
            id = R.id.primary_router;
            TextView primaryRouter = ViewBindings.findChildViewById(rootView, id);
            if (primaryRouter == null) {
                break missingId;
            }
            id = R.id.tip;
            TextView tip = ViewBindings.findChildViewById(rootView, id);
            if (tip == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.topology;
            ImageView topology = ViewBindings.findChildViewById(rootView, id);
            if (topology == null) {
                break missingId;
            }
            // Reached only when all nine lookups have returned a view.
            return new MeshAddGuideReBinding((ConstraintLayout) rootView, desc, guideNextButton,
                    internet, meshNode, moreInfo, primaryRouter, tip, title, topology);
        }
        // Looks up the resource name of the id left by the break, so the exception message names
        // the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
