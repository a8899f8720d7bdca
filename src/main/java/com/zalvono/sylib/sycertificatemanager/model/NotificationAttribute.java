package com.zalvono.sylib.sycertificatemanager.model;

import android.app.PendingIntent;

/**
 * What the certificate alert notification shows when there is no activity to ask in: its small icon (0 for the
 * default) and the intent a tap opens (null for none).
 */
public class NotificationAttribute {
    /**
     * Both fields are final, so an attribute is fixed at construction. Make a new one to change
     * the icon or the intent.
     */
    private final int mSmallIcon;
    private final PendingIntent mIntent;

    public NotificationAttribute(int smallIcon, PendingIntent intent) {
        mSmallIcon = smallIcon;
        mIntent = intent;
    }

    public int getSmallIcon() {
        return mSmallIcon;
    }

    public PendingIntent getIntent() {
        return mIntent;
    }
}
