/*
 * Settings screen for automatic IP blocking after failed logins. refresh fetches an
 * AutoBlockSetting into mAutoBlockSetting, and updateView copies it into two switches, three value
 * texts and two collapsible sections. Each user change, from a switch flip or a SingleSelectDialog
 * pick, first updates mAutoBlockSetting and the matching view. setAutoBlockSetting then sends
 * values read back from the views, and a successful save runs updateView again. An expire day of
 * "0" means expiry is off.
 */
package com.zalvono.dsrouter.security;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.SingleSelectDialog;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.AutoBlockSetting;

import java.io.IOException;

public class AutoBlockSettingFragment extends BasicButterKnifeFragment {
    SwitchCompat mAutoBlockSwitch;
    TextView mLoginAttemptsText;
    TextView mWithinMinsText;
    SwitchCompat mBlockExpireSwitch;
    TextView mUnBlockDays;

    View mAutoBlockSection;
    View mBlockExpireSection;

    /**
     * Null until getAutoBlockSetting completes; the switch listeners are attached only in
     * updateView, which runs after this is set.
     */
    private AutoBlockSetting mAutoBlockSetting;


    private CompoundButton.OnCheckedChangeListener mAutoBlockOnOffListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Turning auto-block off also turns expiry off by forcing the day to "0" in both the
            // model and the text, since setAutoBlockSetting reads the text view.
            mAutoBlockSetting.setEnable(isChecked);
            if (!isChecked) {
                mAutoBlockSetting.setExpireDay("0");
                mUnBlockDays.setText("0");
            }
            setAutoBlockSetting();
        }
    };

    private CompoundButton.OnCheckedChangeListener mBlockExpireOnOffListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Enabling expiry defaults to the first entry of expire_days; the text is set
                // before saving because the save reads mUnBlockDays, not the model.
                String[] expireDays = getResources().getStringArray(R.array.expire_days);
                mAutoBlockSetting.setExpireDay(expireDays[0]);
                mUnBlockDays.setText(expireDays[0]);
            } else {
                mAutoBlockSetting.setExpireDay("0");
                mUnBlockDays.setText("0");
            }
            setAutoBlockSetting();
        }
    };

    public static AutoBlockSettingFragment newInstance() {
        AutoBlockSettingFragment fragment = new AutoBlockSettingFragment();
        fragment.setArguments(new Bundle());

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auto_block_setting, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // The first load starts here, after onCreateView has bound the views.
        refresh(false);
    }

    void onAutoBlockClick() {
        // toggle() fires mAutoBlockOnOffListener only once updateView has attached it; before the
        // first load the switch changes without a save.
        mAutoBlockSwitch.toggle();
    }

    void onBlockExpireSwitchViewClick() {
        mBlockExpireSwitch.toggle();
    }

    void onMaxAttemptsClick() {
        String[] maxAttempts = getResources().getStringArray(R.array.max_login_attempts);
        // Preselects the entry whose text equals the current label: if the label matches the third
        // array entry the dialog opens at index 2, and with no match it opens at index 0.
        int selectedIndex = 0;
        for (int i = 0; i < maxAttempts.length; i ++) {
            String attempt = maxAttempts[i];
            if (attempt.equals(mLoginAttemptsText.getText().toString())) {
                selectedIndex = i;
                break;
            }
        }

        SingleSelectDialog dialog = SingleSelectDialog.newInstance(getString(R.string.auto_block_attempts), maxAttempts, selectedIndex);
        dialog.setOnItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(String value, int position) {
                mLoginAttemptsText.setText(value);
                // The picked value updates the label and the model together, then saves; the same
                // three steps recur in the other two pickers.
                mAutoBlockSetting.setAttempts(value);
                setAutoBlockSetting();
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    void oWithinMinsClick() {
        String[] withinMins = getResources().getStringArray(R.array.auto_block_within_mins);
        int selectedIndex = 0;
        for (int i = 0; i < withinMins.length; i ++) {
            String min = withinMins[i];
            if (min.equals(mWithinMinsText.getText().toString())) {
                selectedIndex = i;
                break;
            }
        }

        SingleSelectDialog dialog = SingleSelectDialog.newInstance(getString(R.string.auto_block_within_mins), withinMins, selectedIndex);
        dialog.setOnItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(String value, int position) {
                mWithinMinsText.setText(value);
                mAutoBlockSetting.setWithinMins(value);
                setAutoBlockSetting();
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    void onBlockExpireClick() {
        String[] expireDays = getResources().getStringArray(R.array.expire_days);
        int selectedIndex = 0;
        for (int i = 0; i < expireDays.length; i ++) {
            String day = expireDays[i];
            if (day.equals(mUnBlockDays.getText().toString())) {
                selectedIndex = i;
                break;
            }
        }

        SingleSelectDialog dialog = SingleSelectDialog.newInstance(getString(R.string.auto_block_expired_day), expireDays, selectedIndex);
        dialog.setOnItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(String value, int position) {
                mUnBlockDays.setText(value);
                mAutoBlockSetting.setExpireDay(value);
                setAutoBlockSetting();
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    private void updateView() {
        // Returns without touching views when the fragment is not attached, since this runs from
        // asynchronous callbacks.
        if (!isAdded()) {
            return;
        }

        // Expiry counts as enabled for any day string other than exactly "0", so "0" gives false
        // and every other value gives true.
        boolean isBlockExpireEnable = !mAutoBlockSetting.getExpireDay().equals("0");

        // Detach listeners so restoring the switch states doesn't trigger a save
        mAutoBlockSwitch.setOnCheckedChangeListener(null);
        mBlockExpireSwitch.setOnCheckedChangeListener(null);

        // Section visibility follows the model, so flipping a switch shows or hides its section
        // only after the save completes and this method runs again.
        if (mAutoBlockSetting.isEnable()) {
            mAutoBlockSection.setVisibility(View.VISIBLE);
        } else {
            mAutoBlockSection.setVisibility(View.GONE);
        }

        if (isBlockExpireEnable) {
            mBlockExpireSection.setVisibility(View.VISIBLE);
        } else {
            mBlockExpireSection.setVisibility(View.GONE);
        }

        mAutoBlockSwitch.setChecked(mAutoBlockSetting.isEnable());
        mLoginAttemptsText.setText(mAutoBlockSetting.getAttempts());
        mWithinMinsText.setText(mAutoBlockSetting.getWithinMins());
        mBlockExpireSwitch.setChecked(isBlockExpireEnable);
        mUnBlockDays.setText(mAutoBlockSetting.getExpireDay());

        mAutoBlockSwitch.setOnCheckedChangeListener(mAutoBlockOnOffListener);
        mBlockExpireSwitch.setOnCheckedChangeListener(mBlockExpireOnOffListener);
    }

    @Override
    public void refresh(boolean forceRefresh) {
        // forceRefresh is not consulted; every call refetches from the server behind the loading
        // view.
        getAutoBlockSetting();
    }

    private void getAutoBlockSetting() {
        showLoadingView();
        new WebApiTask<BaseVo<AutoBlockSetting>>() {

            @Override
            public BaseVo<AutoBlockSetting> taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().getAutoBlockSetting();
            }

            @Override
            public void onNoPermission() {
                showNoPermissionDialog();
            }

            @Override
            public void onShowError(String message) {
                // A failed load leaves no setting to show, so dismissing the error dialog
                // navigates back out of the screen.
                showErrorDialog(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().onBackPressed();
                    }
                });
            }

            @Override
            public void onComplete(BaseVo<AutoBlockSetting> vo) {
                showMainView();
                // The model is replaced by the server copy before the views are redrawn from it.
                mAutoBlockSetting = vo.getData();
                updateView();
            }
        }.asyncExecute();
    }

    private void setAutoBlockSetting() {
        showProgressDialog();

        // Values come from the views rather than mAutoBlockSetting, so every caller updates the
        // view text first; inside a switch listener the switch already holds its new state.
        final boolean enable = mAutoBlockSwitch.isChecked();
        final String attempts = mLoginAttemptsText.getText().toString();
        final String withinMins = mWithinMinsText.getText().toString();
        final String expireDays = mUnBlockDays.getText().toString();

        new WebApiTask<BaseVo>() {

            @Override
            public BaseVo taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().setAutoBlockSetting(enable, attempts, withinMins, expireDays);
            }

            @Override
            public void onNoPermission() {
                showNoPermissionDialog();
            }

            @Override
            public void onShowError(String message) {
                // A failed save only shows the message; updateView is not called on this path.
                showErrorDialog(message);
            }

            @Override
            public void onComplete(BaseVo vo) {
                // Success redraws from mAutoBlockSetting, the locally edited model, not from the
                // response body.
                updateView();
            }

            @Override
            public void onFinish() {
                // The progress dialog is closed here in onFinish rather than in the success and
                // error handlers.
                dismissProgressDialog();
            }
        }.asyncExecute();
    }
}
