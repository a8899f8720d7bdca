/*
 * Wizard step where the user picks router or bridge (access point) mode from a spinner. A
 * selection swaps the illustration and the notes text, and hides the WAN-access switch in bridge
 * mode; collectData then writes the choice into InstallApplyData. The step has nothing to validate
 * and reports no unsaved changes.
 */
package com.zalvono.dsrouter.install;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.legacy.data.InstallApplyData;

public class OperationModeFragment extends AbsWizardStepFragment {
    AppCompatSpinner mModeSpinner;
    ImageView mStepView;
    SwitchCompat mWANSwitch;
    TextView mInfoTitleText;
    TextView mInfoDescText;

    /**
     * Spinner positions: entry 0 is router mode and entry 1 bridge mode, so the spinner's entries
     * must keep this order.
     */
    private static final int ROUTER_MODE = 0;
    private static final int BRIDGE_MODE = 1;

    private static final String KEY_IS_FROM_WAN = "is_from_wan";

    @Override
    boolean isFormValid() {
        return true;
    }

    @Override
    boolean isDirty() {
        return false;
    }

    /**
     * isFromWan becomes the initial checked state of the WAN-access switch.
     */
    public static OperationModeFragment newInstance(boolean isFromWan) {
        OperationModeFragment result = new OperationModeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_FROM_WAN, isFromWan);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.first_time_install_step_operation, container, false);

        ButterKnife.bind(this, view);

        // Copy argument value to UI
        mWANSwitch.setText(Utils.replaceOSName(mWANSwitch.getText().toString()));
        mWANSwitch.setChecked(getArguments().getBoolean(KEY_IS_FROM_WAN));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set in onViewCreated, after onCreateView has bound the views that the handlers change.
        mModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Position 0 shows the router image, the WAN switch and the router notes; position
                // 1 shows the AP image and notes and hides the switch. Other positions change
                // nothing.
                if (position == ROUTER_MODE) {

                    onRouterSelected();

                } else if (BRIDGE_MODE == position) {

                    onAPSelected();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    void collectData(InstallApplyData data) {

        // Router mode records the WAN switch state; bridge mode only sets the bridge flag and
        // leaves allowWan untouched. Nothing is written for other positions.
        if (mModeSpinner.getSelectedItemPosition() == ROUTER_MODE) {
            data.setAllowWan(mWANSwitch.isChecked());
        } else if (BRIDGE_MODE == mModeSpinner.getSelectedItemPosition()) {
            data.setBridgeMode(true);
        }
    }

    /**
     * Reads the spinner directly, so it reflects the current selection even before collectData
     * runs.
     */
    public boolean isBridgeMode() {
        return BRIDGE_MODE == mModeSpinner.getSelectedItemPosition();
    }

    private void onRouterSelected() {
        mStepView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.img_setup_mode_router, null));
        mWANSwitch.setVisibility(View.VISIBLE);
        mInfoTitleText.setText(R.string.install_topology_notes_router_title);
        mInfoDescText.setText(R.string.install_topology_notes_router);
    }

    private void onAPSelected() {
        mStepView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.img_setup_mode_ap, null));
        // GONE also removes the switch's space from the layout.
        mWANSwitch.setVisibility(View.GONE);
        mInfoTitleText.setText(R.string.install_topology_notes_ap_title);
        mInfoDescText.setText(R.string.install_topology_notes_ap);
    }
}
