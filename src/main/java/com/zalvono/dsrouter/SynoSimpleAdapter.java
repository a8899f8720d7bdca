/*
 * Drives a RecyclerView of settings-style rows from a list of Item models. Each item's getType
 * picks a layout and holder class in onCreateViewHolder, and onBindViewHolder passes the item to
 * the holder's updateView, which stores it and styles the title, content, background and any icon,
 * switch or checkbox. Taps on a row or its widget go back to the stored item through notifyClick
 * or notifyLongClick, and the Item subclasses decide whether listeners fire, checked state flips
 * or a value-change callback runs. Holders are recycled across items, so view state an updateView
 * leaves unset carries over from the previous item.
 */
package com.zalvono.dsrouter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;
import com.zalvono.dsrouter.util.Utils;

public class SynoSimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Application context taken from the constructor's argument; every updateView call uses it to
	 * resolve colors and the selectable background attribute.
	 */
	private Context mContext;
	/**
	 * May be null or empty, which getItemCount reports as zero rows; getItemViewType and
	 * onBindViewHolder index it without checks, relying on RecyclerView asking only for positions
	 * below that count.
	 */
	private List<? extends Item> mItemList;
	@IntDef({TYPE_HEADER, TYPE_ONE_LINE, TYPE_TWO_LINE, TYPE_BUTTON,
			TYPE_ONE_LINE_SWITCH, TYPE_TWO_LINE_SWITCH, TYPE_DIVIDER, TYPE_TEXT,
			TYPE_CHECKBOX, TYPE_RADIO, TYPE_ONE_LINE_ICON, TYPE_TWO_LINE_ICON, TYPE_TWO_LINE_MENU, TYPE_CUSTOM})
	public @interface ITEM_TYPE {}

	public static final int TYPE_HEADER = 0;
	public static final int TYPE_ONE_LINE = 1;
	public static final int TYPE_TWO_LINE = 2;
	public static final int TYPE_BUTTON = 3;
	public static final int TYPE_ONE_LINE_SWITCH = 4;
	public static final int TYPE_TWO_LINE_SWITCH = 5;
	public static final int TYPE_DIVIDER = 6;
	public static final int TYPE_TEXT = 7;
	public static final int TYPE_CHECKBOX = 8;
	public static final int TYPE_RADIO = 9;
	public static final int TYPE_ONE_LINE_ICON = 10;
	public static final int TYPE_TWO_LINE_ICON = 11;
	public static final int TYPE_TWO_LINE_MENU = 12;
	public static final int TYPE_CUSTOM = 20;

	/**
	 * The list reference is kept as passed in, so later edits to it are seen on the next count or
	 * bind; the context must be non-null because getApplicationContext is called on it.
	 */
	public SynoSimpleAdapter(Context context, List<? extends Item> itemList) {
		mContext = context.getApplicationContext();
		mItemList = itemList;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item that moves to another position gets a
		// different id.
		return position;
	}

	@Override
	public int getItemCount() {
		// Example: a null list and an empty list both give 0, and a list of 3 items gives 3.
		return !(mItemList == null || mItemList.isEmpty()) ? mItemList.size() : 0;
	}

	@ITEM_TYPE
	@Override
	public int getItemViewType(int position) {
		// The type comes from the item's setType calls, and the last one in its constructor chain
		// wins, e.g. a CheckBoxItem reports TYPE_CHECKBOX though TwoLineItem set TYPE_TWO_LINE
		// first.
		return mItemList.get(position).getType();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, @ITEM_TYPE int viewType) {
		RecyclerView.ViewHolder holder;
		View v;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Plain ViewHolder serves the one-line, two-line, button and divider rows, whose
		// differences come from the TwoLineItem and ButtonItem branches of updateView; the other
		// types get a subclass with its own widget handling.
		switch (viewType) {
			case TYPE_ONE_LINE:
				v = inflater.inflate(R.layout.syno_simple_item_one_line, parent, false);
				holder = new ViewHolder(v);
				break;
			case TYPE_TWO_LINE:
				v = inflater.inflate(R.layout.syno_simple_item_two_line, parent, false);
				holder = new ViewHolder(v);
				break;
			case TYPE_TWO_LINE_MENU:
				v = inflater.inflate(R.layout.syno_simple_item_two_line_menu, parent, false);
				holder = new TwoLineMenuViewHolder(v);
				break;
			case TYPE_ONE_LINE_ICON:
				v = inflater.inflate(R.layout.syno_simple_item_one_line_icon, parent, false);
				holder = new OneLineIconViewHolder(v);
				break;
			case TYPE_TWO_LINE_ICON:
				v = inflater.inflate(R.layout.syno_simple_item_two_line_icon, parent, false);
				holder = new TwoLineIconViewHolder(v);
				break;
			case TYPE_RADIO:
				v = inflater.inflate(R.layout.syno_simple_item_radio, parent, false);
				holder = new RadioViewHolder(v);
				break;
			case TYPE_CHECKBOX:
				v = inflater.inflate(R.layout.syno_simple_item_checkbox, parent, false);
				holder = new CheckBoxViewHolder(v);
				break;
			case TYPE_BUTTON:
				v = inflater.inflate(R.layout.syno_simple_item_button, parent, false);
				holder = new ViewHolder(v);
				break;
			case TYPE_ONE_LINE_SWITCH:
				v = inflater.inflate(R.layout.syno_simple_item_one_line_switch, parent, false);
				holder = new SwitchViewHolder(v);
				break;
			case TYPE_HEADER:
				v = inflater.inflate(R.layout.syno_simple_item_header, parent, false);
				holder = new HeaderViewHolder(v);
				break;
			case TYPE_TEXT:
				v = inflater.inflate(R.layout.syno_simple_item_text, parent, false);
				holder = new TextViewHolder(v);
				break;
			case TYPE_DIVIDER:
				v = inflater.inflate(R.layout.syno_simple_item_divider, parent, false);
				holder = new ViewHolder(v);
				break;
			// TYPE_TWO_LINE_SWITCH and TYPE_CUSTOM reach this branch and are shown with the
			// two-line layout and a plain ViewHolder.
			default:
				v = inflater.inflate(R.layout.syno_simple_item_two_line, parent, false);
				holder = new ViewHolder(v);
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Every holder onCreateViewHolder builds extends ViewHolder, so the exception below only
		// fires for a holder created elsewhere.
		ViewHolder viewHolder = null;
		if(holder instanceof ViewHolder) {
			viewHolder = (ViewHolder) holder;
		}
		if (viewHolder == null) throw new IllegalStateException("Wrong type");
		// The holder may have shown another item before; updateView replaces its stored item and
		// restyles it.
		Item item = mItemList.get(position);
		viewHolder.updateView(mContext, item);
	}

	/**
	 * Base row holder: ButterKnife binds the views in the constructor, and mItem is set only by
	 * updateView, so the click listeners below depend on the holder having been bound before a
	 * tap.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		/**
		 * The binder looks this view up as required, so each layout inflated in onCreateViewHolder
		 * needs R.id.title or building the holder fails.
		 */
		@Bind(R.id.title) TextView title;
		@Bind(R.id.content) @Nullable TextView content;
		@Bind(R.id.item_wrapper) @Nullable ViewGroup wrapper;
		Item mItem;
		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			// Whether a tap reaches the item's listener is decided by the item's notifyClick;
			// TwoLineItem, ButtonItem and OneLineSwitchItem ignore taps while disabled.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mItem.notifyClick();
				}
			});
			// The long press is consumed, with haptic feedback, only when the item's long-click
			// listener returns true; with no listener notifyLongClick returns false and the press
			// is left unhandled.
			itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					boolean result = false;
					if (mItem.notifyLongClick()) {
						v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
						result = true;
					}
					return result;
				}
			});
		}

		@DrawableRes
		private int getSeletableitemBackgroundResId(Context context) {
			TypedValue outValue = new TypedValue();
			context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
			return outValue.resourceId;
		}

		/**
		 * Subclasses call this first and then set their own widgets, so the title, background and
		 * colors here are applied before the type-specific parts.
		 */
		protected void updateView(Context context, Item item) {
			mItem = item;
			title.setText(mItem.getTitle());
			// Scratch value for whichever color resource is applied next, used for both title and
			// content colors below.
			@ColorRes int contentColorResId = R.color.list_title_text;

			// Header rows keep only their title text; background and colors stay as inflated.
			if (item.getType() == SynoSimpleAdapter.TYPE_HEADER) return;

			// A disabled item, or an enabled one with neither click nor long-click listener, gets
			// a transparent background; otherwise the selectable one. Example: an enabled
			// TwoLineItem with only setCopyOnLongClick(true) counts as clickable. RadioItem,
			// CheckBoxItem and OneLineSwitchItem count as clickable whenever enabled.
			if (wrapper != null) {
				if (!item.isEnabled()) {
					wrapper.setBackgroundResource(R.color.transparent);
				} else if (item.isClickable()) {
					wrapper.setBackgroundResource(getSeletableitemBackgroundResId(context));
				} else {
					wrapper.setBackgroundResource(R.color.transparent);
				}
			}

			// Covers the TwoLineItem subclasses too (icon, menu, radio, checkbox), but only when
			// the layout has a content view. Content color follows the item whatever its enabled
			// state, while the title takes the item's title color when enabled and
			// list_content_text when disabled.
			TwoLineItem tItem = mItem instanceof TwoLineItem ? (TwoLineItem)mItem : null;
			if (tItem != null && content != null) {
				content.setText(tItem.getContent());
				contentColorResId = tItem.getContentColor();
				content.setTextColor(ContextCompat.getColor(context, contentColorResId));
				if (tItem.isEnabled()) {
					contentColorResId = tItem.getTitleColor();
					title.setTextColor(ContextCompat.getColor(context, contentColorResId));
				} else {
					contentColorResId = R.color.list_content_text;
					title.setTextColor(ContextCompat.getColor(context, contentColorResId));
				}
				// A left drawable of 0 clears any drawable, so a recycled row does not keep the
				// previous item's one; TwoLineItem's default is 0.
				content.setCompoundDrawablesWithIntrinsicBounds(
						tItem.getContentLeftDrawable(), 0, 0, 0
				);
			} else if (mItem instanceof ButtonItem) {
				ButtonItem bItem = (ButtonItem)mItem;
				if (bItem != null) {
					if (bItem.isEnabled()) {
						title.setBackgroundResource(getSeletableitemBackgroundResId(context));
                        if (bItem.isDeleteAction()) {
                            contentColorResId = R.color.button_delete_color;
                        } else {
                            contentColorResId = R.color.button_normal_color;

                        }
					} else {
						title.setBackgroundResource(R.color.transparent);
						contentColorResId = R.color.button_disable_color;
					}
					title.setTextColor(ContextCompat.getColor(context, contentColorResId));
				}
			}
		}
	}

	/**
	 * Same as ViewHolder except that it implements NoDividerViewHolder.
	 */
	public static class TextViewHolder extends ViewHolder
			implements NoDividerViewHolder {
		public TextViewHolder(View view) {
			super(view);
		}
	}

	public static class OneLineIconViewHolder extends ViewHolder {
		private ImageView mIcon;
		OneLineIconViewHolder(View view) {
			super(view);
			// The layout must contain R.id.icon, since updateView calls mIcon without a null
			// check.
			mIcon = (ImageView) view.findViewById(R.id.icon);
			// This listener replaces the one the base constructor set on the same view; both
			// forward to notifyClick.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mItem.notifyClick();
				}
			});
		}

		@Override
		protected void updateView(Context context, Item item) {
			super.updateView(context, item);
			// The icon is only set for a OneLineIconItem; any other item leaves the icon from the
			// previous bind.
			OneLineIconItem tItem = item instanceof OneLineIconItem ? (OneLineIconItem)item : null;
			if (tItem != null) {
				mIcon.setImageResource(tItem.getIconRes());
			}
		}
	}

	public static class TwoLineIconViewHolder extends ViewHolder {
		private ImageView mIcon;
		TwoLineIconViewHolder(View view) {
			super(view);
			// As in OneLineIconViewHolder, R.id.icon must exist, and the click listener below
			// replaces the base one.
			mIcon = (ImageView) view.findViewById(R.id.icon);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mItem.notifyClick();
				}
			});
		}

		@Override
		protected void updateView(Context context, Item item) {
			super.updateView(context, item);
			TwoLineIconItem tItem = item instanceof TwoLineIconItem ? (TwoLineIconItem)item : null;
			if (tItem != null) {
				mIcon.setImageResource(tItem.getIconRes());
			}
		}
	}

	/**
	 * Adds a separate tap target: taps on R.id.menu_action go to the item's action listener, not
	 * its row listener. mMenuItem is null when the bound item is not a TwoLineMenuItem, so this
	 * holder only suits TYPE_TWO_LINE_MENU items.
	 */
	public static class TwoLineMenuViewHolder extends ViewHolder {
		private ImageView mMenuAction;
		TwoLineMenuItem mMenuItem;
		TwoLineMenuViewHolder(View view) {
			super(view);
			mMenuAction = (ImageView) view.findViewById(R.id.menu_action);
			mMenuAction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mMenuItem.notifyActionClick();
				}
			});
		}

		@Override
		protected void updateView(Context context, Item item) {
			super.updateView(context, item);
			mMenuItem = item instanceof TwoLineMenuItem ? (TwoLineMenuItem)item : null;
		}
	}

	static class HeaderViewHolder extends ViewHolder
			implements NoDividerViewHolder {
		HeaderViewHolder(View view) {
			super(view);
		}
	}

	/**
	 * Keeps the switch and OneLineSwitchItem in step through the checked-change listener; mTitle
	 * is found by the same id as the inherited title, so both refer to one view.
	 */
	public static class SwitchViewHolder extends ViewHolder {
		SwitchCompat mSwitch;
		TextView mTitle;
		OneLineSwitchItem mSItem;
		public SwitchViewHolder(View view) {
			super(view);
			mTitle = (TextView) view.findViewById(R.id.title);
			mSwitch = (SwitchCompat) view.findViewById(R.id.switch_btn);
			// Listeners are attached only when the layout has R.id.switch_btn, but updateView
			// still calls mSwitch, so rows bound to a OneLineSwitchItem need it.
			if(mSwitch != null && mSwitch instanceof SwitchCompat) {
				// On an enabled item the toggle fires onCheckedChanged, which writes the new state
				// into the item before notifyClick runs, so the click listener already sees it.
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Don't toggle when switch is disable
						if (mSItem.isEnabled()) mSwitch.toggle();
						mItem.notifyClick();
					}
				});
				// A tap on the switch itself has already toggled it, and so updated the item,
				// before this listener runs.
				mSwitch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mItem.notifyClick();
					}
				});
				// Changes on a disabled item are not written back; an item whose state really
				// changes fires its value-change listener through setChecked.
				mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(mSItem.isEnabled()) {
							mSItem.setChecked(isChecked);
						}
					}
				});
			}
		}

		@Override
		protected void updateView(Context context, Item item) {
			super.updateView(context, item);
			mSItem = item instanceof OneLineSwitchItem ? (OneLineSwitchItem) item : null;
			if (mSItem != null) {
				// mSItem is set before this call, so the checked-change listener it may trigger
				// writes to the new item with a value equal to its own state, and no value-change
				// callback fires. Example: a holder showing off bound to an item that is on:
				// setChecked(true) triggers onCheckedChanged(true), the item is already true,
				// nothing is notified.
				mSwitch.setChecked(mSItem.isChecked());
				if(mSItem.isEnabled()) {
					mTitle.setTextColor(ContextCompat.getColor(context, R.color.list_title_text));
					mSwitch.setEnabled(true);
				} else {
					mTitle.setTextColor(ContextCompat.getColor(context, R.color.list_content_text));
					mSwitch.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Keeps the checkbox and CheckBoxItem's checked state in step: CheckBoxItem.notifyClick flips
	 * the model when enabled, and the listeners below make the widget match.
	 */
	public static class CheckBoxViewHolder extends ViewHolder {
		@Nullable
		@Bind(R.id.checkbox)
		CheckBox checkbox;

		public CheckBoxViewHolder(View itemView) {
			super(itemView);
			// ButterKnife.bind in the base constructor uses this class's binder, so checkbox is
			// already set here, or null if the layout lacks it.
			if (checkbox != null) {
				// Row tap: the model flips first, then the box toggles to match. Example: enabled
				// and unchecked, one tap makes both checked; disabled, neither changes.
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mItem.notifyClick();
						if (mItem.isEnabled()) checkbox.toggle();
					}
				});
				// A tap on the box has already toggled it; when enabled the model flips the same
				// way, and when disabled the model stays and this toggle undoes the widget change.
				checkbox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mItem.notifyClick();
						if (!mItem.isEnabled()) checkbox.toggle();
					}
				});
			}
		}

		@Override
		protected void updateView(Context context, Item item) {
			super.updateView(context, item);
			CheckBoxItem cItem = item instanceof CheckBoxItem ? (CheckBoxItem) item : null;
			if (cItem != null) {
				// Content is hidden when empty and shown otherwise, since holders are recycled.
				if (content != null)
					content.setVisibility(TextUtils.isEmpty(cItem.getContent()) ? View.GONE : View.VISIBLE);
				// The widget is reset from the model on each bind, since the holder may have shown
				// another item.
				if (checkbox != null)
					checkbox.setChecked(cItem.isChecked());
			}
		}
	}

	/**
	 * Row and button taps both go to notifyClick; RadioItem keeps no checked state of its own.
	 */
	public static class RadioViewHolder extends ViewHolder {
		@Nullable @Bind(R.id.radio_button) RadioButton radioButton;
		public RadioViewHolder(View itemView) {
			super(itemView);
			if (radioButton != null) {
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mItem.notifyClick();
					}
				});
				radioButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mItem.notifyClick();
					}
				});
			}
		}

		@Override
		protected void updateView(Context context, Item item) {
			super.updateView(context, item);
			RadioItem rItem = item instanceof RadioItem ? (RadioItem) item : null;
			// Hides the content line for null or empty content and shows it otherwise, as the
			// holder may be recycled.
			if (rItem != null &&
					content != null)
					content.setVisibility(TextUtils.isEmpty(rItem.getContent()) ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Base row model. A new Item is disabled, since mEnabled starts false, and has type
	 * TYPE_ONE_LINE; subclasses that call setEnabled(true) start enabled.
	 */
	public static class Item {
		private String mTitle;
		private @ITEM_TYPE int mType;
		private boolean mEnabled;
		private OnClickListener mListener;
		private OnLongClickListener mLongClickListener;

		public interface OnClickListener {
			void onClick(Item item);
		}

		public interface OnLongClickListener {
			boolean onLongClick(Item item);
		}

		public Item(String title) {
			mTitle = title;
			setType(TYPE_ONE_LINE);
		}

		public void setOnClickListener(OnClickListener listener){
			mListener = listener;
		}

		/**
		 * Used by ViewHolder.updateView to choose the row background. Example: enabled with only a
		 * long-click listener gives true; disabled always gives false.
		 */
		public boolean isClickable() {
			return isEnabled() && (hasOnClickListener() || hasOnLongClickListener());
		}

		public boolean hasOnClickListener() {
			return mListener != null;
		}

		/**
		 * No enabled check here, so a plain Item, TextItem or DividerItem with a listener reports
		 * taps even while disabled.
		 */
		public void notifyClick() {
			if(mListener != null) mListener.onClick(this);
		}

		public void setOnLongClickListener(OnLongClickListener listener){
			mLongClickListener = listener;
		}

		public boolean notifyLongClick() {
			return mLongClickListener != null && mLongClickListener.onLongClick(this);
		}

		public boolean hasOnLongClickListener() {
			return mLongClickListener != null;
		}

		/**
		 * Shared by each item that calls setCopyOnLongClick(true): copies getCopyString to the
		 * clipboard, shows a toast and returns true, so the holder consumes the press with haptic
		 * feedback.
		 */
		static final OnLongClickListener LONG_CLICK_COPY_LISTENER = new OnLongClickListener() {
			@Override
			public boolean onLongClick(Item item) {
				final Context context   = App.getContext();
				ClipboardManager cManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				CharSequence copyString = item.getCopyString();
				// Null becomes empty text because String.replace below throws on a null
				// replacement.
				if (copyString == null) copyString = "";
				ClipData cData = ClipData.newPlainText("text", copyString);
				cManager.setPrimaryClip(cData);
				// The {0} placeholder in the text_copied_message string is replaced with the
				// copied text.
				String msg = context.getString(R.string.text_copied_message)
						.replace("{0}", copyString);
				Utils.showToast(context, msg);
				return true;
			}
		};

		/**
		 * Passing false clears any long-click listener, including one set with
		 * setOnLongClickListener.
		 */
		public void setCopyOnLongClick(boolean value) {
			if (value)
				mLongClickListener = LONG_CLICK_COPY_LISTENER;
			else
				mLongClickListener = null;
		}

		/**
		 * TwoLineItem overrides this to copy its content rather than its title.
		 */
		public CharSequence getCopyString() {
			return getTitle();
		}

		protected void setType(@ITEM_TYPE int type) {
			mType = type;
		}

		public @ITEM_TYPE int getType() {
			return mType;
		}

		public void setEnabled(boolean enabled) {
			mEnabled = enabled;
		}

		public boolean isEnabled() {
			return mEnabled;
		}

		public String getTitle() {
			return mTitle;
		}
	}

	/**
	 * Two-line model: title plus content, a color resource for each, an optional left drawable on
	 * the content, and a value-change listener fired by setContent; it starts enabled.
	 */
	public static class TwoLineItem extends Item {

		private String mContent;

		private @ColorRes int mTitleColor;
		private @ColorRes int mContentColor;
		private @DrawableRes int mContentLeftDrawable;

		private OnValueChangeListener mValueChangeListener;
		public interface OnValueChangeListener {
			void onValueChange(Item item);
		}

		public TwoLineItem(String title, String content) {
			this(title, content, R.color.list_title_text, R.color.list_content_text);
		}

		public TwoLineItem(String title, String content, @ColorRes int contentColor) {
			this(title, content, R.color.list_title_text, contentColor);

		}

		/**
		 * setType runs after the Item constructor, and subclasses call it again after this one, so
		 * the last call decides the type.
		 */
		public TwoLineItem(String title, String content, @ColorRes int titleColor, @ColorRes int contentColor) {
			super(title);
			mContent = content;
			setType(TYPE_TWO_LINE);
			mTitleColor = titleColor;
			mContentColor = contentColor;

			//Set default value for 2-line item
			setEnabled(true);
		}

		public void notifyValueChange() {
			if(mValueChangeListener != null) {
				mValueChangeListener.onValueChange(this);
			}
		}

		public void setOnValueChangeListener(OnValueChangeListener listener){
			mValueChangeListener = listener;
		}

		@Override
		public CharSequence getCopyString() {
			return getContent();
		}

		/**
		 * Notifies only on a change, with null old content always counting as one. Example: "a" to
		 * "a" fires nothing, "a" to "b" fires, and null to null fires.
		 */
		public void setContent(String content) {
			String oldCotent = mContent;
			mContent = content;
			if (oldCotent == null || !oldCotent.equals(content))
				notifyValueChange();
		}

		public String getContent() {
			return mContent;
		}

		public void setContentLeftDrawables(@DrawableRes int res) {
			mContentLeftDrawable = res;
		}

		public @DrawableRes int getContentLeftDrawable() {
			return mContentLeftDrawable;
		}

		@Override
		public void notifyClick() {
			// Only enable item can be clicked.
			if (isEnabled()) super.notifyClick();
		}

		public void setTitleColor(@ColorRes int color) {
			mTitleColor = color;
		}

		public @ColorRes int getTitleColor() {
			return mTitleColor;
		}

		public void setContentColor(@ColorRes int color) {
			mContentColor = color;
		}

		public @ColorRes int getContentColor() {
			return mContentColor;
		}
	}

	/**
	 * The second constructor argument becomes the content line; TwoLineIconViewHolder shows the
	 * icon.
	 */
	public static class TwoLineIconItem extends TwoLineItem {
		@DrawableRes
		int iconRes;
		public TwoLineIconItem(String title, String sn, @DrawableRes int iconRes) {
			super(title, sn);
			this.iconRes = iconRes;
			setType(TYPE_TWO_LINE_ICON);
			setEnabled(true);
		}

		public int getIconRes() {
			return iconRes;
		}
	}

	/**
	 * The action listener is kept apart from the row listener and is fired by
	 * TwoLineMenuViewHolder's menu button; notifyActionClick has no enabled check.
	 */
	public static class TwoLineMenuItem extends TwoLineItem {
		OnClickListener mActionLister;
		public TwoLineMenuItem(String title, String content) {
			super(title, content);
			setType(TYPE_TWO_LINE_MENU);
			setEnabled(true);
		}

		public void setOnActionClickListener(OnClickListener listener){
			mActionLister = listener;
		}

		public void notifyActionClick() {
			if(mActionLister != null) mActionLister.onClick(this);
		}
	}


	public static class OneLineIconItem extends Item {
		@DrawableRes
		int iconRes;
		public OneLineIconItem(String title, @DrawableRes int iconRes) {
			super(title);
			this.iconRes = iconRes;
			setType(TYPE_ONE_LINE_ICON);
			setEnabled(true);
		}

		public int getIconRes() {
			return iconRes;
		}
	}

	/**
	 * isClickable ignores listeners, so an enabled radio row gets the selectable background even
	 * with none set.
	 */
	public static class RadioItem extends TwoLineItem {
		public RadioItem(String title, String content) {
			super(title, content);
			setType(TYPE_RADIO);
		}

		@Override
		public boolean isClickable() {
			return isEnabled();
		}
	}

	/**
	 * Checked state lives here; setChecked changes it without notifying, while notifyClick flips
	 * it and reports the change.
	 */
	public static class CheckBoxItem extends TwoLineItem {
		private boolean checked;
		public CheckBoxItem(String title, String content) {
			this(title, content, false);
		}

		public CheckBoxItem(String title, String content, boolean checked) {
			super(title, content);
			setType(TYPE_CHECKBOX);
			this.checked = checked;
		}

		@Override
		public boolean isClickable() {
			return isEnabled();
		}

		public boolean isChecked(){
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		/**
		 * The click listener runs first and sees the old state, then the flip and the value-change
		 * callback. Example: enabled and unchecked, onClick sees isChecked() false and
		 * onValueChange sees true; disabled, nothing happens, since TwoLineItem also gates the
		 * listener.
		 */
		@Override
		public void notifyClick() {
			super.notifyClick();
			if (isEnabled()) {
				checked = !checked;
				notifyValueChange();
			}
		}
	}

	/**
	 * Empty title and disabled by default, so updateView gives its row a transparent background.
	 */
	public static class DividerItem extends Item {
		public DividerItem() {
			super("");
			setType(TYPE_DIVIDER);
		}
	}

	/**
	 * Starts disabled, so its row is not styled as clickable, though a listener set on it still
	 * fires since Item.notifyClick has no enabled check.
	 */
	public static class TextItem extends Item {
		public TextItem(String title) {
			super(title);
			setType(TYPE_TEXT);
		}
	}

	public static class ButtonItem extends Item {
        private boolean isDeleteAction;
		/**
		 * Chains to the one-argument constructor before setting the delete flag, which updateView
		 * uses to pick the text color.
		 */
		public ButtonItem(String title, boolean isDelete) {
			this(title);
            isDeleteAction = isDelete;
		}
		public ButtonItem(String title) {
			super(title);
			setType(TYPE_BUTTON);
			setEnabled(true);
		}

        public boolean isDeleteAction() {
            return isDeleteAction;
        }

		@Override
		public void notifyClick() {
			if (isEnabled()) super.notifyClick();
		}
	}

	/**
	 * The second constructor argument is the initial checked state; the item always starts
	 * enabled, and its OnValueChangeListener is an interface separate from TwoLineItem's.
	 */
	public static class OneLineSwitchItem extends Item {
		private OnValueChangeListener mValueChangeListener;
		public interface OnValueChangeListener {
			public void onValueChange(Item item);
		}
		private boolean mChecked;

		public OneLineSwitchItem(String title, boolean enable) {
			super(title);
			setType(TYPE_ONE_LINE_SWITCH);
			setEnabled(true);
			mChecked = enable;
		}

		@Override
		public boolean isClickable() {
			return isEnabled();
		}

		public void notifyValueChange() {
			if(mValueChangeListener != null) {
				mValueChangeListener.onValueChange(this);
			}
		}

		public void setOnValueChangeListener(OnValueChangeListener listener){
			mValueChangeListener = listener;
		}

		@Override
		public void notifyClick() {
			if (isEnabled()) super.notifyClick();
		}

		public boolean isChecked() {
			return mChecked;
		}

		/**
		 * Fires the value-change listener only when the state actually changes, so repeated calls
		 * with the same value are silent.
		 */
		public void setChecked(boolean checked) {
			boolean oldChecked = mChecked;
			mChecked = checked;
			if (oldChecked != checked)
				notifyValueChange();
		}
	}

	/**
	 * Starts enabled, but updateView returns right after the title for header rows, so enabled
	 * state and listeners do not affect its styling.
	 */
	public static class HeaderItem extends Item {
		public HeaderItem(String title) {
			super(title);
			setType(TYPE_HEADER);
			setEnabled(true);
		}
	}
}
