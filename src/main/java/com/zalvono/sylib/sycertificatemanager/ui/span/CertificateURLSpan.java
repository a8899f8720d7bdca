/*
 * A clickable span that colours its text and, when tapped, hands its URL to whatever app handles a
 * view intent.
 */
package com.zalvono.sylib.sycertificatemanager.ui.span;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalvono.sylib.sycertificatemanager.R;

/** A link in the certificate alert text that opens its page in a browser. */
public class CertificateURLSpan extends ClickableSpan {
    private final String mUrl;
    private final Context mAppContext;

    public CertificateURLSpan(String url, Context context) {
        mUrl = url;
        mAppContext = context.getApplicationContext();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(mAppContext, R.color.colorPrimary));
        // Runs after super, which sets the link colour and underline, so the primary colour and no
        // underline win.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
        // Needed because the activity is started from the application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mAppContext.startActivity(intent);
    }
}
