/*
 * Public entry for loading an image from a string source into an ImageView, with optional
 * placeholder and error resource ids. into tries GlideLoader or FallbackGlideLoader according to
 * the static preferGlide flag. That flag is shared by every request and switches when only the
 * other loader works.
 */
package com.didichuxing.saimageloader;

import android.content.Context;
import android.widget.ImageView;

public final class ImageLoadRequest {
    /**
     * The flag is process-wide and unsynchronized. It starts true and flips whenever the
     * non-preferred loader succeeds after the preferred one threw.
     */
    private static boolean preferGlide = true;
    private Context context = null;
    private ImageView imageView = null;
    private Object source = null;
    private Object placeholder = null;
    private Object errorImage = null;

    private ImageLoadRequest(Context context) {
        this.context = context;
    }

    public static ImageLoadRequest create(Context context) {
        return new ImageLoadRequest(context);
    }

    public ImageLoadRequest withSource(String source) {
        this.source = source;
        return this;
    }

    public ImageLoadRequest withPlaceholder(int resId) {
        // The id is boxed to Integer, which the loaders treat as a resource id.
        placeholder = resId;
        return this;
    }

    public ImageLoadRequest withError(int resId) {
        errorImage = resId;
        return this;
    }

    public void into(ImageView imageView) {
        this.imageView = imageView;
        if (preferGlide) {
            // Catching Throwable also covers linkage errors such as NoSuchMethodError. Example:
            // with preferGlide true, GlideLoader throws and FallbackGlideLoader succeeds, so
            // preferGlide becomes false and the next request starts with the fallback.
            try {
                loadWithGlide();
                return;
            } catch (Throwable ignored) {
            }

            try {
                loadWithFallback();
                preferGlide = false;
                return;
            } catch (Throwable ignored) {
            }
        } else {
            try {
                loadWithFallback();
                return;
            } catch (Throwable ignored) {
            }

            // If this second attempt also throws, into returns silently with the flag unchanged
            // and the view as it was.
            try {
                loadWithGlide();
                preferGlide = true;
                return;
            } catch (Throwable ignored) {
            }
        }
    }

    private void loadWithGlide() {
        GlideLoader.create(context).withSource(source).withPlaceholder(placeholder).withError(errorImage).into(imageView);
    }

    private void loadWithFallback() {
        FallbackGlideLoader.create(context).withSource(source).withPlaceholder(placeholder).withError(errorImage).into(imageView);
    }
}
