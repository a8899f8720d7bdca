/*
 * Shows the router LAN interfaces passed in the fragment arguments as a single-choice radio list
 * and, as one step of the profile-add flow, writes the chosen interface into ProfileApplyData.
 * onCreateView turns each LAN into an InterfaceItem whose title depends on whether the web API
 * reports network entity support. InterfaceListAdapter keeps the checked row index and repaints
 * the old and new rows on each click. isValid and collectData both read that index through
 * getSelectedItem. collectData repeats the same capability check, so the flags and profile name it
 * writes follow the same rules as the rows built in onCreateView.
 */
package com.zalvono.dsrouter.safeAccess;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicListButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.webapi.NetworkEntityApi;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.safeAccess.ProfileApplyData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProfileAddStepInterfaceFragment extends BasicListButterKnifeFragment implements ProfileAddActivity.ProfileAddPagerButterKnifeFragment.StepDataCollector {
    /**
     * Bundle key under which newInstance stores the LAN list and onCreateView reads it back.
     */
    private static final String KEY_AVAILABLE_INTERFACES = "interfaces";

    /**
     * Created on the first onCreateView that sees a non-empty list and reused afterwards; isValid
     * and collectData treat null as no selection.
     */
    private InterfaceListAdapter mAdapter;

    /**
     * The LAN list travels in the fragment arguments rather than a constructor, so it is still
     * there when the framework re-creates the fragment.
     */
    public static ProfileAddStepInterfaceFragment newInstance(ArrayList<NetworkEntityApi.LAN> lans) {
        ProfileAddStepInterfaceFragment fragment = new ProfileAddStepInterfaceFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_AVAILABLE_INTERFACES, lans);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        ButterKnife.bind(this, rootView);
        // main_view is the RecyclerView inside fragment_recycler_view.
        RecyclerView recyclerView = rootView.findViewById(R.id.main_view);
        ArrayList<NetworkEntityApi.LAN> lans = null;
        if (getArguments() != null) {
            lans = getArguments().getParcelableArrayList(KEY_AVAILABLE_INTERFACES);
        }

        // The adapter is built once and kept across view re-creation; with a null or empty list it
        // stays null, so the list shows no adapter and isValid reports no selection.
        if (lans != null && !lans.isEmpty() && mAdapter == null) {
            // The same list object becomes the adapter's mItems, so the addItem calls below append
            // to the list the adapter works on.
            List<SynoSimpleAdapter.Item> items = new ArrayList<>();
            mAdapter = new InterfaceListAdapter(getContext(), items);
            // With network entity support every LAN gets a row titled from the network label, the
            // LAN index and a name, e.g. index 1 on br0 gives "<network> 1 - <primary network>";
            // Locale.US keeps the index digits in ASCII whatever the device locale.
            if (WebApiConnectionManager.getInstance().getWebApiCapability().supportNetworkEntity()) {
                for (NetworkEntityApi.LAN lan : lans) {
                    // br0 and lbr0 both count as the primary network and gbr0 as the guest
                    // network; any other id shows its own name from getName. Each row keeps the
                    // raw id for collectData.
                    switch (lan.getId()) {
                        case "br0":
                        case "lbr0":
                            mAdapter.addItem(new InterfaceItem(String.format(Locale.US, "%s %d - %s", getString(R.string.network), lan.getIndex(), getString(R.string.primary_network)), lan.getId()));
                            break;
                        case "gbr0":
                            mAdapter.addItem(new InterfaceItem(String.format(Locale.US, "%s %d - %s", getString(R.string.network), lan.getIndex(), getString(R.string.ap_guest_network)), lan.getId()));
                            break;
                        default:
                            mAdapter.addItem(new InterfaceItem(String.format(Locale.US, "%s %d - %s", getString(R.string.network), lan.getIndex(), lan.getName()), lan.getId()));
                            break;
                    }
                }
            } else {
                // Without network entity support only the LAN and guest bridges are offered
                for (NetworkEntityApi.LAN lan : lans) {
                    // Ids other than these three are skipped, so the list can have fewer rows than
                    // lans or none at all; with no rows getSelectedItem returns null and isValid
                    // fails.
                    switch (lan.getId()) {
                        case "br0":
                        case "lbr0":
                            mAdapter.addItem(new InterfaceItem(getString(R.string.safe_access_LAN), lan.getId()));
                            break;
                        case "gbr0":
                            mAdapter.addItem(new InterfaceItem(getString(R.string.safe_access_guest_type), lan.getId()));
                            break;
                    }
                }
            }
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The decoration and adapter are attached only while an activity is present; mAdapter
            // may still be null at this point.
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(activity));
            recyclerView.setAdapter(mAdapter);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRefreshable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isValid() {
        // Without a built adapter there is no selection; otherwise a selection exists as soon as
        // mCheckedItem is a valid index.
        return mAdapter != null && mAdapter.getSelectedItem() != null;
    }

    @Override
    public void collectData(ProfileApplyData data) {
        // When nothing is selected, data is left untouched.
        InterfaceItem selectedItem = mAdapter == null ? null : mAdapter.getSelectedItem();
        if (selectedItem == null) {
            return;
        }

        String selectedInterface = selectedItem.getInterface();
        // With support, the raw id such as "lbr0" goes to setNetworkIntf, and the profile name is
        // the primary or guest label, or for any other id the full row title built in
        // onCreateView.
        if (WebApiConnectionManager.getInstance().getWebApiCapability().supportNetworkEntity()) {
            data.setNetworkIntf(selectedInterface);
            switch (selectedInterface) {
                case "br0":
                case "lbr0":
                    data.setOnLanNetwork(true);
                    data.setOnGuestNetwork(false);
                    data.setProfileName(getString(R.string.primary_network));
                    break;
                case "gbr0":
                    data.setOnLanNetwork(false);
                    data.setOnGuestNetwork(true);
                    data.setProfileName(getString(R.string.ap_guest_network));
                    break;
                default:
                    data.setOnLanNetwork(true);
                    data.setOnGuestNetwork(false);
                    data.setProfileName(selectedItem.getTitle());
                    break;
            }
        } else {
            // Without support, no network interface is set; only the LAN and guest flags and a
            // name are written, and the default branch sets both flags with the combined
            // LAN-and-guest name.
            switch (selectedInterface) {
                case "br0":
                case "lbr0":
                    data.setOnLanNetwork(true);
                    data.setOnGuestNetwork(false);
                    data.setProfileName(getString(R.string.safe_access_LAN));
                    break;
                case "gbr0":
                    data.setOnLanNetwork(false);
                    data.setOnGuestNetwork(true);
                    data.setProfileName(getString(R.string.safe_access_guest_type));
                    break;
                default:
                    data.setOnLanNetwork(true);
                    data.setOnGuestNetwork(true);
                    data.setProfileName(getString(R.string.safe_access_LAN_and_guest));
                    break;
            }
        }
    }

    @Override
    public void onDataUpdated(ProfileApplyData data) {
    }

    /**
     * Single-choice adapter whose selection is the index mCheckedItem; it starts at 0, so the
     * first row counts as selected before any click.
     */
    private static class InterfaceListAdapter extends SynoSimpleAdapter {
        /**
         * Every InterfaceItem is tagged with this view type, so onCreateViewHolder inflates the
         * radio row layout for it; other types go to SynoSimpleAdapter.
         */
        private static final int TYPE_INTERFACE = 20;

        List<Item> mItems;
        private Item.OnClickListener mListener;
        private int mCheckedItem;

        InterfaceListAdapter(Context context, List<Item> items) {
            super(context, items);
            mItems = items;
            // One listener instance is shared by every row through addItem.
            mListener = new Item.OnClickListener() {
                @Override
                public void onClick(Item item) {
                    // Both the previous and the new row are notified, so the old radio unchecks
                    // and the new one checks; e.g. clicking row 2 while row 0 is checked rebinds
                    // rows 0 and 2.
                    int oldCheck = mCheckedItem;
                    mCheckedItem = mItems.indexOf(item);
                    notifyItemChanged(oldCheck);
                    notifyItemChanged(mCheckedItem);
                }
            };
        }

        void addItem(InterfaceItem item) {
            mItems.add(item);
            // Attaching the shared listener here is what makes a clicked row update mCheckedItem.
            item.setOnClickListener(mListener);
        }

        InterfaceItem getSelectedItem() {
            // An index outside the list, including any index on an empty list, yields null.
            if (mCheckedItem < 0 || mCheckedItem >= mItems.size()) {
                return null;
            }

            return (InterfaceItem) mItems.get(mCheckedItem);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_INTERFACE) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.safe_access_interface_item, parent, false);
                return new InterfaceViewHolder(view);
            }

            return super.onCreateViewHolder(parent, viewType);
        }

        private class InterfaceViewHolder extends RadioViewHolder {

            RadioButton mRadio;

            InterfaceViewHolder(View itemView) {
                super(itemView);
                mRadio = itemView.findViewById(R.id.radio_button);
            }

            @Override
            protected void updateView(Context context, Item item) {
                super.updateView(context, item);
                // The checked state is worked out from the row's position on each bind rather than
                // stored on the item, so recycled holders show the current selection.
                mRadio.setChecked(mItems.indexOf(item) == mCheckedItem);
            }
        }
    }

    private static class InterfaceItem extends SynoSimpleAdapter.RadioItem {
        private String mInterface;

        /**
         * title is the text shown in the list; name is the interface id, such as "gbr0", that
         * collectData switches on.
         */
        InterfaceItem(String title, String name) {
            super(title, false);
            setType(InterfaceListAdapter.TYPE_INTERFACE);
            mInterface = name;
        }

        /**
         * @param intf interface
         */
        public void setInterface(String intf) {
            mInterface = intf;
        }

        /**
         * @return interface
         */
        public String getInterface() {
            return mInterface;
        }
    }
}
