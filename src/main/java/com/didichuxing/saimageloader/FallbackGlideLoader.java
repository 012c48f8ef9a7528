/*
 * Collects an image source, placeholder and error image through chained setters. On into(), it
 * maps the source's runtime type to the matching Glide load call, applies DATA disk caching, the
 * placeholder and the error image, and starts loading into the view. It differs from GlideLoader
 * in two cases: a Drawable source is set on the view directly, bypassing Glide, and a Bitmap is
 * first encoded to PNG bytes and loaded as a byte array. Each instance holds one request's state,
 * filled by the with methods before into is called.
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;

class FallbackGlideLoader {
    private Context context = null;
    private ImageView imageView = null;
    private Object source = null;
    private Object placeholder = null;
    private Object error = null;

    FallbackGlideLoader(Context context) {
        this.context = context;
    }

    static FallbackGlideLoader create(Context context) {
        return new FallbackGlideLoader(context);
    }

    FallbackGlideLoader withSource(Object source) {
        this.source = source;
        return this;
    }

    FallbackGlideLoader withPlaceholder(Object placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    FallbackGlideLoader withError(Object error) {
        this.error = error;
        return this;
    }

    /**
     * into stores the target before load2 reads it, so it must be the last call in the chain.
     */
    void into(ImageView imageView) {
        this.imageView = imageView;
        load2();
    }

    private void load2() {
        RequestBuilder<Drawable> drawableRequestBuilder = null;
        if (this.source instanceof Drawable) {
            // A Drawable skips Glide entirely, so the placeholder, error image and disk cache
            // settings have no effect for it.
            this.imageView.setImageDrawable((Drawable) this.source);
            return;
        } else if (this.source instanceof String) {
            drawableRequestBuilder = Glide.with(this.context).load((String) this.source);
        } else if (this.source instanceof Integer) {
            drawableRequestBuilder = Glide.with(this.context).load((Integer) this.source);
        } else if (this.source instanceof Uri) {
            drawableRequestBuilder = Glide.with(this.context).load((Uri) this.source);
        } else if (this.source instanceof URL) {
            drawableRequestBuilder = Glide.with(this.context).load((URL) this.source);
        } else if (this.source instanceof Bitmap) {
            // The Bitmap is encoded to PNG on the calling thread. PNG is lossless and ignores the
            // quality of 100, and Glide then decodes the bytes again.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            ((Bitmap) this.source).compress(Bitmap.CompressFormat.PNG, 100, os);
            byte[] bitmapData = os.toByteArray();
            drawableRequestBuilder = Glide.with(this.context).load(bitmapData);
        } else if (this.source instanceof File) {
            drawableRequestBuilder = Glide.with(this.context).load((File) this.source);
        } else if (this.source instanceof byte[]) {
            drawableRequestBuilder = Glide.with(this.context).load((byte[]) this.source);
        } else {
            // Any other type, null included, goes to Glide's untyped load(Object), which picks a
            // loader from the object's class when the load runs.
            drawableRequestBuilder = Glide.with(this.context).load(this.source);
        }

        // Every branch that reaches here has assigned the result of a load call; this and the
        // later null checks only guard against a null builder.
        if (drawableRequestBuilder != null) {
            // DATA caches the original downloaded data on disk, not the resized result.
            drawableRequestBuilder = drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA);
        }

        if (drawableRequestBuilder != null) {
            // Only an Integer resource id or a Drawable is used; any other placeholder type, or
            // null, is ignored.
            if (this.placeholder instanceof Integer) {
                drawableRequestBuilder = drawableRequestBuilder.placeholder(((Integer) this.placeholder).intValue());
            } else if (this.placeholder instanceof Drawable) {
                drawableRequestBuilder = drawableRequestBuilder.placeholder((Drawable) this.placeholder);
            }
        }

        if (drawableRequestBuilder != null) {
            // The error image follows the same rule: an Integer resource id or a Drawable is used,
            // and anything else is ignored.
            if (this.error instanceof Integer) {
                drawableRequestBuilder = drawableRequestBuilder.error(((Integer) this.error).intValue());
            } else if (this.error instanceof Drawable) {
                drawableRequestBuilder = drawableRequestBuilder.error((Drawable) this.error);
            }
        }

        if (drawableRequestBuilder != null) {
            // Glide's into must be called on the main thread and starts an asynchronous load, so
            // the image appears after this returns.
            drawableRequestBuilder.into(this.imageView);
        }

    }
}
