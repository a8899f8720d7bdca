/*
 * Connects the fragment's layout to its fields and click handlers for the ButterKnife library.
 * bind looks up each view by id in the given source, type-checks it through the finder and stores
 * it on the target. It then attaches debounced click listeners that forward to the fragment's
 * handler methods, and unbind clears the same fields later. bind must run on the inflated layout
 * before any of the fragment's view code touches these fields.
 */
package com.zalvono.dsrouter.mesh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvono.dsrouter.R;

/**
 * T is bounded by the fragment type, so the binder can write the fragment's package-visible fields
 * and call its handlers directly.
 */
public class MeshAddListFragment$$ViewBinder<T extends MeshAddListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error when the id is missing from the layout, and
        // castView fails when the view has the wrong class; the quoted text names the field so the
        // error points at the binding that broke.
        target.mTitleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitleText'"), R.id.title, "field 'mTitleText'");
        target.mDescText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.desc, "field 'mDescText'"), R.id.desc, "field 'mDescText'");
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        target.mMessageView = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.message_view, "field 'mMessageView'"), R.id.message_view, "field 'mMessageView'");
        target.mNotFoundView = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.not_found, "field 'mNotFoundView'"), R.id.not_found, "field 'mNotFoundView'");
        target.mNotFoundStillView = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.not_found_still, "field 'mNotFoundStillView'"), R.id.not_found_still, "field 'mNotFoundStillView'");
        target.mSearchView = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.search, "field 'mSearchView'"), R.id.search, "field 'mSearchView'");
        target.mSearchAnimView = (LottieAnimationView) finder.castView((View) finder.findRequiredView(source, R.id.animation_view, "field 'mSearchAnimView'"), R.id.animation_view, "field 'mSearchAnimView'");
        // This field is bound to the view with id swipe_refresh_layout, so the fragment's
        // visibility changes act on that view.
        target.mFoundListView = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mFoundListView'"), R.id.swipe_refresh_layout, "field 'mFoundListView'");
        target.mInfoDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.info_desc, "field 'mInfoDesc'"), R.id.info_desc, "field 'mInfoDesc'");
        // One lookup serves both the field and the click handler, so the listener sits on the same
        // view the fragment later shows or hides.
        view = (View) finder.findRequiredView(source, R.id.search_button, "field 'mSearchButton' and method 'onSearchClick'");
        target.mSearchButton = view;
        // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a
        // double tap cannot start two scans or push the naming page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSearchClick(clickedView);
            }
        });
        target.mSearchButtonBottomSpace = (View) finder.findRequiredView(source, R.id.search_button_bottom_space, "field 'mSearchButtonBottomSpace'");
        view = (View) finder.findRequiredView(source, R.id.start_manage_button, "field 'mStartManageButton' and method 'onStartClick'");
        target.mStartManageButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onStartClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'onNameNodes'");
        target.mNextButton = (TextView) finder.castView(view, R.id.next_button, "field 'mNextButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNameNodes(clickedView);
            }
        });
        // The LED help link only gets a click handler and no field keeps it, which is why unbind
        // has no line for it.
        view = (View) finder.findRequiredView(source, R.id.led_help_link, "method 'onLedClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onLedClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // unbind nulls every field that bind set, so the fragment drops its view references; the
        // click listeners stay on the views themselves.
        target.mTitleText = null;
        target.mDescText = null;
        target.mRecyclerView = null;
        target.mMessageView = null;
        target.mNotFoundView = null;
        target.mNotFoundStillView = null;
        target.mSearchView = null;
        target.mSearchAnimView = null;
        target.mFoundListView = null;
        target.mInfoDesc = null;
        target.mSearchButton = null;
        target.mSearchButtonBottomSpace = null;
        target.mStartManageButton = null;
        target.mNextButton = null;
    }
}
