/*
 * Loads an image from a URL into an ImageView with Glide, bound to the view's context; a null view
 * or an empty URL does nothing.
 */
package com.didi.didipay.pay.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {
    public static void loadImage(ImageView imageView, String url) {
        if (imageView != null && !TextUtils.isEmpty(url)) {
            Glide.with(imageView.getContext())
                    .load(url)
                    .into(imageView);
        }
    }
}
