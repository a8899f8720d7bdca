/*
 * Holds one list entry's id, layout mode, title, two tip strings, icon id and mark flags.
 * applyView binds these onto a recycled ViewHolder of row widgets, and getBundle and fromBundle
 * convert the item to and from a Bundle. applyView writes the title and main tip into the holder's
 * TextViews, then records the item's mode on the holder, and the next bind of that holder reads it
 * to decide what to hide. getBundle and fromBundle share the ATT_ keys, so a round trip keeps the
 * id, title, tips, mode and mark, but not the icon id or the markable flag.
 */
package com.zalvono.lib.object;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

/**
 * Base Item of a list
 *
 */
public class BaseItem implements Serializable {
	private static final long serialVersionUID = -8938000509028608097L;

	public static enum LayoutMode {
		NOTSURED_MODE, ONEROW_MODE, TWOROW_MODE
	};

	private String mID;
	private LayoutMode mMode;

	protected String mTitle;
	protected String mTipMaster;
	protected String mTipSlave;
	/**
	 * Stays -1 unless setIconId is called; it is not stored in the Bundle, so a restored item is
	 * back at -1.
	 */
	protected int mIconId = -1;
	protected boolean mMarkable;
	protected boolean mMarked;

	/**
	 * Every constructor ends here, so new items start markable and unmarked; the shorter forms
	 * fill missing strings with "".
	 */
	public BaseItem(LayoutMode mode, String id, String title, String tipm, String tips) {
		mID = id;
		mMarkable = true;
		mMarked = false;
		mMode = mode;
		mTitle = title;
		mTipMaster = tipm;
		mTipSlave = tips;
	}

	public BaseItem(LayoutMode mode, String id) {
		this(mode, id, "", "", "");
	}

	public BaseItem(LayoutMode mode, String id, String title) {
		this(mode, id, title, "", "");
	}

	public BaseItem(LayoutMode mode, String id, String title, String tipm) {
		this(mode, id, title, tipm, "");
	}

	@Override
	public String toString() {
		return mTitle;
	}

	public void setIconId(int iconId) {
		this.mIconId = iconId;
	}
	
	public int getIconId(){
		return this.mIconId;
	}

	public void setMarkable(boolean markable) {
		mMarkable = markable;
	}

	public boolean isMarkable() {
		return mMarkable;
	}

	public boolean isMarked() {
		return mMarked;
	}

	public LayoutMode getMode() {
		return mMode;
	}

	public void setMode(LayoutMode mode) {
		this.mMode = mode;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getID() {
		return mID;
	}

	public String getTipMaster() {
		return mTipMaster;
	}

	public void setMarked(boolean mark) {
		mMarked = mark;
	}

	public void setTipMaster(String tipMaster) {
		this.mTipMaster = tipMaster;
	}

	public String getTipSlave() {
		return mTipSlave;
	}

	public void setTipSlave(String tipSlave) {
		this.mTipSlave = tipSlave;
	}

	public void applyView(int position, ViewHolder viewHolder, boolean showAsFileMode){
		
		// This tests the mode stored by the previous bind of this holder, because the current
		// item's mode is copied in only at the end. A ONEROW_MODE value (or null) hides the second
		// tip line, the thumbnail and the system icon; the other two modes leave their visibility
		// unchanged.
		if(LayoutMode.NOTSURED_MODE != viewHolder.mode && LayoutMode.TWOROW_MODE != viewHolder.mode){
			viewHolder.slave.setVisibility(View.GONE);
			
			viewHolder.image.setVisibility(View.GONE);
			viewHolder.icon.setVisibility(View.GONE);

		}
		
		viewHolder.title.setText(getTitle());
		viewHolder.title.setTextColor(Color.BLACK);
		viewHolder.title.setTextSize(20.0f);
		
		viewHolder.master.setText(getTipMaster());
		viewHolder.master.setTextColor(Color.BLACK);
		viewHolder.master.setTextSize(14.0f);
		
		// hide
		if(viewHolder.master.length() > 0){
			// TextView.length() is the text just set, so an empty or null tip hides the line and
			// enlarges the title from 20 to 24.
			viewHolder.master.setVisibility(View.VISIBLE);
		}else{
			viewHolder.title.setTextSize(24.0f);
			viewHolder.master.setVisibility(View.GONE);
		}
		
		// The holder now carries this item's mode, which the next applyView on the same holder
		// checks.
		viewHolder.mode = getMode();
	
	}

	/**
	 * Caches one row's widgets so a recycled row view can be rebound without looking them up
	 * again.
	 */
	public static class ViewHolder {
		public LayoutMode mode;
		public ViewGroup layout;

		public TextView master;
		public ImageView iconState;
		public TextView title;
		public TextView slave;
		public View padding;

		// img = show thumbnail
		public ImageView image;
		// icon = show system Icon
		public ImageView icon;
		public ImageView menu;

		public Bundle bundle;
	}

	public static final String ATT_MARKED = "marked";
	public static final String ATT_TIP_MASTER = "tipmaster";
	public static final String ATT_TIP_SLAVE = "tipslave";
	public static final String ATT_TITLE = "title";
	public static final String ATT_TYPE = "type";
	public static final String ATT_ID = "id";

	/**
	 * Default format using Bundle
	 */
	public Bundle getBundle() {

		Bundle bundle = new Bundle();

		bundle.putString(ATT_ID, mID);

		bundle.putString(ATT_TIP_MASTER, mTipMaster);
		bundle.putString(ATT_TIP_SLAVE, mTipSlave);
		bundle.putString(ATT_TITLE, mTitle);
		bundle.putBoolean(ATT_MARKED, mMarked);

		// The mode is stored by enum name, e.g. "ONEROW_MODE", which fromBundle turns back with
		// valueOf.
		bundle.putString(ATT_TYPE, mMode.name());

		return bundle;
	}

	/**
	 * Default format using Bundle
	 */
	public static BaseItem fromBundle(Bundle bundle) {

		// valueOf throws if ATT_TYPE is missing or names no LayoutMode, so the Bundle should come
		// from getBundle.
		BaseItem item = new BaseItem(LayoutMode.valueOf(bundle.getString(ATT_TYPE)), bundle.getString(ATT_ID),
				bundle.getString(ATT_TITLE), bundle.getString(ATT_TIP_MASTER), bundle.getString(ATT_TIP_SLAVE));

		// A missing key reads as false; markable and the icon id come back at their constructor
		// defaults.
		item.setMarked(bundle.getBoolean(ATT_MARKED));

		return item;
	}
}
