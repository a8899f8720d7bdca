/*
 * Creates or edits one parental-control rule and saves or deletes it through
 * WebApiConnectionManager. The arguments hold the full rule list, the rule to edit (null means
 * create mode), and a web-filter profile name and alias. In create mode refresh first loads the
 * connected devices and drops those already covered by a rule; in edit mode the rule is shown at
 * once. Dialogs write their picks into mRuleToEdit, mProfile and mParser, and updateView redraws
 * from them. onOKClick and onDeleteClick both rewrite mRules and send it; on success they clear a
 * cache entry, notify the listener and dismiss.
 */
package com.zalvono.dsrouter.parental;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.ScheduleParser;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.core.widget.SingleSelectDialog;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;
import com.zalvono.dsrouter.legacy.vos.ParentalControlListVo;
import com.zalvono.dsrouter.legacy.vos.UrlBlockProfileVo;
import com.zalvono.dsrouter.widget.BasicButterKnifeToolBarFragment;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Inherited helpers from BasicButterKnifeToolBarFragment supply the title and menu calls, the
 * loading, main and progress views, the error dialogs, dismiss and getCacheManager used below.
 */
public class ParentalControlEditFragment extends BasicButterKnifeToolBarFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String KEY_RULES = "rules";
    private static final String KEY_RULE_TO_EDIT = "rule_to_edit";
    private static final String KEY_PROFILE = "profile";
    private static final String KEY_PROFILE_ALIAS = "profile_alias";

    /**
     * The mode is set once in onCreate from whether a rule to edit was passed, and every later
     * branch checks it.
     */
    public static final int MODE_CREATE = 0;
    public static final int MODE_EDIT = 1;

    /**
     * Positions in the mInternetAccess label array. Index 0 stands for a rule with TCEnable false;
     * index 1 stands for TCEnable true, which shows the per-day schedule.
     */
    public static final int INTERNET_ACCESS_ALWAYS = 0;
    public static final int INTERNET_ACCESS_BY_SCHEDULE = 1;

    /**
     * Package-private so the generated ViewBinder can assign them. They stay null until
     * onCreateView binds the layout.
     */
    TextView mUrlBlockText;
    View mScheduleView;
    TextView mInternetAccessText;
    TextView mMondayScheduleText;
    TextView mTuesdayScheduleText;
    TextView mWednesdayScheduleText;
    TextView mThursdayScheduleText;
    TextView mFridayScheduleText;
    TextView mSaturdayScheduleText;
    TextView mSundayScheduleText;
    View mDeviceListView;
    View mNameView;
    View mMacView;
    TextView mDeviceText;
    EditText mNameEditText;
    TextView mMacText;
    View mSafeSearchView;
    SwitchCompat mSafeSearchSwitch;

    /**
     * Called after a rule is saved or deleted successfully, just before the fragment dismisses
     * itself.
     */
    public interface OnPCRuleSaveListener {
        void onPCRuleSave();
    }

    private OnPCRuleSaveListener mListener;
    private int mMode;
    /**
     * Null in the arguments for create mode, then replaced by a fresh rule in initDataAndView. The
     * dialogs change it in place, and onOKClick copies the rest of the screen into it.
     */
    private ParentalControlListVo.ParentalControlRule mRuleToEdit;
    /**
     * The list the caller passed in. Save appends to it and renumbers it, delete removes from it,
     * and the whole list goes into the request.
     */
    private List<ParentalControlListVo.ParentalControlRule> mRules;
    /**
     * mProfile is the name sent when saving; mProfileAlias is only used to build the displayed
     * text.
     */
    private String mProfile;
    private String mProfileAlias;
    /**
     * Filled only by getConnectionList, minus the devices that already have a rule. The device
     * dialog's positions index straight into it.
     */
    private List<NSMDevicesVo.NSMDevice> mConnectionDevices;
    /**
     * Holds the schedule being edited. It is rebuilt whenever a day edit returns, and onOKClick
     * reads the final schedule back from it.
     */
    private ScheduleParser mParser;
    private String[] mInternetAccess;

    /**
     * The list is cast to Serializable to fit the Bundle, so it has to be a serializable List
     * implementation such as ArrayList, or the cast throws. Passing null for ruleToEdit opens the
     * screen in create mode.
     */
    public static ParentalControlEditFragment newInstance(List<ParentalControlListVo.ParentalControlRule> rules, ParentalControlListVo.ParentalControlRule ruleToEdit, String profile, String profileAlias) {
        ParentalControlEditFragment f = new ParentalControlEditFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_RULES, (Serializable) rules);
        args.putSerializable(KEY_RULE_TO_EDIT, ruleToEdit);
        args.putString(KEY_PROFILE, profile);
        args.putString(KEY_PROFILE_ALIAS, profileAlias);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // Unchecked cast back to the list type stored by newInstance.
        mRules = (List<ParentalControlListVo.ParentalControlRule>) args.getSerializable(KEY_RULES);
        mRuleToEdit = (ParentalControlListVo.ParentalControlRule) args.getSerializable(KEY_RULE_TO_EDIT);
        mProfile = args.getString(KEY_PROFILE);
        mProfileAlias = args.getString(KEY_PROFILE_ALIAS);
        mInternetAccess = getResources().getStringArray(R.array.internet_access);
        if(mRuleToEdit == null)
            mMode = MODE_CREATE;
        else
            mMode = MODE_EDIT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parental_control_edit, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The order matters: initDataAndView must run before refresh. refresh's edit branch calls
     * updateView, which needs mParser, and in create mode needs the new mRuleToEdit that
     * initDataAndView creates.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showCancelNavigationIcon();
        inflateSaveMenu();
        if (mMode == MODE_CREATE) {
            setTitle(R.string.parental_control);
        } else if (mMode == MODE_EDIT) {
            // An edited rule is titled with its client name, except the default policy, which gets
            // a fixed title.
            if (mRuleToEdit.isDefaultPolicy()) {
                setTitle(R.string.parental_control_default_policy);
            } else {
                setTitle(mRuleToEdit.getClientName());
            }
        }
        initDataAndView();
        refresh(false);
    }

    /**
     * pullToRefresh is not consulted. Create mode cannot render until the device list arrives, so
     * there updateView runs from getConnectionList's completion instead of here.
     */
    @Override
    public void refresh(boolean pullToRefresh) {
        if (mMode == MODE_CREATE) {
            getConnectionList();
        } else if (mMode == MODE_EDIT) {
            showMainView();
            updateView();
        }
    }

    /**
     * The ArrayAdapter shows each device through its toString. Because the adapter is backed by
     * mConnectionDevices itself, the clicked position which picks the same device from that list.
     */
    private void showDeviceDialog() {
        if (!isAdded()) return;

        ArrayAdapter adapter = new ArrayAdapter<>(getAppCompatActivity(), R.layout.simple_spinner_item, mConnectionDevices);

        new AlertDialog.Builder(getAppCompatActivity())
                .setTitle(R.string.select_device)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDeviceSelected(mConnectionDevices.get(which));
                    }
                })
                .show();
    }

    /**
     * Fills the device label, an editable name prefilled with the host name, and the MAC text that
     * onOKClick later stores as the new rule's MAC.
     */
    private void onDeviceSelected(NSMDevicesVo.NSMDevice device) {
        if (!isAdded()) return;

        mDeviceText.setText(device.toString());
        mNameEditText.setText(device.getHostName());
        mMacText.setText(device.getMAC());
    }

    /**
     * The schedule block's visibility and the internet-access label both follow TCEnable: TCEnable
     * true shows the schedule and label index 1. updateHourText then refreshes all seven days from
     * mParser.
     */
    private void updateView() {
        if (!isAdded()) return;

        updateUrlBlockText();
        if (mRuleToEdit.isTCEnable()) {
            mScheduleView.setVisibility(View.VISIBLE);
            mInternetAccessText.setText(mInternetAccess[INTERNET_ACCESS_BY_SCHEDULE]);
        } else {
            mScheduleView.setVisibility(View.GONE);
            mInternetAccessText.setText(mInternetAccess[INTERNET_ACCESS_ALWAYS]);
        }
        updateHourText();
    }

    private void updateUrlBlockText() {
        String url = Utils.getProfileDisplayName(getAppCompatActivity(), mProfileAlias);
        mUrlBlockText.setText(url);
    }

    // Days are numbered from Sunday (0) to Saturday (6)
    private void updateHourText() {
        // The screen runs Monday to Sunday, so the parser's day 0 (Sunday) is read last.
        mMondayScheduleText.setText(mParser.getHourDisplay(1));
        mTuesdayScheduleText.setText(mParser.getHourDisplay(2));
        mWednesdayScheduleText.setText(mParser.getHourDisplay(3));
        mThursdayScheduleText.setText(mParser.getHourDisplay(4));
        mFridayScheduleText.setText(mParser.getHourDisplay(5));
        mSaturdayScheduleText.setText(mParser.getHourDisplay(6));
        mSundayScheduleText.setText(mParser.getHourDisplay(0));
    }

    public void setOnPCRuleEditListener(OnPCRuleSaveListener listener) {
        mListener = listener;
    }

    /**
     * Sets the screen up for the current mode, then builds mParser from the rule's schedule. That
     * last step must come after create mode has replaced the null rule.
     */
    private void initDataAndView() {
        if (mMode == MODE_CREATE) {
            /* create mode */

            mRuleToEdit = new ParentalControlListVo.ParentalControlRule();

            // Menu item 0 is hidden when creating; in edit mode it is hidden only for the default
            // policy.
            setMenuItemVisible(0, false);
            mDeviceListView.setVisibility(View.VISIBLE);
            mNameView.setVisibility(View.VISIBLE);
            mMacView.setVisibility(View.VISIBLE);

            // New rules start with safe search on when the router reports support; without support
            // the whole row is hidden.
            if (WebApiConnectionManager.getInstance().getWebApiCapability().supportSafeSearch()) {
                mSafeSearchSwitch.setChecked(true);
            } else {
                mSafeSearchView.setVisibility(View.GONE);
            }
        } else if (mMode == MODE_EDIT) {
            /* edit mode */

            boolean dp = mRuleToEdit.isDefaultPolicy();
            // The device picker and MAC rows are hidden for every edited rule. The default policy
            // hides the name row as well, while other rules keep it, prefilled with the current
            // client name.
            setMenuItemVisible(0, !dp);
            mDeviceListView.setVisibility(View.GONE);
            mNameView.setVisibility(dp ? View.GONE : View.VISIBLE);
            mMacView.setVisibility(View.GONE);
            mNameEditText.setText(mRuleToEdit.getClientName());

            if (WebApiConnectionManager.getInstance().getWebApiCapability().supportSafeSearch()) {
                mSafeSearchSwitch.setChecked(mRuleToEdit.isSafeSearchEnabled());
            } else {
                mSafeSearchView.setVisibility(View.GONE);
            }
        }
        mParser = new ScheduleParser(mRuleToEdit.getSchedule());
    }

    void onDeviceButtonClick() {
        showDeviceDialog();
    }

    /**
     * Opens the web-filter picker for this rule. Its callback replaces mProfile and mProfileAlias
     * and redraws, but the rule's own profile is set only in onOKClick.
     */
    void onUrlBlockClick() {
        WebFilterListFragment wf = WebFilterListFragment.newInstance(mRuleToEdit.getMAC(), mProfile, mRuleToEdit.isSafeSearchEnabled(), mRuleToEdit.isDefaultPolicy(), false);
        wf.setOnUrlBlockChangedListener(new WebFilterListFragment.OnWebFilterChangedListener() {
            @Override
            public void onUrlBlockChanged(UrlBlockProfileVo.Profile profile) {
                mProfile = profile.getName();
                mProfileAlias = profile.getNameAlias();
                updateView();
            }
        });
        wf.show(getFragmentManager(), null);
    }

    /**
     * The dialog preselects the current choice from TCEnable (1 when enabled). A pick of 0 or 1
     * updates the rule at once, and updateView then resets the label from the same array.
     */
    void onInternetAccessClick() {
        int defaultIndex = mRuleToEdit.isTCEnable() ? 1 : 0;
        SingleSelectDialog sl = SingleSelectDialog.newInstance(getString(R.string.internet_access), mInternetAccess, defaultIndex);
        sl.setOnItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(String text, int index) {
                if (index == 0) {
                    mRuleToEdit.setTCEnable(false);
                } else if (index == 1) {
                    mRuleToEdit.setTCEnable(true);
                }
                mInternetAccessText.setText(text);
                updateView();
            }
        });
        sl.show(getFragmentManager(), null);
    }

    /**
     * Asks for confirmation first; cancelling leaves mRules untouched.
     */
    @Override
    public void onDeleteClick() {
        new AlertDialog.Builder(getAppCompatActivity())
                .setMessage(R.string.common_delete_selected_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /* remove the rule from the list first, so the request is built from the remaining rules only */
                        Iterator<ParentalControlListVo.ParentalControlRule> iterator = mRules.iterator();
                        while (iterator.hasNext()) {
                            // Rules are matched by MAC, and only the first match is removed. For
                            // example, with rules for MACs A, B and C and mRuleToEdit at B, the
                            // request is built from A and C.
                            if (iterator.next().getMAC().equals(mRuleToEdit.getMAC())) {
                                iterator.remove();
                                break;
                            }
                        }
                        // The request also carries the deleted MAC, sent after the list no longer
                        // contains that rule.
                        removeParentalControlDevice();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Maps the clicked row or edit button to the parser's day number, where Sunday is 0 and
     * Saturday 6; an unrecognised id leaves 0 and opens Sunday. The day dialog receives the whole
     * schedule string, and its result replaces both the rule's schedule and mParser before
     * redrawing.
     */
    public void onEditButtonClick(View v) {
        int day = 0;
        switch (v.getId()) {
            case R.id.monday_view:
            case R.id.monday_edit_button:
                day = 1;
                break;
            case R.id.tuesday_view:
            case R.id.tuesday_edit_button:
                day = 2;
                break;
            case R.id.wednesday_view:
            case R.id.wednesday_edit_button:
                day = 3;
                break;
            case R.id.thursday_view:
            case R.id.thursday_edit_button:
                day = 4;
                break;
            case R.id.friday_view:
            case R.id.friday_edit_button:
                day = 5;
                break;
            case R.id.saturday_view:
            case R.id.saturday_edit_button:
                day = 6;
                break;
            case R.id.sunday_view:
            case R.id.sunday_edit_button:
                day = 0;
                break;
        }

        DayHourEditFragment fd = DayHourEditFragment.newInstance(day, mRuleToEdit.getSchedule());
        fd.setOnScheduleEditListener(new DayHourEditFragment.OnScheduleEditListener() {
            @Override
            public void onScheduleEdit(int day, String scheduleResult) {
                // The callback's day argument is not used; the returned string is taken as the
                // complete new schedule.
                mRuleToEdit.setSchedule(scheduleResult);
                mParser = new ScheduleParser(scheduleResult);
                updateView();
            }
        });
        fd.show(getFragmentManager(), null);
    }

    /**
     * The name checks apply to every rule except the default policy, and they stop the save with
     * an error on the field.
     */
    @Override
    public void onOKClick() {
        if (!mRuleToEdit.isDefaultPolicy()) {
            String devicename = mNameEditText.getText().toString();
            if (TextUtils.isEmpty(devicename)) {
                // Substitutes the device-name label into the message's [__TAG__] placeholder.
                String tip = getString(R.string.cannot_be_empty).replace("[__TAG__]", getString(R.string.common_device_name));
                mNameEditText.setError(tip);
                mNameEditText.requestFocus();
                return;
            } else if (devicename.getBytes().length > 64) {
                // The limit counts bytes in the platform default charset, UTF-8 on Android, not
                // characters. 64 ASCII letters pass, but 22 characters of three bytes each make 66
                // bytes and are rejected.
                mNameEditText.setError(getString(R.string.character_limit_alert));
                mNameEditText.requestFocus();
                return;
            }
        }

        // TCEnable is read back from the displayed label; a label that matches neither entry
        // leaves the rule's current value.
        if (mInternetAccess[INTERNET_ACCESS_ALWAYS].equals(mInternetAccessText.getText().toString())) {
            mRuleToEdit.setTCEnable(false);
        } else if (mInternetAccess[INTERNET_ACCESS_BY_SCHEDULE].equals(mInternetAccessText.getText().toString())) {
            mRuleToEdit.setTCEnable(true);
        }

        // Name, profile, safe-search state and schedule are copied from the screen and the parser
        // into the rule just before sending.
        mRuleToEdit.setClientname(mNameEditText.getText().toString());
        mRuleToEdit.setProfile(mProfile);
        mRuleToEdit.setSafeSearchEnabled(mSafeSearchSwitch.isChecked());
        mRuleToEdit.setSchedule(mParser.getSchedule());

        // Only a new rule takes its MAC from the picked device and is appended to mRules.
        if (mMode == MODE_CREATE) {
            mRuleToEdit.setMAC(mMacText.getText().toString());
            mRules.add(mRuleToEdit);
        }

        /* re-number all rules by their position in the list */
        for (int i = 0; i < mRules.size(); ++i) {
            // Ids are rewritten from list position. For example, rules with ids 0, 2 and 5 plus an
            // appended new rule become 0, 1, 2 and 3.
            mRules.get(i).setId(String.valueOf(i));
        }
        saveParentalControlDevice();
    }

    /**
     * Shows the loading view, fetches the device list with a compound request, and reads the first
     * result entry as the device data.
     */
    private void getConnectionList() {
        showLoadingView();
        new WebApiTask<List<NSMDevicesVo.NSMDevice>>() {
            @Override
            public List<NSMDevicesVo.NSMDevice> taskBody() throws IOException {
                CompoundResultVo.CompoundResult result = (CompoundResultVo.CompoundResult) ((CompoundResultVo) WebApiConnectionManager.getInstance().deviceListCompoundRequest().getData()).getResult().get(0);
                NSMDevicesVo devicesVo = NSMDevicesVo.fromCompoundResult(result);
                return devicesVo.getNSMDevices();
            }

            @Override
            public void onNoPermission() {
                showNoPermissionDialog();
            }

            @Override
            public void onShowError(String errorMessage) {
                showErrorDialog(errorMessage);
                // Create mode cannot continue without devices, so an error also closes the screen.
                dismiss();
            }

            @Override
            public void onComplete(List<NSMDevicesVo.NSMDevice> nsmDevices) {
                showMainView();
                // Copied into a new list so removeExistDevice can delete entries without altering
                // the returned list.
                mConnectionDevices = new ArrayList<>(nsmDevices);
                removeExistDevice();
                // If every device already has a rule, the screen reports that and closes. The
                // isAdded check covers getString, which needs an attached fragment.
                if (mConnectionDevices.size() == 0 && isAdded()) {
                    showErrorDialog(getString(R.string.no_device_can_set));
                    dismiss();
                } else if (mConnectionDevices.size() > 0) {
                    // The first device is preselected so the fields are filled even if the picker
                    // is dismissed without a choice. The picker then opens, and updateView draws
                    // the schedule and internet-access rows.
                    onDeviceSelected(mConnectionDevices.get(0));
                    showDeviceDialog();
                    updateView();
                }
            }
        }.asyncExecute();
    }

    /**
     * Removes each connected device whose MAC equals some rule's MAC; for example, devices A, B
     * and C with rules for B leave A and C. The inner break stops after the first match.
     */
    private void removeExistDevice() {
        Iterator<NSMDevicesVo.NSMDevice> itr = mConnectionDevices.iterator();
        while (itr.hasNext()) {
            NSMDevicesVo.NSMDevice device = itr.next();
            for (ParentalControlListVo.ParentalControlRule rule : mRules) {
                if (device.getMAC().equals(rule.getMAC())) {
                    itr.remove();
                    break;
                }
            }
        }
    }

    /**
     * The default policy is saved with its own request built from the rule's fields alone. Any
     * other rule is saved by sending the whole renumbered mRules plus this rule's MAC, profile and
     * safe-search flag.
     */
    private void saveParentalControlDevice() {
        showProgressDialog();
        new WebApiTask<Void>() {
            @Override
            public Void taskBody() throws IOException {
                if (mRuleToEdit.isDefaultPolicy()) {
                    WebApiConnectionManager.getInstance().savePCDefaultPolicyCompoundRequest(mRuleToEdit.getSchedule(), mRuleToEdit.isTCEnable(), mRuleToEdit.getProfile(), mRuleToEdit.isSafeSearchEnabled());
                } else {
                    WebApiConnectionManager.getInstance().savePCDeviceCompoundRequest(mRules, mRuleToEdit.getMAC(), mRuleToEdit.getProfile(), mRuleToEdit.isSafeSearchEnabled());
                }
                return null;
            }

            @Override
            public void onShowError(String errorMessage) {
                dismissProgressDialog();
                showErrorDialog(errorMessage);
            }

            @Override
            public void onComplete(Void vo) {
                dismissProgressDialog();
                // The delete path removes the same cache key, so both paths drop the stored
                // parental data after a change.
                getCacheManager().remove("parental_compound_data");
                if (mListener != null) {
                    mListener.onPCRuleSave();
                }
                dismiss();
            }
        }.asyncExecute();
    }

    /**
     * Called only after onDeleteClick has removed the rule from mRules. The progress dialog closes
     * on both error and success.
     */
    private void removeParentalControlDevice() {
        showProgressDialog();
        new WebApiTask<BaseVo>() {
            @Override
            public BaseVo taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().removePCDeviceCompoundRequest(mRules, mRuleToEdit.getMAC());
            }

            @Override
            public void onShowError(String errorMessage) {
                dismissProgressDialog();
                showErrorDialog(errorMessage);
            }

            @Override
            public void onComplete(BaseVo baseVo) {
                dismissProgressDialog();
                getCacheManager().remove("parental_compound_data");
                if (mListener != null) {
                    mListener.onPCRuleSave();
                }
                dismiss();
            }
        }.asyncExecute();
    }
}
