/*
 * Gives typed access to the views of the mesh_add_list layout, including three embedded
 * sub-layouts that are exposed as their own binding objects rather than as plain views. bind walks
 * fifteen child ids in a fixed order. For the embedded parts it first finds the container view and
 * then passes it to that part's own bind, so each part's views are checked as soon as the part is
 * reached. The object is constructed only after every lookup and nested bind has succeeded; a
 * missing id ends the method with a NullPointerException that names it.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class MeshAddListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView desc;

    @NonNull
    public final ImageView info;

    @NonNull
    public final TextView infoDesc;

    @NonNull
    public final NestedScrollView messageView;

    @NonNull
    public final TextView nextButton;

    /**
     * A nested binding rather than a View, so the views inside the not_found part are reached
     * through this object's fields.
     */
    @NonNull
    public final MeshAddNotFoundBinding notFound;

    @NonNull
    public final MeshAddNotFoundStillBinding notFoundStill;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * A nested binding for the search part, built by its own bind when this one runs.
     */
    @NonNull
    public final MeshAddSearchBinding search;

    @NonNull
    public final TextView searchButton;

    @NonNull
    public final Space searchButtonBottomSpace;

    @NonNull
    public final TextView startManageButton;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final RelativeLayout tip;

    @NonNull
    public final TextView title;

    private MeshAddListBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
            @NonNull ImageView info, @NonNull TextView infoDesc,
            @NonNull NestedScrollView messageView, @NonNull TextView nextButton,
            @NonNull MeshAddNotFoundBinding notFound,
            @NonNull MeshAddNotFoundStillBinding notFoundStill, @NonNull RecyclerView recyclerView,
            @NonNull MeshAddSearchBinding search, @NonNull TextView searchButton,
            @NonNull Space searchButtonBottomSpace, @NonNull TextView startManageButton,
            @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RelativeLayout tip,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.desc = desc;
        this.info = info;
        this.infoDesc = infoDesc;
        this.messageView = messageView;
        this.nextButton = nextButton;
        this.notFound = notFound;
        this.notFoundStill = notFoundStill;
        this.recyclerView = recyclerView;
        this.search = search;
        this.searchButton = searchButton;
        this.searchButtonBottomSpace = searchButtonBottomSpace;
        this.startManageButton = startManageButton;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.tip = tip;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeshAddListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeshAddListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.mesh_add_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeshAddListBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so a break leaves it holding the id that was not found. For
        // example, if next_button and tip are both absent, the break happens at next_button and
        // only that id is reported.
        missingId: {
            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }
            id = R.id.info;
            ImageView info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }
            id = R.id.info_desc;
            TextView infoDesc = ViewBindings.findChildViewById(rootView, id);
            if (infoDesc == null) {
                break missingId;
            }
            id = R.id.message_view;
            NestedScrollView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }
            id = R.id.next_button;
            TextView nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }
            id = R.id.not_found;
            // Looked up as a plain View because only its id is checked here; the typed wrapper is
            // created just below.
            View notFound = ViewBindings.findChildViewById(rootView, id);
            if (notFound == null) {
                break missingId;
            }
            // Runs the nested bind right away, before the remaining lookups, so any exception it
            // raises leaves this method at that point, even if later views are also missing.
            MeshAddNotFoundBinding binding_notFound = MeshAddNotFoundBinding.bind(notFound);
            id = R.id.not_found_still;
            View notFoundStill = ViewBindings.findChildViewById(rootView, id);
            if (notFoundStill == null) {
                break missingId;
            }
            MeshAddNotFoundStillBinding binding_notFoundStill =
                    MeshAddNotFoundStillBinding.bind(notFoundStill);
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.search;
            // Like not_found, the search container is found as a plain View and then wrapped by
            // its own bind.
            View search = ViewBindings.findChildViewById(rootView, id);
            if (search == null) {
                break missingId;
            }
            MeshAddSearchBinding binding_search = MeshAddSearchBinding.bind(search);
            id = R.id.search_button;
            TextView searchButton = ViewBindings.findChildViewById(rootView, id);
            if (searchButton == null) {
                break missingId;
            }
            id = R.id.search_button_bottom_space;
            Space searchButtonBottomSpace = ViewBindings.findChildViewById(rootView, id);
            if (searchButtonBottomSpace == null) {
                break missingId;
            }
            id = R.id.start_manage_button;
            TextView startManageButton = ViewBindings.findChildViewById(rootView, id);
            if (startManageButton == null) {
                break missingId;
            }
            id = R.id.swipe_refresh_layout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }
            id = R.id.tip;
            RelativeLayout tip = ViewBindings.findChildViewById(rootView, id);
            if (tip == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // Passes the nested binding objects, not the container views, so callers reach the
            // sub-layouts' views through notFound, notFoundStill and search.
            return new MeshAddListBinding((LinearLayout) rootView, desc, info, infoDesc, messageView,
                    nextButton, binding_notFound, binding_notFoundStill, recyclerView, binding_search,
                    searchButton, searchButtonBottomSpace, startManageButton, swipeRefreshLayout,
                    tip, title);
        }
        // Resolves the failing id to its resource name for the message; errors raised inside a
        // nested bind leave the method earlier and never reach this line.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
