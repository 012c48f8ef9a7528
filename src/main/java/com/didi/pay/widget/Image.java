/*
 * Shows a picture in an ImageView. Setting either source stores it and starts a Glide load at
 * once. The repeat count is read only when a loaded drawable is ready, so a count set after that
 * point takes effect only on the next load.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c_2;

/**
 * Image loaded by Glide from a URL; a GIF plays gifRepeatCount times (0 or less: endlessly).
 */
public class Image extends PayWidget<ImageView> {

    private String src;
    private int gifRepeatCount;

    public Image(a_2 hummerContext, c_2 context, String viewId) {
        super(hummerContext, context, viewId);
    }

    @Override
    protected ImageView createViewInstance(Context context) {
        return new ImageView(context);
    }

    public void setSrc(String src) {
        this.src = src;
        load();
    }

    public void setGifSrc(String gifSrc) {
        this.src = gifSrc;
        load();
    }

    public void setGifRepeatCount(int count) {
        this.gifRepeatCount = count;
    }

    public void load() {
        // A null or empty source clears the view's drawable instead of starting a load.
        if (src == null || src.isEmpty()) {
            getView().setImageDrawable(null);
            return;
        }
        Glide.with(getView()).load(Uri.parse(src)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure in its usual way.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // A count of 0 or less skips setLoopCount, and a drawable that is not a GIF is
                // never given a loop count.
                if (resource instanceof GifDrawable && gifRepeatCount > 0) {
                    ((GifDrawable) resource).setLoopCount(gifRepeatCount);
                }
                // Returning false lets Glide set the drawable into the view as usual.
                return false;
            }
        }).into(getView());
    }
}
