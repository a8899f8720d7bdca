package com.zalvono.dsrouter.core;

import com.bumptech.glide.request.RequestOptions;

/**
 * The typed RequestOptions Glide's annotation processor generates for CoreGlideModule.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
