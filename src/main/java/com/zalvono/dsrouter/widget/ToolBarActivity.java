/*
 * Base activity that owns a toolbar used as the action bar, an optional spinner inside it, and the
 * action mode started from the toolbar. setToolBar must run first: startActionMode uses the
 * toolbar directly, while the shadow and arrow setters do nothing until their view is known.
 */
package com.zalvono.dsrouter.widget;

import android.graphics.drawable.Drawable;
import android.view.ActionMode;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.zalvono.dsrouter.R;

public abstract class ToolBarActivity extends BasicActivity {

    private Toolbar        mToolbar;
    private Spinner        mSpinner;
    private ActionMode     mActionMode;
    private Drawable       mSpinnerBackground;

    public void setToolBar(int id) {
        mToolbar=(Toolbar)findViewById(id);
        setSupportActionBar(mToolbar);
    }

    public Toolbar getToolBar() {
        return mToolbar;
    }

    /**
     * Looks up R.id.spinner once and caches it, keeping its original background so
     * setSpinnerArrowVisible can restore it after clearing it.
     */
    public Spinner getSpinner(){
        if (mSpinner == null) {
            mSpinner = (Spinner)findViewById(R.id.spinner);
            if (mSpinner != null) {
                mSpinnerBackground = mSpinner.getBackground();
            }
        }
        return mSpinner;
    }

    public void setSpinnerArrowVisible(boolean visible) {
        if (mSpinner != null) {
            mSpinner.setBackground(visible ? mSpinnerBackground : null);
        }
    }

    public void setToolbarShadowVisible(boolean visible) {
        if (mToolbar != null) {
            mToolbar.setElevation(visible ? getResources().getDimension(R.dimen.toolbar_shadow_height) : 0);
        }
    }

    protected void setSpinnerVisible(boolean visible) {
        // Title display is enabled exactly when the spinner is hidden.
        setDisplayShowTitleEnabled(!visible);
        if (getSpinner() != null) {
            mSpinner.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        mActionMode = mToolbar.startActionMode(callback);
        return mActionMode;
    }

    public void onActionModeDestroy() {
        mActionMode = null;
    }

    /**
     * Returns true only when an action mode was open; it is finished and its reference cleared, so
     * a second call returns false.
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
