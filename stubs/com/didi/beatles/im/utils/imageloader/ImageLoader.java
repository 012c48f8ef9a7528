/* Stand-in for the closed IM SDK (not available): the image loader SPI that GlideImageLoader implements. */
package com.didi.beatles.im.utils.imageloader;

import android.content.Context;
import android.view.View;

public interface ImageLoader {
    ImageLoader init(Context context);

    void display(Object src, View targetView);

    void displayWithPlaceholder(Object src, View targetView, int placeholder);

    void displayWithCallback(Object src, View targetView, ImageCallback callback);

    void displayRoundedWithCallback(Object src, View targetView, ImageCallback callback);

    Object loadTarget(String url, ImageCallback callback);

    Object loadTarget(String url, int overrideWidth, int overrideHeight, ImageCallback callback);

    void displayWithOptions(Object src, View targetView, ViewListener viewListener,
                            IMImageRequestOptions options, ImageCallback callback);

    Object loadTarget(String url, int overrideWidth, int overrideHeight,
                      IMImageRequestOptions options, ImageCallback callback);

    void displayRounded(Object src, View targetView);

    void displayRoundedWithPlaceholder(Object src, View targetView, int placeholder);

    void displayWithPlaceholderAndCallback(Object src, View targetView, int placeholder, ImageCallback callback);
}
