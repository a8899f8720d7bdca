/*
 * Shows the last screen of a setup flow in one of five modes. Depending on the mode, it either
 * forwards straight to the mesh-add activity or a finish fragment, or plays a two-stage completion
 * animation that ends by revealing action buttons. The mode travels in fragment arguments set by
 * newInstance, is read in onCreate, and drives updateView once the views are bound in
 * onViewCreated. The start button reports mesh setup completion to the device web API on a
 * background task, then re-logs in and closes the host activity.
 */
package com.zalvono.dsrouter.install;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.mesh.MeshAddActivity;
import com.zalvono.dsrouter.mesh.MeshAddFirstTimeInstallFinishFragment;
import com.zalvono.dsrouter.util.AppUtil;

import java.io.IOException;

public class ApplyFinishFragment extends BasicButterKnifeFragment {
    /**
     * Argument key under which newInstance stores the mode and onCreate reads it back.
     */
    public static final String KEY_APPLY_FINISH_MODE = "apply_finish_mode";

    TextView mTitleText;
    TextView mDescText;
    TextView mPercentText;
    TextView mPercentSign;
    View mCircleBackground;
    View mCircleWrapper;
    View mOuterCircle;
    View mInnerCircle;
    TextView mStartButton;
    View mStartButtonBottomSpace;
    TextView mAddMeshButton;
    View mCheckView;

    private ApplyFinishMode mMode;

    /**
     * Each constant picks a path in updateView. ADD_MESH_PROCESSING and CAP_UPGRADING open
     * MeshAddActivity, and ADD_MESH_DONE swaps in the finish fragment. READY_TO_ADD_MESH and
     * APPLY_FINISH both play the animation and differ only in the buttons it reveals.
     */
    public enum ApplyFinishMode {
        READY_TO_ADD_MESH,
        ADD_MESH_PROCESSING,
        CAP_UPGRADING,
        ADD_MESH_DONE,
        APPLY_FINISH,
    }

