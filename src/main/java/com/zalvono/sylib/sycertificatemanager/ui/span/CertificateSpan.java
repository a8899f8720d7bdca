/*
 * Renders a run of text in the app's primary color with no underline. On tap it posts a click
 * event to the default EventBus instead of acting itself, so whichever subscriber is registered at
 * that moment handles it.
 */
package com.zalvono.sylib.sycertificatemanager.ui.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalvono.sylib.sycertificatemanager.R;
import com.zalvono.sylib.sycertificatemanager.eventbus.CertificateSpanEvent;

import org.greenrobot.eventbus.EventBus;

public class CertificateSpan extends ClickableSpan {

    private final Context mAppContext;

    public CertificateSpan(Context context) {
        // Keeps only the application context, so a span held by long-lived text does not hold on
        // to an activity.
        mAppContext = context.getApplicationContext();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(mAppContext, R.color.colorPrimary));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(CertificateSpanEvent.click());
    }
}
