/*
 * Edits the source and destination address criteria of one firewall rule and saves the whole rule
 * list for an interface. onCreate reads the position, interface name and rule from the arguments;
 * onActivityCreated turns the rule's stored address types into the mSrcIpMode/mDstIpMode modes and
 * fills the matching inputs. The user changes modes through single-choice dialogs and picks
 * countries through SelectRegionFragment, and the mode fields decide which inputs are visible,
 * which validation runs and what is written back. On save, both sides are validated, which records
 * their IP family; the current rule list is then fetched, the edited rule is written into it and
 * the list is sent with FirewallSaveHelper, and the edit is rolled back in memory if the send
 * fails.
 */
package com.zalvono.dsrouter.security;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.CacheManager;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.net.WebApiTask;
import com.zalvono.dsrouter.util.IPUtil;
import com.zalvono.dsrouter.util.Utils;
import com.zalvono.dsrouter.vos.BaseVo;
import com.zalvono.dsrouter.vos.CompoundResultVo;
import com.zalvono.dsrouter.vos.CountryListVo;
import com.zalvono.dsrouter.vos.FirewallRulesV2Vo;
import com.zalvono.dsrouter.vos.FirewallRulesVo;
import com.zalvono.dsrouter.widget.AlertDialog;
import com.zalvono.dsrouter.widget.BasicFragment;
import com.zalvono.dsrouter.widget.SingleSelectDialog;
import com.zalvono.dsrouter.widget.SynoSpinner;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FirewallRuleEditSrcDstFragment extends BasicFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_POSITION = "position";
    private static final String KEY_IF_NAME = "if_name";
    private static final String KEY_FW_RULE = "fw_rule";

    /**
     * Side selector passed to initSelectCountries and selectRegion to choose which country list
     * and spinner are read or written.
     */
    private static final int SOURCE = 0;
    private static final int DESTINATION = 1;

    /**
     * Family codes stored in mSrcIpVersion/mDstIpVersion; BOTH marks a side that needs no address
     * (all, SRM or region), and setRuleOthers maps the pair to v4, v6 or both_v4_v6.
     */
    private static final int IPV4 = 0;
    private static final int IPV6 = 1;
    private static final int BOTH = 2;

    /**
     * Index of the edited rule in the fetched list; a negative value means a new rule, which
     * onCreate turns into mode 0.
     */
    private int mPosToEdit;
    private String mNetIf;
    private String mFirewallRuleCacheKey;
    // 0: add a new rule, 1: modify an existing rule
    private int mMode;

    /**
     * Rule list filled by listFirewallRules; saveFirewallRules does nothing but dismiss the
     * progress dialog while it is null.
     */
    private FirewallRules mFirewallRules;
    /**
     * Rule being edited; setRuleSource, setRuleDestination and setRuleOthers overwrite its fields,
     * and this same object is inserted into mFirewallRules.
     */
    private FirewallRules.FirewallRule mRuleToSet;
    /**
     * Rule replaced in mode 1, kept so restoreEditRule can put it back after a failed save.
     */
    private FirewallRules.FirewallRule mOldRule;

    private SourceIp mSrcIpMode;
    private DestinationIp mDstIpMode;
    /**
     * Set by checkSrcIPValid and checkDstIPValid, and read by onSaveClick and setRuleOthers, so
     * they hold meaningful values only after the checks have run.
     */
    private int mSrcIpVersion, mDstIpVersion;

    private OnFirewallRuleEditListener mListener;

    /**
     * Country objects for region mode; they start empty and are filled from the rule's stored
     * codes by initSelectCountries or replaced by the region picker.
     */
    private List<CountryListVo.CountryCode> mSelectedSrcCountries;
    private List<CountryListVo.CountryCode> mSelectedDstCountries;

    /**
     * Filled by the view binder in onCreateView; null before that and after unbind.
     */
    SynoSpinner mSrcIpModeSpinner;
    SynoSpinner mSrcRegionSpinner;
    View mSrcSingleIpView;
    EditText mSrcSingleIpEditText;
    View mSrcRangeIpView;
    EditText mSrcRangeIpFromEditText;
    EditText mSrcRangeIpToEditText;

    SynoSpinner mDstIpModeSpinner;
    SynoSpinner mDstRegionSpinner;
    View mDstSingleIpView;
    View mDstRangeIpView;
    EditText mDstSingleIpEditText;
    EditText mDstRangeIpFromEditText;
    EditText mDstRangeIpToEditText;

    /**
     * Notified only after a save with ignoreCheck false succeeds; the retry path logs out instead.
     */
    public interface OnFirewallRuleEditListener {
        void onFirewallRuleEdit();
    }

    /**
     * Destination choices; position is the entry's index in the full list, and toString gives the
     * label shown in the spinner and dialog. Titles are read from resources once, when the enum is
     * first loaded.
     */
    public enum DestinationIp {
        ALL(0, App.getContext().getString(R.string.all)),
        SRM(1, "SRM"),
        SINGLE(2, App.getContext().getString(R.string.firewall_single_host)),
        RANGE(3, App.getContext().getString(R.string.ip_range)),
        REGION(4, App.getContext().getString(R.string.region));

        private int position;
        private String title;

        DestinationIp(int position, String title) {
            this.position = position;
            this.title = title;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * Source choices; there is no SRM entry, so positions differ from DestinationIp: REGION is 3
     * here and 4 there.
     */
    public enum SourceIp {
        ALL(0, App.getContext().getString(R.string.all)),
        SINGLE(1, App.getContext().getString(R.string.firewall_single_host)),
        RANGE(2, App.getContext().getString(R.string.ip_range)),
        REGION(3, App.getContext().getString(R.string.region));

        private int position;
        private String title;

        SourceIp(int position, String title) {
            this.position = position;
            this.title = title;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * Creates the fragment with its arguments; the rule travels as a Serializable. Pass a negative
     * position to add the rule, or the rule's index in the list to modify it.
     */
    public static FirewallRuleEditSrcDstFragment newInstance(String ifName, int position, FirewallRules.FirewallRule rule) {
        FirewallRuleEditSrcDstFragment fragment = new FirewallRuleEditSrcDstFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        args.putString(KEY_IF_NAME, ifName);
        args.putSerializable(KEY_FW_RULE, rule);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // The arguments must be present, so the fragment has to be created through newInstance.
        mPosToEdit = args.getInt(KEY_POSITION);
        mNetIf = args.getString(KEY_IF_NAME);
        mRuleToSet = (FirewallRules.FirewallRule) args.getSerializable(KEY_FW_RULE);
        mFirewallRuleCacheKey = CacheManager.getFWRuleCacheKey(mNetIf);
        // For example, position 3 selects mode 1 and later replaces the rule at index 3; position
        // -1 selects mode 0 and appends.
        if (mPosToEdit >= 0) {
            mMode = 1;
        } else {
            mMode = 0;
        }
        mSelectedSrcCountries = new ArrayList<>();
        mSelectedDstCountries = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding here fills the view fields that onActivityCreated and every handler below rely
        // on.
        final View view = inflater.inflate(R.layout.fragment_firewall_rule_edit_src_ip, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both types stay null when no rule was passed, which leaves both sides at ALL.
        FirewallRuleAttributes.IpType srcIpType = null;
        FirewallRuleAttributes.IpType dstIpType = null;
        if (mRuleToSet != null) {
            srcIpType = mRuleToSet.getSrcIpType();
            dstIpType = mRuleToSet.getDstIpType();
        }

        // default: all
        mSrcIpMode = SourceIp.ALL;
        mDstIpMode = DestinationIp.ALL;

        // source ip
        if (srcIpType != null) {
            final String ip = mRuleToSet.getSrcIp();
            if (srcIpType == FirewallRuleAttributes.IpType.ALL) {
                mSrcIpMode = SourceIp.ALL;
            } else if (srcIpType == FirewallRuleAttributes.IpType.GEO) {
                mSrcIpMode = SourceIp.REGION;
                // GEO stores country codes joined by commas; each code is translated to a display
                // name for the spinner, and the raw string goes to initSelectCountries to rebuild
                // the CountryCode list in the background.
                final String[] countries = ip.split(",");
                final String[] translatedCountries = new String[countries.length];
                for (int i = 0; i < countries.length; i++) {
                    translatedCountries[i] = CountryCodeTranslator.getCountryByCode(App.getContext(), countries[i]);
                }
                mSrcRegionSpinner.setContent(StringUtils.join(translatedCountries, ","));
                initSelectCountries(SOURCE, ip);
            } else if (srcIpType == FirewallRuleAttributes.IpType.RANGE){
                mSrcIpMode = SourceIp.RANGE;
                final String[] range = ip.split("-");
                mSrcRangeIpFromEditText.setText(range[0]);
                mSrcRangeIpToEditText.setText(range[1]);
            } else {
                // Any other type, including SUBNET as written by setRuleSource, opens in single
                // mode with the text shown unchanged, for example an address ending in /24.
                mSrcIpMode = SourceIp.SINGLE;
                mSrcSingleIpEditText.setText(ip);
            }
        }

        // destination ip
        if (dstIpType != null) {
            final String ip = mRuleToSet.getDstIp();
            if (dstIpType == FirewallRuleAttributes.IpType.ALL) {
                mDstIpMode = DestinationIp.ALL;
            } else if (dstIpType == FirewallRuleAttributes.IpType.SRM) {
                // SRM carries no address; only the mode is set.
                mDstIpMode = DestinationIp.SRM;
            } else if (dstIpType == FirewallRuleAttributes.IpType.GEO) {
                mDstIpMode = DestinationIp.REGION;
                final String[] countries = ip.split(",");
                final String[] translatedCountries = new String[countries.length];
                for (int i = 0; i < countries.length; i++) {
                    translatedCountries[i] = CountryCodeTranslator.getCountryByCode(App.getContext(), countries[i]);
                }
                mDstRegionSpinner.setContent(StringUtils.join(translatedCountries, ","));
                initSelectCountries(DESTINATION, ip);
            } else if (dstIpType == FirewallRuleAttributes.IpType.RANGE) {
                mDstIpMode = DestinationIp.RANGE;
                final String[] range = ip.split("-");
                mDstRangeIpFromEditText.setText(range[0]);
                mDstRangeIpToEditText.setText(range[1]);
            } else {
                mDstIpMode = DestinationIp.SINGLE;
                mDstSingleIpEditText.setText(ip);
            }
        }
        // updateView runs after both sides are parsed, so the spinner labels and visibility
        // reflect the final modes.
        updateView();
    }

    /**
     * onActivityCreated reads mRuleToSet only once, so a later call changes what gets saved but
     * not what is shown.
     */
    public void setRuleToSet(FirewallRules.FirewallRule ruleToSet) {
        this.mRuleToSet = ruleToSet;
    }

    public void setOnFirewallRuleEditListener(OnFirewallRuleEditListener listener) {
        this.mListener = listener;
    }

    private void updateView() {
        mSrcIpModeSpinner.setContent(mSrcIpMode.toString());
        mDstIpModeSpinner.setContent(mDstIpMode.toString());
        setViewDisplay();
    }

    /**
     * Shows at most one input group per side (single, range or region) and none for ALL or SRM;
     * text left in hidden inputs stays there, but validation and the setRule methods ignore it.
     */
    private void setViewDisplay() {
        switch (mSrcIpMode) {
            case ALL:
                mSrcSingleIpView.setVisibility(View.GONE);
                mSrcRangeIpView.setVisibility(View.GONE);
                mSrcRegionSpinner.setVisibility(View.GONE);
                break;
            case SINGLE:
                mSrcSingleIpView.setVisibility(View.VISIBLE);
                mSrcRangeIpView.setVisibility(View.GONE);
                mSrcRegionSpinner.setVisibility(View.GONE);
                break;
            case RANGE:
                mSrcSingleIpView.setVisibility(View.GONE);
                mSrcRangeIpView.setVisibility(View.VISIBLE);
                mSrcRegionSpinner.setVisibility(View.GONE);
                break;
            case REGION:
                mSrcSingleIpView.setVisibility(View.GONE);
                mSrcRangeIpView.setVisibility(View.GONE);
                mSrcRegionSpinner.setVisibility(View.VISIBLE);
                break;
        }

        switch (mDstIpMode) {
            case ALL:
            case SRM:
                mDstSingleIpView.setVisibility(View.GONE);
                mDstRangeIpView.setVisibility(View.GONE);
                mDstRegionSpinner.setVisibility(View.GONE);
                break;
            case SINGLE:
                mDstSingleIpView.setVisibility(View.VISIBLE);
                mDstRangeIpView.setVisibility(View.GONE);
                mDstRegionSpinner.setVisibility(View.GONE);
                break;
            case RANGE:
                mDstSingleIpView.setVisibility(View.GONE);
                mDstRangeIpView.setVisibility(View.VISIBLE);
                mDstRegionSpinner.setVisibility(View.GONE);
                break;
            case REGION:
                mDstSingleIpView.setVisibility(View.GONE);
                mDstRangeIpView.setVisibility(View.GONE);
                mDstRegionSpinner.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fetches the rule list for mNetIf as the first step of a save, storing the response under
     * mFirewallRuleCacheKey; onComplete then hands off to saveFirewallRules.
     */
    private void listFirewallRules() {
        showProgressDialog();
        new WebApiTask<BaseVo<CompoundResultVo>>() {
            @Override
            public BaseVo<CompoundResultVo> taskBody() throws IOException {
                final BaseVo<CompoundResultVo> vo = getWebApiCM().getFWRulesCompoundRequest(mNetIf);
                getCacheManager().put(mFirewallRuleCacheKey, vo);
                return vo;
            }

            @Override
            protected BaseVo<CompoundResultVo> cacheBody() {
                return (BaseVo<CompoundResultVo>) getCacheManager().get(mFirewallRuleCacheKey);
            }

            @Override
            public void onShowError(String msg) {
                dismissProgressDialog();
                showErrorDialog(msg);
            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> result) {
                final Gson gson = new Gson();
                // Only the first compound result is parsed; its JSON shape depends on whether the
                // server supports firewall V2, and both branches produce the same FirewallRules
                // model.
                final List<CompoundResultVo.CompoundResult> compoundResultList = result.getData().getResult();
                // the first compound result holds the firewall rules
                if (!getWebApiCM().getWebApiCapability().supportFirewallV2()) {
                    final FirewallRulesVo firewallRulesVo = gson.fromJson(compoundResultList.get(0).getData(), FirewallRulesVo.class);
                    mFirewallRules = FirewallRules.createFromFirewallRulesVo(firewallRulesVo);
                } else {
                    final FirewallRulesV2Vo firewallRulesV2Vo = gson.fromJson(compoundResultList.get(0).getData(), FirewallRulesV2Vo.class);
                    mFirewallRules = FirewallRules.createFromFirewallRulesV2Vo(firewallRulesV2Vo);
                }

                // Passes false for a normal save; true is passed only from the timeout dialog.
                saveFirewallRules(false);
            }
        }.asyncExecute();
    }

    /**
     * Loads the full country list, cached under country_code, and turns the stored code string
     * into CountryCode objects for the region picker. The result follows the order of the stored
     * codes, and codes not present in the list are skipped.
     */
    private void initSelectCountries(final int type, final String modifyCountries) {
        showLoadingView();
        new WebApiTask<BaseVo<CountryListVo>>() {
            @Override
            public BaseVo<CountryListVo> taskBody() throws IOException {
                final BaseVo<CountryListVo> vo = getWebApiCM().getCountryList();
                getCacheManager().put("country_code", vo);
                return vo;
            }

            @Override
            protected BaseVo<CountryListVo> cacheBody() {
                return (BaseVo<CountryListVo>) getCacheManager().get("country_code");
            }

            @Override
            public void onNoPermission() {
                showNoPermissionDialog();
            }

            @Override
            public void onShowError(String msg) {
                showMainView();
                showErrorDialog(msg);
            }

            @Override
            public void onComplete(BaseVo<CountryListVo> result) {
                showMainView();
                final List<CountryListVo.CountryCode> selectedCountries = new ArrayList<>();
                // Text up to and including the first colon is dropped; with no colon indexOf
                // returns -1 and the whole string is kept, so x:a,b and a,b both give a,b.
                final String modifyCountriesAfterIndexOf = modifyCountries.substring(modifyCountries.indexOf(":") + 1, modifyCountries.length());
                final String[] tmpCountries = modifyCountriesAfterIndexOf.split(",");
                final List<CountryListVo.CountryCode> countryList = result.getData().getCountryList();
                // For each code, the scan stops at the first matching country, so each code adds
                // at most one entry.
                for (final String countryString : tmpCountries) {
                    for (final CountryListVo.CountryCode country : countryList) {
                        if (countryString.equals(country.getCountryCode())) {
                            selectedCountries.add(country);
                            break;
                        }
                    }
                }
                // Replaces the side's whole selection rather than merging into it.
                if (type == SOURCE) {
                    mSelectedSrcCountries = selectedCountries;
                } else if (type == DESTINATION) {
                    mSelectedDstCountries = selectedCountries;
                }
            }
        }.asyncExecute();
    }

    void onIpModeClick() {
        // Lists every SourceIp value; the preselected index is the current mode's position, which
        // equals its index in values().
        final SingleSelectDialog dialog = SingleSelectDialog.newInstance(getString(R.string.source_ip), SourceIp.values(),
                mSrcIpMode.getPosition());
        dialog.setOnItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener<SourceIp>() {
            @Override
            public void onItemSelected(SourceIp sourceIpType, int position) {
                // ALL, SINGLE and RANGE switch the mode at once and focus the first input. REGION
                // leaves the mode unchanged here and opens the picker, whose callback sets it only
                // if countries are chosen.
                switch (sourceIpType) {
                    case ALL:
                        mSrcIpMode = sourceIpType;
                        setViewDisplay();
                        mSrcIpModeSpinner.setContent(mSrcIpMode.toString());
                        break;
                    case SINGLE:
                        mSrcIpMode = sourceIpType;
                        setViewDisplay();
                        mSrcSingleIpEditText.requestFocus();
                        mSrcIpModeSpinner.setContent(mSrcIpMode.toString());
                        break;
                    case RANGE:
                        mSrcIpMode = sourceIpType;
                        setViewDisplay();
                        mSrcRangeIpFromEditText.requestFocus();
                        mSrcIpModeSpinner.setContent(mSrcIpMode.toString());
                        break;
                    case REGION:
                        selectRegion(SOURCE);
                        break;
                }
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    void onTargetIpModeClick() {
        DestinationIp[] mDestinationIpList;
        // Without firewall V2 the REGION destination is not offered. The preselected index comes
        // from indexOf on the shown array, so it is -1 if the current mode is REGION but not
        // listed.
        if (getWebApiCM().getWebApiCapability().supportFirewallV2()) {
            mDestinationIpList = DestinationIp.values();
        } else {
            mDestinationIpList = new DestinationIp[]{DestinationIp.ALL, DestinationIp.SRM, DestinationIp.SINGLE, DestinationIp.RANGE};
        }
        final SingleSelectDialog dialog = SingleSelectDialog.newInstance(getString(R.string.dest_ip), mDestinationIpList,
                Arrays.asList(mDestinationIpList).indexOf(mDstIpMode));
        dialog.setOnItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener<DestinationIp>() {
            @Override
            public void onItemSelected(DestinationIp destinationIpType, int position) {
                switch (destinationIpType) {
                    case ALL:
                    case SRM:
                        mDstIpMode = destinationIpType;
                        setViewDisplay();
                        mDstIpModeSpinner.setContent(mDstIpMode.toString());
                        break;
                    case SINGLE:
                        mDstIpMode = destinationIpType;
                        setViewDisplay();
                        mDstSingleIpEditText.requestFocus();
                        mDstIpModeSpinner.setContent(mDstIpMode.toString());
                        break;
                    case RANGE:
                        mDstIpMode = destinationIpType;
                        setViewDisplay();
                        mDstRangeIpFromEditText.requestFocus();
                        mDstIpModeSpinner.setContent(mDstIpMode.toString());
                        break;
                    case REGION:
                        selectRegion(DESTINATION);
                        break;
                }
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    void onSaveClick() {
        // check ip format first
        if (checkSrcIPValid() && checkDstIPValid()) {
            // Families must match unless one side is BOTH: source IPv4 with destination IPv6 is
            // rejected, while source IPv4 with destination ALL passes.
            if (mSrcIpVersion != BOTH && mDstIpVersion != BOTH && mSrcIpVersion != mDstIpVersion) {
                showErrorDialog(getResources().getString(R.string.error_badip));
                return;
            } else {
                listFirewallRules();
            }
        } else {
            return;
        }
    }

    void onSrcRegionClick() {
        selectRegion(SOURCE);
    }

    void onDstRegionClick() {
        selectRegion(DESTINATION);
    }

    /**
     * Opens the region picker seeded with the chosen side's current selection; any other type
     * value does nothing.
     */
    private void selectRegion(final int type) {
        final  SelectRegionFragment fragment;
        if (type == SOURCE) {
            fragment = SelectRegionFragment.newInstance(mSelectedSrcCountries);
        } else if (type == DESTINATION) {
            fragment = SelectRegionFragment.newInstance(mSelectedDstCountries);
        } else {
            fragment = null;
        }
        if (fragment == null) {
            return;
        }
        fragment.setOnRegionSelectedListener(new SelectRegionFragment.OnRegionSelectedListener() {
            @Override
            public void onRegionSelected(final List<CountryListVo.CountryCode> selectedCountries) {
                final List<String> translatedSelectedCountries = new ArrayList<>();
                for (final CountryListVo.CountryCode cc : selectedCountries) {
                    translatedSelectedCountries.add(CountryCodeTranslator.getCountryByCode(getContext(), cc.getCountryCode()));
                }
                if (type == SOURCE) {
                    mSelectedSrcCountries = selectedCountries;
                    // An empty pick keeps the current mode unless the side was in region mode,
                    // which then falls back to ALL. A non-empty pick switches to REGION and shows
                    // the translated names.
                    if (selectedCountries.size() == 0) {
                        if (mSrcIpMode != SourceIp.REGION) {
                            return;
                        }
                        mSrcIpMode = SourceIp.ALL;
                    } else {
                        mSrcIpMode = SourceIp.REGION;
                        mSrcRegionSpinner.setContent(StringUtils.join(translatedSelectedCountries, ","));
                    }
                    mSrcIpModeSpinner.setContent(mSrcIpMode.toString());
                } else if (type == DESTINATION) {
                    mSelectedDstCountries = selectedCountries;
                    if (selectedCountries.size() == 0) {
                        if (mDstIpMode != DestinationIp.REGION) {
                            return;
                        }
                        mDstIpMode = DestinationIp.ALL;
                    } else {
                        mDstIpMode = DestinationIp.REGION;
                        mDstRegionSpinner.setContent(StringUtils.join(translatedSelectedCountries, ","));
                    }
                    mDstIpModeSpinner.setContent(mDstIpMode.toString());
                }
                setViewDisplay();
            }
        });
        fragment.show(getFragmentManager(), null);
    }

    /**
     * Validates the visible source input and records its family; on failure it flags the field,
     * focuses it and returns false.
     */
    private boolean checkSrcIPValid() {
        switch (mSrcIpMode) {
            case ALL:
            case REGION:
                mSrcIpVersion = BOTH;
                return true;
            case SINGLE:
                final String singleIP = mSrcSingleIpEditText.getText().toString();
                // Single mode accepts a plain address or one with a netmask, tried as IPv4 first
                // and then as IPv6.
                if (IPUtil.isValidIPv4NonLocalHostAddress(singleIP) || IPUtil.isValidIPv4NonLocalHostAddressWithNetmask(singleIP)) {
                    mSrcIpVersion = IPV4;
                    return true;
                } else if (IPUtil.isValidIPv6NonLocalHostAddress(singleIP) || IPUtil.isValidIPv6NonLocalHostAddressWithNetmask(singleIP)) {
                    mSrcIpVersion = IPV6;
                    return true;
                } else {
                    mSrcSingleIpEditText.setError(getResources().getString(R.string.error_badip));
                    mSrcSingleIpEditText.requestFocus();
                    return false;
                }
            case RANGE:
                final String rangeIPFrom = mSrcRangeIpFromEditText.getText().toString();
                final String rangeIPTo = mSrcRangeIpToEditText.getText().toString();
                // Range ends accept no netmask and must share a family; when From is valid but the
                // pair does not match, for example an IPv4 From and an IPv6 To, the error goes on
                // To, and otherwise it goes on From.
                if (IPUtil.isValidIPv4NonLocalHostAddress(rangeIPFrom) && IPUtil.isValidIPv4NonLocalHostAddress(rangeIPTo)) {
                    mSrcIpVersion = IPV4;
                } else if (IPUtil.isValidIPv6NonLocalHostAddress(rangeIPFrom) && IPUtil.isValidIPv6NonLocalHostAddress(rangeIPTo)) {
                    mSrcIpVersion = IPV6;
                } else if (IPUtil.isValidIPv4NonLocalHostAddress(rangeIPFrom) || IPUtil.isValidIPv6NonLocalHostAddress(rangeIPFrom)) {
                    mSrcRangeIpToEditText.setError(getString(R.string.error_badip));
                    mSrcRangeIpToEditText.requestFocus();
                    return false;
                } else {
                    mSrcRangeIpFromEditText.setError(getString(R.string.error_badip));
                    mSrcRangeIpFromEditText.requestFocus();
                    return false;
                }
                // Reached only when both ends are valid and of the same family; checkIPRangeValid
                // decides whether they form a valid range, and its UnknownHostException is
                // reported as a bad address.
                try {
                    if (!IPUtil.checkIPRangeValid(rangeIPFrom, rangeIPTo)) {
                        mSrcRangeIpFromEditText.setError(getString(R.string.error_ip_range));
                        mSrcRangeIpFromEditText.requestFocus();
                        return false;
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    showErrorDialog(getResources().getString(R.string.error_badip));
                    return false;
                }
                return true;
        }
        // Returned only when the mode matches no case.
        return false;
    }

    /**
     * Same rules as checkSrcIPValid, with SRM added to the modes that need no address.
     */
    private boolean checkDstIPValid() {
        switch (mDstIpMode) {
            case ALL:
            case SRM:
            case REGION:
                mDstIpVersion = BOTH;
                return true;
            case SINGLE:
                final String singleIP = mDstSingleIpEditText.getText().toString();
                if (IPUtil.isValidIPv4NonLocalHostAddress(singleIP) || IPUtil.isValidIPv4NonLocalHostAddressWithNetmask(singleIP)) {
                    mDstIpVersion = IPV4;
                    return true;
                } else if (IPUtil.isValidIPv6NonLocalHostAddress(singleIP) || IPUtil.isValidIPv6NonLocalHostAddressWithNetmask(singleIP)) {
                    mDstIpVersion = IPV6;
                    return true;
                } else {
                    mDstSingleIpEditText.setError(getResources().getString(R.string.error_badip));
                    mDstSingleIpEditText.requestFocus();
                    return false;
                }
            case RANGE:
                final String rangeIPFrom = mDstRangeIpFromEditText.getText().toString();
                final String rangeIPTo = mDstRangeIpToEditText.getText().toString();
                if (IPUtil.isValidIPv4NonLocalHostAddress(rangeIPFrom) && IPUtil.isValidIPv4NonLocalHostAddress(rangeIPTo)) {
                    mDstIpVersion = IPV4;
                } else if (IPUtil.isValidIPv6NonLocalHostAddress(rangeIPFrom) && IPUtil.isValidIPv6NonLocalHostAddress(rangeIPTo)) {
                    mDstIpVersion = IPV6;
                } else if (IPUtil.isValidIPv4NonLocalHostAddress(rangeIPFrom) || IPUtil.isValidIPv6NonLocalHostAddress(rangeIPFrom)) {
                    mDstRangeIpToEditText.setError(getString(R.string.error_badip));
                    mDstRangeIpToEditText.requestFocus();
                    return false;
                } else {
                    mDstRangeIpFromEditText.setError(getString(R.string.error_badip));
                    mDstRangeIpFromEditText.requestFocus();
                    return false;
                }
                try {
                    if (!IPUtil.checkIPRangeValid(rangeIPFrom, rangeIPTo)) {
                        mDstRangeIpFromEditText.setError(getString(R.string.error_ip_range));
                        mDstRangeIpFromEditText.requestFocus();
                        return false;
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    showErrorDialog(getResources().getString(R.string.error_badip));
                    return false;
                }
                return true;
        }
        return false;
    }

    private void setRuleSource() {
        switch (mSrcIpMode) {
            case ALL:
                mRuleToSet.setSrcIpType(FirewallRuleAttributes.IpType.ALL);
                mRuleToSet.setSrcIp("");
                break;
            case SINGLE:
                if (mSrcSingleIpEditText.getText().toString().contains("/")) {
                    mRuleToSet.setSrcIpType(FirewallRuleAttributes.IpType.SUBNET);
                } else {
                    mRuleToSet.setSrcIpType(FirewallRuleAttributes.IpType.SINGLE);
                }
                mRuleToSet.setSrcIp(mSrcSingleIpEditText.getText().toString());
                break;
            case RANGE:
                final String rangeIp = mSrcRangeIpFromEditText.getText().toString() + "-" + mSrcRangeIpToEditText.getText().toString();
                mRuleToSet.setSrcIpType(FirewallRuleAttributes.IpType.RANGE);
                mRuleToSet.setSrcIp(rangeIp);
                break;
            case REGION:
                final List<String> countries = new ArrayList<>();
                for (CountryListVo.CountryCode cc : mSelectedSrcCountries) {
                    countries.add(cc.getCountryCode());
                }
                mRuleToSet.setSrcIpType(FirewallRuleAttributes.IpType.GEO);
                mRuleToSet.setSrcIp(StringUtils.join(countries, ","));
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors setRuleSource for the destination; SRM, like ALL, stores an empty address.
     */
    private void setRuleDestination() {
        switch (mDstIpMode) {
            case ALL:
                mRuleToSet.setDstIpType(FirewallRuleAttributes.IpType.ALL);
                mRuleToSet.setDstIp("");
                break;
            case SRM:
                mRuleToSet.setDstIpType(FirewallRuleAttributes.IpType.SRM);
                mRuleToSet.setDstIp("");
                break;
            case SINGLE:
                if (mDstSingleIpEditText.getText().toString().contains("/")) {
                    mRuleToSet.setDstIpType(FirewallRuleAttributes.IpType.SUBNET);
                } else {
                    mRuleToSet.setDstIpType(FirewallRuleAttributes.IpType.SINGLE);
                }
                mRuleToSet.setDstIp(mDstSingleIpEditText.getText().toString());
                break;
            case RANGE:
                final String rangeIP = mDstRangeIpFromEditText.getText().toString() + "-" + mDstRangeIpToEditText.getText().toString();
                mRuleToSet.setDstIpType(FirewallRuleAttributes.IpType.RANGE);
                mRuleToSet.setDstIp(rangeIP);
                break;
            case REGION:
                final List<String> countries = new ArrayList<>();
                for (CountryListVo.CountryCode cc : mSelectedDstCountries) {
                    countries.add(cc.getCountryCode());
                }
                mRuleToSet.setDstIpType(FirewallRuleAttributes.IpType.GEO);
                mRuleToSet.setDstIp(StringUtils.join(countries, ","));
                break;
            default:
                break;
        }
    }

    /**
     * Picks the rule's family from the two sides: IPv4 source with BOTH destination gives v4, BOTH
     * with IPv6 gives v6, BOTH with BOTH gives both_v4_v6, and two concrete families take the
     * source, which onSaveClick has already required to match.
     */
    private void setRuleOthers() {
        int ipVersion = IPV4;
        if (mSrcIpVersion != BOTH && mDstIpVersion == BOTH) {
            ipVersion = mSrcIpVersion;
        } else if (mSrcIpVersion == BOTH) {
            ipVersion = mDstIpVersion == BOTH ? mSrcIpVersion : mDstIpVersion;
        } else {
            ipVersion = mSrcIpVersion;
        }
        switch (ipVersion) {
            case IPV4:
                mRuleToSet.setIpVersion("v4");
                break;
            case IPV6:
                mRuleToSet.setIpVersion("v6");
                break;
            case BOTH:
                mRuleToSet.setIpVersion("both_v4_v6");
                break;
        }
        // New rules are marked as user and custom. Edits copy both values from the rule at
        // mPosToEdit, and updateRules calls this before replacing that slot, so the values come
        // from the old rule.
        if (mMode == 0) {
            mRuleToSet.setCreatedBy("user");
            mRuleToSet.setProfile("custom");
        } else if (mMode == 1) {
            // keep the original value
            mRuleToSet.setCreatedBy(mFirewallRules.getRules().get(mPosToEdit).getCreatedBy());
            mRuleToSet.setProfile(mFirewallRules.getRules().get(mPosToEdit).getProfile());
        }
    }

    private void updateRules() {
        setRuleSource();
        setRuleDestination();
        setRuleOthers();
        // Mode 0 appends the rule; mode 1 swaps it in at the same index, after keeping the old one
        // for rollback.
        if (mMode == 0) {
            mFirewallRules.addRule(mRuleToSet);
        } else if (mMode == 1) {
            mOldRule = mFirewallRules.getRules().get(mPosToEdit);
            mFirewallRules.getRules().remove(mPosToEdit);
            mFirewallRules.getRules().add(mPosToEdit, mRuleToSet);
        }
        // Sets each rule's id to its list index unless the id is in defaultRuleId; for example, a
        // rule at index 5 gets id 5, so non-default ids follow list order after an add or
        // replacement.
        for (int i = 0; i < mFirewallRules.getRules().size(); i++) {
            if (!FirewallRuleAttributes.defaultRuleId.contains(mFirewallRules.getRules().get(i).getId())) {
                mFirewallRules.getRules().get(i).setId(i);
            }
        }
    }

    /**
     * Undoes the list change made by updateRules in memory: it removes the appended rule or puts
     * the old rule back at its index.
     */
    private void restoreEditRule() {
        if (mMode == 0) {
            mFirewallRules.getRules().remove(mRuleToSet);
        } else if (mMode == 1) {
            mFirewallRules.getRules().set(mPosToEdit, mOldRule);
        }
    }

    /**
     * Applies the edit to mFirewallRules and sends the whole list. Orientation is locked for the
     * request and unlocked in both callbacks. ignoreCheck is passed to the helper, and on success
     * it leads to a logout instead of a listener call.
     */
    private void saveFirewallRules(final boolean ignoreCheck) {
        if (mFirewallRules == null) {
            dismissProgressDialog();
            return;
        }
        updateRules();
        showProgressDialog();
        final FirewallSaveHelper helper = new FirewallSaveHelper(new FirewallSaveHelper.FirewallSaveListener() {
            @Override
            public void onSaveSuccess() {
                dismissProgressDialog();
                // The retry from handleSaveTimeout ends in a logout; a normal save notifies the
                // listener if one is set.
                if (ignoreCheck) {
                    Utils.logout(true);
                } else if (mListener != null) {
                    mListener.onFirewallRuleEdit();
                }

                Utils.unlockOrientation(getActivity());
            }

            @Override
            public void onSaveFail(Exception e) {
                // The in-memory list is restored before any dialog appears. A socket timeout
                // offers a retry; any other error shows its message and calls refresh.
                restoreEditRule();
                dismissProgressDialog();
                Utils.unlockOrientation(getActivity());
                if (e instanceof SocketTimeoutException) {
                    handleSaveTimeout();
                } else {
                    showErrorDialog(e.getMessage());
                    refresh(true);
                }
            }
        });
        Utils.lockOrientation(getActivity());
        // The V1 save also takes the interface name; the V2 save takes only the flag and the list.
        if (!getWebApiCM().getWebApiCapability().supportFirewallV2()) {
            helper.saveFirewallRules(mNetIf, ignoreCheck, mFirewallRules);
        } else {
            helper.saveFirewallRulesV2(ignoreCheck, mFirewallRules);
        }
    }

    /**
     * Non-cancelable prompt after a timed-out save. OK calls saveFirewallRules(true), which
     * reapplies the edit to the list that restoreEditRule has already rolled back; Cancel only
     * closes the prompt.
     */
    private void handleSaveTimeout() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.firewall_restore_success)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveFirewallRules(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
