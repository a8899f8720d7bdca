/*
 * Shows a fixed sixty-second countdown while the router adjusts its Wi-Fi, then replaces itself in
 * main_view with the processing list. The adjust request is sent once when the view is created,
 * and both its result and its errors are ignored. The countdown alone decides when the wizard
 * moves on. The timer is created in onViewCreated and cancelled in onDestroyView, so leaving the
 * step early also stops the transition.
 */
package com.zalvono.dsrouter.mesh;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.databinding.MeshAddAdjustWifiBinding;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Confirms the Wi-Fi adjustment to the router and counts down while the phone reconnects to the
 * given SSID, then returns to the setup progress list, which then skips the adjustment check.
 */
public class MeshAddAdjustWifiFragment extends Fragment {
    private static final String KEY_SSID = "ssid";
    /**
     * Countdown length in milliseconds; onTick derives both the seconds left and the percentage
     * from it.
     */
    private static final long ADJUST_WIFI_TIME = 60000L;

    private MeshAddAdjustWifiBinding mBinding;
    private CountDownTimer mTimer;

    public static MeshAddAdjustWifiFragment newInstance(String ssid) {
        MeshAddAdjustWifiFragment fragment = new MeshAddAdjustWifiFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SSID, ssid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = MeshAddAdjustWifiBinding.inflate(inflater, container, false);
        String ssid = requireArguments().getString(KEY_SSID);
        // The title string's {0} placeholder takes the SSID, and a missing argument yields an
        // empty name rather than the text null.
        mBinding.title.setText(getString(R.string.mesh_wizard_title_adjust_wifi).replace("{0}", ssid == null ? "" : ssid));
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MeshAddActivity) requireActivity()).setCloseButtonShowed(false);
        confirmAdjustWifi();
        // Ticks every second. Example: with 45000 ms left, elapsed is 15000, so percent is 15000 *
        // 100 / 60000 = 25 and the count shows 45. Integer division keeps percent below 100 while
        // any time remains.
        mTimer = new CountDownTimer(ADJUST_WIFI_TIME, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                int percent = (int) ((ADJUST_WIFI_TIME - millisUntilFinished) * 100 / ADJUST_WIFI_TIME);
                mBinding.countDown.setText(String.valueOf(millisUntilFinished / 1000));
                mBinding.percent.setText(String.valueOf(percent));
                mBinding.progressBar.setProgress(percent);
            }

            @Override
            public void onFinish() {
                showProcessingList();
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops onTick from writing to a binding whose views are gone. It also
        // keeps onFinish from replacing fragments after this step has left.
        mTimer.cancel();
    }

    private void confirmAdjustWifi() {
        new WebApiTask<BaseVo<CompoundResultVo>>() {
            @Override
            public BaseVo<CompoundResultVo> taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().meshNetworkAdjustWifiRequest();
            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> ignored) {
            }

            @Override
            public void onShowError(String msg) {
            }
        }.asyncExecute();
    }

    private void showProcessingList() {
        MeshAddProcessingListFragment fragment = MeshAddProcessingListFragment.newInstance(new ArrayList<>(), true);
        // Not added to the back stack, so back from the processing list does not return to this
        // countdown. commitAllowingStateLoss lets the timer-driven commit proceed even after the
        // activity's state has been saved.
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.main_view, fragment, MeshAddActivity.TAG_PROCESSING_FRAGMENT)
                .commitAllowingStateLoss();
    }
}
