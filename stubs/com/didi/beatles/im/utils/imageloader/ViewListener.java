/* Stand-in for the closed IM SDK (not available): animates a view when its image is shown. */
package com.didi.beatles.im.utils.imageloader;

import android.view.View;

public interface ViewListener {
    void animate(View view);
}
