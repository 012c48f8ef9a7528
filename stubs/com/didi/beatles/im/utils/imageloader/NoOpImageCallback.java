/* Stand-in for the closed IM SDK (not available): a callback that ignores results, and the SDK's
 * image loads, which go to the ImageLoader service registered for the app (GlideImageLoader). */
package com.didi.beatles.im.utils.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.didi.beatles.im.IMHelper;
import com.didichuxing.foundation.spi.ServiceLoader;

public class NoOpImageCallback implements ImageCallback {
    private static final NoOpImageCallback INSTANCE = new NoOpImageCallback();
    private ImageLoader loader;

    public static NoOpImageCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
    }

    @Override
    public void onFailed() {
    }

    private synchronized ImageLoader loader() {
        if (loader == null) {
            ImageLoader found = ServiceLoader.load(ImageLoader.class).get();
            if (found != null) {
                loader = found.init(IMHelper.getContext());
            }
        }
        return loader;
    }

    /** Without a registered loader only the placeholder is shown. */
    public void loadImage(String url, ImageView view, int placeholder) {
        ImageLoader imageLoader = loader();
        if (imageLoader == null) {
            view.setImageResource(placeholder);
            return;
        }
        imageLoader.displayWithPlaceholder(url, view, placeholder);
    }

    public void loadBannerImage(String url, ImageView view, int placeholder) {
        loadImage(url, view, placeholder);
    }
}
