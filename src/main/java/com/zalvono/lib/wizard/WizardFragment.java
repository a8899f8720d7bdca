/*
 * Wizard page fragment that newInstance creates with a layout resource id kept in its arguments.
 * onCreateView inflates that layout and walks the whole view tree, wiring each clickable view to
 * the host activity's FragmentListener. The host activity must implement FragmentListener, or the
 * first click throws ClassCastException.
 */
package com.zalvono.lib.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * One wizard page: inflates the layout it was created with and reports clicks on its clickable
 * views to the hosting activity's FragmentListener.
 */
public class WizardFragment extends Fragment {

    private static final String ARG_LAYOUT_RES_ID = "layoutResId";

    public interface FragmentListener {
        void onUIElementClick(View view);
    }

    /**
     * The layout id goes into the arguments Bundle so it is still there when the system re-creates
     * the fragment through its empty constructor.
     */
    public static WizardFragment newInstance(int layoutResId) {
        WizardFragment fragment = new WizardFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException for a fragment built without newInstance.
        View view = inflater.inflate(requireArguments().getInt(ARG_LAYOUT_RES_ID), container, false);
        bindClicks(view);
        return view;
    }

    private void bindClicks(View view) {
        // Only views that are already clickable get a listener. setOnClickListener would make any
        // view clickable, so checking first leaves plain views inert.
        if (view.isClickable()) {
            // The activity is looked up when the click happens, so the listener always reaches the
            // current host.
            view.setOnClickListener(v -> ((FragmentListener) requireActivity()).onUIElementClick(v));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // A clickable group gets its own listener and its children are still visited, so
            // nested buttons are reached too.
            for (int i = 0; i < group.getChildCount(); i++) {
                bindClicks(group.getChildAt(i));
            }
        }
    }
}
