/*
 * Adapts the IM image-loading interface to Glide. Each public call picks a request type from the
 * source object: a Drawable request, a Bitmap request, or a GifDrawable request built through
 * asGif. It then picks a target by view kind: an ImageView gets the image as its content, while
 * any other View gets it as its background through the IM UI helper. init must run before any
 * load, because every request starts from the RequestManager it stores, and the rounded variants
 * convert their corner radius with the Context it stores. Display calls on a null or GONE view
 * return at once, and no callback fires.
 */
package com.didi.beatles.im.glide4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.beatles.im.IMCore;
import com.didi.beatles.im.utils.LogUtil;
import com.didi.beatles.im.utils.imageloader.IMImageRequestOptions;
import com.didi.beatles.im.utils.imageloader.ImageCallback;
import com.didi.beatles.im.utils.imageloader.ImageLoader;
import com.didi.beatles.im.utils.imageloader.NoOpImageCallback;
import com.didi.beatles.im.utils.imageloader.ViewListener;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.File;

@ServiceProvider
public final class GlideImageLoader implements ImageLoader {
    private static final String TAG = "a";

    /**
     * Kept only to convert the 4dp corner radius to pixels in the rounded display methods.
     */
    private Context context;
    /**
     * The source of every request built here; it stays null until init succeeds.
     */
    private RequestManager requestManager;

    /**
     * Returns this so the call can be chained.
     */
    @Override
    public ImageLoader init(Context context) {
        try {
            requestManager = com.bumptech.glide.Glide.with(context);
        } catch (Exception e) {
            // A failure from Glide.with is logged and swallowed. requestManager then keeps
            // whatever it held before, which is null on a first call, while context is still
            // stored below.
            LogUtil.e(TAG, e);
        }
        this.context = context;
        return this;
    }

    // Targets for views that are not ImageViews show the image as the view's background.
    private static class ViewBitmapTarget extends CustomViewTarget<View, Bitmap> {

        private final ImageCallback callback;

        /**
         * A null callback is swapped for the shared no-op instance, so the overrides below can
         * call it without null checks; every target in this class does the same.
         */
        public ViewBitmapTarget(View view, ImageCallback callback) {
            super(view);
            this.callback = callback == null ? NoOpImageCallback.getInstance() : callback;
        }

        @Override
        protected void onResourceLoading(Drawable placeholder) {
            super.onResourceLoading(placeholder);
            // With no placeholder set, the view's existing background is left as it is while
            // loading, but onStart still fires.
            if (placeholder != null) {
                IMCore.getInstance().getUiHelper().setBackground(this.view, placeholder);
            }
            callback.onStart();
        }

        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            // Wrapping with the view's Resources gives the BitmapDrawable the view's display
            // density. The same bitmap is then handed to the callback, so the caller and the view
            // share one instance.
            IMCore.getInstance().getUiHelper().setBackground(this.view,
                    new BitmapDrawable(this.view.getResources(), bitmap));
            callback.onSuccess(bitmap);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            // No error drawable is applied, so the view keeps whatever background it had, such as
            // the placeholder.
            callback.onFailed();
        }