    public static ApplyFinishFragment newInstance(ApplyFinishMode mode) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_APPLY_FINISH_MODE, mode);
        ApplyFinishFragment fragment = new ApplyFinishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set in newInstance; fragment arguments are kept when the
        // fragment is recreated, so the mode survives recreation.
        mMode = (ApplyFinishMode) getArguments().getSerializable(KEY_APPLY_FINISH_MODE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.update_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before updateView, which touches the bound fields.
        ButterKnife.bind(this, view);
        if (getActivity() != null) {
            final FragmentActivity activity = getActivity();
            // InstallActivity hides its close button, while QCActivity hides its action bar and is
            // marked as done with quick connect. Any other host is left unchanged.
            if (activity instanceof InstallActivity) {
                ((InstallActivity) activity).setCloseButtonShowed(false);
            } else if (activity instanceof QCActivity) {
                ((QCActivity) getActivity()).setActionBarHide();
                ((QCActivity) getActivity()).setIsFTIQuickConnectDone(true);
            }
        }
        updateView();
    }

    public void onStartClick(View view) {
        setWelcomeInstallerMeshFinish();
    }

    public void onAddMeshClick(View view) {
        showMeshAddActivity();
    }

    public void updateView() {
        // A null mode falls through to the last branch, like READY_TO_ADD_MESH and APPLY_FINISH,
        // and plays the animation.
        if (mMode == ApplyFinishMode.ADD_MESH_PROCESSING || mMode == ApplyFinishMode.CAP_UPGRADING) {
            showMeshAddActivity();
        } else if (mMode == ApplyFinishMode.ADD_MESH_DONE) {
            showFinishFragment();
        } else {
            mTitleText.setText(R.string.install_title_apply_complete);
            // INVISIBLE keeps the description's space in the layout, while GONE removes the
            // percent views entirely.
            mDescText.setVisibility(View.INVISIBLE);
            mPercentText.setVisibility(View.GONE);
            mPercentSign.setVisibility(View.GONE);
            startCompleteAnimation();
        }
    }

    /**
     * In stage one, the circle background plays animation a, and only when it ends does startAnimB
     * switch to the completed views. The empty start and repeat callbacks are required by the
     * listener interface.
     */
    private void startCompleteAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.first_time_install_complete_a);
        animation.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startAnimB();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mCircleBackground.setVisibility(View.VISIBLE);
        mCircleBackground.startAnimation(animation);
    }

    private void startAnimB() {
        Animation innerAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.first_time_install_complete_b);
        Animation outerAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.first_time_install_complete_b);
        // Fades the start button in from transparent, starting 250 ms after it begins and lasting
        // 300 ms.
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        Interpolator interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f);
        innerAnimation.setInterpolator(interpolator);
        innerAnimation.setDuration(300);
        outerAnimation.setInterpolator(new EaseOutElastic());
        alphaAnimation.setStartOffset(250);
        alphaAnimation.setInterpolator(interpolator);
        alphaAnimation.setDuration(300);
        // Other modes leave the add-mesh button and the bottom space as the layout set them.
        if (mMode == ApplyFinishMode.READY_TO_ADD_MESH) {
            mAddMeshButton.setVisibility(View.VISIBLE);
        } else if (mMode == ApplyFinishMode.APPLY_FINISH) {
            mAddMeshButton.setVisibility(View.GONE);
            mStartButtonBottomSpace.setVisibility(View.VISIBLE);
        }
        mStartButton.setVisibility(View.VISIBLE);
        // setAnimation attaches each animation without an explicit start call; the animations run
        // as the now-visible views are drawn.
        mStartButton.setAnimation(alphaAnimation);
        mCircleWrapper.setVisibility(View.VISIBLE);
        mCircleBackground.setVisibility(View.GONE);
        mOuterCircle.setVisibility(View.VISIBLE);
        mInnerCircle.setVisibility(View.VISIBLE);
        mCheckView.setVisibility(View.VISIBLE);
        mInnerCircle.setAnimation(innerAnimation);
        mOuterCircle.setAnimation(outerAnimation);
        // The outer circle and the check share one Animation object, so both follow the same
        // elastic timing.
        mCheckView.setAnimation(outerAnimation);
    }

    private void showFinishFragment() {
        MeshAddFirstTimeInstallFinishFragment fragment = MeshAddFirstTimeInstallFinishFragment.newInstance();
        // Replaces whatever fragment occupies main_view, this one included, under the
        // TAG_APPLY_FINISH tag.
        getFragmentManager().beginTransaction()
                .replace(R.id.main_view, fragment, InstallActivity.TAG_APPLY_FINISH)
                .commit();
    }

    private void showMeshAddActivity() {
        Intent intent = new Intent(getContext(), MeshAddActivity.class);
        intent.putExtra("is_first_time_install", true);
        // is_cap_upgrading is added only when the host is InstallActivity, so from any other host
        // the intent carries no such extra.
        if (getActivity() != null && getActivity() instanceof InstallActivity) {
            intent.putExtra("is_cap_upgrading", mMode == ApplyFinishMode.CAP_UPGRADING);
        }
        startActivity(intent);
    }

    private void setWelcomeInstallerMeshFinish() {
        // The dialog shown here is closed in onFinish.
        showProgressDialog();
        new WebApiTask<Void>() {

            @Override
            public Void taskBody() throws IOException {
                BaseVo<CompoundResultVo> response = WebApiConnectionManager.getInstance().setFirstTimeInstallMeshFinish(true);
                // A null response counts as success. A response whose data reports a failure is
                // turned into an IOException, so the task's error path runs.
                if (response != null && response.getData().hasFail()) {
                    throw new IOException();
                }
                return null;
            }

            @Override
            public void onShowError(String msg) {
                new AlertDialog.Builder(ApplyFinishFragment.this.getActivity())
                        .setTitle(R.string.error)
                        .setMessage(msg)
                        .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Pressing OK on the error leads to the same re-login and activity
                                // finish as onComplete.
                                AppUtil.reLoginWithTrustCert();
                                ApplyFinishFragment.this.getActivity().finish();
                            }
                        }).show();
            }

            @Override
            public void onComplete(Void result) {
                AppUtil.reLoginWithTrustCert();
                ApplyFinishFragment.this.getActivity().finish();
            }

            @Override
            public void onFinish() {
                ApplyFinishFragment.this.dismissProgressDialog();
            }
        }.asyncExecute();
    }

    /**
     * Elastic ease-out curve: the value overshoots 1 and rings back toward it with decaying
     * amplitude.
     */
    private static class EaseOutElastic extends DecelerateInterpolator {

        public EaseOutElastic() {
            super();
        }

        @Override
        public float getInterpolation(float input) {
            // The ends are pinned. At t = 1 the formula gives about 1 − 2^−7 ≈ 0.992, so returning
            // exactly 1 lands the view on its final value.
            if (input == 0) {
                return 0f;
            } else if (input == 1) {
                return 1f;
            } else {
                // 0.15915494 is 1/(2π) and asin(1) is π/2, so shift is 0.25, a quarter of the
                // one-unit period.
                float shift = 0.15915494f * (float) Math.asin(1);
                // The curve is f(t) = 2^(−7t)·sin(2π(t − 0.25)) + 1. For example, t = 0.25 gives
                // 1, and t = 0.5 gives about 0.088 + 1 = 1.088, the overshoot. Near t = 0 the sine
                // is −1, so f approaches 0, which matches the first branch.
                return (float) Math.pow(2, -7f * input) * (float) Math.sin((input - shift) * (2 * Math.PI) / 1f) + 1f;
            }
        }

    }
}
