/*
 * Last screen of first-time mesh setup. It shows a description with the app name filled in and,
 * when the start-manage button is tapped, tells the router that mesh setup is finished. On success
 * it logs in again and closes the activity; on failure it shows a toast and stays. A progress
 * dialog covers the request from start to end.
 */
package com.zalvono.dsrouter.mesh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.util.AppUtil;

import java.io.IOException;

public class MeshAddFirstTimeInstallFinishFragment extends BasicButterKnifeFragment {

    TextView mDescText;

    public static MeshAddFirstTimeInstallFinishFragment newInstance() {
        MeshAddFirstTimeInstallFinishFragment f = new MeshAddFirstTimeInstallFinishFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mesh_add_first_time_install_finish, container, false);
        // Binds mDescText and the button click before onViewCreated reads mDescText.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mDescText.setText(Utils.replaceAppName(getResources().getString(R.string.install_setup_mesh_nodes_ready_desc)));
    }

    /**
     * Called by the ButterKnife binder on a click; the view argument is unused.
     */
    public void onStartManage(View view) {
        setWelcomeInstallerMeshFinish();
    }

    private void setWelcomeInstallerMeshFinish() {
        showProgressDialog();

        new WebApiTask<Void>() {

            @Override
            public Void taskBody() throws IOException {
                BaseVo<CompoundResultVo> baseVo = WebApiConnectionManager.getInstance().setFirstTimeInstallMeshFinish(true);

                // A response whose compound data reports any failed part becomes an IOException,
                // so the error path runs. A null response is treated as success.
                if (baseVo != null && baseVo.getData().hasFail()) {
                    throw new IOException();
                }
                return null;
            }

            @Override
            public void onShowError(String errMsg) {
                Utils.showToast(getActivity(), errMsg);
            }

            @Override
            public void onComplete(Void aVoid) {
                // The login is redone before the activity closes; getActivity() must still be
                // non-null at this point.
                AppUtil.reLogin();
                getActivity().finish();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        }.asyncExecute();
    }
}
