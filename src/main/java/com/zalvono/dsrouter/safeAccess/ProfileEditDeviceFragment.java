/*
 * Full-screen dialog for reassigning devices to a profile. It takes a device list through its
 * arguments and embeds a ProfileAddStepDeviceFragment in its own container to edit that list. On
 * OK it sends the resulting list back to its target fragment. The embedded fragment is found again
 * by tag. When it passes validation, its collected devices replace mDevices; otherwise the list
 * received at creation is returned unchanged.
 */
package com.zalvono.dsrouter.safeAccess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.legacy.safeAccess.ProfileApplyData;
import com.zalvono.dsrouter.widget.BasicButterKnifeListFullScreenFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileEditDeviceFragment extends BasicButterKnifeListFullScreenFragment {

    public static final String KEY_DEVICE_DATA = "data";
    private static final String TAG_FRAGMENT = ProfileAddStepDeviceFragment.class.getName();
    private List<ProfileApplyData.DeviceBean> mDevices;

    public static ProfileEditDeviceFragment newInstance(List<ProfileApplyData.DeviceBean> devices) {
        ProfileEditDeviceFragment fragment = new ProfileEditDeviceFragment();
        Bundle bundle = new Bundle();
        // The list must be Serializable to go into the Bundle, and onOKClick later casts it to
        // ArrayList, so callers must pass an ArrayList or null.
        bundle.putSerializable(KEY_DEVICE_DATA, (Serializable) devices);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevices = (List<ProfileApplyData.DeviceBean>) getArguments().getSerializable(ProfileEditDeviceFragment.KEY_DEVICE_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_container, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {    // do not attach new fragment when rotating
            ProfileAddStepDeviceFragment profileAddStepDeviceFragment = ProfileAddStepDeviceFragment.newInstance(mDevices);
            getChildFragmentManager().beginTransaction().replace(R.id.container, profileAddStepDeviceFragment, TAG_FRAGMENT).commit();
        }
        setTitle(R.string.safe_access_assign_devices);
        showNavigationUpIcon();
    }

    @Override
    public void onOKClick() {
        super.onOKClick();
        ProfileApplyData data = new ProfileApplyData();
        ProfileAddStepDeviceFragment f = (ProfileAddStepDeviceFragment) getChildFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        // Without the embedded fragment there is nothing to collect, so the dialog closes without
        // sending a result.
        if (f == null) {
            dismiss();
            return;
        }
        if (f.isValid()) {
            f.collectData(data);
            mDevices = data.getDeviceBeans();
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_DEVICE_DATA, (ArrayList<ProfileApplyData.DeviceBean>) mDevices);
        // Delivers the result straight to the target fragment's onActivityResult with the target
        // request code, so a target fragment must be set before this dialog is shown.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismiss();
    }
}
