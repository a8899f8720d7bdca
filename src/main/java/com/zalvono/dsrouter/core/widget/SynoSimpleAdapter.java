/*
 * Backs a RecyclerView with a list of Item objects, each carrying its own view type, title,
 * enabled flag and listeners; the adapter maps that type to a layout and a ViewHolder subclass,
 * then asks the holder to bind the item. Holders register their view listeners once, in their
 * constructors, and reach the current item through fields set on each bind, so a listener acts on
 * whichever item was bound last. Item subclasses hold state such as checked flags, content text or
 * typed input, and notify value listeners when holders write user changes back into them. The base
 * ViewHolder.updateView sets title, background and colors, and each holder subclass calls it first
 * before binding its own widgets.
 */
package com.zalvono.dsrouter.core.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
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

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.core.R;
import com.zalvono.dsrouter.core.util.Utils;

import java.util.List;

/**
 * The adapter creates rows and binds them but does not edit the list itself; callers change items
 * or the list and then notify the adapter.
 */
public class SynoSimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by Item.getType and switched on in onCreateViewHolder to pick a
     * layout and holder.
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
    public static final int TYPE_URL_TEXT = 14;
    public static final int TYPE_TIP = 15;
    public static final int TYPE_TEXT_INPUT = 16;

    /**
     * Shares HeaderViewHolder with TYPE_HEADER but uses its own layout; because its code is not
     * TYPE_HEADER, the base updateView does not return early for it and goes on to background
     * handling.
     */
    public static final int TYPE_HEADER_NEW = 17;

    public static final int TYPE_CUSTOM = 20;

    /**
     * Marker placed on type parameters and fields that carry the codes above; it declares no
     * members and adds no check of its own.
     */
    public @interface ITEM_TYPE {
    }

    /**
     * The application context rather than the caller's, so the adapter holds no reference to an
     * activity; it is passed to every updateView for color and theme attribute lookups.
     */
    private Context mContext;
    /**
     * Kept by reference, not copied, so callers that change it must notify the adapter themselves;
     * a null list counts as empty in getItemCount.
     */
    private List<? extends Item> mItemList;

    public SynoSimpleAdapter(Context context, List<? extends Item> list) {
        mContext = context.getApplicationContext();
        mItemList = list;
    }

    @Override
    public int getItemCount() {
        // Null and empty both give 0, so RecyclerView never calls getItemViewType or
        // onBindViewHolder while the list is null.
        if (mItemList != null && !mItemList.isEmpty()) {
            return mItemList.size();
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The item decides its holder: for example a CheckBoxItem reports TYPE_CHECKBOX (8), which
        // onCreateViewHolder turns into a CheckBoxViewHolder.
        return mItemList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, @ITEM_TYPE int viewType) {
        // Inflating from the parent's context keeps the parent's theme for the row views, unlike
        // mContext, which is the application context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;

        // Each case pairs a layout with the holder that knows its views; several types reuse the
        // plain ViewHolder, and TYPE_URL_TEXT reuses the text layout with a holder that installs
        // link handling. Codes with no case, such as TYPE_TWO_LINE_SWITCH and TYPE_CUSTOM, fall to
        // the default two-line layout with the plain ViewHolder.
        switch (viewType) {
            case TYPE_HEADER:
                // attachToRoot is false because RecyclerView adds the view itself; passing the
                // parent still lets the XML root's layout params be applied.
                View view = inflater.inflate(R.layout.syno_simple_item_header, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
            case TYPE_HEADER_NEW:
                view = inflater.inflate(R.layout.syno_simple_item_header_new, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
            case TYPE_ONE_LINE:
                view = inflater.inflate(R.layout.syno_simple_item_one_line, parent, false);
                viewHolder = new ViewHolder(view);
                break;
            case TYPE_TWO_LINE:
                view = inflater.inflate(R.layout.syno_simple_item_two_line, parent, false);
                viewHolder = new ViewHolder(view);
                break;
            case TYPE_BUTTON:
                view = inflater.inflate(R.layout.syno_simple_item_button, parent, false);
                viewHolder = new ViewHolder(view);
                break;
            case TYPE_ONE_LINE_SWITCH:
                view = inflater.inflate(R.layout.syno_simple_item_one_line_switch, parent, false);
                viewHolder = new SwitchViewHolder(view);
                break;
            case TYPE_DIVIDER:
                view = inflater.inflate(R.layout.syno_simple_item_divider, parent, false);
                viewHolder = new ViewHolder(view);
                break;
            case TYPE_TEXT:
                view = inflater.inflate(R.layout.syno_simple_item_text, parent, false);
                viewHolder = new TextViewHolder(view);
                break;
            case TYPE_TIP:
                view = inflater.inflate(R.layout.syno_simple_item_tip, parent, false);
                viewHolder = new TextViewHolder(view);
                break;
            case TYPE_TEXT_INPUT:
                view = inflater.inflate(R.layout.syno_simple_item_text_input, parent, false);
                viewHolder = new TextInputViewHolder(view);
                break;
            case TYPE_CHECKBOX:
                view = inflater.inflate(R.layout.syno_simple_item_checkbox, parent, false);
                viewHolder = new CheckBoxViewHolder(view);
                break;
            case TYPE_RADIO:
                view = inflater.inflate(R.layout.syno_simple_item_radio, parent, false);
                viewHolder = new RadioViewHolder(view);
                break;
            case TYPE_ONE_LINE_ICON:
                view = inflater.inflate(R.layout.syno_simple_item_one_line_icon, parent, false);
                viewHolder = new OneLineIconViewHolder(view);
                break;
            case TYPE_TWO_LINE_ICON:
                view = inflater.inflate(R.layout.syno_simple_item_two_line_icon, parent, false);
                viewHolder = new TwoLineIconViewHolder(view);
                break;
            case TYPE_TWO_LINE_MENU:
                view = inflater.inflate(R.layout.syno_simple_item_two_line_menu, parent, false);
                viewHolder = new TwoLineMenuViewHolder(view);
                break;
            case TYPE_TWO_LINE_RADIO_MENU:
                view = inflater.inflate(R.layout.syno_simple_item_two_line_radio_menu, parent, false);
                viewHolder = new TwoLineRadioMenuViewHolder(view);
                break;
            case TYPE_URL_TEXT:
                view = inflater.inflate(R.layout.syno_simple_item_text, parent, false);
                viewHolder = new UrlTextViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.syno_simple_item_two_line, parent, false);
                viewHolder = new ViewHolder(view);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder built by onCreateViewHolder extends ViewHolder, so the exception is reached
        // only if a holder of another class arrives here.
        ViewHolder viewHolder = null;
        if (holder instanceof ViewHolder) {
            viewHolder = (ViewHolder) holder;
        }

        if (viewHolder == null) {
            throw new IllegalStateException("Wrong type");
        }

        // Binding is delegated to the holder, which stores the item so its view listeners act on
        // it until the next bind.
        Item item = mItemList.get(position);
        viewHolder.updateView(mContext, item);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the position rather than the item when items move.
        return position;
    }

    /**
     * Base row model: title text, view type, enabled flag and optional click and long-click
     * listeners. The enabled flag starts false; subclasses that call setEnabled(true) in their
     * constructors start enabled, while Item itself, TextItem, TipItem, UrlTextItem, HeaderNewItem
     * and DividerItem start disabled.
     */
    public static class Item {

        public interface OnClickListener {
            void onClick(Item item);
        }

        public interface OnLongClickListener {
            boolean onLongClick(Item item);
        }

        /**
         * Set in each constructor through setType; subclasses override the TYPE_ONE_LINE default
         * after calling super.
         */
        private @ITEM_TYPE int mType;
        private OnClickListener mListener;
        private OnLongClickListener mLongClickListener;
        private boolean mEnabled;

        private CharSequence mTitle;

        /**
         * Both constructors store the text as the title; a String argument picks this overload at
         * compile time, a spanned CharSequence the next one, which keeps its spans.
         */
        public Item(String text) {
            mTitle = text;
            setType(TYPE_ONE_LINE);
        }

        public Item(CharSequence text) {
            mTitle = text;
            setType(TYPE_ONE_LINE);
        }

        public void setOnClickListener(OnClickListener listener) {
            mListener = listener;
        }

        /**
         * Used by ViewHolder.updateView to choose the background: enabled with at least one
         * listener gives the ripple, anything else transparent. A disabled item is never clickable
         * here even with listeners; subclasses with their own widgets override this.
         */
        public boolean isClickable() {
            return isEnabled() && (hasOnClickListener() || hasOnLongClickListener());
        }

        public boolean hasOnClickListener() {
            return (mListener != null);
        }

        /**
         * Calls the listener whatever the enabled flag is; TwoLineItem, ButtonItem and
         * OneLineSwitchItem override this and check isEnabled first.
         */
        public void notifyClick() {
            if (mListener != null) {
                mListener.onClick(this);
            }
        }

        public void setOnLongClickListener(OnLongClickListener listener) {
            mLongClickListener = listener;
        }

        /**
         * The result goes back to the View long-click callback, where true consumes the press and
         * triggers haptic feedback; with no listener the press is not consumed.
         */
        public boolean notifyLongClick() {
            if (mLongClickListener != null) {
                return mLongClickListener.onLongClick(this);
            }

            return false;
        }

        public boolean hasOnLongClickListener() {
            return (mLongClickListener != null);
        }

        /**
         * One static listener shared by every item through setCopyOnLongClick; it reads
         * getCopyString, which is the title for a plain Item and the content for a TwoLineItem. It
         * holds no context of its own, so it takes the module's application context on each call.
         */
        static final SynoSimpleAdapter.Item.OnLongClickListener LONG_CLICK_COPY_LISTENER = new OnLongClickListener() {
            @Override
            public boolean onLongClick(Item item) {
                Context context = CoreModule.applicationContext;

                ClipboardManager clipManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is plain text labeled "text"; the clipboard is replaced, not appended
                // to.
                ClipData clipData = ClipData.newPlainText("text", item.getCopyString());
                clipManager.setPrimaryClip(clipData);

                // The "{0}" placeholder in the message is replaced by the copied text, or by an
                // empty string when that text is null or empty, so replace never receives null.
                String copyText = context.getString(R.string.text_copied_message).replace("{0}",
                        TextUtils.isEmpty(item.getCopyString()) ? "" : item.getCopyString());
                Utils.showToast(context, copyText);
                // Returning true consumes the long press, which makes the holder perform haptic
                // feedback.
                return true;
            }
        };

        /**
         * Overwrites any listener set through setOnLongClickListener, and false clears that
         * listener too, not just the copy behavior.
         */
        public void setCopyOnLongClick(boolean flag) {
            if (flag) {
                mLongClickListener = LONG_CLICK_COPY_LISTENER;
            } else {
                mLongClickListener = null;
            }
        }

        /**
         * The text bound to the title view; kept apart from getCopyString so subclasses can copy
         * something other than what they display.
         */
        public CharSequence getStyledString() {
            return mTitle;
        }

        public CharSequence getCopyString() {
            return mTitle;
        }

        protected void setType(@ITEM_TYPE int type) {
            mType = type;
        }

        public @ITEM_TYPE int getType() {
            return mType;
        }

        public void setEnabled(boolean flag) {
            mEnabled = flag;
        }

        public boolean isEnabled() {
            return mEnabled;
        }

        /**
         * String.valueOf turns a null title into "null" and drops any spans.
         */
        public String getTitle() {
            return String.valueOf(mTitle);
        }

        /**
         * Takes only a String, so spans stored through the CharSequence constructor are gone after
         * this call.
         */
        public void setTitle(String title) {
            mTitle = title;
        }
    }

    /**
     * Base holder for all rows: looks up the wrapper, title and content views by id. updateView
     * writes title unconditionally, while wrapper and content are null-checked because some
     * layouts lack them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Null for layouts without R.id.item_wrapper; updateView then skips background handling.
         */
        ViewGroup wrapper;
        TextView content;
        TextView title;

        /**
         * The item from the latest bind; the listeners set in the constructor read this field, so
         * after recycling they act on the newly bound item.
         */
        Item mItem;

        public ViewHolder(View itemView) {
            super(itemView);

            wrapper = itemView.findViewById(R.id.item_wrapper);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);

            // Registered once per holder, not per bind; several subclasses replace this click
            // listener on itemView with their own.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItem.notifyClick();
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Haptic feedback only when the item consumes the long press; returning false
                    // lets the view fall back to its default behavior.
                    if (mItem.notifyLongClick()) {
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                        return true;
                    }
                    return false;
                }
            });
        }

        /**
         * Resolves the theme's selectableItemBackground to a drawable resource id; resolveRefs
         * true makes resourceId the final resource instead of an attribute reference.
         */
        private int getSeletableitemBackgroundResId(Context context) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(
                    android.R.attr.selectableItemBackground,
                    outValue, true);
            return outValue.resourceId;
        }

        protected void updateView(Context context, Item item) {
            // Stored first, so the listeners see this item even when the rest of the bind returns
            // early.
            mItem = item;
            title.setText(item.getStyledString());

            int type = item.getType();
            // Plain headers keep only their title; TYPE_HEADER_NEW is a different code and goes on
            // through the background logic.
            if (type == TYPE_HEADER) {
                return;
            }

            // Disabled and not-clickable both give a transparent background; only an enabled item
            // that isClickable gets the ripple, for example an enabled OneLineSwitchItem, whose
            // isClickable needs no listener.
            if (wrapper != null) {
                if (!item.isEnabled()) {
                    wrapper.setBackgroundResource(com.zalvono.dsrouter.core.R.color.transparent);
                } else if (item.isClickable()) {
                    wrapper.setBackgroundResource(getSeletableitemBackgroundResId(context));
                } else {
                    wrapper.setBackgroundResource(com.zalvono.dsrouter.core.R.color.transparent);
                }
            }

            // TwoLineItem and its subclasses (checkbox, icon and menu rows) take the first branch
            // when the layout has a content view; items that are neither TwoLineItem nor
            // ButtonItem get only title and background.
            TwoLineItem tItem = null;
            if (mItem instanceof TwoLineItem) {
                tItem = (TwoLineItem) mItem;
            }

            if (tItem != null && content != null) {
                content.setText(tItem.getContent());
                // Colors are resolved here from resource ids, so TwoLineItem must hold color
                // resource ids, not ARGB values.
                content.setTextColor(ContextCompat.getColor(context, tItem.getContentColor()));
                if (tItem.isEnabled()) {
                    title.setTextColor(ContextCompat.getColor(context, tItem.getTitleColor()));
                } else {
                    // A disabled two-line row draws its title in the content color, whatever
                    // getTitleColor holds.
                    title.setTextColor(ContextCompat.getColor(context, com.zalvono.dsrouter.core.R.color.list_content_text));
                }
                // A zero id means no drawable, so items that never set one show no left icon; the
                // other three sides are always cleared.
                content.setCompoundDrawablesWithIntrinsicBounds(tItem.getContentLeftDrawable(), 0, 0, 0);
            } else {
                ButtonItem btnItem = null;
                if (mItem instanceof ButtonItem) {
                    btnItem = (ButtonItem) mItem;
                }

                // Buttons color their title instead of a separate widget: disabled gives the
                // disable color, enabled picks the delete or normal color; for example new
                // ButtonItem("x", true) binds with button_delete_color.
                if (btnItem != null) {
                    int color = com.zalvono.dsrouter.core.R.color.button_disable_color;

                    if (btnItem.isEnabled()) {
                        // For buttons the ripple goes on the title view rather than on the
                        // wrapper.
                        title.setBackgroundResource(getSeletableitemBackgroundResId(context));
                        color = btnItem.isDeleteAction() ? com.zalvono.dsrouter.core.R.color.button_delete_color : com.zalvono.dsrouter.core.R.color.button_normal_color;
                    } else {
                        title.setBackgroundResource(com.zalvono.dsrouter.core.R.color.transparent);
                    }

                    title.setTextColor(ContextCompat.getColor(context, color));
                }
            }
        }
    }

    /**
     * Item with a second line of text, its own title and content color resource ids and an
     * optional left drawable; starts enabled, and its value listener fires from setContent.
     */
    public static class TwoLineItem extends Item {

        public interface OnValueChangeListener {
            void onValueChange(Item item);
        }

        private String mContent;
        private OnValueChangeListener mValueChangeListener;
        private int mContentColor;
        private int mTitleColor;
        private int mContentLeftDrawable;

        public TwoLineItem(String text, String content) {
            // Chains to the four-argument constructor with the default list title and content
            // colors.
            this(text, content, com.zalvono.dsrouter.core.R.color.list_title_text, com.zalvono.dsrouter.core.R.color.list_content_text);
        }

        public TwoLineItem(String text, String content, int contentColor) {
            this(text, content, com.zalvono.dsrouter.core.R.color.list_title_text, contentColor);
        }

        public TwoLineItem(String text, String content, int titleColor, int contentColor) {
            super(text);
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

        /**
         * Long-press copy takes the content line, not the title.
         */
        @Override
        public CharSequence getCopyString() {
            return getContent();
        }

        /**
         * Content is assigned before the check, so a listener reads the new value. It stays silent
         * only when the old value is non-null and equal: "a" to "a" is silent, while "a" to "b",
         * null to "a" and even null to null fire.
         */
        public void setContent(String content) {
            String oldContent = mContent;
            mContent = content;
            if (oldContent != null && oldContent.equals(content)) {
                return;
            }
            notifyValueChange();
        }

        public String getContent() {
            return mContent;
        }

        public void setContentLeftDrawables(int resId) {
            mContentLeftDrawable = resId;
        }

        public int getContentLeftDrawable() {
            return mContentLeftDrawable;
        }

        /**
         * Disabled rows swallow taps; the long-click listener is not affected.
         */
        @Override
        public void notifyClick() {
            if (isEnabled()) {
                super.notifyClick();
            }
        }

        public void setTitleColor(int titleColor) {
            mTitleColor = titleColor;
        }

        public int getTitleColor() {
            return mTitleColor;
        }

        public void setContentColor(int contentColor) {
            mContentColor = contentColor;
        }

        public int getContentColor() {
            return mContentColor;
        }
    }

    /**
     * Plain or spanned text row bound by TextViewHolder; starts disabled, so its background stays
     * transparent.
     */
    public static class TextItem extends Item {
        private SpannableStringBuilder mStrBuilder;

        public TextItem(String content) {
            super(content);
            setType(TYPE_TEXT);
        }

        /**
         * The spanned builder goes to the base title, so the bound text keeps its styling; it is
         * also kept apart for getStrBuilder.
         */
        public TextItem(SpannableStringBuilder strBuilder) {
            super(strBuilder);
            setType(TYPE_TEXT);
            mStrBuilder = strBuilder;
        }

        /**
         * Null when the item was built from a String.
         */
        public SpannableStringBuilder getStrBuilder() {
            return mStrBuilder;
        }
    }

    /**
     * Tip row, also bound by TextViewHolder but with its own layout; starts disabled.
     */
    public static class TipItem extends Item {
        public TipItem(String content) {
            super(content);
            setType(TYPE_TIP);
        }

        public TipItem(CharSequence content) {
            super(content);
            setType(TYPE_TIP);
        }

        /**
         * Goes through setTitle, so the tip becomes a plain String and any earlier spans are
         * dropped.
         */
        public void setTip(String content) {
            setTitle(content);
        }
    }

    /**
     * The base title holds only the unstyled string, while the spanned builder is kept for
     * UrlTextViewHolder, which rebinds the title view to it; getCopyString therefore returns the
     * plain text.
     */
    public static class UrlTextItem extends Item {
        private SpannableStringBuilder mStrBuilder;

        public UrlTextItem(SpannableStringBuilder strBuilder) {
            super(strBuilder.toString());
            setType(TYPE_URL_TEXT);
            mStrBuilder = strBuilder;
        }

        public SpannableStringBuilder getStrBuilder() {
            return mStrBuilder;
        }
    }

    public static class TextInputItem extends Item {

        /**
         * Package-private so TextInputViewHolder reads them directly during binding.
         */
        String input;
        String error;

        /**
         * Final and assigned from an int argument, so getMaxLength never returns null for this
         * item.
         */
        private final Integer maxLength;
        private TwoLineItem.OnValueChangeListener mValueChangeListener;

        /**
         * The title becomes the field's hint, and the value is the starting text.
         */
        public TextInputItem(String title, String value, int maxLength) {
            super(title);
            setType(TYPE_TEXT_INPUT);
            setEnabled(true);
            this.input = value;
            this.maxLength = maxLength;
        }

        public void setOnValueChangeListener(TwoLineItem.OnValueChangeListener listener) {
            mValueChangeListener = listener;
        }

        public void notifyValueChange() {
            if (mValueChangeListener != null) {
                mValueChangeListener.onValueChange(this);
            }
        }

        public String getInput() {
            return input;
        }

        /**
         * Takes effect on the next bind, where a non-null error also makes the layout request
         * focus.
         */
        public void setError(String error) {
            this.error = error;
        }

        /**
         * Fires when the stored input is null or differs from the new value; the listener runs
         * before input is reassigned, so getInput inside it still returns the previous value.
         */
        public void setInput(String value) {
            if (input == null || !input.equals(value)) {
                notifyValueChange();
            }
            input = value;
        }

        public Integer getMaxLength() {
            return maxLength;
        }
    }

    /**
     * Binds a TextInputItem to a TextInputLayout; the text watcher writes every change of the
     * field back into the bound item.
     */
    public static class TextInputViewHolder extends ViewHolder implements NoDividerViewHolder {

        private final TextInputLayout inputLayout;
        private final TextView textInputEditText;
        /**
         * The limit last applied to this field, so filters are replaced only when a newly bound
         * item's limit differs; it starts null, so the first bind always installs one.
         */
        private Integer maxLength = null;
        TextInputItem mTextInputItem;

        public TextInputViewHolder(View itemView) {
            super(itemView);
            inputLayout = itemView.findViewById(R.id.input_layout);
            textInputEditText = itemView.findViewById(R.id.input);
            // Added once per holder; setText during binding also triggers it, calling setInput
            // with the text just taken from the item, which is equal and fires no change unless
            // the item's input was null.
            textInputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mTextInputItem.setInput(s.toString());
                }
            });
        }

        @Override
        protected void updateView(Context context, Item item) {
            super.updateView(context, item);
            // Reset and reassigned before setText below, so the watcher writes into the item being
            // bound, not the one bound before; for any other item type the rest of the bind is
            // skipped.
            mTextInputItem = null;
            if (item instanceof TextInputItem) {
                mTextInputItem = (TextInputItem) item;
            }

            if (mTextInputItem == null) {
                return;
            }

            String error = mTextInputItem.error;

            // A null error clears a message left from a previously bound item.
            inputLayout.setError(error);
            if (error != null) {
                inputLayout.requestFocus();
            }

            inputLayout.setHint(mTextInputItem.getTitle());
            textInputEditText.setText(mTextInputItem.input);

            Integer maxLength = mTextInputItem.getMaxLength();

            // Example: a first bind with 32 installs a 32-character filter, a later bind with 32
            // keeps it, and a bind with 64 replaces it. setFilters also drops any other filters on
            // the field.
            if (maxLength != null && !maxLength.equals(this.maxLength)) {
                this.maxLength = maxLength;
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(maxLength);
                textInputEditText.setFilters(filterArray);
            }

            // Enables or disables only the edit field; the row background was already decided by
            // the base bind.
            textInputEditText.setEnabled(item.isEnabled());
        }
    }

    /**
     * Shows the UrlTextItem's spans in the title view and installs link movement so clickable
     * spans respond to taps.
     */
    public static class UrlTextViewHolder extends ViewHolder implements NoDividerViewHolder {

        UrlTextItem mUrlTextItem;

        public UrlTextViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void updateView(Context context, Item item) {
            // The base bind sets the plain title first; the spanned builder then replaces it.
            super.updateView(context, item);

            mUrlTextItem = null;
            if (item instanceof UrlTextItem) {
                mUrlTextItem = (UrlTextItem) item;
            }

            title.setText(mUrlTextItem.getStrBuilder());
            // LinkMovementMethod is what routes taps in a TextView to its clickable spans.
            title.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Shared by both header types; only HeaderNewItem adds a title background.
     */
    static class HeaderViewHolder extends ViewHolder implements NoDividerViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void updateView(Context context, Item item) {
            super.updateView(context, item);
            HeaderNewItem headerNewItem = mItem instanceof HeaderNewItem ? (HeaderNewItem) mItem : null;
            if (headerNewItem != null) {
                // The stored value is used as a background resource id, R.color.white unless the
                // item sets another.
                title.setBackgroundResource(headerNewItem.getBackgroundColor());
            }
        }
    }

    /**
     * Starts enabled, but the base updateView returns before background handling for TYPE_HEADER.
     */
    public static class HeaderItem extends Item {
        public HeaderItem(String title) {
            super(title);
            setType(TYPE_HEADER);
            setEnabled(true);
        }
    }

    public static class HeaderNewItem extends Item {
        private int mBgColor = R.color.white;

        public HeaderNewItem(String text) {
            super(text);
            setType(TYPE_HEADER_NEW);
        }

        public void setBackgroundColor(int bgColor) {
            mBgColor = bgColor;
        }

        public int getBackgroundColor() {
            return mBgColor;
        }
    }

    /**
     * Button row; starts enabled, and when disabled it ignores taps and draws the disable color.
     */
    public static class ButtonItem extends Item {
        private boolean isDeleteAction = false;

        public ButtonItem(String text) {
            super(text);
            setType(TYPE_BUTTON);
            setEnabled(true);
        }

        public ButtonItem(String text, boolean isDeleteAction) {
            this(text);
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
     * Row with a switch and its own checked flag. beforeCheckChanged lets a listener veto a user
     * toggle before setChecked stores the value and fires the value listener.
     */
    public static class OneLineSwitchItem extends Item {

        public interface OnBeforeCheckChangeListener {
            boolean onBeforeCheckChange(Item item);
        }

        public interface OnValueChangeListener {
            void onValueChange(Item item);
        }

        private boolean mChecked;
        private OnValueChangeListener mValueChangeListener;
        private OnBeforeCheckChangeListener mBeforeCheckChangeListener;

        public OneLineSwitchItem(String title, boolean checked) {
            super(title);
            setType(TYPE_ONE_LINE_SWITCH);
            setEnabled(true);
            mChecked = checked;
        }

        /**
         * Clickable whenever enabled, even with no listeners, so enabled switch rows get the
         * ripple background.
         */
        @Override
        public boolean isClickable() {
            return isEnabled();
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

        /**
         * Fires only on a real change, so a bind that writes back the same value stays silent.
         */
        public void setChecked(boolean value) {
            boolean oldValue = mChecked;
            mChecked = value;
            if (oldValue != mChecked) {
                notifyValueChange();
            }
        }

        public void setOnBeforeCheckChangeListener(OnBeforeCheckChangeListener listener) {
            mBeforeCheckChangeListener = listener;
        }

        /**
         * Without a veto listener every change is allowed; the boxed result is unboxed where the
         * holder tests it.
         */
        public Boolean beforeCheckChanged() {
            if (mBeforeCheckChangeListener != null) {
                return mBeforeCheckChangeListener.onBeforeCheckChange(this);
            }
            return true;
        }
    }

    /**
     * Reuses the switch item's checked flag, listeners and enabled logic with the radio layout and
     * RadioViewHolder.
     */
    public static class RadioItem extends OneLineSwitchItem {
        /**
         * The Boolean is unboxed for the superclass constructor, so it must not be null.
         */
        public RadioItem(String title, Boolean isChecked) {
            super(title, isChecked);
            setType(TYPE_RADIO);
        }
    }

    /**
     * Holder for TYPE_ONE_LINE_SWITCH rows; mTitle finds the same view as the base title field.
     */
    public static class SwitchViewHolder extends ViewHolder {

        TextView mTitle;
        SwitchCompat mSwitch;
        OneLineSwitchItem mSItem;

        public SwitchViewHolder(View itemView) {
            super(itemView);

            mTitle = itemView.findViewById(R.id.title);
            mSwitch = itemView.findViewById(R.id.switch_btn);

            if (mSwitch != null) {
                // Replaces the base click listener: a row tap toggles the switch when enabled, and
                // the checked-change listener below then updates the item; notifyClick follows,
                // and a disabled item ignores it. The base long-click listener stays.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSItem.isEnabled()) {
                            mSwitch.toggle();
                        }

                        mItem.notifyClick();
                    }
                });

                // A tap on the switch toggles it natively, so this only reports the click.
                mSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItem.notifyClick();
                    }
                });

                // Handles toggles from both row taps and the switch itself; the equality check
                // skips changes made while binding. Example: item false, user toggles to true,
                // veto returns false, toggle flips the widget back to false, and that nested
                // callback sees false equal to the item and stops.
                mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (mSItem.isEnabled() && isChecked != mSItem.isChecked()) {
                            if (mSItem.beforeCheckChanged()) {
                                mSItem.setChecked(isChecked);
                            } else {
                                mSwitch.toggle();
                            }
                        }
                    }
                });
            }
        }

        @Override
        protected void updateView(Context context, Item item) {
            super.updateView(context, item);

            // Holds null when the bound item is not a switch item, and binding stops there.
            mSItem = null;
            if (item instanceof OneLineSwitchItem) {
                mSItem = (OneLineSwitchItem) item;
            }

            if (mSItem == null) {
                return;
            }

            // mSItem already holds this item, so the checked-change callback sees equal values and
            // writes nothing back.
            mSwitch.setChecked(mSItem.isChecked());
            if (mSItem.isEnabled()) {
                mTitle.setTextColor(ContextCompat.getColor(context, com.zalvono.dsrouter.core.R.color.list_title_text));
                mSwitch.setEnabled(true);
            } else {
                mTitle.setTextColor(ContextCompat.getColor(context, com.zalvono.dsrouter.core.R.color.list_content_text));
                mSwitch.setEnabled(false);
            }
        }
    }

    /**
     * Separator row with an empty title; starts disabled, so its background stays transparent.
     */
    public static class DividerItem extends Item {
        public DividerItem() {
            super("");
            setType(TYPE_DIVIDER);
        }
    }

    /**
     * Plain holder that also carries the NoDividerViewHolder marker; used for text and tip rows.
     */
    public static class TextViewHolder extends ViewHolder implements NoDividerViewHolder {
        public TextViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Two-line row with a checkbox; starts enabled through TwoLineItem, and each enabled click
     * flips its checked flag.
     */
    public static class CheckBoxItem extends TwoLineItem {
        private boolean checked;

        public CheckBoxItem(String text, String content) {
            this(text, content, false);
        }

        public CheckBoxItem(String text, String content, boolean checked) {
            super(text, content);
            setType(TYPE_CHECKBOX);
            this.checked = checked;
        }

        @Override
        public boolean isClickable() {
            // Enabled rows are clickable without listeners, so they get the ripple background.
            return isEnabled();
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * Silent: unlike a click, this fires no value change.
         */
        public void setChecked(boolean isChecked) {
            checked = isChecked;
        }

        /**
         * super.notifyClick already ignores disabled items. The click listener runs before the
         * flip and the value listener after it: for example, with checked false a tap shows false
         * to the click listener, sets the flag to true, then shows true to the value listener.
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
     * Holder for checkbox rows; it keeps the widget in step with CheckBoxItem's own flag rather
     * than listening for checked changes.
     */
    public static class CheckBoxViewHolder extends ViewHolder {

        CheckBox checkbox;

        public CheckBoxViewHolder(View itemView) {
            super(itemView);
            checkbox = itemView.findViewById(R.id.checkbox);
            // Without a checkbox view the base listeners stay in place.
            if (checkbox == null) {
                return;
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item flips its own checked flag inside notifyClick, and toggle then
                    // flips the box to match; a tap on the box itself toggles it natively, so its
                    // listener only notifies the item, and flips a disabled item's box back.
                    mItem.notifyClick();
                    if (mItem.isEnabled()) {
                        checkbox.toggle();
                    }
                }
            });

            // Example: tapping the box of an unchecked enabled item checks it natively and
            // notifyClick flips the item to true; on a disabled item the box flips natively, the
            // item does not, and toggle restores the box.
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

            CheckBoxItem cbItem = null;
            if (item instanceof CheckBoxItem) {
                cbItem = (CheckBoxItem) item;
            }
            if (cbItem != null) {
                // Hides the content line when empty and shows it otherwise.
                if (content != null) {
                    content.setVisibility(TextUtils.isEmpty(cbItem.getContent()) ? View.GONE : View.VISIBLE);
                }
                if (checkbox != null) {
                    // The widget takes the item's flag on every bind, so recycled rows show the
                    // right state; no checked-change listener exists here, so this writes nothing
                    // back.
                    checkbox.setChecked(cbItem.isChecked());
                }
            }
        }
    }

    /**
     * Holder for radio rows; the item's checked flag is written from the radio button's
     * checked-change callback.
     */
    public static class RadioViewHolder extends ViewHolder {
        RadioButton radioButton;

        /**
         * Set on each bind; all three listeners below read it.
         */
        private RadioItem rItem;

        public RadioViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radio_button);
            if (radioButton == null) {
                return;
            }

            // A row tap only checks the button, never unchecks it; the checked-change callback
            // then stores true in the item before notifyClick runs.
            itemView.setOnClickListener(v -> {
                if (rItem.isEnabled()) {
                    radioButton.setChecked(true);
                }
                rItem.notifyClick();
            });

            // The button checks itself natively on tap; this only reports the click.
            radioButton.setOnClickListener(v -> rItem.notifyClick());

            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // No veto and no equality check here; setChecked itself stays silent when the
                    // value is unchanged, so a bind that sets the widget to the item's own value
                    // fires nothing.
                    if (rItem.isEnabled()) {
                        rItem.setChecked(isChecked);
                    }
                }
            });
        }

        @Override
        protected void updateView(Context context, Item item) {
            super.updateView(context, item);

            // Holds null when the bound item is not a RadioItem, and binding stops there.
            rItem = null;
            if (item instanceof RadioItem) {
                rItem = (RadioItem) item;
            }
            if (rItem == null) {
                return;
            }

            // Radio rows never show the content line.
            if (content != null) {
                content.setVisibility(View.GONE);
            }

            if (radioButton != null) {
                radioButton.setChecked(rItem.isChecked());
            }

            // Title color and button enabled state change together; the row background was already
            // chosen by the base bind from isClickable.
            if (rItem.isEnabled()) {
                title.setTextColor(ContextCompat.getColor(context, R.color.list_title_text));
                radioButton.setEnabled(true);
            } else {
                title.setTextColor(ContextCompat.getColor(context, R.color.list_content_text));
                radioButton.setEnabled(false);
            }
        }
    }

    /**
     * One-line row with an icon resource id; starts enabled.
     */
    public static class OneLineIconItem extends Item {

        int iconRes;

        public OneLineIconItem(String text, int iconRes) {
            super(text);
            this.iconRes = iconRes;
            setType(TYPE_ONE_LINE_ICON);
            setEnabled(true);
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    public static class OneLineIconViewHolder extends ViewHolder {
        private ImageView mIcon;

        OneLineIconViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);

            // Replaces the base click listener with one that forwards the same way; the base
            // long-click listener stays.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItem.notifyClick();
                }
            });
        }

        @Override
        protected void updateView(Context context, Item item) {
            super.updateView(context, item);

            OneLineIconItem iconItem = null;
            if (item instanceof OneLineIconItem) {
                iconItem = (OneLineIconItem) item;
            }

            if (iconItem == null) {
                return;
            }

            // The icon id is applied on every bind, so a recycled row shows the current item's
            // icon.
            mIcon.setImageResource(iconItem.getIconRes());
        }
    }

    /**
     * Two-line row with an icon; as a TwoLineItem it also gets the base content binding.
     */
    public static class TwoLineIconItem extends TwoLineItem {

        int iconRes;

        public TwoLineIconItem(String text, String content, int iconRes) {
            super(text, content);
            this.iconRes = iconRes;
            setType(TYPE_TWO_LINE_ICON);
            setEnabled(true);
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    public static class TwoLineIconViewHolder extends ViewHolder {
        private ImageView mIcon;

        TwoLineIconViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItem.notifyClick();
                }
            });
        }

        @Override
        protected void updateView(Context context, Item item) {
            super.updateView(context, item);

            TwoLineIconItem iconItem = null;
            if (item instanceof TwoLineIconItem) {
                iconItem = (TwoLineIconItem) item;
            }

            if (iconItem == null) {
                return;
            }

            mIcon.setImageResource(iconItem.getIconRes());
        }
    }

    /**
     * Two-line row with a separate action icon whose taps go to their own listener, apart from the
     * row's click listener.
     */
    public static class TwoLineMenuItem extends TwoLineItem {

        OnClickListener mActionLister;
        /**
         * Only a non-null id changes the image in TwoLineMenuViewHolder.
         */
        Integer iconRes;

        public TwoLineMenuItem(String text, String content) {
            super(text, content);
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

        public void setIconRes(Integer iconRes) {
            this.iconRes = iconRes;
        }

        public Integer getIconRes() {
            return iconRes;
        }
    }

    /**
     * Two-line row with an optional radio button and an optional menu icon; radio taps go to the
     * row click listener and menu taps to their own. No checked state is stored here.
     */
    public static class TwoLineRadioMenuItem extends TwoLineItem {
        OnClickListener mMenuActionLister;
        boolean isRadioVisible;
        /**
         * The menu icon is shown unless setMenuVisible(false) is called; radio visibility is set
         * only by the constructor.
         */
        boolean isMenuVisible = true;

        public TwoLineRadioMenuItem(String text, String content, boolean isRadioVisible) {
            super(text, content);
            setType(TYPE_TWO_LINE_RADIO_MENU);
            setEnabled(true);
            setRadioVisible(isRadioVisible);
        }

        public void setOnMenuActionClickListener(OnClickListener listener) {
            mMenuActionLister = listener;
        }

        /**
         * Private, yet called from TwoLineRadioMenuViewHolder, which Java allows between classes
         * nested in the same top-level class.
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
     * Holder for TwoLineMenuItem rows; the action listener reads the item bound last.
     */
    public static class TwoLineMenuViewHolder extends ViewHolder {
        TwoLineMenuItem mMenuItem;

        private ImageView mMenuAction;

        public TwoLineMenuViewHolder(View itemView) {
            super(itemView);
            mMenuAction = itemView.findViewById(R.id.menu_action);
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

            mMenuItem = null;
            if (item instanceof TwoLineMenuItem) {
                mMenuItem = (TwoLineMenuItem) item;
            }

            if (mMenuItem == null) {
                return;
            }

            Integer iconRes = mMenuItem.getIconRes();
            if (iconRes != null) {
                // Only a non-null id changes the image; otherwise the view keeps the icon it
                // already shows.
                mMenuAction.setImageResource(iconRes);
            }
        }
    }

    /**
     * Holder for TwoLineRadioMenuItem rows; both listeners read the item bound last.
     */
    public static class TwoLineRadioMenuViewHolder extends ViewHolder {

        RadioButton radioButton;
        ImageView menuAction;

        TwoLineRadioMenuItem mRadioMenuItem;

        public TwoLineRadioMenuViewHolder(View itemView) {
            super(itemView);

            radioButton = itemView.findViewById(R.id.radio_button);
            menuAction = itemView.findViewById(R.id.menu_action);
            menuAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRadioMenuItem.notifyMenuActionClick();
                }
            });

            // Radio taps count as row clicks; the button's checked state is left to the widget,
            // with nothing written back to the item.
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

            mRadioMenuItem = null;
            if (item instanceof TwoLineRadioMenuItem) {
                mRadioMenuItem = (TwoLineRadioMenuItem) item;
            }
            if (mRadioMenuItem == null) {
                return;
            }

            // Visibility comes from the item on every bind, so a recycled row shows only the
            // controls the current item asks for.
            if (radioButton != null) {
                radioButton.setVisibility(mRadioMenuItem.isRadioVisible() ? View.VISIBLE : View.GONE);
            }

            if (menuAction != null) {
                menuAction.setVisibility(mRadioMenuItem.isMenuVisible() ? View.VISIBLE : View.GONE);
            }

            // Hides an empty content line and shows it otherwise.
            if (content != null) {
                content.setVisibility(TextUtils.isEmpty(mRadioMenuItem.getContent()) ? View.GONE : View.VISIBLE);
            }
        }
    }
}
