/*
 * Turns a list of DrawerItem entries into list rows of four kinds, chosen by each item's type:
 * normal, setting, header and divider. getView inflates the layout for a row's type once, keeps
 * its views in a ViewHolder stored as the row's tag, and refills it on each call. Unless icons are
 * set opaque, a normal row's icon is dimmed while its row is not checked.
 */
package com.zalvono.dsrouter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import java.util.List;

public class NavigationDrawerAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<DrawerItem> mDrawerItems;
    private boolean mIsIconOpaque;

    public NavigationDrawerAdapter(Context context, List<DrawerItem> items) {
        mContext = context;
        mDrawerItems = items;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // Types run from 0 to 3, which is why getViewTypeCount reports 4; the list recycles a row
        // only into rows of the same type.
        return mDrawerItems.get(position).getItemType();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getCount() {
        return mDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever the item list does.
        return position;
    }

    /**
     * Header rows (type 2) cannot be clicked, while dividers (type 3) stay enabled.
     */
    @Override
    public boolean isEnabled(int position) {
        // headers are not selectable
        return (2 != mDrawerItems.get(position).getItemType());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerItem item = mDrawerItems.get(position);
        int type = item.getItemType();

        if (null == convertView) {
            int layoutId = 0;
            switch (type) {
                case 0: // normal item
                    layoutId = R.layout.drawer_list_item;
                    break;
                case 2: // header
                    layoutId = R.layout.drawer_list_header;
                    break;
                // Dividers reuse the header layout, and their title is hidden further down.
                case 3: // divider
                    layoutId = R.layout.drawer_list_header;
                    break;
                case 1: // setting item
                    layoutId = R.layout.drawer_list_setting_item;
                    break;
            }
            convertView = mInflater.inflate(layoutId, parent, false);

            // The holder is created once per inflated row and read back from the tag whenever the
            // row is recycled.
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.title.setText(item.getTitle());
        switch (type) {
            case 0:
                // icon
                Drawable drawable = ContextCompat.getDrawable(mContext, item.getIconRes());
                viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                // With dimming on, a checked row's icon is drawn fully opaque (255) and any other
                // at half alpha (128). Outside a ListView, no row counts as checked.
                if (!mIsIconOpaque && (null != drawable)) {
                    // dim the icon unless its item is checked
                    ListView list = (parent instanceof ListView) ? (ListView) parent : null;
                    if ((null != list) && list.isItemChecked(position)) {
                        drawable.setAlpha(255);
                    } else {
                        drawable.setAlpha(128);
                    }
                }
                break;
            case 2:
            case 3:
                if (3 == type) {
                    // It is fine to leave the title hidden, because a divider row is only ever
                    // recycled as another divider.
                    viewHolder.title.setVisibility(View.GONE);
                }
                break;
            case 1:
                // Icon and content are optional in the holder, so they are set only when the
                // setting layout provides them.
                if (null != viewHolder.icon) {
                    viewHolder.icon.setImageResource(item.getIconRes());
                }

                if (null != viewHolder.content) {
                    viewHolder.content.setText(item.getContent());
                }
                break;
        }

        return convertView;
    }

    /**
     * Call this before the rows are drawn; when true, the icon alpha is left untouched.
     */
    public void setIconOpaque(boolean isOpaque) {
        mIsIconOpaque = isOpaque;
    }

    public class ViewHolder {
        @SuppressWarnings("WeakerAccess")
        ImageView icon;
        @SuppressWarnings("WeakerAccess")
        TextView title;
        @SuppressWarnings("WeakerAccess")
        TextView content;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
