/*
 * Drives a setup wizard whose steps are AbsWizardStepFragment pages in a pager. The WizardMode
 * argument sets the pages: the account page alone for PASSWORD_ONLY, otherwise account, Wi-Fi,
 * operation mode and internet. Next advances only when the current page's form is valid, and
 * selecting a page jumps back to the first earlier page that is invalid. On the last page, skip or
 * apply checks for a LAN/WAN subnet conflict, may ask whether to fix it, then shows the EULA
 * dialog, whose result returns through onActivityResult. Applying pings the device, gathers every
 * page's data into an InstallApplyData and replaces this fragment with ApplyingFragment.
 */
package com.zalvono.dsrouter.install;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.core.widget.SwapControlViewPager;
import com.zalvono.dsrouter.legacy.data.InstallApplyData;
import com.zalvono.dsrouter.legacy.net.ConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.PingPongVo;
import com.zalvono.dsrouter.legacy.vos.WanDetectionVo;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

public class WizardFragment extends BasicButterKnifeFragment
        implements ViewPager.OnPageChangeListener {

    /**
     * Argument key for the serialized WizardMode written by newInstance and read back in onCreate.
     */
    public static final String KEY_WIZARD_MODE = "wizard_mode";

    ViewGroup mSkipButtonLayout;

    View mNextButton;

    View mSkipButton;

    TextView mApplyButton;

    SwapControlViewPager mPager;

    CirclePageIndicator mIndicator;

    /**
     * Only PASSWORD_ONLY and ALL_STEP are tested in this class. RETRY_INTERNET and
     * CHECK_INTERNET_ONLY get the four-page path without WAN detection, and the mode is also
     * handed to AccountFragment and ApplyingFragment.
     */
    public enum WizardMode {
        ALL_STEP,
        PASSWORD_ONLY,
        RETRY_INTERNET,
        CHECK_INTERNET_ONLY
    }

    private WizardMode mWizardMode;
    /**
     * Set in onCreate and static, so every instance sees the value from the most recently created
     * one; the adapter, the loops and the button logic all read it.
     */
    private static int NUM_OF_PAGES;

    private static final int REQUEST_CODE_EULA              = 100;

    /**
     * Pager positions that getItem maps to step fragments; with one page only PAGE_ACCOUNT is
     * reachable.
     */
    private static final int PAGE_ACCOUNT                   = 0;
    private static final int PAGE_WIFI                      = 1;
    private static final int PAGE_OPERATION_MODE            = 2;
    private static final int PAGE_INTERNET                  = 3;

    /**
     * True only after the user accepts the subnet change dialog; it is reset each time that dialog
     * opens and copied into InstallApplyData on apply.
     */
    private boolean mToFixLanConflict;

    /**
     * Builds each step page on demand from the host's default data, so the host activity must be
     * an InstallActivity or the cast fails.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            InstallDefaultData defaultData = ((InstallActivity) getActivity()).getDefaultData();
            switch (position) {
                case PAGE_ACCOUNT:
                    return AccountFragment.newInstance(defaultData.getUserGroupMemberList(), mWizardMode);
                case PAGE_WIFI:
                    return WiFiFragment.newInstance(defaultData.getWiFiCountryCodeList(), defaultData.getWifiCountryCode(), defaultData.getHwWifiItem().isHWWifiOn());
                case PAGE_OPERATION_MODE:
                    return OperationModeFragment.newInstance(defaultData.isFromWAN());
                case PAGE_INTERNET:
                    return InternetFragment.newInstance(defaultData.getWanItem(), defaultData.getLanItem(), false);

            }
            // Reached only for positions outside the four named pages; getCount is at most 4, so
            // the pager itself never asks for one.
            return new Fragment();
        }

        @Override
        public int getCount() {
            return NUM_OF_PAGES;
        }
    }

    /**
     * Keeping the mode in the arguments bundle lets it survive the fragment being recreated by the
     * system.
     */
    public static WizardFragment newInstance(WizardMode mode) {
        WizardFragment firstWizardFragment = new WizardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_WIZARD_MODE, mode);
        firstWizardFragment.setArguments(bundle);
        return firstWizardFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWizardMode = (WizardMode) getArguments().getSerializable(KEY_WIZARD_MODE);
        // For example, PASSWORD_ONLY gives 1, so the pager holds only the account page and the
        // indicator is hidden.
        NUM_OF_PAGES = mWizardMode == WizardMode.PASSWORD_ONLY ? 1 : 4;
        if (mWizardMode == WizardMode.ALL_STEP) {
            // Only the full wizard asks the device to detect the WAN; the callbacks report back to
            // the internet page.
            sendWanDetection();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_time_install_wizard, container, false);
        // Fills the view fields and click handlers through WizardFragment$$ViewBinder.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        ((InstallActivity) getActivity()).setCloseButtonShowed(false);
        mPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive, so instantiateItem hands back
        // the existing page fragments that collectData, isDirty and onPageSelected read.
        mPager.setOffscreenPageLimit(NUM_OF_PAGES);
        mPager.addOnPageChangeListener(this);
        mPager.setSwappable(false);

        // A single-page wizard hides the indicator with INVISIBLE rather than GONE, so its space
        // stays in the layout.
        if (NUM_OF_PAGES == 1) {
            mIndicator.setVisibility(View.INVISIBLE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setViewPager(mPager);
        }

        updateButtonView();

    }

    /**
     * Returns true when it moved back one page, and false on the first page so the caller handles
     * back itself.
     */
    public boolean onBackPressed() {
        if (mPager.getCurrentItem() != 0) {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            return true;
        } else {
            return false;
        }
    }

    public void onNextClick() {
        // Only the current page is validated here; earlier pages are checked in onPageSelected.
        if (((AbsWizardStepFragment) mPager.getAdapter().instantiateItem(mPager, mPager.getCurrentItem())).isFormValid()) {
            // Leaving the operation mode page pushes its bridge choice into the internet page
            // before that page is shown.
            if (mPager.getCurrentItem() == PAGE_OPERATION_MODE) {
                OperationModeFragment operationFragment = (OperationModeFragment) mPager.getAdapter().instantiateItem(mPager, PAGE_OPERATION_MODE);
                if (operationFragment != null) {
                    InternetFragment fragment = (InternetFragment) mPager.getAdapter().instantiateItem(mPager, PAGE_INTERNET);
                    if (fragment != null) {
                        final boolean isBridge = operationFragment.isBridgeMode();
                        fragment.setBridgeMode(isBridge);
                    }
                }
            }
            // For example, with 4 pages, moving from page 3 gives 4, so nothing happens;
            // updateButtonView hides next on the last page anyway.
            if (mPager.getCurrentItem() + 1 != NUM_OF_PAGES) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            }
        }
    }

    public void onSkipClick(View view) {
        // Skipping passes true, so onApply does not validate the current page.
        onApply(true);
    }

    public void onApplyClick(View view) {
        // The single-page wizard validates its page and applies at once, with no subnet check and
        // no EULA.
        if (mWizardMode == WizardMode.PASSWORD_ONLY) {
            AbsWizardStepFragment fragment = (AbsWizardStepFragment) mPager.getAdapter().instantiateItem(mPager, mPager.getCurrentItem());

            if (!fragment.isFormValid()) {
                return;
            }
            doApply(true);
        } else {
            onApply(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The EULA dialog reports back here, and its "skip_internet" extra, defaulting to
            // false, decides how doApply runs.
            case REQUEST_CODE_EULA:
                boolean skipInternet = data.getBooleanExtra("skip_internet", false);
                doApply(skipInternet);
                break;
        }
    }

    /**
     * Steps run in order: validate unless skipping, check the subnet conflict, then show the EULA.
     */
    private void onApply(boolean skipInternet) {
        AbsWizardStepFragment fragment = (AbsWizardStepFragment) mPager.getAdapter().instantiateItem(mPager, mPager.getCurrentItem());
        if (!skipInternet && !fragment.isFormValid()) {
            return;
        }

        // if Lan and Wan are the same subnet. show dialog
        OperationModeFragment operationFragment = (OperationModeFragment) mPager.getAdapter().instantiateItem(mPager, PAGE_OPERATION_MODE);
        // The conflict check runs only outside bridge mode and when the current page is the
        // internet page.
        if (operationFragment != null && !operationFragment.isBridgeMode() && fragment instanceof InternetFragment) {
            InternetFragment internetFragment = (InternetFragment) fragment;
            boolean shouldShowDialog = internetFragment.isWanConflictWithLan(skipInternet);
            if (shouldShowDialog) {
                // The dialog continues to the EULA only on yes; choosing no or cancelling ends the
                // apply here.
                showLanChangeConfirmDialog(skipInternet);
                return;
            }
        }
        showEula(skipInternet);
    }

    public void sendWanDetection() {
        // When the device's web API lacks auto-detect, nothing is requested and this method never
        // calls setWanDetectionDone.
        if (!ConnectionManager.getInstance().getWebApiCapability().supportWanAutoDetect()) {
            return;
        }
        ConnectionManager.getInstance().getWanDetect(new Function1<WanDetectionVo, Void>() {
            @Override
            public Void invoke(WanDetectionVo vo) {
                // The reply can arrive after the fragment has been removed, and isAdded stops it
                // touching the activity or pager then.
                if (!isAdded()) {
                    return null;
                }
                // Only a result with at least one IPv4 entry is stored in the default data, but
                // the internet page is told detection finished either way.
                if (vo.getIPv4().size() > 0) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        ((InstallActivity) activity).getDefaultData().setWanDetectionVo(vo);
                    }
                }
                InternetFragment fragment = (InternetFragment) mPager.getAdapter().instantiateItem(mPager, PAGE_INTERNET);
                fragment.setWanDetectionDone();
                return null;
            }
        }, new Function1<Exception, Void>() {
            @Override
            public Void invoke(Exception e) {
                // A failed detection still marks detection done, so the internet page does not
                // keep waiting.
                if (!isAdded()) {
                    return null;
                }
                InternetFragment fragment = (InternetFragment) mPager.getAdapter().instantiateItem(mPager, PAGE_INTERNET);
                fragment.setWanDetectionDone();
                return null;
            }
        });
    }

    private void showEula(boolean skipInternet) {
        SRMEulaDialogFragment dialog = SRMEulaDialogFragment.newInstance(skipInternet);
        // Targeting this fragment with REQUEST_CODE_EULA routes the dialog's result to
        // onActivityResult.
        dialog.setTargetFragment(this, REQUEST_CODE_EULA);
        dialog.show(getFragmentManager(), null);
    }

    private void doApply(final boolean isSkipInternet) {
        // The progress dialog stays up during the ping and is dismissed in onFinish.
        showProgressDialog();
        new WebApiTask<PingPongVo>() {

            @Override
            protected PingPongVo taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().pingPong(5L);
            }

            @Override
            public void onShowError(String result) {
                showErrorDialog(getString(R.string.install_apply_failed));
            }

            @Override
            public void onComplete(PingPongVo result) {
                // Only a successful ping moves on; an unsuccessful reply and onShowError show the
                // same failure message.
                if (result.isSuccess()) {
                    showApplyingFragment(isSkipInternet);
                } else {
                    showErrorDialog(getString(R.string.install_apply_failed));
                }
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

        }.asyncExecute();
    }

    private void showApplyingFragment(boolean isSkipInternet) {
        InstallApplyData data = new InstallApplyData();
        // Data collection is switched off, and the skip and conflict flags are set before each
        // page adds its own fields.
        data.setDataCollectEnabled(false);
        data.setSkipInternet(isSkipInternet);
        data.setToFixLanConflict(mToFixLanConflict);
        collectData(data);

        ApplyingFragment fragment = ApplyingFragment.newInstance(data, mWizardMode);
        // Replacing main_view under TAG_APPLYING swaps the whole wizard out for the applying
        // screen.
        getFragmentManager().beginTransaction().replace(R.id.main_view, fragment, InstallActivity.TAG_APPLYING).commit();
    }

    private void showLanChangeConfirmDialog(final boolean isSkipInternet) {
        // Cleared first so that declining or cancelling leaves the flag false.
        mToFixLanConflict = false;
        new AlertDialog.Builder(getActivity()).setCancelable(true)
                                              .setTitle(R.string.install_subnet_conflict_title)
                                              .setMessage(R.string.install_subnet_switch)
                                              .setPositiveButton(R.string.common_yes, new DialogInterface.OnClickListener() {
                                                  @Override
                                                  public void onClick(DialogInterface dialog, int which) {
                                                      mToFixLanConflict = true;
                                                      showEula(isSkipInternet);
                                                  }
                                              })
                                              .setNegativeButton(R.string.common_no, null)
                                              .create().show();
    }

    public boolean isDirty() {
        // Checks pages in order and returns true at the first one with changes; false when none
        // has any.
        for (int index = 0; index < NUM_OF_PAGES; index++) {
            if (((AbsWizardStepFragment) mPager.getAdapter().instantiateItem(mPager, index)).isDirty()) {
                return true;
            }
        }
        return false;
    }

    private void collectData(InstallApplyData data) {
        // Every page writes its own fields into the same object in page order, and the time zone
        // comes from the default data, not from a page.
        for (int index = 0; index < NUM_OF_PAGES; index++) {
            ((AbsWizardStepFragment) mPager.getAdapter().instantiateItem(mPager, index)).collectData(data);
        }
        data.setTimeZone(((InstallActivity) getActivity()).getDefaultData().getTimeZone());
    }

    private void updateButtonView() {
        // For example, with 4 pages on page 2, 3 != 4 shows only next; on page 3 the skip layout
        // and apply show, and the skip button is hidden in PASSWORD_ONLY.
        final boolean isNextButtonVisible = mPager.getCurrentItem() + 1 != NUM_OF_PAGES;
        mNextButton.setVisibility(isNextButtonVisible ? View.VISIBLE : View.GONE);
        mSkipButtonLayout.setVisibility(isNextButtonVisible ? View.GONE : View.VISIBLE);
        mSkipButton.setVisibility(mWizardMode != WizardMode.PASSWORD_ONLY && !isNextButtonVisible ? View.VISIBLE : View.GONE);
        mApplyButton.setVisibility(isNextButtonVisible ? View.GONE : View.VISIBLE);
    }

    // OnPageChangeListener
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Moving forward past an invalid page jumps back to it. For example, selecting page 3
        // while page 1 is invalid sets page 1, and that selection runs this method again to update
        // the buttons.
        if (position >= 0) {
            for (int index=0; index<position; index++) {
                if (!((AbsWizardStepFragment) mPager.getAdapter().instantiateItem(mPager, index)).isFormValid()) {
                    mPager.setCurrentItem(index);
                    return;
                }
            }
        }
        // Hides the keyboard before showing the buttons for the newly selected page.
        hideKeyboard();
        updateButtonView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
