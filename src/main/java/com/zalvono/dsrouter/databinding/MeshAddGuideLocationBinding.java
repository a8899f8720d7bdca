/*
 * Gives typed access to the views of the mesh_add_guide_location layout, whose root is a
 * LinearLayout. inflate builds the tree and hands its root to bind; bind can also be called on a
 * tree inflated elsewhere. bind checks eight child ids in a fixed order and builds the object only
 * when all of them are found; otherwise it throws with the name of the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class MeshAddGuideLocationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView desc;

    @NonNull
    public final TextView desc2;

    @NonNull
    public final TextView ethernetTip;

    @NonNull
    public final TextView guideNextButton;

    @NonNull
    public final ImageView info;

    @NonNull
    public final TextView modelTip;

    @NonNull
    public final TextView tip;

    @NonNull
    public final TextView title;

    /**
     * Stores the views that bind has verified; because the constructor is private, every public
     * field is non-null whenever an instance exists.
     */
    private MeshAddGuideLocationBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
            @NonNull TextView desc2, @NonNull TextView ethernetTip, @NonNull TextView guideNextButton,
            @NonNull ImageView info, @NonNull TextView modelTip, @NonNull TextView tip,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.desc = desc;
        this.desc2 = desc2;
        this.ethernetTip = ethernetTip;
        this.guideNextButton = guideNextButton;
        this.info = info;
        this.modelTip = modelTip;
        this.tip = tip;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeshAddGuideLocationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeshAddGuideLocationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.mesh_add_guide_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeshAddGuideLocationBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id of the current lookup, so a break leaves it pointing at the view
        // that was not found; for example, if info is missing, desc through guideNextButton
        // succeed and the error names info.
        missingId: {
            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }
            id = R.id.desc2;
            TextView desc2 = ViewBindings.findChildViewById(rootView, id);
            if (desc2 == null) {
                break missingId;
            }
            id = R.id.ethernet_tip;
            TextView ethernetTip = ViewBindings.findChildViewById(rootView, id);
            if (ethernetTip == null) {
                break missingId;
            }
            id = R.id.guide_next_button;
            TextView guideNextButton = ViewBindings.findChildViewById(rootView, id);
            if (guideNextButton == null) {
                break missingId;
            }
            id = R.id.info;
            ImageView info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }
            id = R.id.model_tip;
            TextView modelTip = ViewBindings.findChildViewById(rootView, id);
            if (modelTip == null) {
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
            // Reached only after all eight lookups have succeeded.
            return new MeshAddGuideLocationBinding((LinearLayout) rootView, desc, desc2,
                    ethernetTip, guideNextButton, info, modelTip, tip, title);
        }
        // Resolves the failing id to its resource name so the exception message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
