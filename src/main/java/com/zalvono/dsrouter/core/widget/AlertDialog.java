/*
 * Extends the AppCompat alert dialog so that dialogs made through its Builder have their negative,
 * positive and neutral buttons tinted with the app's primary color. The tint is applied from an
 * OnShowListener attached in create(), when the dialog is shown and its buttons can be looked up.
 * A caller who sets another OnShowListener on the returned dialog replaces this one, and the
 * buttons then keep their default color.
 */
package com.zalvono.dsrouter.core.widget;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvono.dsrouter.core.R;

public class AlertDialog extends androidx.appcompat.app.AlertDialog {

    public static class Builder extends androidx.appcompat.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }

        @NonNull
        @Override
        public androidx.appcompat.app.AlertDialog create() {

            // create() returns the base AppCompat type, so callers get a regular dialog carrying
            // the listener below.
            final androidx.appcompat.app.AlertDialog alertDialog = super.create();
            alertDialog.setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // getContext() here is the Builder's context, whose resources supply the
                    // color.
                    int color = getContext().getResources().getColor(R.color.primary_color);
                    // Each button is checked for null before tinting, so a dialog lacking any of
                    // the three is handled without an exception.
                    if (alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                                .setTextColor(color);
                    }
                    if (alertDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setTextColor(color);
                    }
                    if (alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL) != null) {
                        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                                .setTextColor(color);
                    }
                }
            });
            return alertDialog;
        }
    }

    protected AlertDialog(@NonNull Context context) {
        super(context);
    }

    protected AlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AlertDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
