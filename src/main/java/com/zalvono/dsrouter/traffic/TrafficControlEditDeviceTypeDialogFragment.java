/*
 * A dialog that lets the user pick one DeviceType from a list and hands the choice back to the
 * fragment that opened it. newInstance stores the starting type in the arguments, onCreate copies
 * it into the static mDevType, and onCreateView then builds DeviceTypeAdapter, which sorts every
 * known type and checks the row matching mDevType. When the web API reports supportNSMDeviceV4, a
 * category spinner filters the list through showCategory and selectCategory, and headers split the
 * rows by category. Each row click overwrites mDevType, and cancelling or pressing back calls
 * finish, which sends mDevType to the target fragment. mDevType and mDisplayMode are static, so
 * all instances of this class share them.
 */
package com.zalvono.dsrouter.traffic;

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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.ThemedSpinnerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.DeviceType;
import com.zalvono.dsrouter.widget.BasicListDialogFragment;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.widget.SynoSimpleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TrafficControlEditDeviceTypeDialogFragment extends BasicListDialogFragment {
	
	/**
	 * Key of the serializable DeviceType argument that newInstance writes and onCreate reads.
	 */
	public final static String KEY_DEV_TYPE = "devType";
	
	/**
	 * initSpinner compares spinner positions against these constants, while the spinner labels
	 * come from "all" followed by DeviceType.getCategoryResIDS() in order. The two orders must
	 * agree, or a label will filter to a different category.
	 */
	public static final int DISPLAY_MODE_ALL = 0;
	public static final int DISPLAY_MODE_3C = 1;
	public static final int DISPLAY_MODE_MEDIA_ENTERTAINMENT = 2;
	public static final int DISPLAY_MODE_ELECTRIC_EQUIPMENT = 3;
	public static final int DISPLAY_MODE_SECURITY = 4;
	public static final int DISPLAY_MODE_WEAR_DEVICE = 5;
	public static final int DISPLAY_MODE_ROBOT = 6;
	public static final int DISPLAY_MODE_OTHERS = 7;
	
	/**
	 * Last spinner position chosen. CategorySpinnerAdapter.getDropDownView reads it to decide
	 * which dropdown row shows the check mark.
	 */
	private static int mDisplayMode;
	private Spinner mSpinner;
	/**
	 * Same list object that DeviceTypeAdapter receives and keeps as mItemList, so its later clear
	 * and refill change the rows on screen.
	 */
	private final List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
	private DeviceTypeAdapter mAdapter;
	/**
	 * Current selection: read from the arguments in onCreate, replaced on each row click, and
	 * returned by finish.
	 */
	private static DeviceType mDevType;
	
    RecyclerView mListView;

    public static TrafficControlEditDeviceTypeDialogFragment newInstance(
            DeviceType devType) {
    	TrafficControlEditDeviceTypeDialogFragment f = new TrafficControlEditDeviceTypeDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DEV_TYPE, devType);
        f.setArguments(args);
        return f;
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run before onCreateView, because the adapter constructor compares every type
        // against mDevType to pick the checked row.
        mDevType = (DeviceType) getArguments().getSerializable(KEY_DEV_TYPE);
    }
	
	@Override
    public void onCancelClick() {
        super.onCancelClick();
        finish();
    }
	
	@Override 
	public void onCancel(DialogInterface dialog) { 
		super.onCancel(dialog);
	    finish(); 
	} 

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The adapter is built here, so updateView does nothing until this method has run.
        View root = inflater.inflate(R.layout.traffic_device_type_list, container, false);
        ButterKnife.bind(this, root);
        mAdapter = new DeviceTypeAdapter(getContext(), mItems);
        mListView.setAdapter(mAdapter);
        // The spinner is only looked up and set up when the capability is present; otherwise
        // mSpinner stays null.
        if (getWebApiCM().getWebApiCapability().supportNSMDeviceV4()) {
	        mSpinner = (Spinner) root.findViewById(R.id.spinner);
	        initSpinner();
        }
        SimpleDividerItemDecoration itemDecoration = new SimpleDividerItemDecoration(getActivity());
        mListView.addItemDecoration(itemDecoration);  
        TextView title = (TextView) root.findViewById(androidx.media.R.id.title);
        title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The capability is checked again here because mSpinner is null when it is
				// missing. Tapping the title then opens the category dropdown.
				if (getWebApiCM().getWebApiCapability().supportNSMDeviceV4())
					mSpinner.performClick();
			}
		});
        return root;
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRefreshable(false);
        showBackNavigationIcon();
        // Runs after onCreateView has set mAdapter, so the list is refreshed and checked for being
        // empty.
        updateView();
    }
    
    /**
     * Does nothing without a toolbar. The back arrow goes through onCancelClick, so it also
     * returns the current selection.
     */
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
        mSpinner.setVisibility(View.VISIBLE);
        mSpinner.setAdapter(new CategorySpinnerAdapter(getContext()));
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Stored before filtering so the next dropdown shows the check on this position.
				// For example, position 4 matches DISPLAY_MODE_SECURITY and filters to the
				// security category string resource, while position 0 or any unknown position
				// passes 0 and shows every type.
				mDisplayMode = pos;
				switch(pos) {
				case DISPLAY_MODE_3C:
					showCategory(R.string.device_list_category_3c);
					break;
				case DISPLAY_MODE_ELECTRIC_EQUIPMENT:
					showCategory(R.string.device_list_category_electric_equipment);
					break;
				case DISPLAY_MODE_MEDIA_ENTERTAINMENT:
					showCategory(R.string.device_list_category_media_and_entertainment);
					break;
				case DISPLAY_MODE_OTHERS:
					showCategory(R.string.device_list_category_others);
					break;
				case DISPLAY_MODE_ROBOT:
					showCategory(R.string.device_list_category_robot);
					break;
				case DISPLAY_MODE_SECURITY:
					showCategory(R.string.device_list_category_security);
					break;
				case DISPLAY_MODE_WEAR_DEVICE:
					showCategory(R.string.device_list_category_wear_device);
					break;
				case DISPLAY_MODE_ALL:
				default:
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
     * Spinner adapter listing "all" followed by the device categories.
     */
    public static class CategorySpinnerAdapter extends ArrayAdapter<String> implements ThemedSpinnerAdapter {

        private final ThemedSpinnerAdapter.Helper mDropDownHelper;

        private CategorySpinnerAdapter(final Context context) {
            super(context, R.layout.toolbar_subtitle_spinner_item, getCategoryList(context));
            mDropDownHelper = new ThemedSpinnerAdapter.Helper(context);
        }
        
        /**
         * "all" sits at index 0, followed by one label per category resource ID in the order
         * DeviceType gives, so spinner position n (n ≥ 1) is category n−1.
         */
        private static ArrayList<String> getCategoryList(final Context context) {
        	ArrayList<String> ret = new ArrayList<String>(); 
        	ret.add(context.getString(R.string.all));
        	for (Integer resId : DeviceType.getCategoryResIDS()) {
        		ret.add(context.getString(resId));
        	}
        	return ret;
        }

        /**
         * Reuses convertView when possible and inflates through the helper so dropdown rows use
         * the theme given to setDropDownViewTheme. The check indicator is visible only on the row
         * whose position equals mDisplayMode.
         */
        @Override
        public View getDropDownView(int position, final View convertView, final ViewGroup parent) {
            View view;
            if (convertView == null) {
                LayoutInflater inflater = mDropDownHelper.getDropDownViewInflater();
                view = inflater.inflate(R.layout.toolbar_subtitle_spinner_dropdown_item, parent, false);
            } else {
                view = convertView;
            }

            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(getItem(position));
            ImageView indicator = (ImageView) view.findViewById(androidx.appcompat.R.id.checked);
            indicator.setVisibility(position == mDisplayMode ? View.VISIBLE : View.GONE);
            return view;
        }

        @Override
        public Resources.Theme getDropDownViewTheme() {
            return mDropDownHelper.getDropDownViewTheme();
        }

        @Override
        public void setDropDownViewTheme(final Resources.Theme theme) {
            mDropDownHelper.setDropDownViewTheme(theme);
        }

        /**
         * The position itself serves as the row ID.
         */
        @Override
        public long getItemId(final int position) {
            return position;
        }
    }
    
    /**
     * Reports RESULT_OK with mDevType under "device_type" to the target fragment, using the target
     * request code, on cancel as well as back. A target fragment must have been set with
     * setTargetFragment before the dialog opens.
     */
    private void finish() {
        final Intent i = new Intent();
        i.putExtra("device_type", mDevType);
        getTargetFragment().onActivityResult(this.getTargetRequestCode(), Activity.RESULT_OK, i);
    }
    
    /**
     * An empty list shows the error dialog instead of the main view. This also applies after
     * filtering, since selectCategory calls this method.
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

    /**
     * A category of 0 means no filter.
     */
    void showCategory(int categoryResId) {
        mAdapter.selectCategory(categoryResId);
    }
    
    /**
     * The row title is resolved through App's context when the item is built. The DEVICE_ITEM type
     * sends the row to DeviceTypeViewHolder.
     */
    static class DeviceTypeItem extends SynoSimpleAdapter.Item {
		
		DeviceType mDevType; 
		boolean mChecked;
		
        private DeviceTypeItem(DeviceType devType) {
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
		 * A disabled item ignores clicks and never reaches its listener.
		 */
		@Override
        public void notifyClick() {
			if (isEnabled())
				super.notifyClick();
        }
    }
    
    /**
     * An inner, non-static class so that it can read and write the fragment's mDevType, mAdapter
     * and getWebApiCM.
     */
    private class DeviceTypeAdapter extends SynoSimpleAdapter {
    	
    	/**
    	 * View type that onCreateViewHolder tests to choose the device row layout.
    	 */
    	static final int DEVICE_ITEM = 20;
    	
        /**
         * Full sorted list of DeviceTypeItems, without headers. Every category filter is rebuilt
         * from it.
         */
        private final List<Item> mAllItems = new ArrayList<>();
        private List<Item> mItemList;

        /**
         * Row currently checked. The click handler unchecks it without a null test, so mDevType
         * must be identical (==) to one of DeviceType.getDeviceTypes().
         */
        private DeviceTypeItem mCheckedItem;
        
        private DeviceTypeAdapter(final Context context, final List<Item> items) {
            super(context, items);
            
            Item.OnClickListener onClickListener = new Item.OnClickListener() {
                @Override
                public void onClick(final Item item) {
                    if (!(item instanceof DeviceTypeItem)) {
                        return;
                    }
                    DeviceTypeItem deviceTypeItem = (DeviceTypeItem) item;
                    // The old row is unchecked and redrawn first, and then the clicked row is
                    // checked, stored in mDevType and redrawn. Each redraw uses the row's index in
                    // the shown list.
                    mCheckedItem.setChecked(false);
                    mAdapter.notifyItemChanged(mItemList.indexOf(mCheckedItem));
                    
                    deviceTypeItem.setChecked(true);
                    mDevType = deviceTypeItem.getDeviceType();
                    mAdapter.notifyItemChanged(mItemList.indexOf(item));
                    mCheckedItem = deviceTypeItem;

                }
            };
            
			for (DeviceType type: DeviceType.getDeviceTypes()) {
                DeviceTypeItem deviceItem = new DeviceTypeItem(type);
                deviceItem.setOnClickListener(onClickListener);
                // Matched by identity, not equals.
                if (type == mDevType) {
                	deviceItem.setChecked(true);
                	mCheckedItem = deviceItem;
                }
                mAllItems.add(deviceItem);
            }
			
			// Sorted before headers are added, so that items of one category sit together and
			// addHeader inserts one header per category.
			sortItemList(mAllItems);
            
            items.addAll(mAllItems);
            if (getWebApiCM().getWebApiCapability().supportNSMDeviceV4()) {
        		addHeader(items);
            }
            // Kept so that selectCategory and the click handler work on the list the superclass
            // shows.
            mItemList = items;
        }
        
        // Inserts a category header before the first item of each category.
        private void addHeader(List<Item> items) {
        	// Starts at 0, so a first item whose category is not 0 always gets a header.
        	int preCategory = 0;
            for (int i=0; i<items.size(); i++) {
            	Item item = items.get(i);
            	int currentCategory = 0;
            	if (item instanceof DeviceTypeItem) {
            		currentCategory = ((DeviceTypeItem) item).getCategory();
            	}
            	
            	if (preCategory != currentCategory)
            		items.add(i, new HeaderItem(getString(currentCategory)));
            	
            	preCategory = currentCategory;
            }
        }
        
        private void selectCategory(int category) {
        	mItemList.clear();
        	// The cast below works because the constructor adds only DeviceTypeItems to mAllItems.
        	if (category == 0) {
        		mItemList.addAll(mAllItems);
        	} else {
	            for (Item item : mAllItems) {
	            	if (((DeviceTypeItem)item).getCategory() == category) {
	            		mItemList.add(item);
	            	}
	            }
        	}
            addHeader(mItemList);
            // Calls the fragment's updateView, which redraws the list and shows the error dialog
            // if the filter left it empty.
            updateView();
        }
        
        /**
         * Order used: "default" first and "other" last, then, with the capability present,
         * category order as given by getCategoryResIDS with titles within a category; otherwise
         * titles only. Example: categories at indexes 1 and 3 compare as 1−3 = −2, so the first
         * goes ahead.
         */
        private void sortItemList(List<Item> items) {
        	final List<Integer> categoryList = DeviceType.getCategoryResIDS();
            Collections.sort(items, new Comparator<Item>() {
                @Override
                public int compare(final Item o1, final Item o2) {
                    if (o1 instanceof DeviceTypeItem && o2 instanceof DeviceTypeItem) {
                        DeviceTypeItem item1 = (DeviceTypeItem) o1, item2 = (DeviceTypeItem) o2;
                        if (item1.getDeviceType().getName().equals("default") || item2.getDeviceType().getName().equals("other"))
                            return Integer.MIN_VALUE;
                        else if (item1.getDeviceType().getName().equals("other") || item2.getDeviceType().getName().equals("default"))
                            return Integer.MAX_VALUE;
                        
                        if (getWebApiCM().getWebApiCapability().supportNSMDeviceV4()) {
                        	int category1 = item1.getCategory();
                        	int category2 = item2.getCategory();
                        	if (category1 != category2) {
                        		return categoryList.indexOf(category1) - categoryList.indexOf(category2); 
                        	} else {
                        		return item1.getDeviceTypeTitle().compareTo(item2.getDeviceTypeTitle());
                        	}
                        } else {
                        	return item1.getDeviceTypeTitle().compareTo(item2.getDeviceTypeTitle());
                        }
                    }
                    return 0;
                }
            });
        }
        
        /**
         * Device rows use their own layout. Header rows and any other view type are built by the
         * superclass.
         */
        @Override
		public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
	       if (viewType == DEVICE_ITEM) {
	           View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.traffic_device_type_list_item, parent, false);
	           return new DeviceTypeViewHolder(view);
	       }
	       return super.onCreateViewHolder(parent, viewType);
		}

        private class DeviceTypeViewHolder extends ViewHolder {
            ImageView mIcon;
            TextView mTitle;
            ImageView mChecked;
            
            DeviceTypeViewHolder(final View itemView) {
                super(itemView);
                mIcon = (ImageView) itemView.findViewById(androidx.media.R.id.icon);
                mTitle = (TextView) itemView.findViewById(androidx.media.R.id.title);
                mChecked = (ImageView) itemView.findViewById(androidx.appcompat.R.id.checked);
            }
            
            @Override
            protected void updateView(final Context context, final Item item) {
                super.updateView(context, item);
                DeviceTypeItem deviceItem = item instanceof DeviceTypeItem ? (DeviceTypeItem) item : null;
                if (deviceItem == null) {
                    return;
                }
                mChecked.setVisibility(deviceItem.isChecked() ? View.VISIBLE : View.INVISIBLE);
                mIcon.setImageResource(deviceItem.getDeviceType().getIconResID());
                mTitle.setText(deviceItem.getDeviceType().getTitleResID());
            }
        }
    }

}
