/*
 * Renders a list of Item objects in a RecyclerView as settings-style rows. Each Item carries its
 * own view type; getItemViewType returns it so onCreateViewHolder can inflate the matching layout
 * and pick a holder subclass. onBindViewHolder then hands the item to that holder's updateView,
 * which stores it in mItem and paints the title, colors, background and widgets. Taps and long
 * presses on a row go back to the item's notify methods, which call listeners the caller
 * registered. Items hold the state (checked, content, enabled), so a recycled holder is redrawn
 * from whichever item it is bound to next.
 */
package com.zalvono.dsrouter.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.util.Utils;

import java.util.List;

public class SynoSimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kinds returned by Item.getType; each value picks a layout and holder in
     * onCreateViewHolder. TYPE_TWO_LINE_SWITCH and TYPE_CUSTOM have no case of their own and fall
     * to the default two-line layout.
     */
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
    public static final int TYPE_TWO_LINE_RADIO_MENU = 13;

    public static final int TYPE_CUSTOM = 20;

    /**
     * Application context from the constructor, passed to every updateView for color and theme
     * lookups.
     */
    private Context mContext;
    /**
     * The caller's list is stored as given, not copied, and read by position on every call, so
     * changes to it show up only after the adapter is notified.
     */
    private List<? extends Item> mItemList;

    /**
     * Marker annotation placed on type ints in setType and getType; it declares no values or
     * checks of its own.
     */
    public @interface ITEM_TYPE {}

    public SynoSimpleAdapter(Context context, List<? extends Item> list) {
        // Only the application context is kept, so theme attributes resolved in updateView come
        // from that context's theme rather than the caller's.
        mContext = context.getApplicationContext();
        mItemList = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and yields 0 rows.
        return mItemList == null || mItemList.isEmpty() ? 0 : mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item itself decides its row kind, so one list can mix headers, switches, buttons and
        // other rows.
        return mItemList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        ViewHolder baseHolder;
        switch (viewType) {
            case TYPE_HEADER:
                view = inflater.inflate(R.layout.syno_simple_item_header, parent, false);
                baseHolder = new HeaderViewHolder(view);
                break;

            case TYPE_ONE_LINE:
                view = inflater.inflate(R.layout.syno_simple_item_one_line, parent, false);
                baseHolder = new ViewHolder(view);
                break;

            case TYPE_TWO_LINE:
                view = inflater.inflate(R.layout.syno_simple_item_two_line, parent, false);
                baseHolder = new ViewHolder(view);
                break;

            case TYPE_TWO_LINE_MENU:
                view = inflater.inflate(R.layout.syno_simple_item_two_line_menu, parent, false);
                baseHolder = new TwoLineMenuViewHolder(view);
                break;

            case TYPE_TWO_LINE_RADIO_MENU:
                view = inflater.inflate(R.layout.syno_simple_item_two_line_radio_menu, parent, false);
                baseHolder = new TwoLineRadioMenuViewHolder(view);
                break;
            case TYPE_BUTTON:
                view = inflater.inflate(R.layout.syno_simple_item_button, parent, false);
                baseHolder = new ViewHolder(view);
                break;

            case TYPE_ONE_LINE_ICON:
                view = inflater.inflate(R.layout.syno_simple_item_one_line_icon, parent, false);
                baseHolder = new OneLineIconViewHolder(view);
                break;

            case TYPE_TWO_LINE_ICON:
                view = inflater.inflate(R.layout.syno_simple_item_two_line_icon, parent, false);
                baseHolder = new TwoLineIconViewHolder(view);
                break;

            case TYPE_ONE_LINE_SWITCH:
                view = inflater.inflate(R.layout.syno_simple_item_one_line_switch, parent, false);
                baseHolder = new SwitchViewHolder(view);
                break;

            case TYPE_TEXT:
                view = inflater.inflate(R.layout.syno_simple_item_text, parent, false);
                baseHolder = new TextViewHolder(view);
                break;

            case TYPE_CHECKBOX:
                view = inflater.inflate(R.layout.syno_simple_item_checkbox, parent, false);
                baseHolder = new CheckBoxViewHolder(view);
                break;

            case TYPE_RADIO:
                view = inflater.inflate(R.layout.syno_simple_item_radio, parent, false);
                baseHolder = new RadioViewHolder(view);
                break;

            case TYPE_DIVIDER:
                view = inflater.inflate(R.layout.syno_simple_item_divider, parent, false);
                baseHolder = new ViewHolder(view);
                break;

            case TYPE_TWO_LINE_SWITCH:
            // TYPE_TWO_LINE_SWITCH, TYPE_CUSTOM and any unknown value share this plain two-line
            // row with a base ViewHolder.
            default:
                view = inflater.inflate(R.layout.syno_simple_item_two_line, parent, false);
                baseHolder = new ViewHolder(view);
                break;
        }
        return baseHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made in onCreateViewHolder is a ViewHolder subclass, so this exception
        // fires only if a holder of another type reaches this adapter.
        ViewHolder viewHolder = holder instanceof ViewHolder ? (ViewHolder) holder : null;
        if (viewHolder == null) {
            throw new IllegalStateException("Wrong type");
        }
        Item item = mItemList.get(position);
        // updateView dispatches to the holder subclass, which calls the base version first and
        // then fills its own widgets.
        viewHolder.updateView(mContext, item);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the item when
        // items move.
        return position;
    }

    /**
     * Base holder for every row: it forwards row taps to the current item and styles title,
     * content and background from it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        // Views are bound by SynoSimpleAdapter$ViewHolder$$ViewBinder
        ViewGroup wrapper;
        /**
         * Title is required by the binder, so it is set after construction; wrapper and content
         * may be null.
         */
        TextView title;
        TextView content;
        /**
         * Item most recently passed to updateView; the listeners read it at tap time, so they act
         * on whatever item the recycled row shows now.
         */
        Item mItem;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife picks the binder for the runtime class, so subclass fields such as
            // radioButton or checkbox are already set when a subclass constructor resumes after
            // super(view); those fields have no initializers, so the bound values survive.
            ButterKnife.bind(this, view);
            // SwitchViewHolder and the icon and radio holders set their own listener on the row,
            // replacing this one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItem.notifyClick();
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Haptic feedback and consuming the event happen only when a long-click
                    // listener exists and returns true; otherwise the press falls through.
                    if (mItem.notifyLongClick()) {
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                        return true;
                    }
                    return false;
                }
            });
        }

        /**
         * Resolves the theme's selectableItemBackground attribute to a drawable resource id,
         * following references to the final resource because resolveRefs is true.
         */
        private int getSeletableitemBackgroundResId(Context context) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);

            return value.resourceId;
        }

        protected void updateView(Context context, Item item) {
            mItem = item;
            title.setText(item.getTitle());
            // Headers get only their title; no background, color or content styling applies.
            if (item.getType() == TYPE_HEADER) {
                return;
            }
            // Only enabled, clickable rows get the selectable background; disabled or
            // listener-less rows are set transparent, which also clears a background left by the
            // previously bound item.
            if (wrapper != null) {
                if (!item.isEnabled()) {
                    wrapper.setBackgroundResource(R.color.transparent);
                } else if (item.isClickable()) {
                    wrapper.setBackgroundResource(getSeletableitemBackgroundResId(context));
                } else {
                    wrapper.setBackgroundResource(R.color.transparent);
                }
            }

            // Two-line items and button items are styled in separate branches; a row whose item is
            // neither keeps only its title and background.
            TwoLineItem secondLineItem = mItem instanceof TwoLineItem ? (TwoLineItem) mItem : null;
            if (secondLineItem != null && content != null) {
                content.setText(secondLineItem.getContent());
                // Content color comes from the item, but a disabled item's title is forced to the
                // list content color, overriding its own title color.
                content.setTextColor(ContextCompat.getColor(context, secondLineItem.getContentColor()));
                if (secondLineItem.isEnabled()) {
                    title.setTextColor(ContextCompat.getColor(context, secondLineItem.getTitleColor()));
                } else {
                    title.setTextColor(ContextCompat.getColor(context, R.color.list_content_text));
                }
                // A left drawable id of 0, the default, leaves the content with no drawable.
                content.setCompoundDrawablesWithIntrinsicBounds(secondLineItem.getContentLeftDrawable(), 0, 0, 0);
            } else {
                ButtonItem buttonItem = mItem instanceof ButtonItem ? (ButtonItem) mItem : null;
                if (buttonItem != null) {
                    // Starts as the disabled color; enabled buttons switch to the delete or normal
                    // color and get the selectable background on the title view itself.
                    @ColorRes int titleColorId = R.color.button_disable_color;
                    if (buttonItem.isEnabled()) {
                        title.setBackgroundResource(getSeletableitemBackgroundResId(context));
                        titleColorId = buttonItem.isDeleteAction() ? R.color.button_delete_color :
                                R.color.button_normal_color;
                    } else {
                        title.setBackgroundResource(R.color.transparent);
                    }
                    title.setTextColor(ContextCompat.getColor(context, titleColorId));
                }
            }
        }
    }

    /**
     * Data for one row: title, type, enabled flag and click and long-click listeners. A plain Item
     * starts as TYPE_ONE_LINE and disabled, since mEnabled defaults to false; DividerItem and
     * TextItem keep that, while the other subclasses here enable themselves.
     */
    public static class Item {
        private boolean mEnabled;
        private String mTitle;
        private int mType;
        private OnClickListener mListener;
        private OnLongClickListener mLongClickListener;
        /**
         * Shared long-click handler set by setCopyOnLongClick. It copies getCopyString to the
         * clipboard and shows a toast whose {0} placeholder is replaced by that text, or by an
         * empty string when it is empty. It returns true, so the row gives haptic feedback.
         */
        static final OnLongClickListener LONG_CLICK_COPY_LISTENER =
                new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(Item item) {
                        // The listener is static and receives only the item, so it takes its
                        // context from App.getContext().
                        Context context = App.getContext();
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText("text",
                                item.getCopyString()));
                        Utils.showToast(context, context.getString(
                                R.string.text_copied_message).replace("{0}",
                                TextUtils.isEmpty(item.getCopyString()) ? "" : item.getCopyString()));
                        return true;
                    }
                };

        public Item(String title) {
            mTitle = title;
            setType(TYPE_ONE_LINE);
        }

        public void setOnClickListener(OnClickListener mListener) {
            this.mListener = mListener;
        }

        public boolean isClickable() {
            // A disabled item is never clickable; an enabled one is clickable only with a click or
            // long-click listener. The switch, radio and checkbox items override this to depend on
            // isEnabled alone.
            return isEnabled() && (hasOnClickListener() || hasOnLongClickListener());
        }

        public boolean hasOnClickListener() {
            return mListener != null;
        }

        public void notifyClick() {
            // This base version ignores the enabled flag; subclasses that must not react while
            // disabled override notifyClick to check it.
            if (mListener != null) {
                mListener.onClick(this);
            }
        }

        public void setOnLongClickListener(OnLongClickListener mLongClickListener) {
            this.mLongClickListener = mLongClickListener;
        }

        public boolean notifyLongClick() {
            // Returns false when no listener is set, which tells the holder not to consume the
            // long press.
            return mLongClickListener != null && mLongClickListener.onLongClick(this);
        }

        public boolean hasOnLongClickListener() {
            return mLongClickListener != null;
        }
        /**
         * Replaces any listener set by setOnLongClickListener; passing false clears it even when
         * it was a custom one.
         */
        public void setCopyOnLongClick(boolean forCopy) {
            if (forCopy) {
                mLongClickListener = LONG_CLICK_COPY_LISTENER;
            } else {
                mLongClickListener = null;
            }
        }

        /**
         * Text copied by the copy listener; TwoLineItem overrides it to copy the content instead
         * of the title.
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

        public interface OnClickListener {
            void onClick(Item item);
        }

        public interface OnLongClickListener {
            boolean onLongClick(Item item);
        }
    }

    public static class TextViewHolder extends ViewHolder implements NoDividerViewHolder {

        public TextViewHolder(View view) {
            super(view);
        }
    }

    static class HeaderViewHolder extends ViewHolder implements NoDividerViewHolder {

        HeaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Header rows: enabled, and updateView stops after setting the title.
     */
    public static class HeaderItem extends Item {

        public HeaderItem(String title) {
            super(title);
            setType(TYPE_HEADER);
            setEnabled(true);
        }
    }

    /**
     * Divider rows with an empty title; left disabled, so the row is never clickable.
     */
    public static class DividerItem extends Item {

        public DividerItem() {
            super("");
            setType(TYPE_DIVIDER);
        }
    }

    /**
     * Text rows, left disabled like a plain Item.
     */
    public static class TextItem extends Item {

        public TextItem(String title) {
            super(title);
            setType(TYPE_TEXT);
        }
    }

    /**
     * Button rows, enabled at construction; clicks are dropped while disabled.
     */
    public static class ButtonItem extends Item {
        private boolean isDeleteAction;

        public ButtonItem(String title) {
            super(title);
            setType(TYPE_BUTTON);
            setEnabled(true);
        }

        /**
         * The delete flag only switches the enabled title color to button_delete_color.
         */
        public ButtonItem(String title, boolean isDeleteAction) {
            this(title);
            this.isDeleteAction = isDeleteAction;
        }

        public boolean isDeleteAction() {
            return isDeleteAction;
        }

        @Override
        public void notifyClick() {
            if (isEnabled()) {
                super.notifyClick();
            }
        }
    }

    /**
     * Switch row state. setChecked notifies the value listener only when the value actually
     * changes, which keeps the holder's rebind from firing it.
     */
    public static class OneLineSwitchItem extends Item {
        private boolean mChecked;
        private OnValueChangeListener mValueChangeListener;

        /**
         * Clickable whenever enabled, even with no listeners, so the row gets the selectable
         * background and taps can toggle the switch.
         */
        @Override
        public boolean isClickable() {
            return isEnabled();
        }

        public OneLineSwitchItem(String title, boolean checked) {
            super(title);
            setType(TYPE_ONE_LINE_SWITCH);
            setEnabled(true);
            mChecked = checked;
        }

        public void notifyValueChange() {
            if (mValueChangeListener != null) {
                mValueChangeListener.onValueChange(this);
            }
        }

        public void setOnValueChangeListener(OnValueChangeListener listener) {
            mValueChangeListener = listener;
        }

        @Override
        public void notifyClick() {
            if (isEnabled()) {
                super.notifyClick();
            }
        }

        public boolean isChecked() {
            return mChecked;
        }

        public void setChecked(boolean checked) {
            // Example: with mChecked true, setChecked(true) stores true and does not notify;
            // setChecked(false) stores false and calls the listener once.
            boolean changed = mChecked != checked;
            mChecked = checked;
            if (changed) {
                notifyValueChange();
            }
        }

        public interface OnValueChangeListener {
            void onValueChange(Item item);
        }
    }

    /**
     * Holder for TYPE_ONE_LINE_SWITCH rows: taps on the row toggle the switch, and switch changes
     * are written back to the OneLineSwitchItem.
     */
    public static class SwitchViewHolder extends ViewHolder {
        TextView mTitle;
        SwitchCompat mSwitch;
        OneLineSwitchItem mSItem;

        public SwitchViewHolder(View view) {
            super(view);

            // Looks up its views directly rather than through a binder, and stops wiring listeners
            // if the layout has no switch.
            mTitle = view.findViewById(androidx.media.R.id.title);
            mSwitch = view.findViewById(R.id.switch_btn);

            if (mSwitch == null) {
                return;
            }

            // Replaces the base row listener. The switch is toggled before notifyClick, so the
            // value listener fires first and the click listener then sees the new checked state.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSItem.isEnabled()) {
                        mSwitch.toggle();
                    }
                    mItem.notifyClick();
                }
            });

            // A tap on the switch itself is toggled by CompoundButton before this runs, so only
            // the click needs reporting here.
            mSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItem.notifyClick();
                }
            });

            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ignores changes while the item is disabled, so a disabled item's value stays
                    // as it was.
                    if (mSItem.isEnabled()) {
                        mSItem.setChecked(isChecked);
                    }
                }
            });
        }

        @Override
        protected void updateView(Context context, Item item) {
            super.updateView(context, item);

            // mSItem is set before mSwitch.setChecked, so any change callback that setChecked
            // fires writes the item's own value back into the same item; the item sees no change
            // and sends no value event.
            mSItem = (item instanceof OneLineSwitchItem) ? (OneLineSwitchItem) item : null;

            // For a non-switch item nothing below runs, and the switch keeps its previous state.
            if (mSItem != null) {
                mSwitch.setChecked(mSItem.isChecked());
                if (mSItem.isEnabled()) {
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
     * Title plus content row. Title and content colors are color resource ids resolved in
     * updateView and default to list_title_text and list_content_text. setContent notifies the
     * value listener; the color setters do not.
     */
    public static class TwoLineItem extends Item {
        private String mContent;
        private int mTitleColor;
        private int mContentColor;
        /**
         * Drawable resource id shown left of the content; 0 means none.
         */
        private int mContentLeftDrawable;
        private OnValueChangeListener mValueChangeListener;

        public TwoLineItem(String title, String content) {
            // Example: TwoLineItem("Name", "Router") uses list_title_text for the title and
            // list_content_text for the content.
            this(title, content, R.color.list_title_text, R.color.list_content_text);
        }

        public TwoLineItem(String title, String content, @ColorRes int contentColor) {
            this(title, content, R.color.list_title_text, contentColor);
        }

        public TwoLineItem(String title, String content, @ColorRes int titleColor,
                           @ColorRes int contentColor) {
            super(title);
            mContent = content;
            setType(TYPE_TWO_LINE);
            mTitleColor = titleColor;
            mContentColor = contentColor;
            setEnabled(true);
        }

        public void notifyValueChange() {
            if (mValueChangeListener != null) {
                mValueChangeListener.onValueChange(this);
            }
        }

        public void setOnValueChangeListener(OnValueChangeListener listener) {
            mValueChangeListener = listener;
        }

        @Override
        public CharSequence getCopyString() {
            return getContent();
        }

        public void setContent(String content) {
            final String oldContent = mContent;
            mContent = content;
            // Notifies when the old content was null or differs. Example: "a" to "a" sends
            // nothing, "a" to "b" sends one event, and null to null also sends one, because a null
            // old value skips the equals check.
            if (oldContent == null || !oldContent.equals(content)) {
                notifyValueChange();
            }
        }

        public String getContent() {
            return mContent;
        }

        public void setContentLeftDrawables(@DrawableRes int resId) {
            mContentLeftDrawable = resId;
        }

        public int getContentLeftDrawable() {
            return mContentLeftDrawable;
        }

        @Override
        public void notifyClick() {
            // Clicks on a disabled two-line item, or on any subclass that does not override this,
            // are dropped.
            if (isEnabled()) {
                super.notifyClick();
            }
        }

        public void setTitleColor(@ColorRes int color) {
            mTitleColor = color;
        }

        public int getTitleColor() {
            return mTitleColor;
        }

        public void setContentColor(@ColorRes int color) {
            mContentColor = color;
        }

        public int getContentColor() {
            return mContentColor;
        }

        public interface OnValueChangeListener {
            void onValueChange(Item item);
        }
    }

    /**
     * Single-line row whose icon resource id is applied in OneLineIconViewHolder.updateView.
     */
    public static class OneLineIconItem extends Item {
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

    static public class OneLineIconViewHolder extends ViewHolder {
        private ImageView mIcon;

        OneLineIconViewHolder(View view) {
            super(view);
            mIcon = (ImageView) view.findViewById(androidx.media.R.id.icon);
            // Sets its own row listener, replacing the base one with the same notifyClick call.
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
            final OneLineIconItem iconItem = item instanceof OneLineIconItem ? (OneLineIconItem) item : null;

            // When a non-icon item is bound, the icon is left as it was.
            if (iconItem == null) {
                return;
            }

            mIcon.setImageResource(iconItem.getIconRes());
        }
    }

    /**
     * Two-line row with an icon; the icon id is separate from the content's left drawable.
     */
    public static class TwoLineIconItem extends TwoLineItem {
        int iconRes;

        public TwoLineIconItem(String title, String content, @DrawableRes int iconRes) {
            super(title, content);
            this.iconRes = iconRes;
            setType(TYPE_TWO_LINE_ICON);
            setEnabled(true);
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    static public class TwoLineIconViewHolder extends ViewHolder {
        private ImageView mIcon;

        TwoLineIconViewHolder(View view) {
            super(view);
            mIcon = (ImageView) view.findViewById(androidx.media.R.id.icon);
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
            final TwoLineIconItem iconItem = item instanceof TwoLineIconItem ? (TwoLineIconItem) item : null;

            if (iconItem == null) {
                return;
            }

            mIcon.setImageResource(iconItem.getIconRes());
        }
    }

    /**
     * Two-line row with a separate action target. Action clicks go to mActionLister and are not
     * gated by isEnabled, unlike row clicks.
     */
    public static class TwoLineMenuItem extends TwoLineItem {

        OnClickListener mActionLister;

        public TwoLineMenuItem(String title, String content) {
            super(title, content);
            setType(TYPE_TWO_LINE_MENU);
            setEnabled(true);
        }

        public void setOnActionClickListener(OnClickListener listener) {
            mActionLister = listener;
        }

        public void notifyActionClick() {
            if (mActionLister != null) {
                mActionLister.onClick(this);
            }
        }

    }

    public static class TwoLineMenuViewHolder extends ViewHolder {
        private ImageView mMenuAction;

        TwoLineMenuItem mMenuItem;

        public TwoLineMenuViewHolder(View view) {
            super(view);

            // The action listener calls notifyActionClick on whichever TwoLineMenuItem is bound at
            // tap time.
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
            mMenuItem = item instanceof TwoLineMenuItem ? (TwoLineMenuItem) item : null;
        }
    }


    /**
     * Radio row: clickable whenever enabled, with clicks gated by TwoLineItem.notifyClick. It
     * stores no checked state of its own.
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
     * Checkbox row whose checked state lives in the item; notifyClick flips it, while setChecked
     * stores the value without notifying.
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

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public void notifyClick() {
            // The click listener runs before the flip, so it sees the old checked value; the value
            // listener runs after it. A disabled item drops the click in TwoLineItem.notifyClick
            // and is not flipped.
            super.notifyClick();
            if (isEnabled()) {
                checked = !checked;
                notifyValueChange();
            }
        }
    }

    /**
     * Radio row holder; the radio button wiring is skipped when the layout has none.
     */
    public static class RadioViewHolder extends ViewHolder {
        // Bound by SynoSimpleAdapter$RadioViewHolder$$ViewBinder
        RadioButton radioButton;

        public RadioViewHolder(View view) {
            super(view);
            // radioButton was set by the binder during super(view); null means the layout has no
            // radio_button, and the row keeps the base listener.
            if (radioButton == null) {
                return;
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItem.notifyClick();
                }
            });

            // Tapping the radio itself routes to the same notifyClick as the row.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItem.notifyClick();
                }
            });
        }

        @Override
        protected void updateView(Context context, Item item) {
            super.updateView(context, item);
            final RadioItem radioItem = (item instanceof RadioItem) ? (RadioItem) item : null;

            if (radioItem != null) {
                // The content view is hidden when the item has no content and shown otherwise, so
                // a recycled row follows the new item.
                if (content != null) {
                    content.setVisibility(TextUtils.isEmpty(radioItem.getContent()) ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    /**
     * Checkbox row holder; it keeps the CheckBox widget and the CheckBoxItem in step by toggling
     * the widget alongside notifyClick.
     */
    public static class CheckBoxViewHolder extends ViewHolder {
        // Bound by SynoSimpleAdapter$CheckBoxViewHolder$$ViewBinder
        CheckBox checkbox;

        public CheckBoxViewHolder(View view) {
            super(view);
            if (checkbox == null) {
                return;
            }

            // Row tap: notifyClick flips the item when enabled, and then the widget is toggled to
            // match; a disabled item changes neither.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItem.notifyClick();
                    if (mItem.isEnabled()) {
                        checkbox.toggle();
                    }
                }
            });

            // CompoundButton toggles the box before calling this listener. An enabled item is
            // flipped to match by notifyClick, and for a disabled item the box is toggled back to
            // the unchanged model.
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItem.notifyClick();
                    if (!mItem.isEnabled()) {
                        checkbox.toggle();
                    }
                }
            });
        }

        @Override
        protected void updateView(Context context, Item item) {
            super.updateView(context, item);
            final CheckBoxItem checkBoxItem = (item instanceof CheckBoxItem) ? (CheckBoxItem) item : null;

            if (checkBoxItem == null) {
                return;
            }

            if (content != null) {
                // Uses the same rule as RadioViewHolder: null or empty content hides the content
                // view.
                content.setVisibility(TextUtils.isEmpty(checkBoxItem.getContent()) ? View.GONE : View.VISIBLE);
            }
            if (checkbox != null) {
                // Setting the widget from the item discards any toggled state left by the
                // previously bound item; no change listener is attached, so this sends no event.
                checkbox.setChecked(checkBoxItem.isChecked());
            }
        }
    }

    /**
     * Two-line row with an optional radio and a menu action. Radio visibility is fixed at
     * construction; menu visibility defaults to true, can be changed later, and takes effect on
     * the next bind.
     */
    public static class TwoLineRadioMenuItem extends TwoLineItem {

        boolean isRadioVisible;
        boolean isMenuVisible = true;
        OnClickListener mMenuActionLister;

        public TwoLineRadioMenuItem(String title, String content, boolean isShowRadio) {
            super(title, content);
            setType(TYPE_TWO_LINE_RADIO_MENU);
            setEnabled(true);
            setRadioVisible(isShowRadio);
        }

        public void setOnMenuActionClickListener(OnClickListener listener) {
            mMenuActionLister = listener;
        }

        /**
         * Private, but callable from TwoLineRadioMenuViewHolder because both are nested in the
         * same outer class.
         */
        private void notifyMenuActionClick() {
            if (mMenuActionLister != null) {
                mMenuActionLister.onClick(this);
            }
        }

        private boolean isRadioVisible() {
            return isRadioVisible;
        }

        private void setRadioVisible(boolean radioVisible) {
            isRadioVisible = radioVisible;
        }

        public boolean isMenuVisible() {
            return isMenuVisible;
        }

        public void setMenuVisible(boolean menuVisible) {
            isMenuVisible = menuVisible;
        }
    }

    /**
     * Holder for TYPE_TWO_LINE_RADIO_MENU rows; menu and radio taps go to the TwoLineRadioMenuItem
     * bound at tap time, and the row itself keeps the base listener.
     */
    public static class TwoLineRadioMenuViewHolder extends ViewHolder {
        // Bound by SynoSimpleAdapter$TwoLineRadioMenuViewHolder$$ViewBinder
        RadioButton radioButton;
        ImageView menuAction;
        TwoLineRadioMenuItem mRadioMenuItem;

        public TwoLineRadioMenuViewHolder(View view) {
            super(view);

            // Menu taps call the menu listener whether or not the item is enabled.
            menuAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRadioMenuItem.notifyMenuActionClick();
                }
            });

            // Radio taps go through TwoLineItem.notifyClick, so they are dropped while the item is
            // disabled.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRadioMenuItem.notifyClick();
                }
            });
        }

        @Override
        protected void updateView(Context context, Item item) {
            super.updateView(context, item);
            mRadioMenuItem = item instanceof TwoLineRadioMenuItem ? (TwoLineRadioMenuItem) item : null;
            if (mRadioMenuItem == null) {
                return;
            }

            // Visibility is set both ways on every bind, so a recycled row reflects the new item's
            // flags.
            if (radioButton != null) {
                radioButton.setVisibility(mRadioMenuItem.isRadioVisible() ? View.VISIBLE : View.GONE);
            }

            if (menuAction != null) {
                menuAction.setVisibility(mRadioMenuItem.isMenuVisible() ? View.VISIBLE : View.GONE);
            }

            // Null or empty content hides the second line.
            if (content != null) {
                content.setVisibility(TextUtils.isEmpty(mRadioMenuItem.getContent()) ? View.GONE : View.VISIBLE);
            }
        }
    }
}
