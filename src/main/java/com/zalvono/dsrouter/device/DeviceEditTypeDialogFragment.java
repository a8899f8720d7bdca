/*
 * A dialog that lets the user pick a DeviceType from a list with check marks and hands the choice
 * back to the target fragment through onActivityResult. newInstance puts the starting type in the
 * arguments, and onCreate copies it into the static mDevType. DeviceTypeAdapter builds one item
 * per type, checks the matching one and sorts the list. When the server reports the NSMDeviceV4
 * capability, the list is grouped by category with header rows, and a toolbar spinner filters it
 * by category. Cancel, back navigation and the back button all end in finish(), which sends
 * RESULT_OK only if the selection changed.
 */
package com.zalvono.dsrouter.device;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ThemedSpinnerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.DeviceType;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.Item;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.widget.BasicListButterKnifeDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceEditTypeDialogFragment extends BasicListButterKnifeDialogFragment {
    /**
     * Static, so every instance shares it. It holds the current selection: the adapter constructor
     * reads it to check the starting item, and the click listener overwrites it.
     */
    private static DeviceType mDevType;
    /**
     * Last spinner position selected; also static. CategorySpinnerAdapter reads it to decide which
     * dropdown row shows the check mark.
     */
    private static int mDisplayMode;
    /**
     * These values are spinner positions. Position 0 is "All" and positions 1 to 7 follow the
     * order of DeviceType.getCategoryResIDS() as added in getCategoryList.
     */
    public final static int DISPLAY_MODE_3C = 1;
    public final static int DISPLAY_MODE_ALL = 0;
    public final static int DISPLAY_MODE_MEDIA_ENTERTAINMENT = 2;
    public final static int DISPLAY_MODE_ELECTRIC_EQUIPMENT = 3;
    public final static int DISPLAY_MODE_SECURITY = 4;
    public final static int DISPLAY_MODE_WEAR_DEVICE = 5;
    public final static int DISPLAY_MODE_ROBOT = 6;
    public final static int DISPLAY_MODE_OTHERS = 7;
    public final static String KEY_DEV_TYPE = "devType";
    /**
     * Shared with DeviceTypeAdapter, which fills it and later clears and refills it as mItemList.
     */
    private final List<Item> mItems = new ArrayList<Item>();
    RecyclerView mListView;
    private DeviceTypeAdapter mAdapter;
    private AppCompatSpinner mSpinner;

    /**
     * Use this factory: onCreate and finish both read KEY_DEV_TYPE from the arguments, so a
     * fragment built without them fails there.
     */
    public static DeviceEditTypeDialogFragment newInstance(DeviceType devType) {
        DeviceEditTypeDialogFragment fragment = new DeviceEditTypeDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DEV_TYPE, devType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevType = (DeviceType) getArguments().getSerializable(KEY_DEV_TYPE);
    }

    @Override
    public void onCancelClick() {
        super.onCancelClick();
        // Like onCancel below, this route goes through finish(), so the target always gets a
        // result, either canceled or OK.
        finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.traffic_device_type_list, container, false);
        ButterKnife.bind(this, v);
        // Must come after onCreate has set mDevType, because the adapter constructor checks the
        // item whose type equals it.
        mAdapter = new DeviceTypeAdapter(getContext(), mItems);
        mListView.setAdapter(mAdapter);
        // The same capability check decides whether the adapter adds headers and sorts by
        // category, so the spinner appears only when the list is grouped.
        if (WebApiConnectionManager.getInstance().getWebApiCapability().supportNSMDeviceV4()) {
            mSpinner = (AppCompatSpinner) v.findViewById(R.id.spinner);
            initSpinner();
        }
        RecyclerView.ItemDecoration itemDecoration = new SimpleDividerItemDecoration(getActivity());
        mListView.addItemDecoration(itemDecoration);


        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRefreshable(false);
        setTitle(R.string.customize_image);
        showBackNavigationIcon();
        // With no items this shows the error dialog instead of the list.
        updateView();
    }

    public void showBackNavigationIcon() {
        if (getToolBar() == null) {
            return;
        }
        getToolBar().setNavigationIcon(R.drawable.navi_back);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick();
            }
        });
    }

    public void initSpinner() {
        mSpinner.setAdapter(new CategorySpinnerAdapter(getContext()));
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, final long id) {
                // The position is stored first so the dropdown check mark follows it. The switch
                // then turns the position into the category string resource id that
                // DeviceTypeItem.getCategory() returns. For example, position 3 gives
                // R.string.device_list_category_electric_equipment.
                mDisplayMode = position;
                switch (mDisplayMode) {
                    case DISPLAY_MODE_3C:
                        showCategory(R.string.device_list_category_3c);
                        break;
                    case DISPLAY_MODE_MEDIA_ENTERTAINMENT:
                        showCategory(R.string.device_list_category_media_and_entertainment);
                        break;
                    case DISPLAY_MODE_ELECTRIC_EQUIPMENT:
                        showCategory(R.string.device_list_category_electric_equipment);
                        break;
                    case DISPLAY_MODE_SECURITY:
                        showCategory(R.string.device_list_category_security);
                        break;
                    case DISPLAY_MODE_WEAR_DEVICE:
                        showCategory(R.string.device_list_category_wear_device);
                        break;
                    case DISPLAY_MODE_ROBOT:
                        showCategory(R.string.device_list_category_robot);
                        break;
                    case DISPLAY_MODE_OTHERS:
                        showCategory(R.string.device_list_category_others);
                        break;
                    case DISPLAY_MODE_ALL:
                    default:
                        // 0 means no filter, and selectCategory restores every item.
                        showCategory(0);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Compares the selection with the argument object by reference. If nothing was picked they are
     * the same object, and the target gets RESULT_CANCELED with an empty Intent. Otherwise it gets
     * RESULT_OK with the new type under "device_type". A target fragment must have been set.
     */
    private void finish() {
        if (getArguments().getSerializable(KEY_DEV_TYPE) == mDevType) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, new Intent());
        } else {
            Intent intent = new Intent();
            intent.putExtra("device_type", mDevType);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
    }

    /**
     * Does nothing before onCreateView has built the adapter. Afterwards it refreshes every row
     * and shows the main view, or the error dialog when the list is empty.
     */
    private void updateView() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getItemCount() > 0) {
            showMainView();
        } else {
            showErrorDialog(getString(R.string.error));
        }
    }

    void showCategory(int category) {
        mAdapter.selectCategory(category);
    }


    /**
     * Keeps two lists. mAllItems holds every type item, sorted once. mItemList is the list shown,
     * which is the fragment's mItems, rebuilt on each category change.
     */
    private class DeviceTypeAdapter extends SynoSimpleAdapter {

        /**
         * View type tag set on each DeviceTypeItem; onCreateViewHolder uses it to pick the row
         * layout.
         */
        static final int DEVICE_ITEM = 20;
        private final List<Item> mAllItems = new ArrayList<Item>();
        private DeviceTypeItem mCheckedItem;
        private List<Item> mItemList;
        /**
         * Moves the single check mark: it unchecks and redraws the old item, then checks and
         * redraws the clicked one and stores its type in mDevType. It relies on the constructor
         * having set mCheckedItem.
         */
        private Item.OnClickListener mOnClickListener = new Item.OnClickListener() {
            @Override
            public void onClick(Item item) {
                if (!(item instanceof DeviceTypeItem)) {
                    return;
                }

                DeviceTypeItem devItem = (DeviceTypeItem) item;

                mCheckedItem.setChecked(false);
                mAdapter.notifyItemChanged(mItemList.indexOf(mCheckedItem));

                devItem.setChecked(true);
                mDevType = devItem.getDeviceType();
                mAdapter.notifyItemChanged(mItemList.indexOf(item));
                mCheckedItem = devItem;
            }
        };

        /**
         * The check loop runs before sorting, so the checked item keeps its flag wherever it
         * lands. data gets the sorted items and, with the V4 capability, headers too.
         */
        private DeviceTypeAdapter(Context context, List<Item> data) {
            super(context, data);
            for (DeviceType devType : DeviceType.getDeviceTypes()) {
                DeviceTypeItem item = new DeviceTypeItem(devType);
                item.setOnClickListener(mOnClickListener);

                if (devType == mDevType) {
                    item.setChecked(true);
                    mCheckedItem = item;
                }
                mAllItems.add(item);
            }
            sortItemList(mAllItems);
            data.addAll(mAllItems);
            if (WebApiConnectionManager.getInstance().getWebApiCapability().supportNSMDeviceV4()) {
                addHeader(data);
            }
            this.mItemList = data;
        }

        /**
         * Walks the list and inserts a header at index i wherever the category changes. Because of
         * the insert, item i is never looked at again. Trace: [A(c1), B(c1), C(c2)] becomes
         * [H(c1), A, B, C], then [H(c1), A, B, H(c2), C]. It gives one header per category only if
         * the items are grouped by category, which sortItemList does under V4.
         */
        private void addHeader(List<Item> data) {
            int lastCategory = 0;
            for (int i = 0; i < data.size(); i++) {
                Item item = data.get(i);
                int category = 0;
                if (item instanceof DeviceTypeItem) {
                    category = ((DeviceTypeItem) item).getCategory();
                }
                if (lastCategory != category) {
                    data.add(i, new HeaderItem(getString(category)));
                }
                lastCategory = category;
            }

        }

        /**
         * Rebuilds the visible list from mAllItems, so earlier filtering and headers are dropped.
         * Order comes from the already sorted mAllItems. Headers are then added again and the
         * fragment refreshes the view.
         */
        private void selectCategory(int category) {
            mItemList.clear();
            if (category == 0) {
                mItemList.addAll(mAllItems);
            } else {
                for (Item item : mAllItems) {
                    if (((DeviceTypeItem) item).getCategory() == category) {
                        mItemList.add(item);
                    }
                }
            }
            addHeader(mItemList);
            DeviceEditTypeDialogFragment.this.updateView();
        }

        /**
         * Under V4, categories keep the order of getCategoryResIDS, with titles compared inside
         * each one. Without V4 only the titles are compared. Titles are compared as localized
         * strings, so the order can change with the device language.
         */
        private void sortItemList(List<Item> items) {
            final List<Integer> categoryList = DeviceType.getCategoryResIDS();
            // "default" goes first and "other" last; the rest by category, then by title
            Collections.sort(items, new Comparator<Item>() {
                @Override
                public int compare(Item lhs, Item rhs) {
                    if (!(lhs instanceof DeviceTypeItem) || !(rhs instanceof DeviceTypeItem)) {
                        return 0;
                    }
                    DeviceTypeItem leftItem = (DeviceTypeItem) lhs;
                    DeviceTypeItem rightItem = (DeviceTypeItem) rhs;
                    // Any comparison involving "default" or "other" is decided here, before
                    // category or title are looked at.
                    if (leftItem.getDeviceType().getName().equals("default") ||
                            rightItem.getDeviceType().getName().equals("other")) {
                        return Integer.MIN_VALUE;
                    } else if (leftItem.getDeviceType().getName().equals("other") ||
                            rightItem.getDeviceType().getName().equals("default")) {
                        return Integer.MAX_VALUE;
                    } else if (WebApiConnectionManager.getInstance().getWebApiCapability().supportNSMDeviceV4()) {
                        if (leftItem.getCategory() != rightItem.getCategory()) {
                            // Index difference in the category order. For example, categories at
                            // indexes 2 and 5 give -3, so the first item sorts earlier.
                            return categoryList.indexOf(leftItem.getCategory()) - categoryList.indexOf(rightItem.getCategory());
                        } else {
                            return leftItem.getDeviceTypeTitle().compareTo(rightItem.getDeviceTypeTitle());
                        }
                    }
                    return leftItem.getDeviceTypeTitle().compareTo(rightItem.getDeviceTypeTitle());
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any other view type, such as the header rows, uses the base adapter's holder.
            if (viewType == DEVICE_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.traffic_device_type_list_item, parent, false);
                return new DeviceTypeViewHolder(v);
            }

            return super.onCreateViewHolder(parent, viewType);
        }

        private class DeviceTypeViewHolder extends ViewHolder {
            ImageView mIcon;
            TextView mTitle;
            ImageView mChecked;

            DeviceTypeViewHolder(View itemView) {
                super(itemView);
                mIcon = (ImageView) itemView.findViewById(R.id.icon);
                mTitle = (TextView) itemView.findViewById(R.id.title);
                mChecked = (ImageView) itemView.findViewById(R.id.checked);
            }

            @Override
            protected void updateView(Context context, Item item) {
                super.updateView(context, item);

                // Header rows also reach this holder path only through the base class; for
                // anything that is not a DeviceTypeItem, only the base update runs.
                final DeviceTypeItem devItem = item instanceof DeviceTypeItem ? (DeviceTypeItem) item : null;
                if (devItem == null) {
                    return;
                }
                // INVISIBLE rather than GONE, so the row keeps the check mark's space and does not
                // shift when checked.
                mChecked.setVisibility(devItem.isChecked() ? View.VISIBLE : View.INVISIBLE);
                mIcon.setImageResource(devItem.getDeviceType().getIconResID());
                mTitle.setText(devItem.getDeviceType().getTitleResID());
            }
        }
    }


    /**
     * A list row for one DeviceType plus its checked flag. Its category is the type's category
     * string resource id, which is also the header text and the spinner filter key.
     */
    static class DeviceTypeItem extends Item {
        DeviceType mDevType;
        boolean mChecked;

        private DeviceTypeItem(DeviceType devType) {
            // The title string is looked up once here through the application context and passed
            // to the base item.
            super(App.getContext().getString(devType.getTitleResID()));
            setType(DeviceTypeAdapter.DEVICE_ITEM);
            setEnabled(true);
            mDevType = devType;
            mChecked = false;
        }

        void setChecked(boolean checked) {
            mChecked = checked;
        }

        public boolean isChecked() {
            return mChecked;
        }

        public DeviceType getDeviceType() {
            return mDevType;
        }

        public int getCategory() {
            return mDevType.getCategoryResID();
        }

        public String getDeviceTypeTitle() {
            return App.getContext().getString(mDevType.getTitleResID());
        }

        /**
         * Clicks reach the listener only while the item is enabled; the constructor enables it.
         */
        @Override
        public void notifyClick() {
            if (isEnabled()) {
                super.notifyClick();
            }
        }
    }

    /**
     * Spinner entries are "All" followed by each category name. Dropdown views use Helper so that
     * the theme set through setDropDownViewTheme is applied.
     */
    public static class CategorySpinnerAdapter extends ArrayAdapter<String> implements ThemedSpinnerAdapter {
        private final Helper mDropDownHelper;

        private CategorySpinnerAdapter(Context context) {
            super(context, R.layout.toolbar_spinner_item, getCategoryList(context));
            mDropDownHelper = new Helper(context);
        }

        private static ArrayList<String> getCategoryList(Context context) {
            ArrayList<String> list = new ArrayList<>();
            list.add(context.getString(R.string.all));
            for (Integer ids : DeviceType.getCategoryResIDS()) {
                list.add(context.getString(ids));
            }
            return list;
        }

        /**
         * Returning the position makes the id passed to onItemSelected equal to the position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view;

            // Reuses convertView when given; a new view is inflated only with the helper's themed
            // inflater.
            if (convertView == null) {
                LayoutInflater inflater = mDropDownHelper.getDropDownViewInflater();
                view = inflater.inflate(R.layout.toolbar_subtitle_spinner_dropdown_item, parent, false);
            } else {
                view = convertView;
            }
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(getItem(position));
            ImageView imageView = (ImageView) view.findViewById(R.id.checked);
            // Compares with the static mDisplayMode, so only the row last selected shows its check
            // mark.
            imageView.setVisibility(position == mDisplayMode ? View.VISIBLE : View.GONE);
            return view;
        }

        @Override
        public Resources.Theme getDropDownViewTheme() {
            return mDropDownHelper.getDropDownViewTheme();
        }

        @Override
        public void setDropDownViewTheme(Resources.Theme theme) {
            mDropDownHelper.setDropDownViewTheme(theme);
        }
    }
}
