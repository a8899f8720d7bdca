/*
 * Screen shown during installation when no router was found, offering two ways on: a search button
 * that swaps in SearchFragment, and a QR scan whose Wi-Fi content goes to the ConnectivityHelper
 * shared through InstallActivity. The helper reports back through the listener registered in
 * onCreate, which drives the progress dialog, the error dialogs and the move to the welcome step.
 * An optional two-page ViewPager of StepFragments shows the hint views of the selected page and
 * hides those of the other. The host must be an InstallActivity, since onCreate casts to it.
 */
package com.zalvono.dsrouter.install;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.core.widget.SwapControlViewPager;
import com.zalvono.dsrouter.legacy.util.WiFiUtil;
import com.zalvono.dsrouter.mesh.MeshFaqActivity;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Shown when no router is found; offers searching again or scanning a Wi-Fi QR code.
 */
public class NotFoundFragment extends BasicButterKnifeFragment implements ViewPager.OnPageChangeListener {

    /**
     * Filled by ButterKnife.bind in onCreateView; pager and indicator may be null when the layout
     * has no pager.
     */
    TextView mTitleText;
    SwapControlViewPager mPager;
    CirclePageIndicator mIndicator;

    /**
     * Scanner timeout in milliseconds, i.e. 60 seconds.
     */
    private static final int QR_CODE_SCAN_TIMEOUT = 60000;
    private IntentIntegrator mScanIntegrator;
    /**
     * Taken from the host InstallActivity in onCreate and used by the callbacks and lifecycle
     * methods below, so onCreate must run before any of them.
     */
    private ConnectivityHelper mConnectHelper = null;

