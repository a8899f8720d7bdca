/*
 * Runs firewall rule add/edit as a two-page dialog flow. Page 0 is the main form and page 1 the
 * source/destination form, and swiping between them is disabled. Next validates page 0, moves
 * forward and copies the rule built there into page 1; Back, from the toolbar icon or the dialog's
 * back key, returns to page 0. Save is delegated to page 1, whose callback notifies the host
 * listener and dismisses this fragment. The rule travels from the arguments into mRuleToEdit and
 * then into both child fragments, and it is saved and restored across recreation.
 */
package com.zalvono.dsrouter.security;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.widget.BasicToolBarFragment;
import com.zalvono.dsrouter.widget.SwapControlViewPager;

/**
 * A {@link BasicToolBarFragment} with a {@link ViewPager} holding the steps of editing a rule:<br><br>
 *
 * the default add/edit fragment ({@link FirewallRuleEditFragment}) and
 *    the add/edit source/destination fragment ({@link FirewallRuleEditSrcDstFragment}).
 */
public class FirewallRuleMultiStepsFragment extends BasicToolBarFragment implements DialogInterface.OnKeyListener {
    /**
     * Also used as the offscreen page limit, so both child fragments stay alive and
     * instantiateItem returns the existing instances.
     */
    private static final int NUM_OF_PAGES = 2;
    private static final int PAGE_EDIT = 0;
    private static final int PAGE_EDIT_SRC_DST = 1;
    /**
     * Positions of the items in the inflated multi_steps menu; they must match the item order in
     * that menu resource.
     */
    public static final int MENU_NEXT_INDEX = 0;
    public static final int MENU_SAVE_INDEX = 1;

    /**
     * Keys are shared by the arguments Bundle and, for KEY_FW_RULE, the saved state Bundle.
     */
    static final String KEY_IF_NAME = "if_name";
    static final String KEY_POSITION = "position";
    static final String KEY_FW_RULE = "fw_rule";

    private String mNetIf;
    /**
     * -1 means a new rule is being added; it picks the add or edit title.
     */
    private int mPosToEdit;
    private FirewallRules.FirewallRule mRuleToEdit;
    /**
     * Host callback; it may be null, so every call checks it first.
     */
    private OnFWRuleEditListener mListener;

    @Bind(R.id.pager) SwapControlViewPager mPager;

    /** Create a FirewallRuleMultiStepsFragment. */
    public static FirewallRuleMultiStepsFragment newInstance(
            String netIf, int posToEdit, FirewallRules.FirewallRule ruleToEdit) {
        FirewallRuleMultiStepsFragment instance = new FirewallRuleMultiStepsFragment();

        Bundle args = new Bundle();
        args.putString(KEY_IF_NAME, netIf);
        args.putInt(KEY_POSITION, posToEdit);
        args.putSerializable(KEY_FW_RULE, ruleToEdit);
        instance.setArguments(args);

        return instance;
    }

    public FirewallRuleMultiStepsFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mNetIf = args.getString(KEY_IF_NAME);
        mPosToEdit = args.getInt(KEY_POSITION);
        // mRuleToEdit must be set here, before onCreateView, because the pager adapter passes it
        // to both child fragments when it creates them.
        mRuleToEdit = (FirewallRules.FirewallRule) args.getSerializable(KEY_FW_RULE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_multi_steps, container, false);
        ButterKnife.bind(this, view);

        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        mPager.setAdapter(adapter);
        mPager.setOffscreenPageLimit(NUM_OF_PAGES);
        // With swiping off, the page changes only through setCurrentItem calls from Next, Back and
        // onKey.
        mPager.setSwappable(false);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Shows the Cancel icon and only Next on page 0, and the Back icon and only Save
                // on page 1.
                switch (position) {
                    case PAGE_EDIT:
                        showCancelNavigationIcon();
                        setMenuButtonVisible(MENU_NEXT_INDEX, true);
                        setMenuButtonVisible(MENU_SAVE_INDEX, false);
                        return;
                    case PAGE_EDIT_SRC_DST:
                        showBackNavigationIcon();
                        setMenuButtonVisible(MENU_NEXT_INDEX, false);
                        setMenuButtonVisible(MENU_SAVE_INDEX, true);
                        return;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Routes the dialog's key events to onKey so the back key can step back a page instead of
        // closing.
        dialog.setOnKeyListener(this);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // For example, a posToEdit of -1 shows firewall_rule_add, and 3 shows firewall_rule_edit.
        setTitle(mPosToEdit == -1 ? R.string.firewall_rule_add : R.string.firewall_rule_edit);
        inflateMenu();
        showCancelNavigationIcon();

        // If this is a rotate case
        if (savedInstanceState != null) {
            mRuleToEdit = (FirewallRules.FirewallRule) savedInstanceState.getSerializable(KEY_FW_RULE);

            // Set default fragment rule, and set edit SRC/DST fragment's rule.
            getEditFragment().setRuleToEdit(mRuleToEdit);
            getEditSrcDstFragment().setRuleToSet(mRuleToEdit);

            getEditSrcDstFragment().setOnFirewallRuleEditListener(new FirewallRuleEditSrcDstFragment.OnFirewallRuleEditListener() {
                @Override
                public void onFirewallRuleEdit() {
                    if (mListener != null) mListener.onFWRuleEdit();
                    dismiss();
                }
            });
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keep the rule currently set in the default fragment
        mRuleToEdit = getEditFragment().getRuleToSet();
        outState.putSerializable(KEY_FW_RULE, mRuleToEdit);
    }

    /** Handle View.OnClick on next button. */
    public void onNextClick() {
        FirewallRuleEditFragment fragment = getEditFragment();

        // Check validation of the form in the default fragment
        boolean isValid = fragment.isFormValid();
        // An invalid form leaves the pager on page 0 and page 1 untouched.
        if (isValid) {
            // Swap to page: Edit Source/Destination
            mPager.setCurrentItem(mPager.getCurrentItem() + 1);

            // Data in fragment FirewallRuleEditFragment, then prefill fragment FirewallRuleEditSrcDstFragment with that
            mRuleToEdit = fragment.getRuleToSet();
            // Page 1 starts from page 0's current values, so pressing Next again after going back
            // refreshes it.
            getEditSrcDstFragment().setRuleToSet(mRuleToEdit);
        }
    }

    /** Handle View.OnClick on save button. */
    @Override
    public void onOKClick() {
        // Handle saving in SRC/DST fragment
        getEditSrcDstFragment().onSaveClick();
    }

    private FirewallRuleEditFragment getEditFragment() {
        // instantiateItem returns the fragment already attached for this position and builds one
        // through getItem only if none exists.
        return (FirewallRuleEditFragment) mPager.getAdapter().instantiateItem(mPager, PAGE_EDIT);
    }

    private FirewallRuleEditSrcDstFragment getEditSrcDstFragment() {
        return (FirewallRuleEditSrcDstFragment) mPager.getAdapter().instantiateItem(mPager, PAGE_EDIT_SRC_DST);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only a completed, uncancelled back-key release counts, so the down and up events of one
        // press never both move the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP &&
                !event.isCanceled()) {
            // On page 0 the method returns false, leaving the dialog's normal back handling to
            // close it.
            switch (mPager.getCurrentItem()) {
                case PAGE_EDIT_SRC_DST:
                    mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                    return true;
            }
        }

        return false;
    }

    /** Menu initialization, to be called when creating views. */
    public void inflateMenu() {
        Toolbar toolbar = getToolBar();
        // Without a toolbar no menu is set up, and the click handlers are never installed.
        if (toolbar == null) return;

        toolbar.inflateMenu(R.menu.multi_steps);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_next:
                        onNextClick();
                        return true;
                    case R.id.menu_save:
                        onOKClick();
                        return true;
                }
                return false;
            }
        });
    }

    /** Show or hide a menu button. */
    private void setMenuButtonVisible(int index, boolean visible) {
        Toolbar toolbar = getToolBar();
        if (toolbar == null) return;

        Menu menu = toolbar.getMenu();
        // The index is a menu position, not a menu item id.
        MenuItem menuItem = menu.getItem(index);
        if (menuItem != null) {
            menuItem.setVisible(visible);
        }
    }

    public void showBackNavigationIcon() {
        Toolbar toolbar = getToolBar();
        if (toolbar == null) return;

        toolbar.setNavigationIcon(R.drawable.navi_back);

        // This replaces the navigation listener, so the icon steps back a page instead of
        // cancelling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            }
        });
    }

    public void setOnFWRuleEditListener(OnFWRuleEditListener listener) {
        mListener = listener;
    }

    public interface OnFWRuleEditListener {
        void onFWRuleEdit();
    }

    private class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount is 2, so only positions 0 and 1 are requested; any other position gets an
            // empty Fragment.
            Fragment f = null;
            switch (position) {
                case PAGE_EDIT:
                    f = FirewallRuleEditFragment.newInstance(mNetIf, mPosToEdit, mRuleToEdit);
                    break;
                case PAGE_EDIT_SRC_DST:
                    FirewallRuleEditSrcDstFragment fragment =
                            FirewallRuleEditSrcDstFragment.newInstance(mNetIf, mPosToEdit, mRuleToEdit);
                    // Page 1's finish callback forwards to the host listener and then dismisses
                    // this dialog fragment.
                    fragment.setOnFirewallRuleEditListener(new FirewallRuleEditSrcDstFragment.OnFirewallRuleEditListener() {
                        @Override
                        public void onFirewallRuleEdit() {
                            if (mListener != null) mListener.onFWRuleEdit();
                            dismiss();
                        }
                    });
                    f = fragment;
                    break;
                default:
                    f = new Fragment();
                    break;
            }
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case PAGE_EDIT:
                    return getString(R.string.port_forward);
                case PAGE_EDIT_SRC_DST:
                    return getString(R.string.firewall);
            }
            return null;
        }

        @Override
        public int getCount() {
            return NUM_OF_PAGES;
        }
    }
}
