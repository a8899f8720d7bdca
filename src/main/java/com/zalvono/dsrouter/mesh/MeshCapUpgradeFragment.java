/*
 * Shows progress while the mesh nodes are brought to an equal firmware version during the add-mesh
 * flow. Polling runs on loader id 4 from onStart to onStop. Each result reaches onLoadFinished,
 * which stops polling on a permission problem or repeated errors, and otherwise stores the status
 * and calls updateView. updateView maps the status to one of three actions: send the equal-version
 * request once, show download progress, or hand over to UpdateProgressActivity and finish the host
 * activity.
 */
package com.zalvono.dsrouter.mesh;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.loader.UpdateStatusLoader;
import com.zalvono.dsrouter.update.UpdateProgressActivity;
import com.zalvono.dsrouter.webapi.UpdateStatus;
import com.zalvono.dsrouter.webapi.UpgradeApi;

import java.io.IOException;

public class MeshCapUpgradeFragment extends BasicButterKnifeFragment {

    TextView mTitleText;
    TextView mDescText;
    TextView mPercentText;
    TextView mPercentSign;
    ProgressBar mProgressBar;

    @Nullable
    private UpdateStatus mUpdateStatus;
    /**
     * Keeps startUpgradeEqual to one request per fragment instance, even though polling reports
     * the same status again and again.
     */
    private boolean isTriggerEqualStart = false;

    /**
     * Reused across updates so each new percent animates from the bar's current value instead of
     * restarting at 0.
     */
    ObjectAnimator mAnimation;

    public static MeshCapUpgradeFragment newInstance() {
        Bundle args = new Bundle();

        MeshCapUpgradeFragment fragment = new MeshCapUpgradeFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public MeshCapUpgradeFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.update_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        mTitleText.setText(R.string.router_checking);
        mDescText.setText(Utils.replaceOSName(getResources().getString(R.string.update_pat_check_new)));
        ((MeshAddActivity) getActivity()).setActionBarHide();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Polling is tied to the started state: it begins here and stops in onStop.
        startPolling();
    }

    @Override
    public void onStop() {
        super.onStop();

        stopPolling();
    }

    private LoaderManager.LoaderCallbacks<UpdateStatus> mStatusLoaderCallbacks = new LoaderManager.LoaderCallbacks<UpdateStatus>() {
        @Override
        public UpdateStatusLoader onCreateLoader(int i, Bundle bundle) {
            FragmentActivity activity = getActivity();
            return new UpdateStatusLoader(activity, true);
        }

        @Override
        public void onLoadFinished(Loader<UpdateStatus> loader, UpdateStatus updateStatus) {
            // The permission and error checks apply only to an UpdateStatusLoader; any other
            // loader's result goes straight to the view.
            if (loader instanceof UpdateStatusLoader) {
                UpdateStatusLoader statusLoader = (UpdateStatusLoader) loader;
                if (statusLoader.isNoPermission()) {
                    stopPolling();
                    showNoPermissionDialog();
                    return;
                }

                // Three or more errors in a row stop polling and ask the user; the listener passed
                // to the dialog starts polling again.
                if (statusLoader.getContinuousErrorCount() >= 3) {
                    stopPolling();
                    showConfirmExitDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startPolling();
                        }
                    });
                    return;
                }
            }

            mUpdateStatus = updateStatus;
            updateView();
        }

        @Override
        public void onLoaderReset(Loader<UpdateStatus> loader) {
        }
    };

    private void startPolling() {
        // initLoader reuses a loader already running under id 4 instead of creating a second one;
        // stopPolling destroys that same id.
        getLoaderManager().initLoader(4, null, mStatusLoaderCallbacks);
    }

    private void stopPolling() {
        getLoaderManager().destroyLoader(4);
    }

    private void startUpgradeEqual() {
        if (isTriggerEqualStart)
            return;
        isTriggerEqualStart = true;

        new WebApiTask<BaseVo>() {

            @Override
            public BaseVo taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().meshUpgradeEqualRequest();
            }

            @Override
            public void onComplete(BaseVo baseVo) {
            }

            @Override
            public void onFinish() {
            }

            // Only errors reach the user, shown as a toast; completion and finish do nothing here.
            @Override
            public void onShowError(String errorMessage) {
                Utils.showToast(getActivity(), errorMessage);
            }
        }.asyncExecute();
    }

    private void showUpgradeProgressActivity() {
        Intent intent = new Intent(getContext(), UpdateProgressActivity.class);
        intent.putExtra("patch_info", new UpgradeApi.UpgradeStatusVo.PatchInfoBean(false, false, false, ""));
        startActivity(intent);
        // Finishing the host activity removes this flow from the back stack once the progress
        // screen has started.
        getActivity().finish();
    }

    /**
     * The first call builds a 200 ms decelerating animator from 0 to the target. Later calls
     * cancel it and set only the end value, so it animates from the bar's current value: 30 and
     * then 55 animates from 30 to 55.
     */
    private void setCircleProgress(int progress) {
        if (mAnimation == null) {
            mAnimation = ObjectAnimator.ofInt(mProgressBar, "progress", 0, progress);
            mAnimation.setInterpolator(new DecelerateInterpolator());
            mAnimation.setDuration(200);
        } else {
            mAnimation.cancel();
            mAnimation.setIntValues(progress);
        }
        mAnimation.start();
    }

    private void updateView() {
        // none and mesh_version_not_equal send the equal-version request. downloading and
        // ready_upgrade update the view only while the download status is downloading. upgrading
        // hands over to the progress activity, and any other status is only logged.
        switch (mUpdateStatus.getStatus()) {
            case none:
            case mesh_version_not_equal:
                startUpgradeEqual();
                break;
            case downloading:
            case ready_upgrade:
                switch (mUpdateStatus.getDownloadStatus()) {
                    case downloading:
                        setCircleProgress(mUpdateStatus.getDownloadPercent());
                        // The text shows the exact percent right away while the bar animates
                        // toward it.
                        mPercentText.setText(String.valueOf(mUpdateStatus.getDownloadPercent()));
                        mTitleText.setText(R.string.update_pat_downloading);
                        mDescText.setText(R.string.update_auto_preparing);
                        break;
                    default:
                        break;
                }
                break;
            case upgrading:
                showUpgradeProgressActivity();
                break;
            default:
                Log.d("DS router", "unexpected upgradeStatus:" + mUpdateStatus.getStatus().toString());
                break;
        }
    }
}
