package com.didi.beatles.im.glide4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.engine.h;
import com.bumptech.glide.load.resource.bitmap.v;
import com.bumptech.glide.load.resource.d.c_2;
import com.bumptech.glide.request.a.d;
import com.bumptech.glide.request.a.e;
import com.bumptech.glide.request.a.f;
import com.bumptech.glide.request.b.b_2;
import com.didi.beatles.im.IMCore;
import com.didi.beatles.im.utils.LogUtil;
import com.didi.beatles.im.utils.imageloader.IMImageRequestOptions;
import com.didi.beatles.im.utils.imageloader.ImageCallback;
import com.didi.beatles.im.utils.imageloader.ImageLoader;
import com.didi.beatles.im.utils.imageloader.NoOpImageCallback;
import com.didi.beatles.im.utils.imageloader.ViewListener;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.File;

/**
 * Glide-backed ImageLoader. Every display method returns quietly for a null or GONE view.
 * ImageViews get the loaded drawable set on them; any other view shows it as its background.
 */
@ServiceProvider
public final class GlideImageLoader implements ImageLoader {
    private static final String TAG = "a";

    private Context context;
    private f_2 requestManager;

    @Override
    public ImageLoader init(Context context) {
        // A failure here is only logged, and requestManager keeps its previous value (null on a
        // first call). Every load method uses requestManager, so init must succeed before any
        // image is requested.
        try {
            requestManager = com.bumptech.glide.b_2.b(context);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        // Stored even when getting requestManager failed. The rounded display methods need it to
        // turn 4 dp into pixels.
        this.context = context;
        return this;
    }

    // Targets for views that are not ImageViews show the image as the view's background.
    private static class ViewBitmapTarget extends d<View, Bitmap> {

        private final ImageCallback callback;

        public ViewBitmapTarget(View view, ImageCallback callback) {
            super(view);
            // A null callback becomes the no-op one, so the handlers below never need a null
            // check.
            this.callback = callback == null ? NoOpImageCallback.getInstance() : callback;
        }

        @Override
        protected void e(Drawable placeholder) {
            super.e(placeholder);
            // With no placeholder, the view keeps its current background until the image arrives.
            // onStart still fires either way.
            if (placeholder != null) {
                IMCore.getInstance().getUiHelper().setBackground(this.a, placeholder);
            }
            callback.onStart();
        }

        @Override
        public void a(Bitmap bitmap, b_2<? super Bitmap> transition) {
            // The bitmap is wrapped with the view's own resources so the drawable is built for
            // that view's display.
            IMCore.getInstance().getUiHelper().setBackground(this.a,
                    new BitmapDrawable(this.a.getResources(), bitmap));
            callback.onSuccess(bitmap);
        }

        /**
         * Failure only reports to the callback. The error drawable is never put on the view.
         */
        @Override
        public void c(Drawable errorDrawable) {
            callback.onFailed();
        }

        /**
         * Left empty, so this call never touches the view's background.
         */
        @Override
        protected void d(Drawable placeholder) {

        }
    }

    /**
     * Not bound to any view. The bitmap reaches the caller only through the callback, and the
     * caller holds the target that loadTarget returns.
     */
    private static class BitmapCustomTarget extends com.bumptech.glide.request.a.c_2<Bitmap> {
        private final ImageCallback callback;

        private BitmapCustomTarget(ImageCallback callback) {
            this.callback = callback == null ? NoOpImageCallback.getInstance() : callback;
        }

        private BitmapCustomTarget(int resWidth, int resHeight, ImageCallback callback) {
            super(resWidth, resHeight);
            this.callback = callback == null ? NoOpImageCallback.getInstance() : callback;
        }

        @Override
        public void b(Drawable placeholder) {
            super.b(placeholder);
            callback.onStart();
        }

        @Override
        public void c(Drawable errorDrawable) {
            super.c(errorDrawable);
            callback.onFailed();
        }

        /**
         * Empty: the target keeps no reference to the bitmap, only the callback.
         */
        @Override
        public void a(Drawable placeholder) {

        }

        @Override
        public void a(Bitmap resource, b_2<? super Bitmap> transition) {
            callback.onSuccess(resource);
        }
    }

    private static class ImageViewDrawableTarget extends e {
        private final ImageCallback callback;

        private ImageViewDrawableTarget(ImageView imageView,
                                        ImageCallback callback) {
            super(imageView);
            this.callback = callback == null ? NoOpImageCallback.getInstance() : callback;
        }

        @Override
        public void b(Drawable placeholder) {
            super.b(placeholder);
            callback.onStart();
        }

        @Override
        public void c(Drawable errorDrawable) {
            super.c(errorDrawable);
            callback.onFailed();
        }

        @Override
        public void a(Drawable resource, b_2<? super Drawable> transition) {
            super.a(resource, transition);
            // onSuccess gets null here because the drawable is already on the ImageView. Only
            // bitmap targets hand the bitmap to the callback.
            callback.onSuccess(null);
        }
    }

    private static class ImageViewResourceTarget extends f<c_2> {
        private final ImageCallback callback;

        private ImageViewResourceTarget(ImageView imageView,
                                        ImageCallback callback) {
            super(imageView);
            this.callback = callback == null ? NoOpImageCallback.getInstance() : callback;
        }

        @Override
        public void b(Drawable placeholder) {
            super.b(placeholder);
            callback.onStart();
        }

        @Override
        public void c(Drawable errorDrawable) {
            super.c(errorDrawable);
            callback.onFailed();
        }

        /**
         * Puts the loaded resource on the ImageView as its drawable.
         */
        @Override
        protected void a(c_2 resource) {
            this.a.setImageDrawable(resource);
        }

        @Override
        public void a(c_2 resource, b_2<? super c_2> transition) {
            super.a(resource, transition);
            callback.onSuccess(null);
        }
    }

    private static class ViewDrawableTarget extends d<View, c_2> {
        private final ImageCallback callback;

        public ViewDrawableTarget(View view, ImageCallback callback) {
            super(view);
            this.callback = callback == null ? NoOpImageCallback.getInstance() : callback;
        }

        @Override
        protected void e(Drawable placeholder) {
            super.e(placeholder);
            if (placeholder != null) {
                IMCore.getInstance().getUiHelper().setBackground(this.a, placeholder);
            }
            callback.onStart();
        }

        @Override
        public void c(Drawable errorDrawable) {
            callback.onFailed();
        }

        @Override
        public void a(c_2 resource,
                      b_2<? super c_2> transition) {
            // The resource becomes the view's background, not its content.
            IMCore.getInstance().getUiHelper().setBackground(this.a, resource);
            callback.onSuccess(null);
        }

        @Override
        protected void d(Drawable placeholder) {
        }
    }

    // Hands Glide's view animation step over to the caller's listener.
    private static class ViewListenerAdapter implements com.bumptech.glide.request.b.e.a_2 {

        /**
         * Never null here. Adapters are only created when a listener was passed in.
         */
        final ViewListener listener;

        public ViewListenerAdapter(ViewListener listener) {
            this.listener = listener;
        }

        @Override
        public void a(View target) {
            listener.animate(target);
        }
    }

    @Override
    public void display(Object src, View targetView) {
        if (!isViewVisible(targetView)) {
            return;
        }

        if (targetView instanceof ImageView) {
            buildDrawableRequest(src, null)
                    .a((ImageView) targetView);
        } else {
            buildBitmapRequest(src, null)
                    .a(new ViewBitmapTarget(targetView, null));
        }
    }

    @Override
    public void displayWithPlaceholder(Object src, View targetView, int placeholder) {
        if (!isViewVisible(targetView)) {
            return;
        }

        if (targetView instanceof ImageView) {
            buildDrawableRequest(src, null)
                    .a(placeholder)
                    .a((ImageView) targetView);
        } else {
            buildBitmapRequest(src, null)
                    .a(placeholder)
                    .a(new ViewBitmapTarget(targetView, null));
        }
    }

    @Override
    public void displayWithCallback(Object src, View targetView,
                                    ImageCallback callback) {
        if (!isViewVisible(targetView)) {
            return;
        }

        // The ImageView is wrapped in a target so the callback fires. The plain display methods
        // pass the view directly and have no callback.
        if (targetView instanceof ImageView) {
            buildDrawableRequest(src, null)
                    .a(new ImageViewDrawableTarget(
                            (ImageView) targetView,
                            callback));
        } else {
            buildBitmapRequest(src, null)
                    .a(new ViewBitmapTarget(targetView, callback));
        }

    }

    @Override
    public void displayRoundedWithCallback(Object src, View targetView, ImageCallback callback) {
        if (!isViewVisible(targetView)) {
            return;
        }

        if (targetView instanceof ImageView) {
            // Uses the resource request with a custom target, so the callback reports start,
            // failure and success for ImageViews too.
            getResourceRequest(src)
                    .a(new ImageViewResourceTarget((ImageView) targetView, callback));
        } else {
            getResourceRequest(src)
                    .a(new ViewDrawableTarget(targetView, callback));
        }
    }

    @Override
    public Object loadTarget(String url, ImageCallback callback) {
        BitmapCustomTarget imTarget = new BitmapCustomTarget(callback);
        // The url goes straight to the Bitmap request with no source-type dispatch and no view
        // check. The returned target is the handle for this load.
        requestManager.h().a(url).a(imTarget);
        return imTarget;
    }

    @Override
    public Object loadTarget(String url, int overrideWidth, int overrideHeight, ImageCallback callback) {
        // Width and height are fixed on the target itself rather than on the request.
        BitmapCustomTarget imTarget = new BitmapCustomTarget(overrideWidth, overrideHeight, callback);
        requestManager.h().a(url).a(imTarget);
        return imTarget;
    }

    @Override
    public void displayWithOptions(Object src, View targetView, ViewListener viewListener,
                                   IMImageRequestOptions options, ImageCallback callback) {
        if (!isViewVisible(targetView)) {
            return;
        }

        if (targetView instanceof ImageView) {
            e_2<Drawable> imgRquest = buildDrawableRequest(src, viewListener);
            applyDrawableOptions(imgRquest, options).a((ImageView) targetView);
        } else {
            e_2<Bitmap> imgRquest = buildBitmapRequest(src, viewListener);
            applyBitmapOptions(imgRquest, options).a(new ViewBitmapTarget(targetView, callback));
        }
    }

    @Override
    public Object loadTarget(String url, int overrideWidth, int overrideHeight,
                             IMImageRequestOptions options, ImageCallback callback) {
        BitmapCustomTarget imTarget = new BitmapCustomTarget(overrideWidth, overrideHeight, callback);
        // Unlike the other loadTarget forms, options are applied to the request here as well.
        e_2<Bitmap> imgRquest = requestManager.h().a(url);
        applyBitmapOptions(imgRquest, options).a(imTarget);
        return imTarget;
    }

    @Override
    public void displayRounded(Object src, View targetView) {
        if (!isViewVisible(targetView)) {
            return;
        }

        if (targetView instanceof ImageView) {
            // Passes 4 dp converted to pixels through the UI helper. This relies on the context
            // stored by init.
            buildDrawableRequest(src, null).a(new v(
                    IMCore.getInstance().getUiHelper().dpToPx(context, 4.0f)))
                    .a((ImageView) targetView);
        } else {
            buildBitmapRequest(src, null).a(new v(
                    IMCore.getInstance().getUiHelper().dpToPx(context, 4.0f)))
                    .a(new ViewBitmapTarget(targetView, null));
        }
    }

    @Override
    public void displayRoundedWithPlaceholder(Object src, View targetView, int placeholder) {
        if (!isViewVisible(targetView)) {
            return;
        }

        if (targetView instanceof ImageView) {
            buildDrawableRequest(src, null).a(new v(
                    IMCore.getInstance().getUiHelper().dpToPx(context, 4.0f)))
                    .a(placeholder)
                    .a((ImageView) targetView);
        } else {
            buildBitmapRequest(src, null).a(new v(
                    IMCore.getInstance().getUiHelper().dpToPx(context, 4.0f)))
                    .a(placeholder)
                    .a(new ViewBitmapTarget(targetView, null));
        }
    }

    @Override
    public void displayWithPlaceholderAndCallback(Object src, View targetView, int placeholder, ImageCallback callback) {
        if (!isViewVisible(targetView)) {
            return;
        }

        if (targetView instanceof ImageView) {
            // The placeholder is set on the request before the target is attached.
            getResourceRequest(src)
                    .a(placeholder)
                    .a(new ImageViewResourceTarget((ImageView) targetView, callback));
        } else {
            getResourceRequest(src)
                    .a(placeholder)
                    .a(new ViewDrawableTarget(targetView, callback));
        }


    }

    private e_2<Drawable> applyDrawableOptions(e_2<Drawable> requestBuilder, IMImageRequestOptions options) {
        // Null options leave the builder exactly as it came in, so no placeholder, size, error
        // image, cache strategy or crop is applied.
        if (options == null) {
            return requestBuilder;
        }

        if (options.hasPlaceholder()) {
            requestBuilder.a(options.getPlaceholder());
        }

        if (options.hasOverrideSize()) {
            requestBuilder.a(options.getOverrideWidth(), options.getOverrideHeight());
        }
        if (options.hasErrorPlaceholder()) {
            requestBuilder.a(options.getErrorPlaceholder());
        }

        // Any strategy other than the four listed, null included, falls back to h.e. A strategy is
        // set on every non-null options object, never left to the builder.
        h strategy = h.e;
        if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.ALL) {
            strategy = h.a;
        } else if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.NONE) {
            strategy = h.b;
        } else if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.DATA) {
            strategy = h.c;
        } else if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.RESOURCE) {
            strategy = h.d;
        }
        requestBuilder.a(strategy);

        // Applied only when the options ask for center crop.
        if (options.isCenterCrop()) {
            requestBuilder.g();
        }
        return requestBuilder;
    }

    /**
     * Same steps and mapping as applyDrawableOptions, for Bitmap builders. A change to one should
     * be made to the other.
     */
    private e_2<Bitmap> applyBitmapOptions(e_2<Bitmap> requestBuilder, IMImageRequestOptions options) {
        if (options == null) {
            return requestBuilder;
        }

        if (options.hasPlaceholder()) {
            requestBuilder.a(options.getPlaceholder());
        }

        if (options.hasOverrideSize()) {
            requestBuilder.a(options.getOverrideWidth(), options.getOverrideHeight());
        }
        if (options.hasErrorPlaceholder()) {
            requestBuilder.a(options.getErrorPlaceholder());
        }

        h strategy = h.e;
        if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.ALL) {
            strategy = h.a;
        } else if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.NONE) {
            strategy = h.b;
        } else if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.DATA) {
            strategy = h.c;
        } else if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.RESOURCE) {
            strategy = h.d;
        }
        requestBuilder.a(strategy);

        if (options.isCenterCrop()) {
            requestBuilder.g();
        }
        return requestBuilder;
    }

    private e_2<Drawable> buildDrawableRequest(Object src, ViewListener viewListener) {
        final e_2<Drawable> request = buildDrawableSourceRequest(src);
        // Without a listener the request goes through j(). With one, the adapter forwards the
        // animation step to the caller's listener.
        return viewListener == null ? request.j()
                : request.a(com.bumptech.glide.a_2.a(new ViewListenerAdapter(viewListener)));
    }

    /**
     * Bitmap counterpart of buildDrawableRequest, used for views that are not ImageViews.
     */
    private e_2<Bitmap> buildBitmapRequest(Object src, ViewListener viewListener) {
        final e_2<Bitmap> request = buildBitmapSourceRequest(src);
        return viewListener == null ? request.j() : request.a(com.bumptech.glide.a_2.a(new ViewListenerAdapter(viewListener)));
    }

    private e_2<c_2> getResourceRequest(Object src) {
        return buildResourceRequest(src);
    }

    /**
     * Picks the load overload by the runtime type of src: Integer, Uri, String or File. Anything
     * else, null included, is logged and replaced by the literal string "null", so a request still
     * reaches the target instead of throwing here.
     */
    private e_2<c_2> buildResourceRequest(Object src) {
        if (src instanceof Integer) {
            return requestManager.i().a((Integer) src);
        } else if (src instanceof Uri) {
            return requestManager.i().a((Uri) src);
        } else if (src instanceof String) {
            return requestManager.i().a((String) src);
        } else if (src instanceof File) {
            return requestManager.i().a((File) src);
        }
        LogUtil.e("IM_SDK", "load image failed while the src = " + src);
        return requestManager.i().a("null");
    }

    private e_2<Bitmap> buildBitmapSourceRequest(Object src) {
        if (src instanceof Integer) {
            return requestManager.h().a((Integer) src);
        } else if (src instanceof Uri) {
            return requestManager.h().a((Uri) src);
        } else if (src instanceof String) {
            return requestManager.h().a((String) src);
        } else if (src instanceof File) {
            return requestManager.h().a((File) src);
        }
        LogUtil.e("IM_SDK", "load image failed while the src = " + src);
        return requestManager.h().a("null");
    }

    private e_2<Drawable> buildDrawableSourceRequest(Object src) {
        if (src instanceof Integer) {
            return requestManager.a((Integer) src);
        } else if (src instanceof Uri) {
            return requestManager.a((Uri) src);
        } else if (src instanceof String) {
            return requestManager.a((String) src);
        } else if (src instanceof File) {
            return requestManager.a((File) src);
        }
        LogUtil.e("IM_SDK", "load image failed while the src = " + src);
        return requestManager.a("null");
    }

    private boolean isViewVisible(View v) {
        // Only GONE is skipped. INVISIBLE views still load, so they are filled in when shown.
        return v != null && v.getVisibility() != View.GONE;
    }
}