    /**
     * An empty Bundle is set so getArguments() does not return null for this fragment.
     */
    public static NotFoundFragment newInstance() {

        NotFoundFragment fragment = new NotFoundFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_time_install_not_found, container, false);
        ButterKnife.bind(this, view);
        // The pager is wired only when both views exist; the indicator needs the pager's adapter
        // set first, and this fragment listens for page changes to toggle the step hints.
        if (mPager != null && mIndicator != null) {
            // The child fragment manager is used because the pages are nested inside this
            // fragment.
            PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
            mPager.setAdapter(adapter);
            mIndicator.setViewPager(mPager);
            mPager.addOnPageChangeListener(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mTitleText is a required view, so it is non-null here; its layout text is rewritten
        // through Utils.replaceRouterName.
        mTitleText.setText(Utils.replaceRouterName(mTitleText.getText().toString()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws if this fragment is hosted by any other activity.
        InstallActivity activity = (InstallActivity) getActivity();
        mConnectHelper = activity.getConnectHelper();

        // Registering here puts the listener in place before the view, and so the scan button,
        // exists.
        setOnConnectionListener();
        // Needed for onCreateOptionsMenu to be called and the help item to appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.help, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Help opens MeshFaqActivity at a fixed section; the event is still passed to super
        // afterwards.
        if (item.getItemId() == R.id.menu_help) {
            Intent intent = new Intent(getToolBarActivity(), MeshFaqActivity.class);
            intent.putExtra("appName", "DSrouter");
            intent.putExtra("type","Help");
            intent.putExtra("section","x_section_mobile_1");
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onSearchClick(View view) {
        SearchFragment fragment = SearchFragment.newInstance();
        // replace is used without addToBackStack, so Back does not return to this screen after
        // searching.
        FragmentManager manager = getFragmentManager();
        manager.beginTransaction()
                .replace(R.id.main_view, fragment)
                .commit();
    }

    public void onScanWifiQrCode() {
        // The helper is cleared before each scan, including rescans started from the QR error
        // dialog.
        mConnectHelper.clear();
        // forSupportFragment routes the result to this fragment's onActivityResult; the scan is
        // limited to QR codes on the back camera and stops after QR_CODE_SCAN_TIMEOUT.
        mScanIntegrator = IntentIntegrator.forSupportFragment(this)
                .setTimeout(QR_CODE_SCAN_TIMEOUT)
                .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setPrompt(Utils.replaceRouterName(getString(R.string.qr_code_scanner_desc)))
                .setCaptureActivity(QrCodeCaptureActivity.class);
        mScanIntegrator.initiateScan();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Whenever the fragment leaves the foreground, including while the scanner activity covers
        // it, the helper is cleared and any progress dialog dismissed.
        mConnectHelper.clear();
        dismissProgressDialog();
    }

    @Override
    public void onResume() {

        super.onResume();

        // If the helper is connecting to the default SSID, the router check runs against the
        // current Wi-Fi gateway address; otherwise, if a BSSID is still set, the Wi-Fi connect
        // receiver is registered again.
        if (mConnectHelper.isDefaultSSIDConnecting()) {
            String ip = WiFiUtil.getWiFiGatewayIP(this.getContext());
            mConnectHelper.checkRouterInstalled(this.getContext(), ip);
        } else if (mConnectHelper.getConnectingBSSID() != null) {
            mConnectHelper.registerWifiConnectReceiver();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        // Null when the layout has no pager, in which case nothing is toggled.
        if (mPager == null) {
            return;
        }

        // instantiateItem returns the page fragment the fragment manager already holds when there
        // is one, so both pages can be toggled together.
        StepFragment fragmentStepPower = (StepFragment) mPager.getAdapter().instantiateItem(mPager, PagerAdapter.PAGE_POWER);
        StepFragment fragmentStepMobile = (StepFragment) mPager.getAdapter().instantiateItem(mPager, PagerAdapter.PAGE_MOBILE);

        // Position 0 shows the power page hints and hides the mobile ones; any other position does
        // the reverse.
        switch(position) {
            case PagerAdapter.PAGE_POWER:
                fragmentStepPower.showIndicator();
                fragmentStepMobile.hideIndicator();
                break;
            default:
                fragmentStepMobile.showIndicator();
                fragmentStepPower.hideIndicator();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    /**
     * The dialog's button restarts the scan, sending the user straight back to the camera.
     */
    public void showQrCodeErrorDialog(String msg) {
        showErrorDialog(msg, ((dialog, which) -> onScanWifiQrCode()));
    }

    /**
     * Two fixed pages, each a StepFragment inflated from its own layout; mFragments maps page
     * index to layout id.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        private static final int NUM_OF_PAGES = 2;
        private static final int PAGE_POWER  = 0;
        private static final int PAGE_MOBILE = 1;

        private int[] mFragments;

        public PagerAdapter(FragmentManager manager) {
            super(manager);
            mFragments = getFragmentResIdArray();
        }

        @Override
        public Fragment getItem(int position) {
            switch(position) {
                case PAGE_POWER:
                case PAGE_MOBILE:
                    return StepFragment.newInstance(mFragments[position]);
                default:
                    // Positions outside the two pages get an empty Fragment.
                    return new Fragment();
            }

        }

        @Override
        public int getCount() {
            return NUM_OF_PAGES;
        }

        private int[] getFragmentResIdArray() {
            int[] array = new int[NUM_OF_PAGES];
            array[PAGE_POWER]  = R.layout.first_time_install_not_found_step_power;
            array[PAGE_MOBILE] = R.layout.first_time_install_not_found_step_mobile;
            return array;
        }
    }

    /**
     * One pager page: inflates the layout id passed in its arguments and shows or hides hint
     * views, starting an animation on show. Views absent from the layout are null, and each show
     * and hide method skips them.
     */
    public static class StepFragment extends Fragment {

        public static final String LAYOUT_RES_ID = "layoutResId";

        View mMagnifierView;
        View mPhoneView;
        TextView mStepPowerText;
        TextView mStepMobileText;

        private int mLayoutResId;
        Animation mAnim;

        public static StepFragment newInstance(int layoutResId) {

            StepFragment result = new StepFragment();
            Bundle bundle = new Bundle();
            // The layout id goes into the arguments so it survives recreation of the fragment by
            // the system.
            bundle.putInt(LAYOUT_RES_ID, layoutResId);
            result.setArguments(bundle);
            return result;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            mLayoutResId = getArguments().getInt(LAYOUT_RES_ID);
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater,
                ViewGroup container,
                Bundle savedInstanceState) {
            View view = inflater.inflate(mLayoutResId, container, false);

            ButterKnife.bind(this, view);

            // Only the text views present in this page's layout are rewritten.
            if (mStepPowerText != null) {
                mStepPowerText.setText(Utils.replaceRouterName(mStepPowerText.getText().toString()));
            }
            if (mStepMobileText != null) {
                mStepMobileText.setText(Utils.replaceRouterName(mStepMobileText.getText().toString()));
            }

            return view;
        }

        public void showIndicator() {
            showPhone();
            showMagnifier();
        }

        public void hideIndicator() {
            hidePhone();
            hideMagnifier();
        }

        /**
         * mAnim is loaded only while null, so whichever show method first runs with its view
         * present loads the animation, and later calls reuse that same instance.
         */
        private void showMagnifier() {
            if (mMagnifierView == null) {
                return;
            } else if (mAnim == null) {
                mAnim = AnimationUtils.loadAnimation(getContext(), R.anim.first_time_install_not_found_step_power);
            }
            // Each show runs for 400 ms and keeps its end state; alpha is set back to 1 because
            // the hide methods set it to 0.
            mAnim.setDuration(400);
            mAnim.setFillAfter(true);
            mMagnifierView.setAlpha(1);
            mMagnifierView.startAnimation(mAnim);
        }

        private void hideMagnifier() {
            if (mMagnifierView == null) {
                return;
            }
            // Hiding is instant: the view is made fully transparent with no animation.
            mMagnifierView.setAlpha(0);
        }

        private void showPhone() {
            if (mPhoneView == null) {
                return;
            } else if (mAnim == null) {
                mAnim = AnimationUtils.loadAnimation(getContext(), R.anim.first_time_install_not_found_step_mobile);
            }
            mAnim.setDuration(400);
            mAnim.setFillAfter(true);
            mPhoneView.setAlpha(1);
            mPhoneView.startAnimation(mAnim);
        }

        private void hidePhone() {
            if (mPhoneView == null) {
                return;
            }
            mPhoneView.setAlpha(0);
        }
    }

    /**
     * Dismisses the progress dialog and, only while the fragment is still added, posts the alert
     * to the UI thread; closing it with OK or by cancelling calls refresh(false).
     */
    private void showError(int stringId) {
        dismissProgressDialog();
        if (isAdded()) {
            getActivity().runOnUiThread(() -> new AlertDialog.Builder(getToolBarActivity())
                    .setMessage(Utils.replaceRouterName(getString(stringId)))
                    .setNegativeButton(android.R.string.ok, (dialog, which) -> {
                        refresh(false);
                    })
                    .setOnCancelListener(dialog -> {
                        refresh(false);
                    })
                    .show());
        }
    }

    private void setOnConnectionListener() {
        // Maps each outcome the helper reports to the UI; the failure outcomes also clear the
        // helper.
        mConnectHelper.setOnConnectivityStateChangeListener(new ConnectivityHelper.OnConnectivityStateChangeListener() {
            @Override
            public void onGetConnectivityProcessing() {
                // The wait dialog cannot be dismissed by the user while the connection is checked.
                getProgressDialog().setCancelable(false);
                getProgressDialog().setMessage(getString(R.string.msg_waiting));
                showProgressDialog();
            }

            @Override
            public void onGetConnectivityConnected(String ssid, boolean isRouterInstalled) {

                // Results that arrive while the fragment is not visible are dropped.
                if (!NotFoundFragment.this.isVisible()) {
                    return;
                }

                dismissProgressDialog();

                // An SSID whose router is already installed is rejected with an error; otherwise
                // the activity moves on to the welcome step for that SSID.
                if (isRouterInstalled) {
                    showError(R.string.install_ssid_not_router);
                    mConnectHelper.clear();
                } else {
                    ((InstallActivity) getActivity()).showWelcomeFragment(ssid);
                }
            }

            @Override
            public void onGetConnectivityFailed() {
                dismissProgressDialog();
                showError(R.string.install_ssid_connect_fail);
                mConnectHelper.clear();
            }

            @Override
            public void onGetConnectivityScanned() { }

            @Override
            public void onGetConnectivityUnknown() {
                dismissProgressDialog();
                showError(R.string.install_ssid_connect_fail);
                mConnectHelper.clear();
            }

            @Override
            public void onGetConnectivityPermissionError() {
                // Reuses SearchFragment's permission dialog.
                SearchFragment.showPermissionErrorDialog(getActivity());
                mConnectHelper.clear();
            }

            @Override
            public void onGetQrCodeFormatError() {
                // Offers a rescan, since the scanned code could not be used.
                showQrCodeErrorDialog(getString(R.string.qr_code_format_error));
            }

            @Override
            public void onGetConnectivityUnavailable() {
                mConnectHelper.clear();
                refresh(false);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // parseActivityResult returns null when the request code does not belong to the scanner.
        IntentResult result =IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            // Scan was cancelled, nothing to do
            return;
        } else if (result != null) {
            // The raw text is wrapped in a zxing Result so ResultParser can classify it, for
            // example a Wi-Fi code into a Wi-Fi result, which the helper then connects with.
            Result parsedResult = new Result(result.getContents(), null, null, BarcodeFormat.QR_CODE);
            ParsedResult parsed = ResultParser.parseResult(parsedResult);
            mConnectHelper.startConnect(parsed);
        } else {
            // Any other result offers a rescan through the error dialog.
            showQrCodeErrorDialog(getString(R.string.error));
        }

    }
}
