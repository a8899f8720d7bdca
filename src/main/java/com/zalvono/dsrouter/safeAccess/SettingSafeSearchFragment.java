/*
 * Full-screen list fragment that edits safe-search settings and hands them back to the fragment
 * that opened it. onCreate reads a SafeSearch from the arguments, or a new one if none was passed.
 * onCreateView binds the recycler view and attaches an adapter over mItems, and updateView builds
 * those rows once. Each later call only enables or disables the engine rows to match the switch.
 * Tapping an engine row opens a single-select dialog through mOptionClickHandler, which writes the
 * choice into mSafeSearchData and the row text. onOKClick then sends the enable flag and the data
 * to the target fragment and dismisses.
 */
package com.zalvono.dsrouter.safeAccess;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SingleSelectDialog;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.HeaderItem;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.OneLineSwitchItem;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.TextItem;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.TwoLineItem;
import com.zalvono.dsrouter.legacy.safeAccess.SafeSearch;
import com.zalvono.dsrouter.legacy.safeAccess.SafeSearch.OnOff;
import com.zalvono.dsrouter.legacy.safeAccess.SafeSearch.Youtube;
import com.zalvono.dsrouter.widget.BasicButterKnifeListFullScreenFragment;

import java.util.ArrayList;
import java.util.List;

public class SettingSafeSearchFragment extends BasicButterKnifeListFullScreenFragment {

    /**
     * These keys name both the arguments from newInstance and the extras of the result Intent in
     * onOKClick, so the caller reads back the keys it wrote.
     */
    public static final String KEY_SAFE_SEARCH_ENABLE = "enable";
    public static final String KEY_SAFE_SEARCH_DATA = "data";
    /**
     * Assigned by the generated view binder during ButterKnife.bind. It is package-private so that
     * binder can write it.
     */
    RecyclerView mRecyclerView;

    /**
     * Option codes passed to the click handler to say which engine a dialog edits. Only
     * OPTION_YOUTUBE uses the Youtube choices, and the others use OnOff.
     */
    private static final int OPTION_YOUTUBE = 0;
    private static final int OPTION_GOOGLE = 1;
    private static final int OPTION_BING = 2;
    private static final int OPTION_DUCKDUCKGO = 3;

    /**
     * Working copy edited in place by dialog selections and returned whole in onOKClick.
     */
    private SafeSearch mSafeSearchData;

    /**
     * Shared with the adapter and only filled when empty, so rows and their state last across view
     * recreation while this fragment instance lives.
     */
    private final List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    private SynoSimpleAdapter mAdapter;
    private OneLineSwitchItem mSwitchItem;
    private TwoLineItem mYoutubeItem;
    private TwoLineItem mGoogleItem;
    private TwoLineItem mBingItem;
    private TwoLineItem mDuckDuckGoItem;

