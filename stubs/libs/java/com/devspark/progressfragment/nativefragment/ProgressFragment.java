// Stand-in for the progressfragment library (com.devspark, no registry serves it): a platform
// Fragment showing a progress view until its content view is set and shown; just what the app calls.
package com.devspark.progressfragment.nativefragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.devspark.progressfragment.R;

public class ProgressFragment extends Fragment {
    private View mProgressContainer;
    private ViewGroup mContentContainer;
    private View mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_progress, container, false);
        mProgressContainer = root.findViewById(R.id.progress_container);
        mContentContainer = root.findViewById(R.id.content_container);
        mEmptyView = root.findViewById(android.R.id.empty);
        return root;
    }

    /** Puts the view in the content area, in place of an earlier content view. */
    public void setContentView(View view) {
        for (int i = mContentContainer.getChildCount() - 1; i >= 0; i--) {
            if (mContentContainer.getChildAt(i) != mEmptyView) mContentContainer.removeViewAt(i);
        }
        mContentContainer.addView(view, 0);
    }

    /** The content when shown, else the progress view. */
    public void setContentShown(boolean shown) {
        // Switches at once; the library's setContentShown(boolean) fades between progress and
        // content.
        mContentContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
        mProgressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    /** The empty text instead of the content view. */
    public void setContentEmpty(boolean empty) {
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        for (int i = 0; i < mContentContainer.getChildCount(); i++) {
            View child = mContentContainer.getChildAt(i);
            if (child != mEmptyView) child.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }
}
