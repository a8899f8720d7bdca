/*
 * Narrows Glide's request manager so that each builder it hands out is typed as GlideRequest and
 * each default-options or listener setter returns GlideRequests, letting callers chain the app's
 * own request and option methods. Each override delegates to RequestManager and casts the result.
 * The casts line up because the superclass's type-specific builders go through as(), which here
 * constructs a GlideRequest, and its fluent setters return the manager itself. setRequestOptions
 * makes sure stored default options are held as GlideOptions.
 */
package com.zalvono.dsrouter.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    /**
     * Passes all four arguments through unchanged and keeps no state of its own, so all request
     * tracking stays in RequestManager.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode rootRequestManagerTreeNode, @NonNull Context context) {
        super(glide, lifecycle, rootRequestManagerTreeNode, context);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        // Raw cast: the superclass returns a RequestBuilder, and the override relies on it being
        // the GlideRequest built by as(Drawable.class).
        return (GlideRequest) super.asDrawable();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest) super.asBitmap();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<GifDrawable> asGif() {
        // GIF decoding is chosen through the GifDrawable resource type; the result stays a
        // GlideRequest so GlideOptions methods can be chained.
        return (GlideRequest) super.asGif();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<File> asFile() {
        return (GlideRequest) super.asFile();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<File> download(@Nullable Object model) {
        // Starts a File request already loaded with the model, so the caller only picks a target;
        // a null model is allowed by the annotation.
        return (GlideRequest) super.download(model);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest) super.downloadOnly();
    }

    @Override
    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // The one place in this class where a request object is constructed, from the shared Glide
        // instance, this manager, the wanted resource class and the context; this is why the other
        // builders can be cast to GlideRequest.
        return new GlideRequest<ResourceType>(glide, this, resourceClass, context);
    }

    @Override
    @NonNull
    public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Returns this manager cast back so calls keep chaining with GlideRequests methods;
        // synchronized like the method it overrides.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @Override
    @NonNull
    public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @VisibleForTesting
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are already GlideOptions are stored as given; any other RequestOptions are
        // copied into a fresh GlideOptions through apply, so the stored defaults are GlideOptions
        // in both branches.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @Override
    @CheckResult
    public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable String string) {
        // Each load overload yields a Drawable request for its model type; the unchecked cast
        // rests on load going through asDrawable.
        return (GlideRequest<Drawable>) super.load(string);
    }
    
    @Override
    public GlideRequest<Drawable> load(@Nullable Object o) {
        return (GlideRequest<Drawable>) super.load(o);
    }
    
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }
    
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap o) {
        return (GlideRequest<Drawable>) super.load(o);
    }

    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] o) {
        return (GlideRequest<Drawable>) super.load(o);
    }

    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable o) {
        return (GlideRequest<Drawable>) super.load(o);
    }

    @Override
    public GlideRequest<Drawable> load(@Nullable @RawRes @DrawableRes Integer o) {
        return (GlideRequest<Drawable>) super.load(o);
    }

    @Override
    public GlideRequest<Drawable> load(@Nullable Uri o) {
        return (GlideRequest<Drawable>) super.load(o);
    }
    
    @Override
    @Deprecated
    public GlideRequest<Drawable> load(@Nullable URL o) {
        return (GlideRequest<Drawable>) super.load(o);
    }
}