    /**
     * A null safeSearchData is accepted, because onCreate replaces it with a new SafeSearch.
     */
    public static SettingSafeSearchFragment newInstance(boolean enable, SafeSearch safeSearchData) {
        SettingSafeSearchFragment fragment = new SettingSafeSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SAFE_SEARCH_ENABLE, enable);
        bundle.putSerializable(KEY_SAFE_SEARCH_DATA, safeSearchData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance being present.
        mSafeSearchData = (SafeSearch) getArguments().getSerializable(KEY_SAFE_SEARCH_DATA);
        if (mSafeSearchData == null) {
            mSafeSearchData = new SafeSearch();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toolbar_dialog_recycler_view, container, false);
        ButterKnife.bind(this, view);

        // The adapter is kept across onCreateView calls, so the rebuilt view reuses the same rows
        // instead of recreating them.
        if (mAdapter == null) {
            mAdapter = new SynoSimpleAdapter(getContext(), mItems);
            mAdapter.setHasStableIds(true);
        }

        RecyclerView.ItemDecoration dividerItemDecoration = new SimpleDividerItemDecoration(getActivity());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.safe_access_safe_search);
        showNavigationUpIcon();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRefreshable(false);
        // Runs after view creation because updateView notifies the adapter already attached in
        // onCreateView.
        updateView();
    }

    @Override
    public void onOKClick() {
        super.onOKClick();
        Intent intent = new Intent();
        // If isAllDisable reports every engine off, the flag sent is false whatever the switch
        // shows. For example, a switch left on with all engines off still returns false.
        if(mSafeSearchData.isAllDisable()){
            intent.putExtra(KEY_SAFE_SEARCH_ENABLE, false);
        }else {
            intent.putExtra(KEY_SAFE_SEARCH_ENABLE, mSwitchItem.isChecked());
        }
        intent.putExtra(KEY_SAFE_SEARCH_DATA, mSafeSearchData);
        // Delivers the result straight to the target fragment under its request code, so the
        // caller must have set a target before showing this.
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
        dismiss();
    }

    private void updateView() {
        // Needed because the switch listener and dialog callbacks can call this later, when
        // getString and the adapter may no longer be usable.
        if (!isAdded()) {
            return;
        }

        // Only the first call builds the rows, and later calls just refresh their enabled state.
        if (mItems.isEmpty()) {
            initItem();
        }

        // Engine rows follow the switch: with the switch off, all of them stay listed but are
        // disabled.
        final boolean isOn = mSwitchItem.isChecked();
        mYoutubeItem.setEnabled(isOn);
        mGoogleItem.setEnabled(isOn);
        mBingItem.setEnabled(isOn);
        // Uses the same check as initItem, so mDuckDuckGoItem is non-null whenever it is touched
        // here.
        if (CoreModule.isSRM1Point3Later()) {
            mDuckDuckGoItem.setEnabled(isOn);
        }
        // Refreshes the whole list because enabled flags and possibly row content changed on
        // several rows.
        mAdapter.notifyDataSetChanged();
    }

    private void initItem() {
        mItems.clear();

        final String onOff = getString(R.string.safe_access_safe_search_new);
        // The initial switch state comes from the arguments and defaults to false. After that,
        // toggles live only in mSwitchItem.
        final boolean isOn = getArguments().getBoolean(KEY_SAFE_SEARCH_ENABLE, false);
        mSwitchItem = new OneLineSwitchItem(onOff, isOn);
        // Each toggle re-runs updateView so the engine rows are enabled or disabled at once.
        mSwitchItem.setOnValueChangeListener(new OneLineSwitchItem.OnValueChangeListener() {
            @Override
            public void onValueChange(SynoSimpleAdapter.Item item) {
                updateView();
            }
        });

        // Row order: switch, description text, advanced header, then YouTube, Google, Bing and,
        // when the version check passes, DuckDuckGo.
        mItems.add(mSwitchItem);
        mItems.add(new TextItem(getString(R.string.safe_access_safe_search_desc)));
        mItems.add(new HeaderItem(getString(R.string.safe_access_advance)));

        final String youtube = getString(R.string.safe_access_youtube);
        // The second line shows the value's toString, the same text used as the dialog labels, so
        // a picked label matches what a fresh build would show.
        final String youtubeContent = mSafeSearchData.getYoutube().toString();
        mYoutubeItem = new TwoLineItem(youtube, youtubeContent);
        mYoutubeItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
            @Override
            public void onClick(SynoSimpleAdapter.Item item) {
                mOptionClickHandler.onClick(OPTION_YOUTUBE, item);
            }
        });
        mItems.add(mYoutubeItem);

        final String google = getString(R.string.safe_access_google);
        final String googleContent = mSafeSearchData.getGoogle().toString();
        mGoogleItem = new TwoLineItem(google, googleContent);
        mGoogleItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
            @Override
            public void onClick(SynoSimpleAdapter.Item item) {
                mOptionClickHandler.onClick(OPTION_GOOGLE, item);
            }
        });
        mItems.add(mGoogleItem);

        final String bing = getString(R.string.safe_access_bing);
        final String bingContent = mSafeSearchData.getBing().toString();
        mBingItem = new TwoLineItem(bing, bingContent);
        mBingItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
            @Override
            public void onClick(SynoSimpleAdapter.Item item) {
                mOptionClickHandler.onClick(OPTION_BING, item);
            }
        });
        mItems.add(mBingItem);

        // The DuckDuckGo row is added only when this check passes, otherwise the list ends with
        // Bing.
        if (CoreModule.isSRM1Point3Later()) {
            final String duckduckgo = getString(R.string.safe_access_duckduckgo);
            final String duckduckgoContent = mSafeSearchData.getDuckduckgo().toString();
            mDuckDuckGoItem = new TwoLineItem(duckduckgo, duckduckgoContent);
            mDuckDuckGoItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
                @Override
                public void onClick(SynoSimpleAdapter.Item item) {
                    mOptionClickHandler.onClick(OPTION_DUCKDUCKGO, item);
                }
            });
            mItems.add(mDuckDuckGoItem);
        }
    }

    /**
     * One handler is shared by all engine rows. It builds each label array lazily on first use and
     * reuses it afterwards.
     */
    private SafeSearchClickHandler mOptionClickHandler = new SafeSearchClickHandler() {

        private String[] mYoutubeOptions;
        private String[] mOnOffOptions;

        // Labels are stored at each value's getPosition, so dialog index i maps back through
        // fromPosition(i). If two values shared a position, the later one would overwrite the
        // earlier.
        private String[] getYoutubeOptions() {
            if (mYoutubeOptions != null) {
                return mYoutubeOptions;
            }

            Youtube[] values = Youtube.values();
            mYoutubeOptions = new String[values.length];
            for (Youtube youtube : values) {
                mYoutubeOptions[youtube.getPosition()] = youtube.toString();
            }
            return mYoutubeOptions;
        }

        // Same position-indexed layout as the YouTube labels, shared by Google, Bing and
        // DuckDuckGo.
        private String[] getOnOffOptions() {
            if (mOnOffOptions != null) {
                return mOnOffOptions;
            }

            OnOff[] values = OnOff.values();
            mOnOffOptions = new String[values.length];
            for (OnOff onOff : values) {
                mOnOffOptions[onOff.getPosition()] = onOff.toString();
            }
            return mOnOffOptions;
        }

        // An unknown option code gives an empty title instead of a string lookup.
        private String getTitle(int option) {
            int stringId = 0;
            switch (option) {
                case OPTION_YOUTUBE:
                    stringId = R.string.safe_access_youtube; break;
                case OPTION_GOOGLE:
                    stringId = R.string.safe_access_google; break;
                case OPTION_BING:
                    stringId = R.string.safe_access_bing; break;
                case OPTION_DUCKDUCKGO:
                    stringId = R.string.safe_access_duckduckgo; break;
                default:
                    return "";
            }

            return getString(stringId);
        }

        // Supplies the preselected dialog index from the current value, or 0 for an unknown
        // option.
        private int getPosition(int option) {
            switch (option) {
                case OPTION_YOUTUBE:
                    return mSafeSearchData.getYoutube().getPosition();
                case OPTION_GOOGLE:
                    return mSafeSearchData.getGoogle().getPosition();
                case OPTION_BING:
                    return mSafeSearchData.getBing().getPosition();
                case OPTION_DUCKDUCKGO:
                    return mSafeSearchData.getDuckduckgo().getPosition();
                default:
                    return 0;
            }
        }

        // Converts the dialog index back to a value: Youtube.fromPosition for YouTube and
        // OnOff.fromPosition for the rest. An unknown option changes nothing.
        private void setOption(int option, int pos) {
            switch (option) {
                case OPTION_YOUTUBE:
                    mSafeSearchData.setYoutube(Youtube.fromPosition(pos)); break;
                case OPTION_GOOGLE:
                    mSafeSearchData.setGoogle(OnOff.fromPosition(pos)); break;
                case OPTION_BING:
                    mSafeSearchData.setBing(OnOff.fromPosition(pos)); break;
                case OPTION_DUCKDUCKGO:
                    mSafeSearchData.setDuckduckgo(OnOff.fromPosition(pos)); break;
                default: return;
            }
        }

        @Override
        public void onClick(final int option, final SynoSimpleAdapter.Item item) {
            // For example, OPTION_BING gets the OnOff labels, with Bing's current position
            // preselected.
            final String[] items = option == OPTION_YOUTUBE ? getYoutubeOptions() : getOnOffOptions();

            final SingleSelectDialog dialog
                    = SingleSelectDialog.newInstance(getTitle(option), items, getPosition(option));
            dialog.setOnItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener<String>() {

                @Override
                public void onItemSelected(String selected, int position) {
                    // The data is updated first, then the row text is set to the chosen label,
                    // then updateView notifies the adapter so the new text is drawn.
                    setOption(option, position);
                    ((TwoLineItem)item).setContent(selected);
                    updateView();
                }
            });
            dialog.show(getFragmentManager(), null);
        }
    };

    /**
     * The item passed must be a TwoLineItem, because the dialog callback casts it to set the
     * chosen label.
     */
    private interface SafeSearchClickHandler {

        /**
         * @param option Option code
         * @param item Click item
         */
        void onClick(int option, SynoSimpleAdapter.Item item);
    }
}
