// Stand-in for the mini-program container SDK: image load result.
package com.didi.dimina.container.service.d;

import android.graphics.Bitmap;

public interface a_2 {
    void onBitmapFinish(Bitmap bitmap);
}
