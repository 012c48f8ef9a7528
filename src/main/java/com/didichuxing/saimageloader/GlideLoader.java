/*
 * Same chained builder as FallbackGlideLoader, except that every source type, Drawable and Bitmap
 * included, is handed to Glide's own typed load overload. As a result, the placeholder, error
 * image and DATA disk caching apply to all of them. into stores the target view and runs load.
 * load picks the overload by the source's runtime type, then applies caching, placeholder and
 * error image before starting the request.
 */
package com.didichuxing.saimageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.net.URL;

class GlideLoader {
    private Context context = null;
    private ImageView imageView = null;
    private Object source = null;
    private Object placeholder = null;
    private Object error = null;

    /**
     * The constructor is private, so instances come only from create.
     */
    private GlideLoader(Context context) {
        this.context = context;
    }

    static GlideLoader create(Context context) {
        return new GlideLoader(context);
    }

    GlideLoader withSource(Object source) {
        this.source = source;
        return this;
    }

    GlideLoader withPlaceholder(Object placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    GlideLoader withError(Object error) {
        this.error = error;
        return this;
    }

    /**
     * into must be last in the chain, since load reads the fields set by the with methods.
     */
    void into(ImageView imageView) {
        this.imageView = imageView;
        this.load();
    }

    private void load() {
        RequestBuilder<Drawable> drawableRequestBuilder = null;
        if (this.source instanceof String) {
            drawableRequestBuilder = Glide.with(context).load((String) source);
        } else if (this.source instanceof Integer) {
            drawableRequestBuilder = Glide.with(context).load((Integer) source);
        } else if (this.source instanceof Drawable) {
            drawableRequestBuilder = Glide.with(context).load((Drawable) source);
        } else if (this.source instanceof Bitmap) {
            drawableRequestBuilder = Glide.with(context).load((Bitmap) source);
        } else if (this.source instanceof Uri) {
            drawableRequestBuilder = Glide.with(context).load((Uri) source);
        } else if (this.source instanceof URL) {
            drawableRequestBuilder = Glide.with(context).load((URL) source);
        } else if (this.source instanceof File) {
            drawableRequestBuilder = Glide.with(context).load((File) source);
        } else if (this.source instanceof byte[]) {
            drawableRequestBuilder = Glide.with(context).load((byte[]) source);
        } else {
            // Any other type, null included, uses the untyped load(Object).
            drawableRequestBuilder = Glide.with(context).load(source);
        }

        if (drawableRequestBuilder != null) {
            // The disk cache keeps the fetched source bytes, so a later load of the same source at
            // another size skips the download.
            drawableRequestBuilder = drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA);
        }

        if (drawableRequestBuilder != null) {
            // The placeholder and the error image are each used only if they are an Integer
            // resource id or a Drawable; other types are dropped.
            if (this.placeholder instanceof Integer) {
                drawableRequestBuilder = drawableRequestBuilder.placeholder(((Integer) this.placeholder).intValue());
            } else if (this.placeholder instanceof Drawable) {
                drawableRequestBuilder = drawableRequestBuilder.placeholder((Drawable) this.placeholder);
            }
        }

        if (drawableRequestBuilder != null) {
            if (this.error instanceof Integer) {
                drawableRequestBuilder = drawableRequestBuilder.error(((Integer) this.error).intValue());
            } else if (this.error instanceof Drawable) {
                drawableRequestBuilder = drawableRequestBuilder.error((Drawable) this.error);
            }
        }

        if (drawableRequestBuilder != null) {
            // Must run on the main thread, and the image is delivered asynchronously.
            drawableRequestBuilder.into(imageView);
        }
    }
}
