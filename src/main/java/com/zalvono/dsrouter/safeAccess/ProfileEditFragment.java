/*
 * Edits an existing safe-access profile. The profile passed in the arguments is kept as an
 * untouched original, and a deep copy becomes the working data that the list items are built from
 * and collected back into. Each menu refresh collects the items again and compares the copy with
 * the original, so save is enabled only after a real change. Saving or deleting runs a web API
 * task and then finishes the host activity with result 101 or 100, which ProfileInfoActivity
 * relays as local broadcasts when they answer its request 500. Default-devices profiles get a
 * fixed name row and no device section, and every name-related branch checks that type first.
 */
package com.zalvono.dsrouter.safeAccess;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.Constant;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.safeAccess.ProfileAddType;
import com.zalvono.dsrouter.legacy.safeAccess.ProfileApplyData;
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo;
import com.zalvono.dsrouter.loader.SafeAccessFilterConfigListLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.SerializationUtils;

public class ProfileEditFragment extends ProfileAddStepSettingFragment implements
        ProfileAddActivity.ProfileAddPagerButterKnifeFragment.StepDataCollector, AvatarHelper.OnAvatarEditListener
{
    /**
     * Argument key under which newInstance stores the serialized ProfileApplyData that onCreate
     * reads back.
     */
    public static final String KEY_APPLY_DATA = "apply_data";
    /**
     * Request code under which the device picker dialog reports its result back to
     * onActivityResult.
     */
    private static final int REQUEST_CODE_DEVICE_EDIT = 10;
    /**
     * Id used both to start the filter-config loader and to destroy it later.
     */
    private static final int LOADER_ID_FILTER_CONFIG = 22;

    private AvatarHelper mAvatarHelper;
    /**
     * Header plus device row, rebuilt by initDeviceItem and placed into mItems only for profiles
     * that are not default-devices.
     */
    private final List<SynoSimpleAdapter.Item> mDeviceItems = new ArrayList<>();

    private SynoSimpleAdapter.TwoLineItem mDeviceItem;
    private SynoSimpleAdapter.Item mDeleteItem;
    /**
     * Stays null for default-devices profiles, so every use of it sits behind a profile-type
     * check.
     */
    private ProfileAddStepSettingFragment.NameEditItem mNameEditItem;
    private ProfileAddStepSettingFragment.NameItem mNameItem;  // for the default devices profile

    /**
     * Snapshot taken from the arguments; isDirty compares the working copy against it to decide
     * whether save is enabled.
     */
    private ProfileApplyData mOriginalApplyData;

    /**
     * Keeps the profile in the fragment arguments, so it is still there when the fragment is
     * re-created.
     */
    public static ProfileEditFragment newInstance(ProfileApplyData applyData)
    {
        ProfileEditFragment fragment = new ProfileEditFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_APPLY_DATA, applyData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Get parameters from Arguments (Bundle)
        Bundle arguments = getArguments();
        if (arguments != null) {
            mOriginalApplyData = (ProfileApplyData) arguments.getSerializable(KEY_APPLY_DATA);
        }
        // The deep copy means edits to mApplyData never touch the snapshot; sharing one object
        // would make isDirty compare it with itself and never enable save.
        mApplyData = (mOriginalApplyData == null) ? new ProfileApplyData() : SerializationUtils.clone(mOriginalApplyData);

        mAvatarHelper = new AvatarHelper(this);
        mAvatarHelper.setEditListener(this);

        // The filter display name is only needed when filtering is on, and the loader is what
        // resolves the stored config id into readable text.
        if (mApplyData.isEnableFilter()) {
            getLoaderManager().initLoader(LOADER_ID_FILTER_CONFIG, null, mFilterConfigLoaderCallbacks);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // refresh the options menu to update the enabled state of the save icon
        getToolBarActivity().supportInvalidateOptionsMenu();

        // The avatar helper gets every OK result before the switch, so results for its own
        // requests are handled here too.
        if (resultCode == Activity.RESULT_OK) {
            mAvatarHelper.onActivityResult(requestCode, resultCode, data);

            switch (requestCode) {
                case REQUEST_CODE_DEVICE_EDIT:
                    List checkedDevices = (List) data.getSerializableExtra("data");

                    mApplyData.setDeviceBeans(checkedDevices);

                    // Same formatting as initDeviceItem: 0 or 1 devices use the singular text,
                    // while 3 devices use the plural text with "{0}" replaced by "3".
                    int size = mApplyData.getDevices().size();
                    String formatDevice = (size > 1) ? getString(R.string.safe_access_device_plural) : getString(R.string.safe_access_device_singular);
                    String deviceValue = formatDevice.replace("{0}", Integer.toString(size));

                    mDeviceItem.setContent(deviceValue);

                    updateView();
                    break;
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops the loader if the fragment is destroyed before it has delivered its list.
        getLoaderManager().destroyLoader(LOADER_ID_FILTER_CONFIG);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.multi_steps, menu);
        menu.findItem(R.id.menu_save).setVisible(true);
        menu.findItem(R.id.menu_next).setVisible(false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        MenuItem saveItem = menu.findItem(R.id.menu_save);
        // isDirty also writes the current item values into mApplyData, so every menu refresh keeps
        // the working copy in sync.
        saveItem.setEnabled(isDirty());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                // close the Activity
                getActivity().onBackPressed();
                break;

            case R.id.menu_save:
                onSave();
                break;
        }
        // Every selection is reported as handled, including item ids that the switch does not
        // match.
        return true;
    }

    private void onSave()
    {
        // An invalid name leaves the screen as it is and sends nothing.
        if (!isValid()) {
            return;
        }

        showProgressDialog();

        // Collects once more so the request carries the latest values from the items.
        collectData(mApplyData);

        new WebApiTask<BaseVo<CompoundResultVo>>()
        {
            @Override
            protected BaseVo<CompoundResultVo> taskBody() throws IOException
            {
                return WebApiConnectionManager.getInstance().safeAccessProfileSetRequest(mApplyData, true);
            }

            @Override
            public void onNoPermission()
            {
                showNoPermissionDialog();
            }

            @Override
            public void onShowError(String error)
            {
                dismissProgressDialog();
                showErrorDialog(error);
            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> vo)
            {
                dismissProgressDialog();

                Activity activity = getActivity();
                // The activity may already be gone when the async task completes; in that case
                // nothing is finished.
                if (activity != null) {
                    // result code for an updated profile
                    activity.setResult(101);
                    activity.finish();
                }
            }
        }.asyncExecute();
    }

    @Override
    public boolean isValid()
    {
        // A default-devices profile has no editable name, so it always passes; otherwise the name
        // item's own check decides.
        if (mApplyData.getProfileType() == ProfileAddType.DEFAULT_DEVICES) {
            return true;
        }
        return mNameEditItem.isValid();
    }

    public boolean isDirty()
    {
        // Side effect: the working copy is overwritten with the current item state before the
        // comparison.
        collectData(mApplyData);

        // Check to equal between mApplyData and mOriginalApplyData.
        return !mApplyData.equals(mOriginalApplyData);
    }

    @Override
    public void collectData(ProfileApplyData data)
    {
        // The base class collects its settings first; the type check below tests mApplyData, not
        // the passed object, and returns before mNameEditItem is touched, because that item is
        // null for default-devices profiles.
        super.collectData(data);

        if (mApplyData.getProfileType() == ProfileAddType.DEFAULT_DEVICES) {
            return;
        }

        // name
        data.setProfileName(mNameEditItem.getName());

        // avatar
        data.setAvatarUri(mAvatarHelper.getAvatarUri());
        // The removed flag becomes true whenever the name item holds no avatar, for example after
        // onAvatarDelete.
        data.setAvatarRemoved(!mNameEditItem.isAvatarSet());
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Delete Button
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private void onDeleteClick()
    {
        showProgressDialog();

        new WebApiTask<BaseVo>()
        {
            @Override
            public BaseVo taskBody() throws IOException
            {
                // Only the first id in the profile's id list is removed, and that same id is
                // reported in the result intent.
                Integer profileId = mApplyData.getProfileId().get(0);
                return WebApiConnectionManager.getInstance().safeAccessProfileRemoveRequest(profileId);
            }

            @Override
            public void onShowError(String error)
            {
                dismissProgressDialog();
                showErrorDialog(error);
            }

            @Override
            public void onComplete(BaseVo vo)
            {
                dismissProgressDialog();
                // Only a successful removal closes the activity with result 100 and the deleted id;
                // a failed one leaves it open under the error dialog.
                Activity activity = getActivity();
                if (activity != null) {
                    // When the result is 100, ProfileInfoActivity rebroadcasts this intent
                    // unchanged, so its action and extra reach the broadcast receivers.
                    Intent intent = new Intent("com.zalvono.dsrouter.SAFE_ACCESS_PROFILE_DELETE");
                    intent.putExtra("deleted_profile_id", mApplyData.getProfileId().get(0));
                    // result code for a deleted profile
                    activity.setResult(100, intent);
                    activity.finish();
                }
            }
        }.asyncExecute();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Avatar
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onDataUpdated(ProfileApplyData data)
    {}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The avatar helper gets the permission result before the base class does.
        mAvatarHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAvatarEdit(Uri uri)
    {
        // collectData later reads the avatar from the helper, while this item drives what the list
        // shows.
        mNameEditItem.setAvatarUri(uri);
        updateView();
    }

    @Override
    public void onAvatarDelete()
    {
        // Clears both the local uri and the remote url, so the row is left with no avatar source
        // at all.
        mNameEditItem.setAvatarUri(null);
        mNameEditItem.setAvatarUrl(null);
        updateView();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Create recyclerview items
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private LoaderManager.LoaderCallbacks<List<SafeAccessFilterConfigVo.FilterConfig>> mFilterConfigLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<SafeAccessFilterConfigVo.FilterConfig>>()
    {
        @Override
        public Loader<List<SafeAccessFilterConfigVo.FilterConfig>> onCreateLoader(int id, Bundle args)
        {
            if (id != LOADER_ID_FILTER_CONFIG) {
                // Only the filter-config id is served; any other id gets no loader.
                return null;
            }
            return new SafeAccessFilterConfigListLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<List<SafeAccessFilterConfigVo.FilterConfig>> loader, List<SafeAccessFilterConfigVo.FilterConfig> data)
        {
            // One-shot load: the loader is destroyed on its first delivery, so later reloads never
            // apply the list again.
            getLoaderManager().destroyLoader(LOADER_ID_FILTER_CONFIG);

            // Goes on only when the filter row is absent or still shows the generic enabled text;
            // any other text is left as it is.
            if (mFilterItem != null && !TextUtils.equals(mFilterItem.getContent(), getString(R.string.enabled))) {
                return;
            }

            for (SafeAccessFilterConfigVo.FilterConfig config : data) {
                // Matches by config id; the first match wins and ends the loop, and with no match
                // the row keeps its text.
                if (config.getFilterConfigId() == mApplyData.getFilterConfigId()) {
                    if (mFilterItem != null) {
                        mFilterItem.setContent(config.getDisplayName(getContext()));
                        updateView();
                    }
                    break;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<List<SafeAccessFilterConfigVo.FilterConfig>> loader)
        {}
    };

    @Override
    protected void initItem()
    {
        // Default-devices profiles get a read-only name with a LAN or guest icon, chosen by the
        // network flag.
        if (mApplyData.getProfileType() == ProfileAddType.DEFAULT_DEVICES) {
            String name = Utils.getSafeAccessProfileName(mApplyData.getProfileName());
            mNameItem = new ProfileAddStepSettingFragment.NameItem(name);
            mNameItem.setAvatarRes(mApplyData.isOnLanNetwork() ? R.drawable.bg_icon_lan_device : R.drawable.bg_icon_guest_device);
        } else {
            mNameEditItem = new ProfileAddStepSettingFragment.NameEditItem(mApplyData.getProfileName(), mApplyData.getAvatarUri(), 0);
            mNameEditItem.setOnAvatarClickListener(new SynoSimpleAdapter.Item.OnClickListener()
            {
                @Override
                public void onClick(SynoSimpleAdapter.Item item)
                {
                    if (item instanceof ProfileAddStepSettingFragment.NameEditItem) {
                        // The helper picks its action from whether an avatar is currently set.
                        mAvatarHelper.onAvatarClick(mNameEditItem.isAvatarSet());
                    }
                }
            });
            mNameEditItem.setOnNameChangeListener(new SynoSimpleAdapter.Item.OnClickListener()
            {
                @Override
                public void onClick(SynoSimpleAdapter.Item item)
                {
                    // Each name change refreshes the menu, so the save item's enabled state
                    // follows isDirty.
                    getToolBarActivity().supportInvalidateOptionsMenu();
                }
            });
            mNameEditItem.setAvatarUrl(mApplyData.getAvatarUrl());
        }

        // Built before super.initItem, so the name, device and delete items already exist when the
        // items are put in order.
        initDeviceItem();
        initDeleteItem();

        super.initItem();
    }

    // Devices
    private void initDeviceItem()
    {
        int size = mApplyData.getDevices().size();
        String formatDevice = (size > 1) ? getString(R.string.safe_access_device_plural) : getString(R.string.safe_access_device_singular);
        String deviceValue = formatDevice.replace("{0}", Integer.toString(size));
        mDeviceItem = new SynoSimpleAdapter.TwoLineIconItem(
                getString(R.string.safe_access_devices),
                deviceValue, R.drawable.icon_device_other);
        mDeviceItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener()
        {
            @Override
            public void onClick(SynoSimpleAdapter.Item item)
            {
                // Guards against quick repeated taps opening several device pickers.
                if (isMultipleClicked()) {
                    return;
                }

                ProfileEditDeviceFragment fragment = ProfileEditDeviceFragment.newInstance(mApplyData.getDeviceBeans());
                // The target fragment makes the picker's result arrive in this fragment's
                // onActivityResult under REQUEST_CODE_DEVICE_EDIT.
                fragment.setTargetFragment(ProfileEditFragment.this, REQUEST_CODE_DEVICE_EDIT);
                fragment.show(getFragmentManager(), null);
            }
        });

        // Clearing first keeps repeated calls from adding a second header and row.
        mDeviceItems.clear();
        mDeviceItems.add(new SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_devices)));
        mDeviceItems.add(mDeviceItem);
    }

    // Delete button
    private void initDeleteItem()
    {
        mDeleteItem = new SynoSimpleAdapter.ButtonItem(getString(R.string.delete), true);
        mDeleteItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener()
        {
            // Each listener instance keeps its own timestamp, starting at zero.
            private long lastClickTime = 0L;

            @Override
            public void onClick(SynoSimpleAdapter.Item item)
            {
                // To prevent fast click for showing multiple confirmation dialogs.
                // SystemClock.elapsedRealtime() is time since boot.
                long currentTime = SystemClock.elapsedRealtime();
                // Ignored clicks leave lastClickTime unchanged, so the window is always measured
                // from the last accepted click.
                if (currentTime - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) {
                    return;
                } else {
                    lastClickTime = currentTime;
                }
                showDeleteConfirmDialog();
            }
        });
    }

    @Override
    protected void updateItemOrder()
    {
        // The list is rebuilt only once every section exists; until then mItems keeps its previous
        // contents.
        if ((mNameEditItem != null || mNameItem != null)
                && mDeleteItem != null
                && !mNetworkProfileTimeManagementItems.isEmpty()
                && !mTimeManagementItems.isEmpty()
                && !mSecurityItems.isEmpty()) {

            mItems.clear();
            // Resulting order: name row, devices only for normal profiles, the time-management
            // section matching the type, security, then delete.
            if (mApplyData.getProfileType() != ProfileAddType.DEFAULT_DEVICES) {
                mItems.add(mNameEditItem);
                mItems.addAll(mDeviceItems);
            } else {
                mItems.add(mNameItem);
            }

            if (mApplyData.getProfileType() != ProfileAddType.DEFAULT_DEVICES) {
                mItems.addAll(mTimeManagementItems);
            } else {
                mItems.addAll(mNetworkProfileTimeManagementItems);
            }

            mItems.addAll(mSecurityItems);
            mItems.add(mDeleteItem);
        }
    }

    private void showDeleteConfirmDialog()
    {
        String deleteMessage;
        // Default-devices profiles get their own warning text.
        if (mApplyData.getProfileType() == ProfileAddType.DEFAULT_DEVICES) {
            deleteMessage = getString(R.string.safe_access_delete_default_alert);
        } else {
            deleteMessage = getString(R.string.safe_access_delete_profile_alert);
        }

        new AlertDialog.Builder(getActivity()).setMessage(deleteMessage).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The delete request is sent only after the user confirms.
                onDeleteClick();
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }).show();
    }
}
