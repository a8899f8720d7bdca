/*
 * Shows the router's web filter configurations in a list and lets the user either manage them or
 * pick one for a safe access profile. onCreate picks the mode from the filter id argument. refresh
 * restarts two loaders, one for the config list and one for a count of configs that may still be
 * added, and each successful result sets a flag and then calls updateView. Rows are rebuilt from
 * the loaded configs only once both flags are set. Edits, additions and the update broadcast lead
 * back to refresh, while in-profile mode returns the chosen filter to the target fragment when OK
 * is pressed.
 */
package com.zalvono.dsrouter.safeAccess;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.CacheManager;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo;
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo.FilterConfig;
import com.zalvono.dsrouter.loader.SafeAccessFilterConfigColorLoader;
import com.zalvono.dsrouter.loader.SafeAccessFilterConfigListLoader;
import com.zalvono.dsrouter.widget.BasicButterKnifeListFullScreenFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SettingWebFilterFragment extends BasicButterKnifeListFullScreenFragment {
    /**
     * Request code for WebFilterAddActivity, matched in onActivityResult next to 500, which is
     * used for the edit screen.
     */
    public static final int REQUEST_CODE_ADD = 600;

    // Modes
    public static final int MODE_FILTER_LIST = 0;   // management mode
    public static final int MODE_IN_PROFILE = 1;    // select mode in safe access profile

    /**
     * Also used as the result extra key in onOKClick, so the target fragment reads the chosen id
     * under the same key as the argument.
     */
    public static final String KEY_FILTER_CONFIG_ID = "filter_id";
    public static final String KEY_FILTER_CONFIG_NAME = "filter_name";

    RecyclerView mRecyclerView;

    private SynoSimpleAdapter mAdapter;
    /**
     * The list given to the adapter when it is created; updateItem clears and refills this same
     * object rather than replacing it.
     */
    private final List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    private SynoSimpleAdapter.ButtonItem mButtonItem;
    /**
     * Configs shown as rows; in management mode the default config with id 1 has been removed.
     * Stays null until the first successful list load.
     */
    private List<FilterConfig> mFilterConfigs;
    /**
     * Value from the second loader, used as the number of configs that may still be added: the add
     * button requires it to be above zero. Null until that loader succeeds.
     */
    private Integer mFilterConfigAvailableCount;
    /**
     * Names of every loaded config, the default included, which are passed on to the action
     * dialog.
     */
    private final List<String> mExistedNameList = new ArrayList<>();
    /**
     * Set by each loader's success callback; updateView redraws only when both are true.
     */
    private boolean mIsFilterListLoaded;
    private boolean mIsFilterLimitLoaded;

    /**
     * Row whose radio is checked. FilterViewHolder compares rows with it by identity, so
     * updateItem re-points it at the new row object on every rebuild.
     */
    private FilterItem mSelectedFilterItem;

    private int mMode;

    /**
     * Id of the selected config, starting as the argument id or -1 in management mode; unlike
     * mSelectedFilterItem, it survives rebuilds.
     */
    int mSelectedFilterConfigId;

    /**
     * In-profile mode: select a filter and return it to the target fragment.
     *
     * @param filterConfigId Initial selected id
     * @return Instance
     */
    public static SettingWebFilterFragment newInstance(int filterConfigId) {
        // The id is stored as a Serializable Integer, and onCreate reads it back with getInt.
        Bundle args = new Bundle();
        args.putSerializable(KEY_FILTER_CONFIG_ID, filterConfigId);
        SettingWebFilterFragment fragment = new SettingWebFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // management mode
    public static SettingWebFilterFragment newInstance() {
        // The empty bundle has no filter id, so onCreate reads -1 and picks management mode.
        Bundle args = new Bundle();
        SettingWebFilterFragment fragment = new SettingWebFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, mMode and the selected id keep their defaults of 0, which is
        // management mode.
        if (args == null) {
            return;
        }
        // Example: newInstance(3) gives 3, so in-profile mode with config 3 preselected;
        // newInstance() gives the default -1, so management mode.
        int filterConfigId = args.getInt(KEY_FILTER_CONFIG_ID, -1);
        if (filterConfigId == -1) {
            mMode = MODE_FILTER_LIST;
        } else {
            mMode = MODE_IN_PROFILE;
        }
        mSelectedFilterConfigId = filterConfigId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_toolbar_dialog_recycler_view, container, false);
        ButterKnife.bind(this, contentView);

        // The adapter is kept across view recreation so the same item list is reused; each fresh
        // RecyclerView gets the decoration and the adapter.
        if (mAdapter == null) {
            mAdapter = new WebFilterAdapter(getContext(), mItems);
            mAdapter.setHasStableIds(true);
        }
        SimpleDividerItemDecoration itemDecoration = new SimpleDividerItemDecoration(getActivity());
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts both loaders; their results arrive through the callbacks below and end in
        // updateView.
        refresh(true);

        setTitle(R.string.safe_access_web_filter);
        showNavigationUpIcon();

        // Creates the add button that updateItem appends after the filter rows.
        initItem();
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalvono.dsrouter.WEB_FILTER_UPDATE");
        // Registered only between onStart and onStop, so updates sent while the fragment is
        // stopped do not trigger a refresh.
        LocalBroadcastManager.getInstance(getAppCompatActivity()).registerReceiver(mUpdateEventReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getAppCompatActivity()).unregisterReceiver(mUpdateEventReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ids 22 and 28 are the loaders started in refresh.
        getLoaderManager().destroyLoader(22);
        getLoaderManager().destroyLoader(28);
    }

    private boolean isDirty() {
        // True when a different selection exists in in-profile mode.
        // False when there is no selection or in management mode.
        if (mSelectedFilterItem == null || mMode == MODE_FILTER_LIST) {
            return false;
        }
        Bundle args = getArguments();
        if (null != args) {
            int argsId = args.getInt(KEY_FILTER_CONFIG_ID, -1);
            // Example: opened with id 3, choosing config 3 again is not dirty, while choosing 5
            // is.
            return mSelectedFilterItem.getFilterConfig().getFilterConfigId() != argsId;
        }
        return true;
    }

    @Override
    public void onOKClick() {
        super.onOKClick();

        if (!isDirty()) {
            // In management mode, or settings not dirty.
            dismiss();
            return;
        }

        // Return the selection to the target fragment
        Intent intent = new Intent();
        intent.putExtra(KEY_FILTER_CONFIG_ID, mSelectedFilterItem.getFilterConfig().getFilterConfigId());
        intent.putExtra(KEY_FILTER_CONFIG_NAME, mSelectedFilterItem.getTitle());
        // Requires a target fragment set by the caller, which receives RESULT_FIRST_USER with the
        // id and name extras.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_FIRST_USER, intent);
        dismiss();
    }

    @Override
    public void refresh(boolean isPullRefresh) {
        super.refresh(isPullRefresh);

        setRefreshing(true);

        // Drops the cached entries under both keys before restarting loaders 22 and 28, whose
        // callbacks are defined below.
        CacheManager.getInstance().remove("safe_access_filter_config_list");
        CacheManager.getInstance().remove("safe_access_filter_config_color");
        getLoaderManager().restartLoader(22, null, mFilterConfigLoaderCallbacks);
        getLoaderManager().restartLoader(28, null, mFilterConfigColorLoaderCallbacks);
    }

    private void updateView() {
        // Loader results can arrive after the fragment is detached, and there is nothing to draw
        // then.
        if (!isAdded()) {
            return;
        }
        if (mIsFilterListLoaded && mIsFilterLimitLoaded) {
            updateItem();
            mAdapter.notifyDataSetChanged();
            // Only the list flag is cleared, so a later list result redraws without waiting for
            // the count loader again.
            mIsFilterListLoaded = false;
            setRefreshing(false);
        }
    }

    private void initItem() {
        // init button item
        mButtonItem = new SynoSimpleAdapter.ButtonItem(getString(R.string.safe_access_customize_web_filter));
        mButtonItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
            @Override
            public void onClick(SynoSimpleAdapter.Item item) {
                // The button is added only by updateItem, which runs after the count has loaded,
                // so the count is set when the button is clicked. A count of zero shows the limit
                // error instead of opening the add screen.
                if (mFilterConfigAvailableCount > 0) {
                    Intent intent = new Intent(getAppCompatActivity(), WebFilterAddActivity.class);
                    // mFilterConfigs is the ArrayList built in onLoadFinished, and ArrayList is
                    // Serializable.
                    intent.putExtra("web_filter_configs", (Serializable) mFilterConfigs);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, REQUEST_CODE_ADD);
                } else {
                    showErrorDialog(getString(R.string.safe_access_filter_config_limit_err));
                }
            }
        });
    }

    private void updateItem() {
        // Nothing to build before the first successful list load.
        if (mFilterConfigs == null) {
            return;
        }

        // Update Filter Items
        mItems.clear();
        Context context = getContext();
        for (FilterConfig filterConfig : mFilterConfigs) {
            // Config id 1 is treated as the default, so its row gets no menu and no menu listener.
            // In management mode it has already been removed from mFilterConfigs.
            boolean isDefault = filterConfig.getFilterConfigId() == 1;
            boolean isInProfile = mMode == MODE_IN_PROFILE;
            FilterItem filterItem;
            // Built-in configs show a localized name and description from the context; custom ones
            // show their stored name with an empty description.
            if (filterConfig.isBuiltin()) {
                filterItem = new FilterItem(filterConfig.getDisplayName(context), filterConfig.getDisplayDesc(context), isInProfile, filterConfig);
            } else {
                filterItem = new FilterItem(filterConfig.getName(), "", isInProfile, filterConfig);
            }
            // Rows are new objects on every rebuild, so the selection is found again by id.
            if (filterConfig.getFilterConfigId() == mSelectedFilterConfigId) {
                mSelectedFilterItem = filterItem;
            }
            filterItem.setMenuVisible(!isDefault);
            filterItem.setOnClickListener(mRadioClickListener);
            if (!isDefault) {
                filterItem.setOnMenuActionClickListener(mMenuClickListener);
            }
            mItems.add(filterItem);
        }
        // The button row comes last, after every filter row.
        mItems.add(mButtonItem);
    }

    private void showEditActivity() {
        Intent intent = new Intent(getActivity(), WebFilterEditActivity.class);
        // Uses the row just chosen in mRadioClickListener.
        FilterConfig config = mSelectedFilterItem.getFilterConfig();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("filter_config_id", config.getFilterConfigId());
        intent.putExtra("filter_config_name", config.getName());
        // Boolean extra that is true when the config's type equals the BLOCK value.
        intent.putExtra("web_filter_type", config.getType().equals(WebFilterHelper.FilterConfigType.BLOCK.getValue()));

        startActivityForResult(intent, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // For the edit screen, any OK result reloads the list.
            case 500:
                if (resultCode == Activity.RESULT_OK) {
                    refresh(true);

                }
                break;
            case REQUEST_CODE_ADD:
                if (resultCode == Activity.RESULT_OK) {
                    // Management mode stays open and reloads. In-profile mode forwards the add
                    // result, with its own code and data, to the target fragment, drops the cached
                    // list and closes.
                    if (mMode == MODE_FILTER_LIST) {
                        // Reload, cause adding new filterConfig
                        refresh(true);
                    } else {
                        // Back
                        Fragment fragment = getTargetFragment();
                        if (fragment != null) {
                            fragment.onActivityResult(getTargetRequestCode(), resultCode, data);
                        }
                        CacheManager.getInstance().remove("safe_access_filter_config_list");
                        // This callback can run while the fragment's state is saved, and a plain
                        // dismiss could throw then.
                        dismissAllowingStateLoss();
                    }
                }
                break;
        }
    }

    private LoaderManager.LoaderCallbacks<List<FilterConfig>> mFilterConfigLoaderCallbacks
            = new LoaderManager.LoaderCallbacks<List<FilterConfig>>() {
        @Override
        public Loader<List<FilterConfig>> onCreateLoader(int id, Bundle args) {
            // Only id 22 is served here, and refresh starts that loader with this callbacks
            // object.
            switch (id) {
                case 22:
                    return new SafeAccessFilterConfigListLoader(getContext());
                default:
                    return null;
            }
        }

        @Override
        public void onLoadFinished(Loader<List<FilterConfig>> loader, List<FilterConfig> data) {
            // handle exception
            if (loader instanceof SafeAccessFilterConfigListLoader) {
                SafeAccessFilterConfigListLoader filterLoader = (SafeAccessFilterConfigListLoader) loader;
                // On a permission or loader error the flag stays false, so updateView is not
                // reached and the list is not rebuilt.
                if (filterLoader.isNoPermission()) {
                    showNoPermissionDialog();
                    return;
                }
                if (filterLoader.hasException()) {
                    Utils.showToast(getContext(), filterLoader.getExceptionMsg());
                    return;
                }
            }

            // Copied into a new ArrayList so the default config can be removed without touching
            // the loader's data. Example: ids 1, 2 and 5 become 2 and 5 in management mode.
            mFilterConfigs = new ArrayList<>(data);
            if (mMode == MODE_FILTER_LIST) {
                for (Iterator<FilterConfig> iterator = mFilterConfigs.iterator(); iterator.hasNext();) {
                    FilterConfig config = iterator.next();
                    if (config.getFilterConfigId() == 1) {
                        iterator.remove();
                    }
                }
            }
            // Names come from the unfiltered data, so the default config's name still counts as
            // taken. Cleared first, so a renamed or deleted filter's name is free again.
            mExistedNameList.clear();
            for (FilterConfig config : data) {
                mExistedNameList.add(config.getName());
            }
            mIsFilterListLoaded = true;
            updateView();
        }

        @Override
        public void onLoaderReset(Loader<List<FilterConfig>> loader) {

        }
    };

    private LoaderManager.LoaderCallbacks<Integer> mFilterConfigColorLoaderCallbacks
            = new LoaderManager.LoaderCallbacks<Integer>() {
        @Override
        public Loader<Integer> onCreateLoader(int id, Bundle args) {
            // Only id 28 is served here.
            switch (id) {
                case 28:
                    return new SafeAccessFilterConfigColorLoader(getContext());
                default:
                    return null;
            }
        }

        @Override
        public void onLoadFinished(Loader<Integer> loader, Integer data) {
            // handle exception
            if (loader instanceof SafeAccessFilterConfigColorLoader) {
                SafeAccessFilterConfigColorLoader filterLoader = (SafeAccessFilterConfigColorLoader) loader;
                // Errors leave mIsFilterLimitLoaded false and the count unchanged.
                if (filterLoader.isNoPermission()) {
                    showNoPermissionDialog();
                    return;
                }
                if (filterLoader.hasException()) {
                    Utils.showToast(getContext(), filterLoader.getExceptionMsg());
                    return;
                }
            }
            mFilterConfigAvailableCount = data;
            mIsFilterLimitLoaded = true;
            updateView();
        }

        @Override
        public void onLoaderReset(Loader<Integer> loader) {

        }
    };

    private BroadcastReceiver mUpdateEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored; only the web filter update action triggers a
            // reload.
            if (action != null) {
                switch (action) {
                    case "com.zalvono.dsrouter.WEB_FILTER_UPDATE":
                        refresh(true);
                        break;
                }
            }
        }
    };

    private SynoSimpleAdapter.Item.OnClickListener mRadioClickListener = new SynoSimpleAdapter.Item.OnClickListener() {
        @Override
        public void onClick(SynoSimpleAdapter.Item item) {
            // In updateItem this listener is set only on filter rows, and the check guards the
            // cast.
            if (item instanceof FilterItem) {
                mSelectedFilterItem = (FilterItem) item;
                mSelectedFilterConfigId = mSelectedFilterItem.getFilterConfig().getFilterConfigId();
            }
            // Redraws every row so that the previous radio unchecks and the new one checks, since
            // FilterViewHolder reads mSelectedFilterItem.
            mAdapter.notifyDataSetChanged();

            // In management mode a click opens the editor for that config; in-profile mode only
            // changes the selection until OK is pressed.
            if (mMode == MODE_FILTER_LIST) {
                showEditActivity();
            }
        }
    };

    private SynoSimpleAdapter.Item.OnClickListener mMenuClickListener = new SynoSimpleAdapter.Item.OnClickListener() {
        @Override
        public void onClick(SynoSimpleAdapter.Item item) {
            // Null when the fragment has no manager, and nothing is shown then.
            FragmentManager fm = getFragmentManager();
            if (fm == null) {
                return;
            }
            // updateItem sets this listener only on non-default filter rows, so the cast holds.
            SafeAccessFilterConfigVo.FilterConfig filter = ((FilterItem) item).getFilterConfig();
            WebFilterActionDialogFragment dialog = WebFilterActionDialogFragment.Companion.newInstance(filter,
                mExistedNameList, mFilterConfigAvailableCount);
            dialog.show(fm, null);
        }
    };

    /**
     * List row that carries the FilterConfig it was built from, which the click listeners,
     * onOKClick and showEditActivity read back.
     */
    private static class FilterItem extends SynoSimpleAdapter.TwoLineRadioMenuItem {
        SafeAccessFilterConfigVo.FilterConfig config;

        FilterItem(String text, String description, boolean isChecked, SafeAccessFilterConfigVo.FilterConfig config) {
            super(text, description, isChecked);
            // WebFilterAdapter.TYPE_FILTER makes the adapter build a FilterViewHolder for this item.
            setType(WebFilterAdapter.TYPE_FILTER);
            this.config = config;
        }

        public SafeAccessFilterConfigVo.FilterConfig getFilterConfig() {
            return config;
        }
    }

    private class WebFilterAdapter extends SynoSimpleAdapter {
        /**
         * View type value shared with FilterItem's setType, so the adapter builds a
         * FilterViewHolder for those rows.
         */
        private static final int TYPE_FILTER = 20;

        WebFilterAdapter(Context context, List<Item> items) {
            super(context, items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_FILTER:
                    View filterView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.syno_simple_item_two_line_radio_menu, parent, false);
                    return new FilterViewHolder(filterView);
                default:
                    // Other types, such as the add button, use the base adapter's holders.
                    return super.onCreateViewHolder(parent, viewType);
            }
        }
    }

    /**
     * Row holder that takes the radio state from the fragment's selection rather than from the
     * item.
     */
    private class FilterViewHolder extends SynoSimpleAdapter.TwoLineRadioMenuViewHolder {
        private RadioButton radioButton;

        FilterViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radio_button);
        }

        @Override
        protected void updateView(Context context, SynoSimpleAdapter.Item item) {
            super.updateView(context, item);
            // Identity match with mSelectedFilterItem, so at most one row is checked.
            radioButton.setChecked(item == mSelectedFilterItem);
        }
    }
}
