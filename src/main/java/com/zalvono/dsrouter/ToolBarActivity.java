/*
 * Activity base that keeps a toolbar as its action bar, an optional spinner from the layout, and
 * the action mode started through the toolbar. setToolBar must run before startActionMode, which
 * uses the toolbar directly. The spinner is looked up lazily and its original background is cached
 * so it can be cleared and restored. The current action mode is remembered so closeActionMode can
 * finish it.
 */
package com.zalvono.dsrouter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.view.ActionMode;
import android.view.View;
import android.widget.Spinner;

public class ToolBarActivity extends BasicActivity {
    private Spinner mSpinner;
    private Drawable mSpinnerBackground;
    private Toolbar mToolbar;
    private ActionMode mActionMode;

    public void setToolBar(int toolbarId) {
        mToolbar = (Toolbar) findViewById(toolbarId);
        setSupportActionBar(mToolbar);
    }

    public Toolbar getToolBar() {
        return mToolbar;
    }

    @Nullable
    public Spinner getSpinner() {
        if (mSpinner == null) {
            mSpinner = (Spinner) findViewById(R.id.spinner);
            if (mSpinner != null) {
                // Cached once, so setSpinnerArrowVisible can restore it after setting the
                // background to null.
                mSpinnerBackground = mSpinner.getBackground();
            }
        }
        return mSpinner;
    }

    public void setSpinnerArrowVisible(boolean visible) {
        // Acts only once getSpinner has found the spinner.
        if (mSpinner != null) {
            mSpinner.setBackground(visible ? mSpinnerBackground : null);
        }
    }

    /**
     * for compatible pre-Lollipop
     */
    public void setToolbarShadowVisible(boolean visible) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            View shadowView = findViewById(R.id.toolbar_shadow);
            if (shadowView != null) {
                shadowView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } else {
            if (mToolbar != null) {
                mToolbar.setElevation(visible ? getResources().getDimension(R.dimen.toolbar_shadow_height) : 0);
            }
        }
    }

    protected void setSpinnerVisible(boolean visible) {
        // The title is shown only while the spinner is hidden.
        setDisplayShowTitleEnabled(!visible);
        if (getSpinner() != null) {
            mSpinner.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        mActionMode = mToolbar.startActionMode(callback);
        return mActionMode;
    }

    /**
     * Clears the stored mode, so closeActionMode reports false afterwards.
     */
    public void onActionModeDestroy() {
        mActionMode = null;
    }

    /**
     * @return true if mActionMode exist and closed
     */
    public boolean closeActionMode() {
        boolean ret = false;
        if(mActionMode != null) {
            mActionMode.finish();
            onActionModeDestroy();
            ret = true;
        }
        return ret;
    }
}
