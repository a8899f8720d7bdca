/*
 * Shows a single-choice dialog list of web filter profiles and reports or saves the one the user
 * picks. onCreate reads the arguments that newInstance stored, and onActivityCreated starts
 * refresh, which loads profiles asynchronously, reorders them with sortProfile and hands them to
 * updateView. The checked row lives in mCurrentSelectIndex, which the list click path, the row
 * radio buttons and the OK button all share. When mNeedSave is false a pick goes straight to the
 * listener and the dialog closes. When it is true the pick is sent to the server on OK, and the
 * listener hears of it only after that call succeeds.
 */
package com.zalvono.dsrouter.parental;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.UrlBlockProfileVo;
import com.zalvono.dsrouter.util.AppUtil;
import com.zalvono.dsrouter.widget.BasicListButterKnifeDialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * WebFilterListFragment
 * lets the user pick a web filter profile.
 */
public class WebFilterListFragment extends BasicListButterKnifeDialogFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use these same
     * constants.
     */
    private static final String KEY_MAC = "mac";
    private static final String KEY_PROFILE = "profile";
    private static final String KEY_SAFE_SEARCH_ENABLED = "safe_search_enabled";
    private static final String KEY_IS_DEFAULT_POLICY = "is_default_policy";
    private static final String KEY_NEED_SAVE = "need_save";

    /**
     * Device MAC passed to the per-device save call; it is not sent when mIsDefaultPolicy is true.
     */
    private String mMac;
    /**
     * Name of the profile to preselect; updateView matches it case-insensitively against the
     * loaded profile names.
     */
    private String mInitProfile;
    /**
     * Sent unchanged with every save request, alongside the chosen profile name.
     */
    private boolean mSafeSearchEnabled;
    private boolean mIsDefaultPolicy;
    /**
     * True selects save-on-OK mode with a save menu; false selects pick-and-close mode.
     */
    private boolean mNeedSave;
    private List<UrlBlockProfileVo.Profile> mProfiles;
    private WebFilterAdapter mAdapter;
    /**
     * Index into mProfiles of the checked row. It starts at 0, which after sortProfile is the
     * leading "disabled" entry, until updateView or a click changes it.
     */
    private int mCurrentSelectIndex;

    ListView mListView;

    private OnWebFilterChangedListener mListener;

    public interface OnWebFilterChangedListener {
        void onUrlBlockChanged(UrlBlockProfileVo.Profile profile);
    }

    /**
     * Packs all five values into the arguments bundle so they survive fragment recreation, instead
     * of setting fields directly.
     */
    public static WebFilterListFragment newInstance(String mac,
                                                    String initProfile,
                                                    boolean safeSearchEnabled,
                                                    boolean isDefaultPolicy,
                                                    boolean needSave) {
        WebFilterListFragment fragment = new WebFilterListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MAC, mac);
        bundle.putString(KEY_PROFILE, initProfile);
        bundle.putBoolean(KEY_SAFE_SEARCH_ENABLED, safeSearchEnabled);
        bundle.putBoolean(KEY_IS_DEFAULT_POLICY, isDefaultPolicy);
        bundle.putBoolean(KEY_NEED_SAVE, needSave);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        mMac = argument.getString(KEY_MAC);
        mInitProfile = argument.getString(KEY_PROFILE);
        mSafeSearchEnabled = argument.getBoolean(KEY_SAFE_SEARCH_ENABLED);
        mIsDefaultPolicy = argument.getBoolean(KEY_IS_DEFAULT_POLICY);
        mNeedSave = argument.getBoolean(KEY_NEED_SAVE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_filter_list, container, false);
        ButterKnife.bind(this, view);

        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.website_filter);

        showCancelNavigationIcon();

        // The save menu appears only in save-on-OK mode; otherwise a row tap ends the dialog.
        if (mNeedSave) {
            inflateSaveMenu();
        }

        refresh(false);
    }

    /**
     * The isNeedLoading flag is ignored; every refresh shows the loading view and refetches.
     */
    @Override
    public void refresh(boolean isNeedLoading) {
        setRefreshing(true);
        getWebFilters();
    }

    private void getWebFilters() {
        showLoadingView();

        // On failure the main view is restored behind an error dialog. On success the sorted list
        // replaces mProfiles and the view is rebuilt.
        new WebApiTask<BaseVo<UrlBlockProfileVo>>() {
            @Override
            public BaseVo<UrlBlockProfileVo> taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().getWebFilters();
            }

            @Override
            public void onNoPermission() {
                showNoPermissionDialog();
            }

            @Override
            public void onShowError(String message) {
                showMainView();
                showErrorDialog(message);
            }

            @Override
            public void onComplete(BaseVo<UrlBlockProfileVo> urlBlockProfileVoBaseVo) {
                mProfiles = sortProfile(urlBlockProfileVoBaseVo.getData().getProfiles());
                updateView();
            }
        }.asyncExecute();
    }

    /**
     * Sort the profiles to show in order.
     *
     * @param profiles the unsorted profile.
     * @return sorted profiles.
     */
    private List<UrlBlockProfileVo.Profile> sortProfile(List<UrlBlockProfileVo.Profile> profiles) {
        // The result starts with a synthetic "disabled" entry, then "basic" and "protected" in the
        // order received, then every other profile except "all". If nothing else remains, a
        // synthetic "custom" entry fills that slot. Example: [all, basic, work, protected] becomes
        // [disabled, basic, protected, work], and [all, protected] becomes [disabled, protected,
        // custom].
        List<UrlBlockProfileVo.Profile> sortedProfile = new ArrayList<>();
        List<UrlBlockProfileVo.Profile> others = new ArrayList<>();

        sortedProfile.add(new UrlBlockProfileVo.Profile("disabled", ""));
        for (UrlBlockProfileVo.Profile profile : profiles) {
            String profileName = profile.getName();
            // getName is called on each profile, so every profile needs a non-null name.
            if (profileName.equals("basic") || profileName.equals("protected")) {
                sortedProfile.add(profile);
            } else if (!profileName.equals("all")) {
                others.add(profile);
            }
        }

        if (others.size() == 0) {
            sortedProfile.add(new UrlBlockProfileVo.Profile("custom", ""));
        } else {
            sortedProfile.addAll(others);
        }

        return sortedProfile;
    }

    public void setOnUrlBlockChangedListener(OnWebFilterChangedListener listener) {
        this.mListener = listener;
    }

    private void updateView() {
        // The request finishes asynchronously, so the fragment may already be detached; in that
        // case nothing is touched.
        if (!isAdded()) {
            return;
        }

        setRefreshing(false);

        // Takes the first profile whose name matches mInitProfile; if none matches, the previous
        // index is kept.
        for (int i = 0; i < mProfiles.size(); i++) {
            UrlBlockProfileVo.Profile profile = mProfiles.get(i);
            if (mInitProfile.equalsIgnoreCase(profile.getName())) {
                mCurrentSelectIndex = i;
                break;
            }
        }

        // A new adapter is set on each load so the list reads the new mProfiles.
        mAdapter = new WebFilterAdapter();
        mListView.setAdapter(mAdapter);

        if (mAdapter.getCount() == 0) {
            showEmptyView();
        } else {
            showMainView();
        }
    }

    /**
     * Called by the view binder for list row taps. It records the position, redraws the rows so
     * only that radio button is checked, then applies the pick.
     */
    void onItemClick(int position) {
        mCurrentSelectIndex = position;
        mAdapter.notifyDataSetChanged();
        onUrlBlockChanged();
    }

    private void onUrlBlockChanged() {
        // In save-on-OK mode nothing happens here; the choice waits for onOKClick.
        if (!mNeedSave) {
            if (mListener != null) {
                UrlBlockProfileVo.Profile profile = mProfiles.get(mCurrentSelectIndex);
                mListener.onUrlBlockChanged(profile);
            }
            dismiss();
        }
    }

    @Override
    public void onOKClick() {
        // mProfiles stays null until the first load completes, so OK does nothing before then. In
        // pick-and-close mode OK never saves.
        if (mNeedSave && mProfiles != null) {
            UrlBlockProfileVo.Profile profile = mProfiles.get(mCurrentSelectIndex);
            setUrlBlockDevice(mMac, profile);
        }
    }

    private void setUrlBlockDevice(final String mac, final UrlBlockProfileVo.Profile profile) {
        showProgressDialog();

        // The default-policy endpoint is used when mIsDefaultPolicy is set, otherwise the
        // per-device endpoint for mac. Both calls carry the profile name and mSafeSearchEnabled.
        new WebApiTask<BaseVo>() {
            @Override
            public BaseVo taskBody() throws IOException {
                if (mIsDefaultPolicy) {
                    return WebApiConnectionManager.getInstance().setUrlBlockDefaultPolicy(profile.getName(), mSafeSearchEnabled);
                } else {
                    return WebApiConnectionManager.getInstance().setUrlBlockDevice(mac, profile.getName(), mSafeSearchEnabled);
                }
            }

            @Override
            public void onShowError(String message) {
                dismissProgressDialog();
                showErrorDialog(message);
            }

            @Override
            public void onComplete(BaseVo baseVo) {
                dismissProgressDialog();
                // Drops the cached parental_compound_data entry after the change is saved. On
                // failure only the progress dialog closes, so the cache and this dialog stay as
                // they were.
                getCacheManager().remove("parental_compound_data");

                if (mListener != null) {
                    mListener.onUrlBlockChanged(profile);
                }
                dismiss();
            }
        }.asyncExecute();
    }

    /**
     * Draws one row per entry in mProfiles and reads the outer fragment's mCurrentSelectIndex for
     * the checked state.
     */
    public class WebFilterAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        public WebFilterAdapter() {
            mInflater = LayoutInflater.from(getAppCompatActivity());
        }

        @Override
        public int getCount() {
            // There are zero rows while no profiles have loaded.
            return mProfiles == null ? 0 : mProfiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mProfiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled. A new row is inflated and its holder stored as the view tag only
            // when convertView is null; otherwise the stored holder is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.web_filter_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UrlBlockProfileVo.Profile profile = mProfiles.get(position);

            // The icon depends on the profile name and on whether the connected router supports
            // multiple custom filters.
            holder.icon.setImageResource(com.zalvono.dsrouter.util.Utils.getWebFilterIconRes(profile.getName(), WebApiConnectionManager.getInstance().getWebApiCapability().supportMultiCustomWebFilter()));
            holder.title.setText(Utils.getProfileDisplayName(getAppCompatActivity(), profile.getNameAlias()));

            int contentResId = com.zalvono.dsrouter.util.Utils.getWebFilterContentRes(profile.getName());
            // A content resource id of 0 means there is no description, so the line is hidden.
            // Otherwise it is made visible again, because a recycled row may have hidden it.
            if (contentResId == 0) {
                holder.content.setVisibility(View.GONE);
            } else {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(contentResId);
            }

            // Both the checked state and the click listener are reset on every bind, since a
            // recycled row still carries the values of its previous position.
            holder.radioButton.setChecked(mCurrentSelectIndex == position);
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list redraws only when the choice changes, but the choice is always
                    // applied. Tapping the already checked button therefore still reports the pick
                    // and closes the dialog in pick-and-close mode.
                    if (mCurrentSelectIndex != position) {
                        mCurrentSelectIndex = position;
                        notifyDataSetChanged();
                    }

                    onUrlBlockChanged();
                }
            });

            return convertView;
        }

        /**
         * The generated view binder fills these field references when the holder is created.
         */
        public class ViewHolder {

            ImageView icon;

            TextView title;

            TextView content;

            RadioButton radioButton;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
