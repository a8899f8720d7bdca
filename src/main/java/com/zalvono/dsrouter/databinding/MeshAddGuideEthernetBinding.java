/*
 * Gives typed access to the views of the mesh_add_guide_ethernet layout so callers can reach them
 * without repeating id lookups. An instance comes either from inflate, which builds the view tree
 * and passes its root to bind, or from bind called directly on a tree that is already inflated.
 * bind looks up twenty-one child ids in a fixed order and constructs the object only when every
 * one is found; otherwise it throws with the name of the first id that was not found. Every
 * reference is final and set once, so an instance stays tied to the tree it was bound to.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

/**
 * Implements ViewBinding so that code which only knows that interface can still get the root view;
 * the constructor is private, so every instance passes through bind.
 */
public final class MeshAddGuideEthernetBinding implements ViewBinding {
    /**
     * The top-level view of the layout, kept private and exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final TextView desc;

    @NonNull
    public final TextView guideNextButton;

    @NonNull
    public final TextView internet;

    @NonNull
    public final TextView meshNode;

    @NonNull
    public final LinearLayout meshNodeLayout;

    @NonNull
    public final TextView meshNodePort;

    @NonNull
    public final TextView moreInfo;

    @NonNull
    public final TextView no1;

    @NonNull
    public final TextView no2;

    @NonNull
    public final ConstraintLayout noPort;

    @NonNull
    public final ConstraintLayout port;

    @NonNull
    public final TextView primaryRouter;

    @NonNull
    public final TextView primaryRouterPort;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView step1;

    @NonNull
    public final TextView step2;

    @NonNull
    public final TextView step3;

    @NonNull
    public final TextView tip;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView topology;

    private MeshAddGuideEthernetBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
            @NonNull TextView desc, @NonNull TextView guideNextButton, @NonNull TextView internet,
            @NonNull TextView meshNode, @NonNull LinearLayout meshNodeLayout, @NonNull TextView meshNodePort,
            @NonNull TextView moreInfo, @NonNull TextView no1, @NonNull TextView no2,
            @NonNull ConstraintLayout noPort, @NonNull ConstraintLayout port, @NonNull TextView primaryRouter,
            @NonNull TextView primaryRouterPort, @NonNull NestedScrollView scrollView, @NonNull TextView step1,
            @NonNull TextView step2, @NonNull TextView step3, @NonNull TextView tip, @NonNull TextView title,
            @NonNull ImageView topology) {
        this.rootView = rootView;
        this.content = content;
        this.desc = desc;
        this.guideNextButton = guideNextButton;
        this.internet = internet;
        this.meshNode = meshNode;
        this.meshNodeLayout = meshNodeLayout;
        this.meshNodePort = meshNodePort;
        this.moreInfo = moreInfo;
        this.no1 = no1;
        this.no2 = no2;
        this.noPort = noPort;
        this.port = port;
        this.primaryRouter = primaryRouter;
        this.primaryRouterPort = primaryRouterPort;
        this.scrollView = scrollView;
        this.step1 = step1;
        this.step2 = step2;
        this.step3 = step3;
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
    public static MeshAddGuideEthernetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeshAddGuideEthernetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.mesh_add_guide_ethernet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeshAddGuideEthernetBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id whose
        // lookup returned null.
        int id;
        // Each step sets id before its lookup and breaks out on null. Because the order is fixed,
        // only the first missing view in this order is reported; for example, if both desc and tip
        // are absent, the break happens at desc and the message names desc.
        missingId: {
            id = R.id.content;
            ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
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
            id = R.id.mesh_node_layout;
            LinearLayout meshNodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (meshNodeLayout == null) {
                break missingId;
            }
            id = R.id.mesh_node_port;
            TextView meshNodePort = ViewBindings.findChildViewById(rootView, id);
            if (meshNodePort == null) {
                break missingId;
            }
            id = R.id.more_info;
            TextView moreInfo = ViewBindings.findChildViewById(rootView, id);
            if (moreInfo == null) {
                break missingId;
            }
            id = R.id.no1;
            TextView no1 = ViewBindings.findChildViewById(rootView, id);
            if (no1 == null) {
                break missingId;
            }
            id = R.id.no2;
            TextView no2 = ViewBindings.findChildViewById(rootView, id);
            if (no2 == null) {
                break missingId;
            }
            id = R.id.no_port;
            ConstraintLayout noPort = ViewBindings.findChildViewById(rootView, id);
            if (noPort == null) {
                break missingId;
            }
            id = R.id.port;
            ConstraintLayout port = ViewBindings.findChildViewById(rootView, id);
            if (port == null) {
                break missingId;
            }
            id = R.id.primary_router;
            TextView primaryRouter = ViewBindings.findChildViewById(rootView, id);
            if (primaryRouter == null) {
                break missingId;
            }
            id = R.id.primary_router_port;
            TextView primaryRouterPort = ViewBindings.findChildViewById(rootView, id);
            if (primaryRouterPort == null) {
                break missingId;
            }
            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = R.id.step1;
            TextView step1 = ViewBindings.findChildViewById(rootView, id);
            if (step1 == null) {
                break missingId;
            }
            id = R.id.step2;
            TextView step2 = ViewBindings.findChildViewById(rootView, id);
            if (step2 == null) {
                break missingId;
            }
            id = R.id.step3;
            TextView step3 = ViewBindings.findChildViewById(rootView, id);
            if (step3 == null) {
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
            // Reached only when all twenty-one lookups returned a view.
            return new MeshAddGuideEthernetBinding((ConstraintLayout) rootView, content, desc,
                    guideNextButton, internet, meshNode, meshNodeLayout, meshNodePort, moreInfo,
                    no1, no2, noPort, port, primaryRouter, primaryRouterPort, scrollView, step1,
                    step2, step3, tip, title, topology);
        }
        // Converts the numeric id held at the break into its full resource name, so the message
        // identifies the view by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
