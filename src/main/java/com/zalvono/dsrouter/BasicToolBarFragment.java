/*
 * Adds a toolbar and a pre-Lollipop shadow view to a dialog fragment. It finds them by fixed ids
 * once the view exists. Menu and navigation clicks on the toolbar become overridable hooks.
 * onViewCreated must run first, since every toolbar method quietly does nothing while the toolbar
 * reference is null. The shadow is a separate view before Lollipop and toolbar elevation from
 * Lollipop on. Menu items are addressed by position in the edit menu, so the index constants must
 * match that menu's item order.
 */
package com.zalvono.dsrouter;

import android.os.Build;
import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Basic dialog fragment class with tool bar.
 *
 * @see BasicToolBarFragment#onViewCreated(View, Bundle)
 */
public class BasicToolBarFragment extends BasicDialogFragment {
    private Toolbar mToolbar;
    private View mShadowView;
    /**
     * These are positions in the edit menu, not item ids; getItem in setMenuItemEnabled and
     * setMenuItemVisible reads them as indexes.
     */
    public static final int MENU_DELETE_INDEX = 0;
    public static final int MENU_SAVE_INDEX = 1;
    public static final int MENU_OK_INDEX = 2;

    @IntDef(value = {MENU_DELETE_INDEX, MENU_SAVE_INDEX, MENU_OK_INDEX})
    public @interface MENU_INDEX {}

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolBar(view, R.id.toolbar);
        setShadowView(view, R.id.toolbar_shadow);
    }

    /**
     * for compatible pre-Lollipop
     */
    public void setToolbarShadowVisible(boolean visible) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (mShadowView != null) {
                mShadowView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } else {
            if (mToolbar != null) {
                // From Lollipop on, elevation replaces the shadow view; zero removes the shadow,
                // otherwise the dimension resource sets its height.
                mToolbar.setElevation(visible ? getResources().getDimension(R.dimen.toolbar_shadow_height) : 0);
            }
        }
    }

    public void showCancelNavigationIcon() {
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.navi_close);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelClick();
                }
            });
        }
    }

    public void inflateOkMenu() {
        // The edit menu holds both the save and the OK item, so this inflates it and then swaps
        // which one shows; the swap only works after the inflate.
        inflateSaveMenu();
        setMenuItemVisible(MENU_SAVE_INDEX, false);
        setMenuItemVisible(MENU_OK_INDEX, true);
    }

    public void inflateSaveMenu() {
        if (mToolbar != null) {
            mToolbar.inflateMenu(R.menu.edit);
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // OK and save lead to the same hook; an unknown id returns false, so the click
                    // is not consumed.
                    switch (item.getItemId()) {
                        case R.id.menu_ok:
                        case R.id.menu_save:
                            onOKClick();
                            return true;
                        case R.id.menu_delete:
                            onDeleteClick();
                            return true;
                    }
                    return false;
                }
            });
        }
    }

    public void setMenuItemEnabled(@MENU_INDEX int itemIdx, boolean enabled) {
        if (mToolbar != null) {
            Menu menu = mToolbar.getMenu();
            MenuItem menuItem = menu.getItem(itemIdx);
            if (menuItem != null) {
                menuItem.setEnabled(enabled);
            }
        }
    }

    public void setMenuItemVisible(@MENU_INDEX int itemIdx, boolean visible) {
        if (mToolbar != null) {
            Menu menu = mToolbar.getMenu();
            MenuItem menuItem = menu.getItem(itemIdx);
            if (menuItem != null) {
                menuItem.setVisible(visible);
            }
        }
    }

    private void setToolBar(View view, @IdRes int toolbarId) {
        mToolbar = (Toolbar) view.findViewById(toolbarId);
    }

    private void setShadowView(View view, @IdRes int shadowId) {
        mShadowView = view.findViewById(shadowId);
        // From Lollipop on, the toolbar's elevation draws the shadow, so the separate view is
        // hidden at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mShadowView.setVisibility(View.GONE);
        }
    }

    public Toolbar getToolBar() {
        return mToolbar;
    }

    public void setTitle(@StringRes int title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    public void setTitle(String title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    /**
     * These are empty hooks for subclasses, while cancel by default just dismisses the dialog.
     */
    public void onOKClick() {}

    public void onDeleteClick() {}

    public void onCancelClick() {
        dismiss();
    }
}