        /**
         * Puts the placeholder back as the background, so the view no longer holds the cleared
         * bitmap.
         */
        @Override
        protected void onResourceCleared(Drawable placeholder) {
            IMCore.getInstance().getUiHelper().setBackground(this.view, placeholder);
        }
    }

    /**
     * A target with no view: the decoded bitmap reaches the caller only through the callback.
     * loadTarget creates it, starts it and returns it.
     */
    private static class BitmapCustomTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
        private final ImageCallback callback;

        /**
         * Glide's no-argument CustomTarget constructor asks for the image at its original size.
         */
        private BitmapCustomTarget(ImageCallback callback) {
            this.callback = callback == null ? NoOpImageCallback.getInstance() : callback;
        }

        /**
         * Glide's CustomTarget rejects sizes that are neither positive nor Target.SIZE_ORIGINAL by
         * throwing IllegalArgumentException here.
         */
        private BitmapCustomTarget(int resWidth, int resHeight, ImageCallback callback) {
            super(resWidth, resHeight);
            this.callback = callback == null ? NoOpImageCallback.getInstance() : callback;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            callback.onStart();
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            callback.onFailed();
        }

        /**
         * Left empty. The callback is not told when the request is cleared, and there is no view
         * to reset.
         */
        @Override
        public void onLoadCleared(Drawable placeholder) {

        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            callback.onSuccess(resource);
        }
    }

    /**
     * Lets Glide's DrawableImageViewTarget set the ImageView content, and reports each stage to
     * the callback.
     */
    private static class ImageViewDrawableTarget extends DrawableImageViewTarget {
        private final ImageCallback callback;

        private ImageViewDrawableTarget(ImageView imageView,
                                        ImageCallback callback) {
            super(imageView);
            this.callback = callback == null ? NoOpImageCallback.getInstance() : callback;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            callback.onStart();
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            callback.onFailed();
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            super.onResourceReady(resource, transition);
            // onSuccess gets null because this target holds a Drawable, not a Bitmap. Only the two
            // bitmap targets pass the decoded image through.
            callback.onSuccess(null);
        }
    }

    /**
     * An ImageView target for GIF requests. Glide's ImageViewTarget calls setResource and, since
     * GifDrawable is Animatable, starts it when the resource is ready.
     */
    private static class ImageViewResourceTarget extends ImageViewTarget<GifDrawable> {
        private final ImageCallback callback;

        private ImageViewResourceTarget(ImageView imageView,
                                        ImageCallback callback) {
            super(imageView);
            this.callback = callback == null ? NoOpImageCallback.getInstance() : callback;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            callback.onStart();
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            callback.onFailed();
        }

        @Override
        protected void setResource(GifDrawable resource) {
            this.view.setImageDrawable(resource);
        }

        @Override
        public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
            super.onResourceReady(resource, transition);
            callback.onSuccess(null);
        }
    }

    /**
     * The GIF counterpart of ViewBitmapTarget: the drawable goes into the view's background, and
     * the placeholder goes back into the background when the request is cleared.
     */
    private static class ViewDrawableTarget extends CustomViewTarget<View, GifDrawable> {
        private final ImageCallback callback;

        public ViewDrawableTarget(View view, ImageCallback callback) {
            super(view);
            this.callback = callback == null ? NoOpImageCallback.getInstance() : callback;
        }

        @Override
        protected void onResourceLoading(Drawable placeholder) {
            super.onResourceLoading(placeholder);
            if (placeholder != null) {
                IMCore.getInstance().getUiHelper().setBackground(this.view, placeholder);
            }
            callback.onStart();
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            callback.onFailed();
        }

        /**
         * As with the ImageView GIF target, the callback gets null instead of image data.
         */
        @Override
        public void onResourceReady(GifDrawable resource,
                      Transition<? super GifDrawable> transition) {
            IMCore.getInstance().getUiHelper().setBackground(this.view, resource);
            callback.onSuccess(null);
        }

        @Override
        protected void onResourceCleared(Drawable placeholder) {
            IMCore.getInstance().getUiHelper().setBackground(this.view, placeholder);
        }
    }

    // Hands Glide's view animation step over to the caller's listener.
    private static class ViewListenerAdapter implements com.bumptech.glide.request.transition.ViewPropertyTransition.Animator {

        /**
         * Non-null whenever it is built, because buildDrawableRequest and buildBitmapRequest
         * create the adapter only for a non-null listener.
         */
        final ViewListener listener;

        public ViewListenerAdapter(ViewListener listener) {
            this.listener = listener;
        }

        @Override
        public void animate(View target) {
            listener.animate(target);
        }
    }

    /**
     * An ImageView gets a plain Drawable request loaded straight into the view, so Glide sizes it
     * from the view and no callback is involved. Any other view gets a Bitmap request set as its
     * background.
     */
    @Override
    public void display(Object src, View targetView) {
        if (!isViewVisible(targetView)) {
            return;
        }

        if (targetView instanceof ImageView) {
            buildDrawableRequest(src, null)
                    .into((ImageView) targetView);
        } else {
            buildBitmapRequest(src, null)
                    .into(new ViewBitmapTarget(targetView, null));
        }
    }

    /**
     * The placeholder is a resource id handed to Glide's placeholder(int) as it is.
     */
    @Override
    public void displayWithPlaceholder(Object src, View targetView, int placeholder) {
        if (!isViewVisible(targetView)) {
            return;
        }

        if (targetView instanceof ImageView) {
            buildDrawableRequest(src, null)
                    .placeholder(placeholder)
                    .into((ImageView) targetView);
        } else {
            buildBitmapRequest(src, null)
                    .placeholder(placeholder)
                    .into(new ViewBitmapTarget(targetView, null));
        }
    }

    /**
     * This is the same as display, except that the callback rides on custom targets. The ImageView
     * path reports onSuccess(null), and the background path reports the bitmap.
     */
    @Override
    public void displayWithCallback(Object src, View targetView,
                                    ImageCallback callback) {
        if (!isViewVisible(targetView)) {
            return;
        }

        if (targetView instanceof ImageView) {
            buildDrawableRequest(src, null)
                    .into(new ImageViewDrawableTarget(
                            (ImageView) targetView,
                            callback));
        } else {
            buildBitmapRequest(src, null)
                    .into(new ViewBitmapTarget(targetView, callback));
        }

    }

    /**
     * Unlike displayRounded, this goes through getResourceRequest, so the source is always decoded
     * as a GIF. The 4dp radius is turned into pixels for the current screen, for example 8px at
     * density 2.0.
     */
    @Override
    public void displayRoundedWithCallback(Object src, View targetView, ImageCallback callback) {
        if (!isViewVisible(targetView)) {
            return;
        }

        if (targetView instanceof ImageView) {
            getResourceRequest(src).transform(new RoundedCorners(
                    IMCore.getInstance().getUiHelper().dpToPx(context, 4.0f)))
                    .into(new ImageViewResourceTarget((ImageView) targetView, callback));
        } else {
            getResourceRequest(src).transform(new RoundedCorners(
                    IMCore.getInstance().getUiHelper().dpToPx(context, 4.0f)))
                    .into(new ViewDrawableTarget(targetView, callback));
        }
    }

    /**
     * Decodes the URL to a bitmap at its original size with no view involved. The returned object
     * is the BitmapCustomTarget that will receive the result.
     */
    @Override
    public Object loadTarget(String url, ImageCallback callback) {
        BitmapCustomTarget imTarget = new BitmapCustomTarget(callback);
        requestManager.asBitmap().load(url).into(imTarget);
        return imTarget;
    }

    /**
     * Same as the two-argument loadTarget, but the bitmap is decoded to the given width and
     * height, which the target reports to Glide.
     */
    @Override
    public Object loadTarget(String url, int overrideWidth, int overrideHeight, ImageCallback callback) {
        BitmapCustomTarget imTarget = new BitmapCustomTarget(overrideWidth, overrideHeight, callback);
        requestManager.asBitmap().load(url).into(imTarget);
        return imTarget;
    }

    /**
     * The only display path that passes a ViewListener, so the load animates through the caller's
     * listener instead of being built with dontAnimate. A null options object leaves the request
     * as built.
     */
    @Override
    public void displayWithOptions(Object src, View targetView, ViewListener viewListener,
                                   IMImageRequestOptions options, ImageCallback callback) {
        if (!isViewVisible(targetView)) {
            return;
        }

        if (targetView instanceof ImageView) {
            RequestBuilder<Drawable> imgRequest = buildDrawableRequest(src, viewListener);
            applyDrawableOptions(imgRequest, options).into(new ImageViewDrawableTarget((ImageView) targetView, callback));
        } else {
            RequestBuilder<Bitmap> imgRequest = buildBitmapRequest(src, viewListener);
            applyBitmapOptions(imgRequest, options).into(new ViewBitmapTarget(targetView, callback));
        }
    }

    /**
     * The request here goes straight to asBitmap().load(url), so unlike the display paths it gets
     * neither dontAnimate nor a transition. If the options carry their own override size, Glide
     * uses the request's override rather than the size reported by the target.
     */
    @Override
    public Object loadTarget(String url, int overrideWidth, int overrideHeight,
                             IMImageRequestOptions options, ImageCallback callback) {
        BitmapCustomTarget imTarget = new BitmapCustomTarget(overrideWidth, overrideHeight, callback);
        RequestBuilder<Bitmap> imgRequest = requestManager.asBitmap().load(url);
        applyBitmapOptions(imgRequest, options).into(imTarget);
        return imTarget;
    }

    /**
     * This is display with a 4dp RoundedCorners transform added. The radius is converted from dp
     * by the UI helper on every call.
     */
    @Override
    public void displayRounded(Object src, View targetView) {
        if (!isViewVisible(targetView)) {
            return;
        }

        if (targetView instanceof ImageView) {
            buildDrawableRequest(src, null).transform(new RoundedCorners(
                    IMCore.getInstance().getUiHelper().dpToPx(context, 4.0f)))
                    .into((ImageView) targetView);
        } else {
            buildBitmapRequest(src, null).transform(new RoundedCorners(
                    IMCore.getInstance().getUiHelper().dpToPx(context, 4.0f)))
                    .into(new ViewBitmapTarget(targetView, null));
        }
    }

    @Override
    public void displayRoundedWithPlaceholder(Object src, View targetView, int placeholder) {
        if (!isViewVisible(targetView)) {
            return;
        }

        if (targetView instanceof ImageView) {
            buildDrawableRequest(src, null).transform(new RoundedCorners(
                    IMCore.getInstance().getUiHelper().dpToPx(context, 4.0f)))
                    .placeholder(placeholder)
                    .into((ImageView) targetView);
        } else {
            buildBitmapRequest(src, null).transform(new RoundedCorners(
                    IMCore.getInstance().getUiHelper().dpToPx(context, 4.0f)))
                    .placeholder(placeholder)
                    .into(new ViewBitmapTarget(targetView, null));
        }
    }

    /**
     * Both branches load through asGif, so the source is decoded as an animated GIF. The
     * placeholder shows until the result or a failure reaches the callback.
     */
    @Override
    public void displayWithPlaceholderAndCallback(Object src, View targetView, int placeholder, ImageCallback callback) {
        if (!isViewVisible(targetView)) {
            return;
        }

        if (targetView instanceof ImageView) {
            getResourceRequest(src)
                    .placeholder(placeholder)
                    .into(new ImageViewResourceTarget((ImageView) targetView, callback));
        } else {
            getResourceRequest(src)
                    .placeholder(placeholder)
                    .into(new ViewDrawableTarget(targetView, callback));
        }


    }

    /**
     * Copies each option that is present onto the builder: placeholder, override size, error
     * drawable, disk cache strategy, then center crop. Options that are absent leave the builder's
     * own setting alone, except for the disk cache strategy.
     */
    private RequestBuilder<Drawable> applyDrawableOptions(RequestBuilder<Drawable> requestBuilder, IMImageRequestOptions options) {
        if (options == null) {
            return requestBuilder;
        }

        if (options.hasPlaceholder()) {
            requestBuilder.placeholder(options.getPlaceholder());
        }

        if (options.hasOverrideSize()) {
            requestBuilder.override(options.getOverrideWidth(), options.getOverrideHeight());
        }
        if (options.hasErrorPlaceholder()) {
            requestBuilder.error(options.getErrorPlaceholder());
        }

        // Any strategy other than the four listed, null included, falls back to AUTOMATIC. A strategy is
        // set on every non-null options object, never left to the builder.
        DiskCacheStrategy strategy = DiskCacheStrategy.AUTOMATIC;
        if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.ALL) {
            strategy = DiskCacheStrategy.ALL;
        } else if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.NONE) {
            strategy = DiskCacheStrategy.NONE;
        } else if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.DATA) {
            strategy = DiskCacheStrategy.DATA;
        } else if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.RESOURCE) {
            strategy = DiskCacheStrategy.RESOURCE;
        }
        requestBuilder.diskCacheStrategy(strategy);

        // Center crop is added after everything else, so it comes after any transform the caller
        // set on the builder earlier.
        if (options.isCenterCrop()) {
            requestBuilder.centerCrop();
        }
        return requestBuilder;
    }

    /**
     * The Bitmap twin of applyDrawableOptions, with the same checks in the same order.
     */
    private RequestBuilder<Bitmap> applyBitmapOptions(RequestBuilder<Bitmap> requestBuilder, IMImageRequestOptions options) {
        if (options == null) {
            return requestBuilder;
        }

        if (options.hasPlaceholder()) {
            requestBuilder.placeholder(options.getPlaceholder());
        }

        if (options.hasOverrideSize()) {
            requestBuilder.override(options.getOverrideWidth(), options.getOverrideHeight());
        }
        if (options.hasErrorPlaceholder()) {
            requestBuilder.error(options.getErrorPlaceholder());
        }

        // The same mapping as in applyDrawableOptions. For example, DATA maps to Glide's DATA
        // strategy, while an unlisted or null value gives AUTOMATIC.
        DiskCacheStrategy strategy = DiskCacheStrategy.AUTOMATIC;
        if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.ALL) {
            strategy = DiskCacheStrategy.ALL;
        } else if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.NONE) {
            strategy = DiskCacheStrategy.NONE;
        } else if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.DATA) {
            strategy = DiskCacheStrategy.DATA;
        } else if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.RESOURCE) {
            strategy = DiskCacheStrategy.RESOURCE;
        }
        requestBuilder.diskCacheStrategy(strategy);

        if (options.isCenterCrop()) {
            requestBuilder.centerCrop();
        }
        return requestBuilder;
    }

    /**
     * dontAnimate applies only when no listener is given. With a listener,
     * GenericTransitionOptions wraps the adapter as the transition, and Glide then calls animate
     * on the target view.
     */
    private RequestBuilder<Drawable> buildDrawableRequest(Object src, ViewListener viewListener) {
        final RequestBuilder<Drawable> request = buildDrawableSourceRequest(src);
        // Without a listener the request goes through dontAnimate(). With one, the adapter forwards the
        // animation step to the caller's listener.
        return viewListener == null ? request.dontAnimate()
                : request.transition(com.bumptech.glide.GenericTransitionOptions.with(new ViewListenerAdapter(viewListener)));
    }

    /**
     * Same rule as buildDrawableRequest, applied to a Bitmap request.
     */
    private RequestBuilder<Bitmap> buildBitmapRequest(Object src, ViewListener viewListener) {
        final RequestBuilder<Bitmap> request = buildBitmapSourceRequest(src);
        return viewListener == null ? request.dontAnimate() : request.transition(com.bumptech.glide.GenericTransitionOptions.with(new ViewListenerAdapter(viewListener)));
    }

    /**
     * Goes straight to buildResourceRequest with nothing added.
     */
    private RequestBuilder<GifDrawable> getResourceRequest(Object src) {
        return buildResourceRequest(src);
    }

    /**
     * Accepts a resource id, Uri, String path or URL, or File, checked in that order, and always
     * decodes through asGif.
     */
    private RequestBuilder<GifDrawable> buildResourceRequest(Object src) {
        if (src instanceof Integer) {
            return requestManager.asGif().load((Integer) src);
        } else if (src instanceof Uri) {
            return requestManager.asGif().load((Uri) src);
        } else if (src instanceof String) {
            return requestManager.asGif().load((String) src);
        } else if (src instanceof File) {
            return requestManager.asGif().load((File) src);
        }
        // Any other type, null included, is logged and replaced by a request for the literal text
        // "null", so callers always get a builder to chain on. The two builders below share this
        // rule.
        LogUtil.e("IM_SDK", "load image failed while the src = " + src);
        return requestManager.asGif().load("null");
    }

    /**
     * The same dispatch as buildResourceRequest, but decoded with asBitmap.
     */
    private RequestBuilder<Bitmap> buildBitmapSourceRequest(Object src) {
        if (src instanceof Integer) {
            return requestManager.asBitmap().load((Integer) src);
        } else if (src instanceof Uri) {
            return requestManager.asBitmap().load((Uri) src);
        } else if (src instanceof String) {
            return requestManager.asBitmap().load((String) src);
        } else if (src instanceof File) {
            return requestManager.asBitmap().load((File) src);
        }
        LogUtil.e("IM_SDK", "load image failed while the src = " + src);
        return requestManager.asBitmap().load("null");
    }

    /**
     * The same dispatch, through the RequestManager's default Drawable load.
     */
    private RequestBuilder<Drawable> buildDrawableSourceRequest(Object src) {
        if (src instanceof Integer) {
            return requestManager.load((Integer) src);
        } else if (src instanceof Uri) {
            return requestManager.load((Uri) src);
        } else if (src instanceof String) {
            return requestManager.load((String) src);
        } else if (src instanceof File) {
            return requestManager.load((File) src);
        }
        LogUtil.e("IM_SDK", "load image failed while the src = " + src);
        return requestManager.load("null");
    }

    /**
     * Only null and GONE count as not visible. An INVISIBLE view still loads, so the image is
     * ready when it is shown again.
     */
    private boolean isViewVisible(View v) {
        return v != null && v.getVisibility() != View.GONE;
    }
}
