/*
 * Runs the add-node wizard as one activity whose steps are fragments replaced into R.id.main_view.
 * The steps reach back into this activity to toggle the action bar through setCloseButtonShowed
 * and setActionBarHide. Back and the toolbar close button first let the naming pager and the scan
 * list handle the event. Only after that does the activity pop the back stack or finish. The tag
 * constants are shared with the steps, which use TAG_PROCESSING_FRAGMENT when they replace the
 * processing list into main_view.
 */
package com.zalvono.dsrouter.mesh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.ToolBarActivity;
import com.zalvono.dsrouter.databinding.MeshAddGuideLocationBinding;

/**
 * Hosts the add-node wizard: swaps its steps in R.id.main_view, starting from the deploy mode
 * choice, or from the CAP upgrade when the first-time install asks for it.
 */
public class MeshAddActivity extends ToolBarActivity {
    public static final String TAG_NAMING_PAGER = "MeshAddNamingPagerFragment";
    public static final String TAG_CONFIRM_LIST_FRAGMENT = "MeshAddConfirmListFragment";
    public static final String TAG_PROCESSING_FRAGMENT = "MeshAddProcessingListFragment";

    /**
     * Set in onCreate from the first_time_install layout and null until then.
     */
    public View mProgress;

    /**
     * The naming pager steps back a page and the scan list asks before leaving; otherwise back
     * pops the wizard step or closes the activity.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // The current step is whichever fragment occupies main_view. When no fragment is
            // there, both instanceof checks fail and back falls through to the default handling.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_view);
            if (fragment instanceof MeshAddNamingPagerFragment && ((MeshAddNamingPagerFragment) fragment).onBackPressed()) {
                return;
            }
            if (fragment instanceof MeshAddListFragment && ((MeshAddListFragment) fragment).onClosePressed()) {
                return;
            }
            // Disabling this callback before re-dispatching makes the dispatcher skip it, so the
            // default handling runs instead of this method again. That handling pops the fragment
            // back stack, or finishes the activity. Re-enabling the callback keeps it active for
            // the next press.
            setEnabled(false);
            getOnBackPressedDispatcher().onBackPressed();
            setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The wizard theme is applied before super.onCreate, so it is in place before any view is
        // inflated.
        setTheme(R.style.DSRouterTheme_Wizard);
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        setContentView(R.layout.first_time_install);
        mProgress = findViewById(R.id.progress_bar);
        setToolBar(R.id.toolbar);
        if (getSupportActionBar() != null) {
            setDisplayShowTitleEnabled(false);
        }
        setCloseButtonShowed(true);

        // Only on a fresh start: after recreation the fragment manager restores the current step,
        // and replacing it here would reset the wizard to its first step.
        if (savedInstanceState == null) {
            // is_cap_upgrading defaults to false, so a launch without the extra starts from the
            // mode choice.
            Fragment fragment = getIntent().getBooleanExtra("is_cap_upgrading", false)
                    ? MeshCapUpgradeFragment.newInstance() : MeshAddModeFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_view, fragment)
                    .commit();
        }
    }

    /**
     * The close button leaves the wizard, after the scan list's confirmation when it shows one.
     */
    @Override
    public boolean onSupportNavigateUp() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_view);
        if (!(fragment instanceof MeshAddListFragment) || !((MeshAddListFragment) fragment).onClosePressed()) {
            finish();
        }
        // Returns true in both cases, so the default up navigation never runs.
        return true;
    }

    /**
     * Also shows the action bar again, which undoes setActionBarHide. Passing false hides the home
     * button but leaves the bar visible, and the close icon is set only when the button is shown.
     */
    public void setCloseButtonShowed(boolean isCloseButtonShowed) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(isCloseButtonShowed);
        if (isCloseButtonShowed) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_w);
        }
    }

    public void setActionBarHide() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.hide();
    }

    /**
     * Asks to place the new node within reach of the router, then goes on to the node scan.
     */
    public static class GuideLocationFragment extends Fragment {

        public static GuideLocationFragment newInstance() {
            return new GuideLocationFragment();
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            MeshAddGuideLocationBinding binding = MeshAddGuideLocationBinding.inflate(inflater, container, false);
            // Added to the back stack, so back from the scan list returns to this guide, with the
            // reverse animations played on the pop.
            binding.guideNextButton.setOnClickListener(v -> getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                    .replace(R.id.main_view, MeshAddListFragment.newInstance())
                    .addToBackStack(null)
                    .commit());
            return binding.getRoot();
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ((MeshAddActivity) requireActivity()).setCloseButtonShowed(true);
        }
    }
}
