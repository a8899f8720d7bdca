/*
 * Full-screen variant of the list dialog fragment. It replaces the dialog theme with the app
 * theme, gives the window an animation style, and reports MATCH_PARENT for both default sizes. It
 * can also turn the toolbar's navigation icon and the back key into calls to onOKClick.
 */
package com.zalvono.dsrouter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BasicListFullScreenFragment extends BasicListDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate so that this theme replaces any style set by a parent class.
        setStyle(STYLE_NO_TITLE, R.style.DSRouterTheme);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window dialogWindow = dialog.getWindow();
        // The animation style is set only when the dialog has a window.
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.windowAnimations = R.style.DialogAnimation;
        }
        return dialog;
    }

    @Override
    public int getDefaultWidth() {
        // MATCH_PARENT is -1, a layout flag rather than a pixel size, so the window fills the
        // available space in each direction.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getDefaultHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void showNavigationUpIcon() {
        final Toolbar toolbar = getToolBar();
        // Does nothing when the layout has no toolbar.
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.navi_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOKClick();
                }
            });

            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the release of a back press that was not cancelled is consumed and sent
                    // to onOKClick. The down event passes on, and consuming the release stops the
                    // dialog's own back handling from also acting.
                    if (keyCode == KeyEvent.KEYCODE_BACK &&
                        event.getAction() == KeyEvent.ACTION_UP &&
                        !event.isCanceled()) {

                        onOKClick();
                        return true;
                    }

                    return false;
                }
            });
        }
    }
}
