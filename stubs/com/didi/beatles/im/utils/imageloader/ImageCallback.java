/* Stand-in for the closed IM SDK (not available): result callback of an image load. */
package com.didi.beatles.im.utils.imageloader;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onStart();

    void onSuccess(Bitmap bitmap);

    void onFailed();
}
