package com.zalvono.dsrouter.core;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; GlideApp, GlideRequests, GlideRequest and GlideOptions are generated
 * for it. The OkHttp loader is set by the connection managers once a router is logged in.
 */
@GlideModule
public final class CoreGlideModule extends AppGlideModule {
}
