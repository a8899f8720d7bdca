/*
 * An abstract activity base that installs a Toolbar, found by id, as the support action bar and
 * manages an optional spinner, the toolbar shadow and action modes started on that toolbar.
 * setToolBar must run after the content view exists and before startActionMode, because
 * startActionMode uses mToolbar. The spinner is looked up lazily and its first background is
 * cached, so the arrow can be hidden by clearing the background and shown again by restoring it.
 * mActionMode holds the running action mode until closeActionMode or onActionModeDestroy clears
 * it.
 */
package com.zalvono.dsrouter.core.widget;

import android.graphics.drawable.Drawable;
import android.view.ActionMode;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zalvono.dsrouter.core.R;

public abstract class ToolBarActivity extends BasicActivity {
    private Toolbar mToolbar;
    private Drawable mSpinnerBackground;
    private Spinner mSpinner;
    private ActionMode mActionMode;

    public void setToolBar(int resId) {
        mToolbar = findViewById(resId);
        mToolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.toolbar_more));
        setSupportActionBar(mToolbar);
    }

    public Toolbar getToolBar() {
        return mToolbar;
    }

    public Spinner getSpinner() {
        // If the spinner is not found, mSpinner stays null and the lookup is tried again on the
        // next call.
        if (mSpinner == null) {
            mSpinner = findViewById(R.id.spinner);
            if (mSpinner != null) {
                // The original background is cached once, because setSpinnerArrowVisible(false)
                // clears it and it is needed again to restore the arrow.
                mSpinnerBackground = mSpinner.getBackground();
            }
        }

        return mSpinner;
    }

    public void setSpinnerArrowVisible(final boolean visible) {
        // This reads the field directly, so it does nothing until getSpinner has found the
        // spinner.
        if (mSpinner != null) {
            if (visible) {
                mSpinner.setBackground(mSpinnerBackground);
            }
            else {
                mSpinner.setBackground(null);
            }
        }
    }

    public void setToolbarShadowVisible(final boolean visible) {
        if (mToolbar != null) {
            // Shows the shadow by setting the elevation to the toolbar_shadow_height dimension and
            // hides it with an elevation of 0.
            final float elevation = visible ?
                    getResources().getDimension(R.dimen.toolbar_shadow_height) :
                    0;
            mToolbar.setElevation(elevation);
        }
    }

    protected void setSpinnerVisible(final boolean visible) {
        // Title display is switched opposite to the spinner, so the title shows only while the
        // spinner is hidden.
        setDisplayShowTitleEnabled(!visible);
        if (getSpinner() != null) {
            mSpinner.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The mode is started on the toolbar rather than the window, and the returned mode is kept
        // so closeActionMode can finish it later.
        mActionMode = mToolbar.startActionMode(callback);
        return mActionMode;
    }

    /**
     * Forgets the tracked mode. closeActionMode calls this after finish, and because it is public,
     * other code can also clear the mode when it ends.
     */
    public void onActionModeDestroy() {
        mActionMode = null;
    }

    /**
     * Returns true only when a tracked mode existed and was finished here, and false when no mode
     * was open.
     */
    public boolean closeActionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
            onActionModeDestroy();
            return true;
        }
        return false;
    }
}
