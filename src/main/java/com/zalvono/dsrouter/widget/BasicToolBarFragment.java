/*
 * A dialog fragment with a toolbar, found by the id toolbar in onViewCreated, plus helpers for its
 * title, shadow, close icon and edit menu. Clicks go to overridable hooks. The close icon calls
 * onCancelClick, which dismisses by default. Menu OK or Save calls onOKClick, and Delete calls
 * onDeleteClick; both are empty here. Every toolbar method does nothing before onViewCreated or
 * when the layout has no toolbar.
 */
package com.zalvono.dsrouter.widget;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.zalvono.dsrouter.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BasicToolBarFragment extends BasicDialogFragment {

    /**
     * These are positions, not ids, passed to Menu.getItem. They depend on the item order in the
     * edit menu resource.
     */
    public static final int MENU_DELETE_INDEX = 0;
    public static final int MENU_SAVE_INDEX = 1;
    public static final int MENU_OK_INDEX = 2;

    /**
     * Source-only IntDef, so lint checks that index arguments are one of the three constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            MENU_DELETE_INDEX,
            MENU_SAVE_INDEX,
            MENU_OK_INDEX,
            })
    public @interface MENU_INDEX {

    }

    private Toolbar mToolbar;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolBar(view, R.id.toolbar);
    }

    public void setToolbarShadowVisible(boolean visible) {
        if (null != mToolbar) {
            // Uses the dimension resource as elevation when visible, or zero to remove the shadow.
            mToolbar.setElevation(visible ? getResources().getDimension(R.dimen.toolbar_shadow_height) : 0f);
        }
    }

    public void showCancelNavigationIcon() {
        if (null == mToolbar) {
            return;
        }

        mToolbar.setNavigationIcon(R.drawable.navi_close);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick();
            }
        });
    }

    public void inflateOkMenu() {
        // Reuses the same edit menu and swaps which confirm item is shown: Save at position 1 is
        // hidden and OK at position 2 is shown. Delete is left as it is.
        inflateSaveMenu();

        setMenuItemVisible(MENU_SAVE_INDEX, false);
        setMenuItemVisible(MENU_OK_INDEX, true);
    }

    public void inflateSaveMenu() {
        if (null == mToolbar) {
            return;
        }

        mToolbar.inflateMenu(R.menu.edit);
        mToolbar.setOnMenuItemClickListener(
            new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                    case R.id.menu_ok:
                    case R.id.menu_save:
                        // OK and Save lead to the same handler, so subclasses handle confirmation
                        // in one place.
                        onOKClick();
                        break;
                    case R.id.menu_delete:
                        onDeleteClick();
                        break;
                    default:
                        // Returning false for other ids lets the click be handled elsewhere.
                        return false;
                    }
                    return true;
                }
            });
    }

    public void setMenuItemEnabled(@MENU_INDEX int index, boolean enabled) {
        if (null == mToolbar) {
            return;
        }

        Menu menu = mToolbar.getMenu();
        // Looks the item up by its position in the menu, not by its resource id.
        MenuItem item = menu.getItem(index);
        if (null != item) {
            item.setEnabled(enabled);
        }
    }

    public void setMenuItemVisible(@MENU_INDEX int index, boolean visible) {
        if (null == mToolbar) {
            return;
        }

        Menu menu = mToolbar.getMenu();
        MenuItem item = menu.getItem(index);
        if (null != item) {
            item.setVisible(visible);
        }
    }

    private void setToolBar(View rootView, int resId) {
        mToolbar = (Toolbar) rootView.findViewById(resId);
    }

    public Toolbar getToolBar() {
        return mToolbar;
    }

    public void setTitle(int resId) {
        if (null != mToolbar) {
            mToolbar.setTitle(resId);
        }
    }

    public void setTitle(String text) {
        if (null != mToolbar) {
            mToolbar.setTitle(text);
        }
    }

    public void onCancelClick() {
        // Default cancel behaviour closes the dialog; subclasses override to add checks or
        // cleanup.
        dismiss();
    }

    /**
     * Empty hook that subclasses override to act on the Delete menu item.
     */
    public void onDeleteClick() {

    }

    /**
     * Empty hook for the OK or Save item, and for the back navigation that
     * BasicListFullScreenFragment wires up.
     */
    public void onOKClick() {

    }

}
