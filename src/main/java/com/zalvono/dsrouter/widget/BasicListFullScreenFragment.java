/*
 * Shows the list dialog fragment as a full-screen, untitled dialog with the app theme and a custom
 * window animation. Both default dimensions are MATCH_PARENT. showNavigationUpIcon sends the
 * toolbar's back icon and the hardware Back key to onOKClick, so leaving the screen counts as
 * confirming it.
 */
package com.zalvono.dsrouter.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.zalvono.dsrouter.R;

public class BasicListFullScreenFragment extends BasicListDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style must be set in onCreate, before the dialog is built in onCreateDialog.
        setStyle(STYLE_NO_TITLE, R.style.DSRouterTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        if (null != window) {
            // Changes the window's attribute object in place to give it its enter and exit
            // animation.
            window.getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        return dialog;
    }

    public void showNavigationUpIcon() {
        // Returns without change when the layout has no toolbar.
        final Toolbar toolbar = getToolBar();
        if (null == toolbar) {
            return;
        }

        toolbar.setNavigationIcon(R.drawable.navi_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOKClick();
            }
        });

        // getDialog() is used directly, so this method should only be called once the dialog has
        // been created.
        Dialog dialog = getDialog();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Acting only on an uncanceled key-up fires once per press and ignores aborted
                // presses. Returning true consumes Back, so the dialog is not dismissed by
                // default.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    onOKClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getDefaultHeight() {
        // MATCH_PARENT in both directions makes the dialog fill the window.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getDefaultWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
