/*
 * Lets the user name a new profile and pick an avatar as one step of the profile-add flow. The
 * default name and the list of existing names arrive as arguments. afterNameChanged sets or clears
 * an error on the input layout after each edit, and isValid refuses to continue while an error is
 * shown or the name matches an existing one. Avatar picking is delegated to AvatarHelper, which
 * receives forwarded activity and permission results and calls back onAvatarEdit or onAvatarDelete
 * to update the image. collectData copies the name and the helper's avatar URI into
 * ProfileApplyData.
 */
package com.zalvono.dsrouter.safeAccess;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.legacy.safeAccess.ProfileApplyData;

import java.util.ArrayList;

public class ProfileAddStepNamingFragment extends BasicButterKnifeFragment implements ProfileAddActivity.ProfileAddPagerButterKnifeFragment.StepDataCollector, AvatarHelper.OnAvatarEditListener {

    private static final String KEY_DEFAULT_NAME = "default_name";
    private static final String KEY_EXISTED_NAME_LIST = "existed_name_list";

    private AvatarHelper mAvatarHelper;
    /**
     * Names already in use; null when no list was passed, in which case the duplicate check never
     * fails.
     */
    private ArrayList<String> mExistedNameList;

    /**
     * These three views are filled by the generated ViewBinder during ButterKnife.bind and cleared
     * by its unbind.
     */
    EditText mNameText;

    TextInputLayout mNameInputLayout;

    ImageView mAvatarView;

    public static ProfileAddStepNamingFragment newInstance(String defaultName, ArrayList<String> existedNameList) {
        ProfileAddStepNamingFragment fragment = new ProfileAddStepNamingFragment();

        Bundle args = new Bundle();
        args.putString(KEY_DEFAULT_NAME, defaultName);
        args.putStringArrayList(KEY_EXISTED_NAME_LIST, existedNameList);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate so the helper exists before any click or forwarded result reaches
        // it.
        mAvatarHelper = new AvatarHelper(this);
        mAvatarHelper.setEditListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.safe_access_add_step_naming, container, false);
        ButterKnife.bind(this, rootView);

        Bundle args = getArguments();
        if (args != null) {
            // The text watcher is already bound, so setting the default name runs afterNameChanged
            // at once; an empty default immediately shows the empty-name error.
            mNameText.setText(args.getString(KEY_DEFAULT_NAME, ""));
            mExistedNameList = args.getStringArrayList(KEY_EXISTED_NAME_LIST);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean isValid() {
        // An error left by afterNameChanged blocks first; the duplicate check sets its own error,
        // which stays until the next edit reruns afterNameChanged.
        if (mNameInputLayout.getError() != null) {
            return false;
        } else if (isNameDuplicated()) {
            mNameInputLayout.setError(getString(R.string.safe_access_profile_name_redundant_err));
            return false;
        }

        return true;
    }

    @Override
    public void collectData(ProfileApplyData data) {
        data.setProfileName(getName());
        data.setAvatarUri(mAvatarHelper.getAvatarUri());
    }

    @Override
    public void onDataUpdated(ProfileApplyData data) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped before they reach the helper.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        mAvatarHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mAvatarHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onAvatarClick() {
        // Tells the helper whether an avatar URI is currently set.
        mAvatarHelper.onAvatarClick(mAvatarHelper.getAvatarUri() != null);
    }

    @Override
    public void onAvatarEdit(Uri imageUri) {
        mAvatarView.setImageURI(imageUri);
        // The chosen image gets no padding, while onAvatarDelete puts padding back around the
        // placeholder drawable.
        mAvatarView.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onAvatarDelete() {
        mAvatarView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_no_profile));
        int padding = (int) this.getResources().getDimension(R.dimen.safe_access_avatar_padding);
        mAvatarView.setPadding(padding, padding, padding, padding);
    }

    public void afterNameChanged(Editable s) {
        // Drop a trailing newline entered from the keyboard
        if (s.length() > 0 && s.charAt(s.length() - 1) == '\n') {
            s.delete(s.length() - 1, s.length());
        }

        String newName = s.toString();

        // Checks run in order: empty first, then the hostname character rules of
        // Utils.checkHostnameValid; the empty message fills its "[__TAG__]" placeholder with the
        // profile-name label.
        if (newName.isEmpty()) {
            String err = getString(R.string.cannot_be_empty).replace("[__TAG__]", getString(R.string.safe_access_profile_name));
            mNameInputLayout.setError(err);
        } else if (!Utils.checkHostnameValid(newName)) {
            mNameInputLayout.setError(getString(R.string.msg_name_invalid_char));
        } else {
            mNameInputLayout.setError(null);
        }
    }

    private String getName() {
        return mNameText.getText().toString();
    }

    private boolean isNameDuplicated() {
        // List.contains compares with String.equals, so the match is exact and case-sensitive;
        // "Home" does not clash with an existing "home".
        return mExistedNameList != null && mExistedNameList.contains(getName());
    }
}
