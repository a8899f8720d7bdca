package com.zalvono.dsrouter.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The typed entry to Glide for this app, as Glide's annotation processor generates it for
 * CoreGlideModule; only the members the app calls.
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast holds because GeneratedRequestManagerFactory makes every RequestManager a
        // GlideRequests.
        return (GlideRequests) Glide.with(context);
    }
}
