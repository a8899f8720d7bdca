/*
 * Event holding an action string; with a private constructor, click() is the only way to create
 * one, and its action is "click".
 */
package com.zalvono.sylib.sycertificatemanager.eventbus;

public class CertificateSpanEvent {
    public static final String ACTION_Click = "click";

    public String action;

    private CertificateSpanEvent(String action) {
        this.action = action;
    }

    public static CertificateSpanEvent click() {
        return new CertificateSpanEvent(ACTION_Click);
    }
}
