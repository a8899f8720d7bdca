/*
 * Gives typed access to the four child views of the mesh_add_guide_power layout, whose root is a
 * LinearLayout. inflate builds the tree and passes its root to bind, which finds each child id in
 * turn and constructs the object only if none is missing. A missing child ends bind with a
 * NullPointerException that names the first absent id.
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

public final class MeshAddGuidePowerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView guideNextButton;

    @NonNull
    public final ImageView info;

    @NonNull
    public final TextView ledLink;

    @NonNull
    public final TextView title;

    private MeshAddGuidePowerBinding(@NonNull LinearLayout rootView,
            @NonNull TextView guideNextButton, @NonNull ImageView info, @NonNull TextView ledLink,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.guideNextButton = guideNextButton;
        this.info = info;
        this.ledLink = ledLink;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeshAddGuidePowerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeshAddGuidePowerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.mesh_add_guide_power, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeshAddGuidePowerBinding bind(@NonNull View rootView) {
        int id;
        // id is set just before each lookup so that, when a lookup returns null and the block is
        // left, the failing id is still known. Example: with led_link absent, guide_next_button
        // and info are found first and the error names led_link.
        missingId: {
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
            id = R.id.led_link;
            TextView ledLink = ViewBindings.findChildViewById(rootView, id);
            if (ledLink == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only here, after all four children were found; a
            // root of another type raises ClassCastException.
            return new MeshAddGuidePowerBinding((LinearLayout) rootView, guideNextButton, info,
                    ledLink, title);
        }
        // Builds the error text from the resource name of the id that failed, not from its numeric
        // value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
